/*
 * Closes the dialog it was given when clicked. NewPlaylistClickListener attaches it to the cancel
 * button, and onClick never reads the stored outer listener.
 */
package com.dorvera.android.apps.mediashare;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final Dialog dialog;
    final NewPlaylistClickListener outer;

    DismissDialogClickListener(NewPlaylistClickListener newPlaylistClickListener, Dialog d) {
        this.outer = newPlaylistClickListener;
        this.dialog = d;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
