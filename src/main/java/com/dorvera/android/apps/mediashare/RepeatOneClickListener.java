/*
 * Flips the shared PlayerState.repeat flag on each click and swaps the repeat-one icon: black when
 * repeat is on, grey when it is off. The stored activity is never read.
 */
package com.dorvera.android.apps.mediashare;

import android.support.v7.widget.AppCompatImageButton;
import android.view.View;

import com.dorvera.android.apps.mediashare.state.PlayerState;

class RepeatOneClickListener implements View.OnClickListener {
    final AppCompatImageButton button;
    final MSPlayerDetailActivity activity;

    RepeatOneClickListener(MSPlayerDetailActivity player_ctx, AppCompatImageButton repeat_button) {
        activity = player_ctx;
        button = repeat_button;
    }

    @Override
    public void onClick(View view) {
        //toggle repeat-one mode
        // The icon is set to match the new state, not the old one.
        if (PlayerState.repeat) {
            button.setImageResource(R.drawable.ic_repeat_one_grey_24dp);
            PlayerState.repeat = false;
        } else {
            button.setImageResource(R.drawable.ic_repeat_one_black_24dp);
            PlayerState.repeat = true;
        }
    }
}
