package com.dorvera.android.apps.mediashare;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.dorvera.android.apps.mediashare.list.ItemData;
import com.dorvera.android.apps.mediashare.pager.PlaylistEditPagerAdapter;
import com.dorvera.android.apps.mediashare.player.Audio_Player;
import com.dorvera.android.apps.mediashare.state.PlayerState;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Playlist editing screen; leaving it resets the shared playback history in PlayerState.
 */
public class Playlist_edit extends AppCompatActivity implements PlaylistOperationFragment.OnSongInteractionListener {

    PlaylistEditPagerAdapter songAdapter;
    ViewPager songPager;
    TextView name;

    @Override
    public void onSongSelected(ItemData item) {
        // Items without a playlist are ignored: no view or heading update at all.
        if (item.playlist != null) {
            PlayerState.bottomPlayerView = item.playlist.getView();
            //Update the name of the playlist at the top
            name = findViewById(R.id.playlist_name);

            // The heading follows PlayerState.selectedPlaylistId, not the tapped item; a negative
            // id means nothing is selected. The hint stores the playlist id as text.
            if (PlayerState.selectedPlaylistId < 0) {
                name.setText("No Playlist Selected");
            } else {
                name.setText(item.playlist.getLabel());
                name.setHint("" + item.playlist.getId());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_edit);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar was just set from the toolbar, so the null check only guards a missing
        // toolbar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        songPager = findViewById(R.id.playlist_song_pager);

        //Set up the adapter of the content pager
        songAdapter = new PlaylistEditPagerAdapter(getSupportFragmentManager());
        songPager.setAdapter(songAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Reset the state of the player
        PlayerState.selectedPlaylistPosition = -1;
        PlayerState.selectedPlaylistId = -1;
        // New lists replace the old ones, so anything still holding the old lists keeps their
        // contents.
        PlayerState.selectedSongIds = new ArrayList<>();
        PlayerState.selectedSongPositions = new ArrayList<>();
        PlayerState.playlistCounts = new ArrayList<>();

        // Sent after the reset so the bottom player sees the cleared state.
        sendBroadcast(new Intent(Audio_Player.actionUpdateBottomPlayer));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Back handling finishes the screen first; the super result is still returned to the
        // caller.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
