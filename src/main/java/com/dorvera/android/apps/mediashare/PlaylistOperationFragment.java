package com.dorvera.android.apps.mediashare;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorvera.android.apps.mediashare.list.ItemData;

/**
 * A fragment representing lists of playlist of songs and their music
 * selection interface. Activities containing this fragment MUST implement the
 * {@link OnSongInteractionListener} interface.
 */
public class PlaylistOperationFragment extends android.support.v4.app.Fragment {

    /*
	 * Click listener interface to receive playlist item click events and invoke
	 * appropriate action.
	 */
    private OnSongInteractionListener listener;
    /*
     * Number of columns; one or fewer shows a vertical list.
     */
    private int columnCount = 1;

    /**
     * columnCount is stored under "column-count" and read back in onCreate(Bundle).
     */
    public static PlaylistOperationFragment newInstance(int columnCount) {
        PlaylistOperationFragment fragment = new PlaylistOperationFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clearing this field does not reach an adapter already built, which holds its own reference.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlistoperationitem_list, container, false);
        // Setup runs only when the inflated root is a RecyclerView; otherwise the view is returned
        // unconfigured.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // Example: columnCount 3 gives a three-column grid; 0 or 1 gives a vertical list.
            if (columnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
            }
            Activity activity = getActivity();
            recyclerView.setAdapter(new PlaylistOperationAdapter(listener, getContext(), activity));

            // The button is looked up in the activity, not in this fragment's layout, so the
            // activity must contain it.
            Button create = activity.findViewById(R.id.create_playlist_okay);
            create.setOnClickListener(new AddSongsToPlaylistClickListener(this, recyclerView));
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement OnSongInteractionListener fails at once.
        if (context instanceof OnSongInteractionListener) {
            listener = (OnSongInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, columnCount keeps its default of 1.
        if (getArguments() != null) {
            columnCount = getArguments().getInt("column-count");
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated to
     * the activity and potentially other fragments contained in that activity.
     */
    public interface OnSongInteractionListener {
        void onSongSelected(ItemData item);
    }
}
