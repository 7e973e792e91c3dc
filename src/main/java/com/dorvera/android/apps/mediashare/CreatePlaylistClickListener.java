/*
 * Handles the create button of the new-playlist dialog. It stores a playlist named from the text
 * field, then requeries all playlists into the owning adapter's cursor, rebuilds
 * PlayerState.playlistCounts from that cursor, refreshes the adapter and closes the dialog. It
 * reaches the adapter through the NewPlaylistClickListener that built it.
 */
package com.dorvera.android.apps.mediashare;

import android.app.Dialog;
import android.support.design.widget.TextInputEditText;
import android.view.View;

import com.dorvera.android.apps.mediashare.playlist.PlaylistStore;
import com.dorvera.android.apps.mediashare.state.PlayerState;

import java.util.ArrayList;

class CreatePlaylistClickListener implements View.OnClickListener {
    final TextInputEditText nameInput;
    final Dialog dialog;
    final NewPlaylistClickListener outer;

    CreatePlaylistClickListener(NewPlaylistClickListener newPlaylistClickListener, TextInputEditText name_input, Dialog d) {
        this.outer = newPlaylistClickListener;
        nameInput = name_input;
        dialog = d;
    }

    @Override
    public void onClick(View view) {
        if (nameInput != null) {
            // A null text field only skips creation; the list is still requeried and the dialog
            // still closes.
            PlaylistStore.createPlaylist(nameInput.getText().toString(), outer.owner.activity.getApplicationContext()
            );
        }
        // The count below and the adapter refresh both use this newly queried cursor.
        outer.owner.playlistCursor = PlaylistStore.queryPlaylists(outer.owner.context);
        // PlayerState.playlistCounts is replaced with a one-element list that holds the playlist
        // count.
        PlayerState.playlistCounts = new ArrayList<Integer>();
        PlayerState.playlistCounts.add(outer.owner.playlistCursor.getCount());
        outer.owner.notifyDataSetChanged();
        dialog.dismiss();
    }
}
