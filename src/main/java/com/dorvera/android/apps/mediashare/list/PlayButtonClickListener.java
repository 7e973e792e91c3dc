/*
 * Starts the Audio_Player service with the PLAY action when the bottom player's button is tapped,
 * sending the intent through the application context.
 */
package com.dorvera.android.apps.mediashare.list;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.dorvera.android.apps.mediashare.player.Audio_Player;

import java.util.Objects;

/**
 * Sends the PLAY action to the audio player service.
 */
class PlayButtonClickListener implements View.OnClickListener {

    final BottomPlayerFragment owner;

    PlayButtonClickListener(BottomPlayerFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        
        Intent playIntent = new Intent(owner.getContext(), Audio_Player.class).setAction("PLAY");
        // From Android 8.0 (API 26), a service started while the app may be in the background must
        // be started as a foreground service, and it then has to call startForeground quickly.
        // Older versions use plain startService. requireNonNull throws if the fragment has no
        // context at click time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Objects.requireNonNull(owner.getContext()).getApplicationContext().startForegroundService(playIntent);
        }
        else {
            Objects.requireNonNull(owner.getContext()).getApplicationContext().startService(playIntent);
        }
    }
}
