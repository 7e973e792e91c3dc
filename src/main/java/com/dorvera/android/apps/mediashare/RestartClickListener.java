/*
 * Handles the restart control. With no media player yet, it loads the recent-songs playlist into
 * Audio_Player's queue, advances the queue and broadcasts actionPlayRandom. Otherwise it removes
 * the current song from the recent playlist and advances only when PlayerState.currentSong is
 * null. It then starts the Audio_Player service with that song's id as the "ID" extra and
 * refreshes the shown metadata.
 */
package com.dorvera.android.apps.mediashare;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.dorvera.android.apps.mediashare.player.Audio_Player;
import com.dorvera.android.apps.mediashare.state.PlayerState;
import com.dorvera.android.apps.mediashare.state.RecentPlaylist;

class RestartClickListener implements View.OnClickListener {
    final MSPlayerDetailActivity activity;

    RestartClickListener(MSPlayerDetailActivity mSPlayerDetailActivity) {
        this.activity = mSPlayerDetailActivity;
    }

    @Override
    public void onClick(View view) {
        Intent i;
        //resume recently played songs if they exists in storage
        if (Audio_Player.getMediaPlayer() == null) {
            Cursor queryCursor = RecentPlaylist.loadPlaylist(activity.getApplicationContext());
            Audio_Player.setQueue(queryCursor, true);
            Audio_Player.advanceToNext();
            Intent playbackIntent = new Intent(Audio_Player.actionPlayRandom);
            activity.sendBroadcast(playbackIntent);
        } else {
            if (PlayerState.currentSong == null) {
                RecentPlaylist.removeSong(activity.getApplicationContext(), Audio_Player.getCurrentSongId());
                Audio_Player.advanceToNext();
                i = new Intent(activity, Audio_Player.class);
            } else {
                RecentPlaylist.removeSong(activity.getApplicationContext(), Audio_Player.getCurrentSongId());
                i = new Intent(activity, Audio_Player.class);
            }
            // PlayerState.currentSong is read after the optional advance above, so the id sent
            // reflects that advance.
            i.putExtra("ID", PlayerState.currentSong.getId());
            PlayerState.setDisplayedSong(PlayerState.currentSong);
            activity.startService(i);
            activity.updateMetadataDisplay();
        }
    }
}
