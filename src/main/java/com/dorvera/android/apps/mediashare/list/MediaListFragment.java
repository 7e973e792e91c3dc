/*
 * Shows the stored friends in a RecyclerView, using a linear list for one column and a grid for
 * more, as set by the "column-count" argument from newInstance. When the view is created, it seeds
 * one sample friend into an empty store, opens a friends cursor and hands it to a UserAdapter. The
 * fragment owns that cursor and closes it when the view is rebuilt and when the fragment is
 * detached. The host must implement OnListFragmentInteractionListener, which onAttach enforces and
 * onDetach clears.
 */
package com.dorvera.android.apps.mediashare.list;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvera.android.apps.mediashare.R;
import com.dorvera.android.apps.mediashare.user.friends.FriendDao;

import java.util.Objects;

/**
 * A fragment representing a list of items.
 */
public class MediaListFragment extends Fragment {
    private Cursor cursor = null;
    /**
     * Defaults to 1, a single linear list, when no arguments are set.
     */
    private int columnCount = 1;
    private OnListFragmentInteractionListener listener;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public MediaListFragment() {
    }


    /**
     * Stores the column count in the arguments bundle so it survives the fragment manager
     * recreating the fragment through the empty constructor.
     */
    public static MediaListFragment newInstance(int columnCount) {
        MediaListFragment fragment = new MediaListFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (cursor != null) {
            cursor.close();
        }
        listener = null;
        System.gc();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_list, container,
                false);

        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            if (columnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context,
                        columnCount));
            }

            // A recreated view gets a fresh cursor, so the previous one is closed first.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }

            FriendDao dao = new FriendDao(getContext());
            // The sample friend goes into an empty store only, so a recreated view adds no copy.
            Cursor friends = dao.getFriends();
            if (friends.getCount() == 0) dao.addFriend(1223333, "JANE DOE");
            friends.close();

            // Each branch runs the same getFriends query, so columnCount only affects the layout
            // manager and the adapter's row layout.
            if (columnCount != 6)

                if (columnCount > 1)
                    cursor = dao.getFriends();

                else
                    cursor = dao.getFriends();

            else
                cursor = dao.getFriends();

            // columnCount becomes the adapter's column count, which selects list or grid rows and
            // how a row click is handled.
            recyclerView.setAdapter(new UserAdapter(cursor, listener, columnCount, getContext()));
        }
        registerForContextMenu(view);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnListFragmentInteractionListener) {
            listener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
            columnCount = getArguments().getInt("column-count");
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // requireNonNull throws if the fragment is not attached to an activity.
        MenuInflater inflater = Objects.requireNonNull(getActivity()).getMenuInflater();

        // add an edit item to the context menu
        menu.add(getId(), 1, 0, "edit");
        // The menu_main items are added after the "edit" item.
        inflater.inflate(R.menu.menu_main, menu);
    }




}
