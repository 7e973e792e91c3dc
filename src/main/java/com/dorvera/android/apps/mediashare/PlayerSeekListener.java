/*
 * Seeks Audio_Player's media player to the seek bar's position once the user lets go. The
 * progress-change and touch-start callbacks do nothing, and the constructor ignores its argument.
 */
package com.dorvera.android.apps.mediashare;

import android.widget.SeekBar;

import com.dorvera.android.apps.mediashare.player.Audio_Player;

class PlayerSeekListener implements SeekBar.OnSeekBarChangeListener {
    PlayerSeekListener(MSPlayerDetailActivity mSPlayerDetailActivity) {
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
