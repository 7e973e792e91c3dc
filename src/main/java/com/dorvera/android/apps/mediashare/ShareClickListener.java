/*
 * Builds a plain-text ACTION_SEND intent describing the displayed song's title and album, then
 * starts it. When Audio_Player.currentUri is null, it shows a Snackbar instead.
 */
package com.dorvera.android.apps.mediashare;

import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.dorvera.android.apps.mediashare.player.Audio_Player;
import com.dorvera.android.apps.mediashare.state.PlayerState;

class ShareClickListener implements View.OnClickListener {
    final MSPlayerDetailActivity activity;

    ShareClickListener(MSPlayerDetailActivity mSPlayerDetailActivity) {
        this.activity = mSPlayerDetailActivity;
    }

    @Override
    public void onClick(View view) {
        //share the current playing song
        if (Audio_Player.currentUri != null) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            // Dots become dashes in the title via replace(char, char) and in the album via
            // replace(String, String); both replace every occurrence.
            share.putExtra(Intent.EXTRA_TEXT,
                    "Hi There,\n"+ "I'm listening song: "+ PlayerState.displayedSong.getTitle().replace('.', '-') + "\n" +
                            "from album: -" + PlayerState.displayedSong.getAlbum().replace(".", "-") + ".\n"
                            + "Download MS Player today from http://player.example"
            );
            activity.startActivity(share);
        } else {
            Snackbar.make(view, "Error: May be song isn't playing ", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
    }

}
