/*
 * Shows a long Snackbar on the clicked view with a fixed placeholder message and an action that
 * has no handler. The stored MainActivity is never read.
 */
package com.dorvera.android.apps.mediashare;

import android.support.design.widget.Snackbar;
import android.view.View;

class PlaceholderActionListener implements View.OnClickListener {

    final MainActivity activity;

    PlaceholderActionListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }
}
