package com.dorvera.android.apps.mediashare.player;

import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;

/**
 * Turns media session callbacks into start-service intents, so every control goes through
 * Audio_Player.onStartCommand. None of these intents carries an "ID" extra. Play and pause both
 * send PLAY, which toggles, so each sends it only when it changes the player's state.
 */
class SessionCallback extends MediaSessionCompat.Callback {
    final Audio_Player service;

    SessionCallback(Audio_Player audioPlayer) {
        this.service = audioPlayer;
    }
    @Override
    public void onPlay() {
        Intent intent=new Intent(service.getApplicationContext(), Audio_Player.class).setAction("PLAY");
        if (Audio_Player.getMediaPlayer() == null || !Audio_Player.getMediaPlayer().isPlaying()) service.startService(intent);
        super.onPlay();
    }

    @Override
    public void onPause() {
        Intent intent=new Intent(service.getApplicationContext(), Audio_Player.class).setAction("PLAY");
        if (Audio_Player.getMediaPlayer() != null && Audio_Player.getMediaPlayer().isPlaying()) service.startService(intent);
        super.onPause();
    }
    @Override
    public void onSkipToNext() {
        Intent intent=new Intent(service.getApplicationContext(), Audio_Player.class).setAction("NEXT");
        service.startService(intent);
        super.onSkipToNext();
    }

    @Override
    public void onSkipToPrevious() {
        Intent intent=new Intent(service.getApplicationContext(), Audio_Player.class).setAction("PREV");
        service.startService(intent);
        super.onSkipToPrevious();
    }
}
