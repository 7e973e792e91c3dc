/*
 * Handles clicks on the floating action button by showing a long Snackbar with a placeholder
 * message and an "Action" button that has a null listener.
 */
package com.dorvera.android.apps.mediashare.user;

import android.support.design.widget.Snackbar;
import android.view.View;

class FabClickListener implements  View.OnClickListener{
    final UserActivity activity;

    FabClickListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }
}
