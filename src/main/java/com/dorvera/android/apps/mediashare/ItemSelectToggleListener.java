/*
 * Sets or clears the selected playlist row, keeping the choice in the shared
 * PlayerState.selectedPlaylistPosition and selectedPlaylistId fields. If the row's checkbox reads
 * checked at click time, the row becomes the selection. In that case the bottom player's box is
 * unchecked, the previously selected row is refreshed, and this row is marked checked and green.
 * If the checkbox reads unchecked, both fields are cleared to -1. Either way the owning adapter's
 * listener is told and the row is redrawn.
 */
package com.dorvera.android.apps.mediashare;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;

import com.dorvera.android.apps.mediashare.state.PlayerState;

class ItemSelectToggleListener implements View.OnClickListener {
    final PlaylistOperationAdapter.ItemViewHolder holder;
    final int position;
    final PlaylistOperationAdapter owner;

    ItemSelectToggleListener(PlaylistOperationAdapter playlistOperationAdapter,
                             PlaylistOperationAdapter.ItemViewHolder viewHolder, int position) {
        this.owner = playlistOperationAdapter;
        this.holder = viewHolder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The branch follows the checkbox state at click time, not the stored selection.
        if (holder.checkBox.isChecked()) {
            if (PlayerState.bottomPlayerView != null) {
                CheckBox box = PlayerState.bottomPlayerView.findViewById(R.id.selected);
                box.setChecked(false);
            }
            // owner.notifyItemChanged gets the previous selectedPlaylistPosition before it is
            // overwritten, and gets -1 when nothing was selected.
            owner.notifyItemChanged(PlayerState.selectedPlaylistPosition);
            PlayerState.selectedPlaylistPosition = position;
            PlayerState.selectedPlaylistId = holder.item.playlist.getId();
            holder.checkBox.setChecked(true);
            holder.checkBox.setBackgroundColor(Color.GREEN);
        } else {
            // -1 marks no selection in both selectedPlaylistPosition and selectedPlaylistId.
            PlayerState.selectedPlaylistPosition = -1;
            PlayerState.selectedPlaylistId = -1;
            holder.checkBox.setChecked(false);
            holder.checkBox.setBackgroundColor(Color.TRANSPARENT);
        }
        // Both branches end here: the row view is attached to the playlist entry, owner.listener
        // is notified, and this row is redrawn.
        holder.item.playlist.setView(holder.itemView);
        owner.listener.onSongSelected(holder.item);
        owner.notifyItemChanged(position);
    }
}
