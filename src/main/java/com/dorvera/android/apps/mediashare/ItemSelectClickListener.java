package com.dorvera.android.apps.mediashare;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;

import com.dorvera.android.apps.mediashare.state.PlayerState;

/**
 * Selecting a row stores it in PlayerState.selectedPlaylistPosition and selectedPlaylistId and
 * unchecks the bottom player box. Clicking a checked row resets both values to -1.
 */
class ItemSelectClickListener implements View.OnClickListener {
    final PlaylistOperationAdapter.ItemViewHolder holder;
    final int position;
    final PlaylistOperationAdapter owner;

    ItemSelectClickListener(PlaylistOperationAdapter playlistOperationAdapter,
                            PlaylistOperationAdapter.ItemViewHolder viewHolder, int position) {
        this.owner = playlistOperationAdapter;
        this.holder = viewHolder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Without a listener, the click does nothing.
        if (owner.listener != null) {
            if (!holder.checkBox.isChecked()) {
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
                PlayerState.selectedPlaylistPosition = -1;
                PlayerState.selectedPlaylistId = -1;
                holder.checkBox.setChecked(false);
                holder.checkBox.setBackgroundColor(Color.TRANSPARENT);
            }
            // Both paths attach the row view to the entry and notify the listener before owner.notifyItemChanged
            // is called for this row.
            holder.item.playlist.setView(holder.itemView);
            owner.listener.onSongSelected(holder.item);
            owner.notifyItemChanged(position);
        }
    }
}
