/*
 * Shows a vertical list of songs in a RecyclerView, built from the arguments that one of the two
 * factory methods packs and onCreate reads back. onAttach requires the host to be an
 * OnListFragmentInteractionListener, and onCreateView hands that listener to the SongAdapter along
 * with the item name and id. onCreateView also sets the host's collapsing toolbar title from
 * PlayerState and registers an AdapterRefresher for the bottom-player update broadcast. onDetach
 * unregisters it, so the receiver field is the state shared between view creation and teardown.
 */
package com.dorvera.android.apps.mediashare.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvera.android.apps.mediashare.R;
import com.dorvera.android.apps.mediashare.list.OnListFragmentInteractionListener;
import com.dorvera.android.apps.mediashare.list.SongAdapter;
import com.dorvera.android.apps.mediashare.state.PlayerState;

import java.util.Objects;

public class PlayerListFragment extends Fragment {

    int columnCount;
    private OnListFragmentInteractionListener listener;
    /**
     * These defaults of 0 and -1 stay in place when the fragment comes from newInstanceForColumns,
     * because that factory stores no "item_id" key.
     */
    int item_NAME=0;
    int item_id=-1;
    /**
     * Static, so it is shared by every instance, and each factory call overwrites it; the value
     * left is the one from the most recent call.
     */
    static boolean showNowPlayingFlag =true;

    /**
     * Stays null until onCreateView has inflated a RecyclerView; both onCreateView and onDetach
     * unregister it when it is set.
     */
    BroadcastReceiver receiver =null;

    public PlayerListFragment() {
    }

    /**
     * Stores the item id and name next to the column count; the presence of the "item_id" key is
     * what tells onCreate to read them back.
     */
    public  static  PlayerListFragment newInstance(int columnCount,int item_id,int item_name){

        PlayerListFragment fragment=new PlayerListFragment();
        Bundle args=new Bundle();
        args.putInt("COLUMN_COUNT",columnCount);
        showNowPlayingFlag =false;
        args.putInt("item_NAME",item_name);
        args.putInt("item_id", item_id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores only the column count, so item_NAME and item_id keep their defaults of 0 and -1.
     */
    public static PlayerListFragment newInstanceForColumns(int columnCount){

        PlayerListFragment fragment=new PlayerListFragment();
        Bundle args=new Bundle();
        showNowPlayingFlag =true;
        args.putInt("COLUMN_COUNT",columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if(receiver!=null) {
            Objects.requireNonNull(getContext()).unregisterReceiver(receiver);
        }

        System.gc();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The containsKey check matters because getInt returns 0 for an absent key, which would
        // turn the item_id default of -1 into 0.
        if(getArguments()!=null&&getArguments().containsKey("item_id")) {
            item_NAME = getArguments().getInt("item_NAME");
            item_id = getArguments().getInt("item_id");
        }

        if(getArguments()!=null){
            columnCount=getArguments().getInt("COLUMN_COUNT");
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reads the host activity's toolbar; the null check covers host layouts that have no view
        // with this id.
        CollapsingToolbarLayout appBarLayout= getActivity().findViewById(R.id.toolbar_layout);
        if (appBarLayout != null) {
            appBarLayout.setTitle(PlayerState.title);

            appBarLayout.setExpandedTitleTextAppearance(R.style.TextAppearance_AppCompat_Headline);
            appBarLayout.setCollapsedTitleGravity(Gravity.START);
        }
        View view = inflater.inflate(R.layout.item_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            SongAdapter songAdapter=new SongAdapter( listener,0, getContext(), item_NAME, item_id);
            recyclerView.setAdapter(songAdapter);
            // Drops any receiver left from an earlier view creation before replacing it, so at
            // most one AdapterRefresher from this fragment stays registered.
            if(receiver!=null) Objects.requireNonNull(getContext()).unregisterReceiver(receiver);
            receiver=new AdapterRefresher(this,recyclerView);
            IntentFilter filter= new IntentFilter(Audio_Player.actionUpdateBottomPlayer);
            // requireNonNull throws a NullPointerException if the fragment is not attached to a
            // context at this point.
            Objects.requireNonNull(getContext()).registerReceiver(receiver, filter);

        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails fast here, with a RuntimeException
        // naming the context.
        if (context instanceof OnListFragmentInteractionListener) {
            listener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

}
