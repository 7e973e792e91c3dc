/*
 * Handles the Cancel button of the playlist delete dialog. Clicking it leaves the playlist and the
 * list as they are, so only the dialog's own dismissal takes effect.
 */
package com.dorvera.android.apps.mediashare.list;

import android.content.DialogInterface;

/**
 * {@link DialogInterface.OnClickListener} that do nothing
 */
class DeletePlaylistCancelListener implements DialogInterface.OnClickListener {
    final ItemMenuItemClickListener owner;
    DeletePlaylistCancelListener(ItemMenuItemClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        //Do nothing
    }
}
