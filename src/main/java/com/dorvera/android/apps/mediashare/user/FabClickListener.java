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
        // duration 0 is the long snackbar duration
        Snackbar.make(view, "Replace with your own action", 0)
                .setAction("Action", null).show();
    }
}
