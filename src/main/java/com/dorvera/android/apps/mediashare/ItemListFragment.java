/*
 * Shows the songs that match one column value in a RecyclerView. newInstance() packs the column
 * selector and the value into arguments, and onCreate() reads them back. onCreateView() then
 * queries SongQuery with the column from ItemType.getColumnName and binds the cursor to a
 * MediaAdapter. The host activity must implement OnListFragmentInteractionListener, which
 * onAttach() enforces and the adapter receives. The cursor is kept in a field so it can be closed
 * when the view is rebuilt or the fragment detaches.
 */
package com.dorvera.android.apps.mediashare;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvera.android.apps.mediashare.list.MediaAdapter;
import com.dorvera.android.apps.mediashare.list.OnListFragmentInteractionListener;
import com.dorvera.android.apps.mediashare.query.ItemType;
import com.dorvera.android.apps.mediashare.query.SongQuery;

/**
 * A fragment representing a list of Songs based on ItemType and ItemName
 */
public class ItemListFragment extends android.support.v4.app.Fragment {

    /**
     * Owned by this fragment: closed before a new query replaces it and again in onDetach().
     */
    private Cursor cursor = null;
    /**
     * Set in onAttach() from the host context and cleared in onDetach(); each MediaAdapter built
     * in onCreateView() gets it.
     */
    private OnListFragmentInteractionListener listener;
    /**
     * Both stay 0 when the arguments lack "item_id". itemName selects the column through
     * ItemType.getColumnName, and itemId is the value matched in that column.
     */
    private int itemName = 0, itemId = 0;

    public ItemListFragment() {
    }

    // the first argument is not used
    public static ItemListFragment newInstance(int item_type, int item_id, int item_NAME) {
        ItemListFragment fragment = new ItemListFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read back in onCreate(), which copies both only when "item_id"
        // is present.
        args.putInt("item_NAME", item_NAME);
        args.putInt("item_id", item_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the query held since the last onCreateView().
        if (cursor != null) cursor.close();
        listener = null;
        System.gc();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // A cursor left from an earlier onCreateView() call, as when the view is recreated, is
            // closed before it is replaced.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
            // Uses the values onCreate() copied from the arguments; with no arguments this queries
            // with itemName 0 and itemId 0.
            cursor = SongQuery.querySongsByColumn(getContext(), ItemType.getColumnName(itemName), itemId);
            recyclerView.setAdapter(new MediaAdapter(cursor, listener, 2, getContext()));
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface makes the attach throw, so listener is set
        // for as long as the fragment is attached.
        if (context instanceof OnListFragmentInteractionListener) {
            listener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looks up the toolbar in the host activity's layout, which may not contain one, hence the
        // null check.
        CollapsingToolbarLayout appBarLayout = getActivity().findViewById(R.id.toolbar_layout);
        if (appBarLayout != null) {
            appBarLayout.setTitle("hey there");
        }
        if (getArguments() != null) {
            if (getArguments().containsKey("item_id")) {
                itemName = getArguments().getInt("item_NAME");
                itemId = getArguments().getInt("item_id");
            }
        }
    }
}
