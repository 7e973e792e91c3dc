/*
 * Starts the Audio_Player service with the action "PLAY" when clicked, and picks the start call by
 * the platform version it runs on.
 */
package com.dorvera.android.apps.mediashare;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.dorvera.android.apps.mediashare.player.Audio_Player;

class ForegroundPlayClickListener implements View.OnClickListener {
    final MSPlayerDetailActivity activity;

    ForegroundPlayClickListener(MSPlayerDetailActivity mSPlayerDetailActivity) {
        this.activity = mSPlayerDetailActivity;
    }

    @Override
    public void onClick(View view) {
        Intent startIntent = new Intent(activity.getApplicationContext(),
                Audio_Player.class).setAction("PLAY");
        // From API 26 (Android O) this start must go through startForegroundService; older
        // versions have only startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.getApplicationContext().startForegroundService(startIntent);
        } else {
            activity.getApplicationContext().startService(startIntent);
        }
    }
}
