package com.dorvera.android.apps.mediashare.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorvera.android.apps.mediashare.MSPlayerDetailActivity;
import com.dorvera.android.apps.mediashare.state.PlayerState;

/**
 * In list mode a click marks the row's song as displayed and notifies the listener. In grid mode
 * it opens the detail activity.
 */
class UserItemClickListener implements View.OnClickListener {
    final UserAdapter adapter;
    final UserAdapter.UserViewHolder holder;

    UserItemClickListener(UserAdapter adapter, UserAdapter.UserViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.columns <= 1) {
            //when it is a list
            PlayerState.setDisplayedSong(holder.data.song);
            if (adapter.listener != null) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                adapter.listener.onItemInteraction(holder.data);
            }
        } else {
            // when it is a grid
            Context context = v.getContext();
            Intent intent = new Intent(context,
                    MSPlayerDetailActivity.class);
            // "item_NAME" carries the column count, not a name.
            intent.putExtra("item_NAME", adapter.columns);
            // The album id is narrowed to int for the "item_id" extra.
            intent.putExtra("item_id", (int) holder.data.getAlbumId());
            context.startActivity(intent);
        }
    }
}
