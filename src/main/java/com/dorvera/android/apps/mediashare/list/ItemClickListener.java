package com.dorvera.android.apps.mediashare.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorvera.android.apps.mediashare.MSPlayerDetailActivity;
import com.dorvera.android.apps.mediashare.state.PlayerState;

/**
 * {@link View.OnClickListener} that invokes playback of an item appeared under click in the grid.
 *
 * An item can be one of
 * <ul>
 *     <li>Playlist</li>
 *     <li>Album</li>
 *     <li>Artist</li>
 *     <li>Song</li>
 * </ul>
 * Actions are different for every individual item type, so the one of the point to decide what to do is
 * "the moment of click"...
 */
class ItemClickListener implements View.OnClickListener {
    final MediaAdapter adapter;
    final MediaAdapter.MediaViewHolder holder;
    ItemClickListener(MediaAdapter adapter,final MediaAdapter.MediaViewHolder holder) {
        this.adapter=adapter;
        this.holder=holder;
    }
    
    /**
     * A song (kind 2) becomes the displayed song and is handed to the host listener. Any other
     * kind opens MSPlayerDetailActivity with the kind under "item_NAME" and the id, cast to
     * int, under "item_id".
     */
    @Override
    public void onClick(View v) {
        if (adapter.kind== 2) { // songs
            PlayerState.setDisplayedSong(holder.data.song);
            if(adapter.listener!=null) adapter.listener.onItemInteraction(holder.data);
        } else { //not play if kind!=ALLSONG
            final Context context = v.getContext();
            // PlayerState.title is set before the activity starts.
            PlayerState.title = holder.titleView.getText().toString();
            Intent intent = new Intent(context, MSPlayerDetailActivity.class);
            intent.putExtra("item_NAME", adapter.kind);
            intent.putExtra("item_id", (int) holder.data.id);
            context.startActivity(intent);
        }
    }
}
