package com.dorvera.android.apps.mediashare;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvera.android.apps.mediashare.playlist.PlaylistStore;
import com.dorvera.android.apps.mediashare.state.PlayerState;

import java.util.ArrayList;

/**
 * Listener to handle actions when the okay button on playlist name view is clicked.
 *
 * If a target playlist id is set and a selection list exists, the selected
 * songs are added to that playlist. The selection state is then reset and
 * the list is refreshed.
 */
class AddSongsToPlaylistClickListener implements View.OnClickListener {
    final PlaylistOperationFragment fragment;
    final RecyclerView recyclerView;

    AddSongsToPlaylistClickListener(PlaylistOperationFragment fragment, RecyclerView recyclerView) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens unless selectedPlaylistId is positive and selectedSongIds is not null.
        if (PlayerState.selectedPlaylistId > 0 && PlayerState.selectedSongIds != null) {
            PlaylistStore.addSongsToPlaylist(fragment.getContext(), PlayerState.selectedPlaylistId);
            // The selection lists are replaced, not cleared. The click listeners read these
            // PlayerState fields on every click, so they see the new empty lists.
            PlayerState.selectedSongIds  = new ArrayList<>();
            PlayerState.selectedSongPositions  = new ArrayList<>();
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
