/*
 * Opens EQualizerActivity from the player detail screen when clicked, using an explicit intent
 * built from the activity's base context.
 */
package com.dorvera.android.apps.mediashare;

import android.content.Intent;
import android.view.View;

import com.dorvera.android.apps.mediashare.equlizer.EQualizerActivity;

class EqualizerClickListener implements View.OnClickListener {

    final MSPlayerDetailActivity activity;

    EqualizerClickListener(MSPlayerDetailActivity mSPlayerDetailActivity) {
        this.activity = mSPlayerDetailActivity;
    }

    @Override
    public void onClick(View view) {
        // Show equalizer
        Intent i = new Intent(activity.getBaseContext(),EQualizerActivity.class);
        activity.startActivity(i);
    }
}
