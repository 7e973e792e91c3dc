/*
 * Toggles the shared PlayerState.shuffle flag on each click. The button shows the shuffle icon
 * when shuffle turns on and the repeat icon when it turns off; the stored activity is never read.
 */
package com.dorvera.android.apps.mediashare;

import android.support.v7.widget.AppCompatImageButton;
import android.view.View;

import com.dorvera.android.apps.mediashare.state.PlayerState;

class ShuffleClickListener implements View.OnClickListener {
    final AppCompatImageButton button;
    final MSPlayerDetailActivity activity;

    ShuffleClickListener(MSPlayerDetailActivity player_ctx, AppCompatImageButton shuffle_button) {
        this.activity = player_ctx;
        this.button = shuffle_button;
    }
    @Override
    public void onClick(View view) {
        //toggle shuffle button
        if (!PlayerState.shuffle) {
            PlayerState.shuffle = true;
            button.setImageResource(R.drawable.ic_shuffle_black_24dp);
        } else {
            PlayerState.shuffle = false;
            button.setImageResource(R.drawable.ic_repeat_black_24dp);
        }
    }
}
