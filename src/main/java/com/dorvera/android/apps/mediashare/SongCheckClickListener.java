package com.dorvera.android.apps.mediashare;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;

import com.dorvera.android.apps.mediashare.state.PlayerState;

/**
 * Listener to handle actions when a song's {@link CheckBox} is clicked.
 * Components are set to appropriate states and values.
 * The view is then instructed to notify itself of changes to the
 * item at the given position.
 */
class SongCheckClickListener implements View.OnClickListener {
    final PlaylistOperationAdapter adapter;
    final PlaylistOperationAdapter.ItemViewHolder holder;
    final int position;

    SongCheckClickListener(PlaylistOperationAdapter adapter,
                           PlaylistOperationAdapter.ItemViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    /**
     * A CheckBox toggles itself before its click listener runs, so isChecked() here already holds
     * the new state and the branches follow it.
     */
    @Override
    public void onClick(View view) {
        /*
         * If user marks the song as selected, create a new entry else
         * remove corresponding entry from custom playlist list.
         */
        if (holder.checkBox.isChecked()) {
            // selectedSongPositions holds adapter positions, which count the playlist rows placed
            // before the songs.
            PlayerState.selectedSongIds.add(holder.item.song.getId());
            PlayerState.selectedSongPositions.add(position);
            holder.checkBox.setChecked(true);
            holder.checkBox.setBackgroundColor(Color.GREEN);
        } else {
            PlayerState.selectedSongIds.remove(holder.item.song.getId());
            // Integer.valueOf makes this remove the element equal to position; remove(int) would
            // drop the element at that index instead.
            PlayerState.selectedSongPositions.remove(Integer.valueOf(position));
            holder.checkBox.setChecked(false);
            holder.checkBox.setBackgroundColor(Color.TRANSPARENT);
        }
        /*
         * Instruct view to notify adapter of change to item
         * at the given position.
         */
        adapter.notifyItemChanged(position);
    }
}
