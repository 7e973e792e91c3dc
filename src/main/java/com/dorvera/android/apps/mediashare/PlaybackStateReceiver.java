/*
 * Refreshes the player controls whenever its broadcast arrives. The play button shows pause while
 * Audio_Player's media player is playing and play otherwise. The seek bar range and the time label
 * are set from the track duration, and the activity redraws its metadata. A new
 * ProgressSeekListener is installed on each broadcast, so dragging the seek bar seeks playback.
 */
package com.dorvera.android.apps.mediashare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatSeekBar;
import android.widget.TextView;

import com.dorvera.android.apps.mediashare.player.Audio_Player;

import java.util.concurrent.TimeUnit;

class PlaybackStateReceiver extends BroadcastReceiver {

    final AppCompatImageButton playButton;
    final AppCompatSeekBar seekBar;
    final TextView timeView;
    final MSPlayerDetailActivity activity;

    PlaybackStateReceiver(MSPlayerDetailActivity player_activity, AppCompatImageButton play, AppCompatSeekBar progress_seekbar, TextView time) {
        this.activity = player_activity;
        this.playButton = play;
        this.seekBar = progress_seekbar;
        this.timeView = time;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //set the play to pause button and vice-versa depending on state
        if (Audio_Player.getMediaPlayer().isPlaying()) {
            playButton.setImageResource(R.drawable.ic_pause_black_24dp);
        } else if (!Audio_Player.getMediaPlayer().isPlaying()) {
            playButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
        }
        seekBar.setClickable(true);
        // The max is the duration in milliseconds, the same unit ProgressSeekListener passes to
        // seekTo().
        seekBar.setMax(Audio_Player.getMediaPlayer().getDuration());
        int total_time = Audio_Player.getMediaPlayer().getDuration();
        // Whole minutes and leftover seconds are joined by a dot. For 245000 ms: minutes = 4 and
        // seconds = 245 - 240 = 5, giving "04.05".
        timeView.setText(String.format("%02d.%02d",
                TimeUnit.MILLISECONDS.toMinutes(total_time),
                TimeUnit.MILLISECONDS.toSeconds(total_time) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(total_time))
        ));
        activity.updateMetadataDisplay();
        // listen for seekbar progress change
        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
    }

}
