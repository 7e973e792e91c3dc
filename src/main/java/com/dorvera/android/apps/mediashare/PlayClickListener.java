package com.dorvera.android.apps.mediashare;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.dorvera.android.apps.mediashare.player.Audio_Player;
import com.dorvera.android.apps.mediashare.query.ItemType;
import com.dorvera.android.apps.mediashare.query.SongQuery;
import com.dorvera.android.apps.mediashare.state.RecentPlaylist;

class PlayClickListener implements View.OnClickListener {
    PlayClickListener(MSPlayerDetailActivity player_ctx) {
            this.activity = player_ctx;
    }

    final MSPlayerDetailActivity activity;

    @Override
    public void onClick(View view) {
        // determine if you want to play recently played or the clicked list
        Cursor queryCursor;

        // Both extras default to 0 when absent.
        int id = activity.getIntent().getIntExtra("item_id", 0);
        int what_to_query = activity.getIntent().getIntExtra("item_NAME", 0);

        if (id < 0) {
            //negative id: start playing recently played songs
            queryCursor = RecentPlaylist.loadPlaylist(activity.getApplicationContext());
            // setQueue gets true for the recent list and for user playlists, and false for column
            // queries.
            Audio_Player.setQueue(queryCursor, true);
        } else if (!ItemType.getColumnName(what_to_query).equals("playlist_id")) {
            //any other list that was clicked is queried by its column
            queryCursor = SongQuery.querySongsByColumn(activity.getApplicationContext(), ItemType.getColumnName(what_to_query), id);
            Audio_Player.setQueue(queryCursor, false);
        } else {
            //if its a user defined playlist that was clicked, then we query based on playlist_id;
            queryCursor = com.dorvera.android.apps.mediashare.playlist.PlaylistStore.queryPlaylistSongs(activity.getApplicationContext(),id);
            Audio_Player.setQueue(queryCursor, true);
        }
            // Runs after any of the three branches, so the queue is always replaced before
            // advancing and broadcasting.
            Audio_Player.advanceToNext();
            Intent playbackIntent = new Intent(Audio_Player.actionPlayRandom);
            activity.sendBroadcast(playbackIntent);
    }
}
