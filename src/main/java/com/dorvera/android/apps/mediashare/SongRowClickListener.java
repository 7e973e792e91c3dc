package com.dorvera.android.apps.mediashare;

import android.graphics.Color;
import android.view.View;

import com.dorvera.android.apps.mediashare.state.PlayerState;

/**
 * Listener to handle actions when a song row is clicked within the list.
 * The song's selection is toggled and components are set to appropriate values.
 * The adapter is notified of the change to the item, then the fragment
 * listener is informed of the clicked item.
 */
class SongRowClickListener implements View.OnClickListener {
    final PlaylistOperationAdapter adapter;
    final PlaylistOperationAdapter.ItemViewHolder holder;
    final int position;

    SongRowClickListener(PlaylistOperationAdapter adapter,
                         PlaylistOperationAdapter.ItemViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // With no listener attached, a row click does nothing, not even toggling the selection.
        if (adapter.listener != null) {
            // A row click does not toggle the CheckBox, so its state is still the old one and is
            // inverted here to match a checkbox click.
            if (!holder.checkBox.isChecked()) {
                PlayerState.selectedSongIds.add(holder.item.song.getId());
                PlayerState.selectedSongPositions.add(position);
                holder.checkBox.setChecked(true);
                holder.checkBox.setBackgroundColor(Color.GREEN);
            } else {
                PlayerState.selectedSongIds.remove(holder.item.song.getId());
                PlayerState.selectedSongPositions.remove(Integer.valueOf(position));
                holder.checkBox.setChecked(false);
                holder.checkBox.setBackgroundColor(Color.TRANSPARENT);
            }
            adapter.notifyItemChanged(position);
            // The listener is told only after the selection lists and checkbox are updated.
            adapter.listener.onSongSelected(holder.item);
        }
    }
}
