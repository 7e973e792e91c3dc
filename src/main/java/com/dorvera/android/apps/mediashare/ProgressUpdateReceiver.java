/*
 * On each broadcast, moves the seek bar and the elapsed-time label to the media player's current
 * position, read through Audio_Player.
 */
package com.dorvera.android.apps.mediashare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatSeekBar;
import android.widget.TextView;

import com.dorvera.android.apps.mediashare.player.Audio_Player;

import java.util.concurrent.TimeUnit;

class ProgressUpdateReceiver extends BroadcastReceiver {

    final MSPlayerDetailActivity activity;
    final AppCompatSeekBar seekBar;
    final TextView timeView;

    ProgressUpdateReceiver(MSPlayerDetailActivity player_activity, AppCompatSeekBar progress_seekbar, TextView time) {
        this.activity = player_activity;
        this.seekBar = progress_seekbar;
        this.timeView = time;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int time_passed = Audio_Player.getMediaPlayer().getCurrentPosition();
        // Progress is in milliseconds, matching the max that PlaybackStateReceiver sets from the
        // duration.
        seekBar.setProgress(time_passed);
        // Formatted as minutes.seconds. For 61500 ms: 1 minute and 61 - 60 = 1 second, so the
        // label reads "01.01".
        timeView.setText(String.format("%02d.%02d",
                TimeUnit.MILLISECONDS.toMinutes(time_passed),
                TimeUnit.MILLISECONDS.toSeconds(time_passed) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time_passed))
        ));
    }
}
