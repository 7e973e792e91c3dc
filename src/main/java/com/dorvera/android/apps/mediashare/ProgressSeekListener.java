/*
 * Seeks Audio_Player's media player to the seek bar's progress when a drag ends, so playback jumps
 * once rather than on every progress change. PlaybackStateReceiver creates it, and the constructor
 * ignores its argument.
 */
package com.dorvera.android.apps.mediashare;

import android.widget.SeekBar;

import com.dorvera.android.apps.mediashare.player.Audio_Player;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    ProgressSeekListener(PlaybackStateReceiver mPlaybackStateReceiver) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Audio_Player.getMediaPlayer().seekTo(seekBar.getProgress());
    }
}
