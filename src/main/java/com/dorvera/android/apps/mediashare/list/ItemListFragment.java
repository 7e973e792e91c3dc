/*
 * Shows one of four media lists in a RecyclerView, chosen by the listType stored in the fragment
 * arguments: 1 playlists, 2 songs, 3 albums, 4 artists. onAttach takes the host activity as the
 * interaction listener and onCreate reads listType, both before onCreateView builds the layout
 * manager and the MediaAdapter that receives them. The options menu picks a sort string for the
 * current list type and reloads the adapter with it. Lifecycle callbacks unregister the broadcast
 * receivers and close the cursor.
 */
package com.dorvera.android.apps.mediashare.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.dorvera.android.apps.mediashare.R;

import java.util.Objects;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class ItemListFragment extends Fragment{

    /**
     * The int stored under this key is read back in onCreate as listType.
     */
    private static final String ARG_LIST_TYPE = "column-count";
    /**
     * Host activity, set in onAttach, handed to the adapter in onCreateView and cleared in
     * onDestroy.
     */
    private OnListFragmentInteractionListener listener;
    /**
     * Unregistered in whichever of onPause, onStop or onDestroy first runs while it is set, then
     * nulled so the later callbacks skip it; Android throws IllegalArgumentException when the same
     * receiver is unregistered twice.
     */
    BroadcastReceiver receiver=null;
    /**
     * Created in onCreateView only when the inflated view is a RecyclerView; the sort handler and
     * onDestroy work through it.
     */
    MediaAdapter adapter = null;
    /**
     * Closed in onDestroy if set.
     */
    private Cursor cursor = null;
    // kind of list: 1 playlists, 2 songs, 3 albums, 4 artists
    private int listType=1;

    /**
     * listType (1 to 4) chooses the layout, the options menu and the adapter kind.
     */
    public static ItemListFragment newInstance(int listType) {

        // Fragment arguments survive re-creation, unlike constructor fields, so listType is read
        // back from them in onCreate.
        ItemListFragment fragment = new ItemListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LIST_TYPE, listType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        if(receiver!=null) {
            Objects.requireNonNull(getContext()).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(receiver!=null){
            Objects.requireNonNull(getContext()).unregisterReceiver(receiver);
            receiver=null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(receiver!=null){
            Objects.requireNonNull(getContext()).unregisterReceiver(receiver);
            receiver=null;
        }
        // The adapter holds its own receiver, which is unregistered here separately from the
        // fragment's field.
        if(adapter.getReceiver()!=null){
            getContext().unregisterReceiver(adapter.getReceiver());
        }
        if(cursor!= null) {
            cursor.close();
        }
        listener = null;
        System.gc();
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ItemListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // playlists and songs as a plain list, albums and artists as a grid
            if (listType <= 2) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                // In portrait the grid has 2 columns, otherwise 3, so an album list in landscape
                // shows three tiles per row.
                if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
                    recyclerView.setLayoutManager(new GridLayoutManager(context,2));
                }
                else recyclerView.setLayoutManager(new GridLayoutManager(context,3));
            }

            // listType goes in as both the first and the third argument; listener is already set
            // because onAttach runs before onCreateView.
            adapter=new MediaAdapter(listType,listener,
                    listType,getContext(),receiver);
            recyclerView.setAdapter(adapter);
        }
        // Registers the whole list view, so a long press on it builds the menu in
        // onCreateContextMenu.
        registerForContextMenu(view);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at once when the host lacks the interface, so listener is non-null from here until
        // onDestroy clears it.
        if (context instanceof OnListFragmentInteractionListener) {
            listener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        int id;
        // Each list type has its own sort menu resource; any value outside 1 to 4 adds no items to
        // the options menu.
        switch (listType){
            case 1:
                id=R.menu.playlist_menu;
                break;
            case 2:
                id=R.menu.songlist_menu;
                break;
            case 3:
                id=R.menu.albumlist_menu;
                break;
            case 4:
                id=R.menu.artistlist_menu;
                break;
            default:
                return;
        }
        inflater.inflate(id,menu);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        // Default sort string, kept when an album list picks sort by number of albums or number of
        // songs, because those cases set the adapter but no query.
        String query="numsongs DESC";

        // This local shadows the field and stays null unless the chosen item applies to the
        // current listType, so a choice that does not apply changes nothing. Example: on an album
        // list (3), sort by year sets it with query "minyear DESC"; on a playlist list (1), no
        // case sets it.
        MediaAdapter adapter=null;

        switch (id){
            case R.id.action_sort_by_album:
                if(listType!=2) break;
                adapter=this.adapter;
                query="album";
                break;
            case R.id.action_sort_by_a_z:
                switch(listType){
                    case 4:
                        adapter=this.adapter;
                        query="artist_key";
                        break;
                    case 3:
                        adapter=this.adapter;
                        query="album_key";
                        break;
                    case 2:
                        adapter=this.adapter;
                        query="title_key";
                        break;
                    default:
                        break;
                }
                break;
            case R.id.action_sort_by_artist:
                // Songs (2) and albums (3) share this case and both sort by artist.
                switch(listType){
                    case 2:
                    case 3:
                        adapter=this.adapter;
                        query="artist";

                }
                break;
            case R.id.action_sort_by_duration:
                if(listType!=2) break;
                adapter=this.adapter;
                query="duration DESC";
                break;
            case R.id.action_sort_by_filename:
                if(listType!=2) break;
                adapter=this.adapter;
                query="_data";
                break;
            case R.id.action_sort_by_number_of_album:
                switch (listType){
                    case 4:
                        adapter=this.adapter;
                        query="number_of_albums DESC";
                        break;
                    case 3:
                        adapter=this.adapter;
                        break;
                    default:
                        break;
                }
                break;
            case R.id.action_sort_by_number_of_song:
                switch (listType){
                    case 4:
                        adapter=this.adapter;
                        query="number_of_tracks DESC";
                        break;
                    case 3:
                        adapter=this.adapter;
                        break;
                    default:
                        break;
                }
                break;
            case R.id.action_sort_by_year:
                switch (listType){
                    case 2:
                        adapter=this.adapter;
                        query="year DESC";
                        break;
                    case 3:
                        adapter=this.adapter;
                        query="minyear DESC";
                        break;
                    default:
                        break;
                }
                break;
            case R.id.action_sort_by_z_a:
                switch (listType){
                    case 2:
                        adapter=this.adapter;
                        query="title_key DESC";
                        break;
                    case 3:
                        adapter=this.adapter;
                        query="album_key DESC";
                        break;
                    case 4:
                        adapter=this.adapter;
                        query="artist_key DESC";
                        break;
                    default:
                        break;
                }
                break;
        }
        // The chosen string becomes the adapter's filter, and the cursor is reloaded with it
        // before the view is refreshed; the local and the field refer to the same adapter at this
        // point.
        if(adapter!=null) {
            adapter.filter = query;
            adapter.loadCursor();
            this.adapter.refresh();
        }
        // Returns the superclass result, so the selection is not reported as consumed here.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments listType stays 1 and no options menu is requested.
        if (getArguments() != null) {
            listType=getArguments().getInt(ARG_LIST_TYPE);
            setHasOptionsMenu(true);
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        MenuInflater inflater = Objects.requireNonNull(getActivity()).getMenuInflater();


        // Adds an "edit" item with this fragment's id as its group and 1 as its item id, ahead of
        // the entries inflated from menu_main.
        menu.add(getId(),1,0,"edit");

        inflater.inflate(R.menu.menu_main, menu);
    }

}
