package com.dorvera.android.apps.mediashare.player;

import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;

/**
 * Turns media session callbacks into start-service intents, so every control goes through
 * Audio_Player.onStartCommand. None of these intents carries an "ID" extra. Two callbacks send
 * PLAY, which toggles, so either of them can pause or resume.
 */
class SessionCallback extends MediaSessionCompat.Callback {
    final Audio_Player service;

    SessionCallback(Audio_Player audioPlayer) {
        this.service = audioPlayer;
    }
    @Override
    public void b() {
        Intent intent=new Intent(service.getApplicationContext(), Audio_Player.class).setAction("PLAY");
        service.startService(intent);
        super.b();
    }

    @Override
    public void c() {
        Intent intent=new Intent(service.getApplicationContext(), Audio_Player.class).setAction("PLAY");
        service.startService(intent);
        super.c();
    }
    @Override
    public void f() {
        Intent intent=new Intent(service.getApplicationContext(), Audio_Player.class).setAction("NEXT");
        service.startService(intent);
        super.f();
    }

    @Override
    public void g() {
        Intent intent=new Intent(service.getApplicationContext(), Audio_Player.class).setAction("PREV");
        service.startService(intent);
        super.g();
    }
}
