/*
 * Routes the player's two broadcasts to the owning UserActivity. The play-random action calls
 * showNowPlaying, which also starts playback, and the bottom-player update calls refreshBottomBar.
 */
package com.dorvera.android.apps.mediashare.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvera.android.apps.mediashare.player.Audio_Player;

import java.util.Objects;

class PlayerStateReceiver extends BroadcastReceiver {
    final UserActivity activity;

    PlayerStateReceiver(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Objects.equals also accepts intents with a null action; actions matching neither branch
        // are ignored.
        if(Objects.equals(intent.getAction(), Audio_Player.actionPlayRandom)){
            activity.showNowPlaying();
        }else if(Objects.equals(intent.getAction(), Audio_Player.actionUpdateBottomPlayer)){
            activity.refreshBottomBar();
        }

    }
}
