/*
 * Handles a tap on a song row or grid cell. In list mode (columns 1 or less) it makes the song the
 * displayed song in PlayerState. In grid mode it instead records a PositionId built from the
 * column count and the album id. In both modes it forwards the holder's ItemData to the adapter's
 * listener when one is set.
 */
package com.dorvera.android.apps.mediashare.list;

import android.view.View;

import com.dorvera.android.apps.mediashare.state.PlayerState;

/**
 * Handles a click on a song row or grid item and passes the item to the listener.
 */
class SongClickListener implements View.OnClickListener {

    final SongAdapter adapter;
    final SongAdapter.ViewHolder holder;

    SongClickListener(SongAdapter adapter, SongAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        if (adapter.columns <= 1) {
            PlayerState.setDisplayedSong(holder.data.song);
            if (null == adapter.listener) {
                return;
            }
        } else {
            // PositionId's position field receives the adapter's column count, not the row
            // position, so readers of menuPosition get that value.
            holder.data.menuPosition = new ItemData.PositionId(adapter.columns, holder.data.getAlbumId());

            if (null == adapter.listener) {
                return;
            }
        }
        // Reached only when the listener is non-null, because both branches return early
        // otherwise.
        adapter.listener.onItemInteraction(holder.data);
    }
}
