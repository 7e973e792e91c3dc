package com.dorvera.android.apps.mediashare.player;

import android.media.MediaPlayer;

/**
 * Broadcasts UPII once a second for as long as player is the service's player, until the thread is
 * interrupted.
 */
class ProgressTicker implements Runnable {
    final Audio_Player service;
    final MediaPlayer player;

    ProgressTicker(Audio_Player service, MediaPlayer player) {
        this.service = service;
        this.player=player;
    }

    @Override
    public void run() {
        while(player == Audio_Player.getMediaPlayer()) {
            service.sendAction("UPII");
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // The service started a newer ticker or is being destroyed.
                return;
            }
        }
    }
}
