/*
 * Handles the step-back control. With no media player yet, it seeds playback from the recent
 * playlist and broadcasts actionPlayRandom. Otherwise it steps Audio_Player back once when
 * PlayerState.currentSong is null and twice when a song is current. It then starts the
 * Audio_Player service with the current song's id in the "ID" extra and updates the displayed
 * metadata.
 */
package com.dorvera.android.apps.mediashare;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.dorvera.android.apps.mediashare.player.Audio_Player;
import com.dorvera.android.apps.mediashare.state.PlayerState;
import com.dorvera.android.apps.mediashare.state.RecentPlaylist;

class ResumeClickListener implements View.OnClickListener {
    final MSPlayerDetailActivity activity;

    ResumeClickListener(MSPlayerDetailActivity mSPlayerDetailActivity) {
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
                Audio_Player.advanceToPrevious();
                i = new Intent(activity, Audio_Player.class);
            } else {
                Audio_Player.advanceToPrevious();
                Audio_Player.advanceToPrevious();
                i = new Intent(activity, Audio_Player.class);
            }
            // The id and the displayed song are both read after the steps back above.
            i.putExtra("ID", PlayerState.currentSong.getId());
            PlayerState.setDisplayedSong(PlayerState.currentSong);
            activity.startService(i);
            activity.updateMetadataDisplay();
        }
    }
}
