/*
 * Opens the new-playlist dialog from the playlist adapter and wires its two buttons. Create goes
 * to CreatePlaylistClickListener, which reads the name field, and cancel goes to
 * DismissDialogClickListener. Both get this listener so they can reach the owning adapter.
 */
package com.dorvera.android.apps.mediashare;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;

class NewPlaylistClickListener implements View.OnClickListener {
    final PlaylistOperationAdapter owner;

    NewPlaylistClickListener(PlaylistOperationAdapter playlistOperationAdapter) {
        this.owner = playlistOperationAdapter;
    }

    @Override
    public void onClick(View view) {
        android.support.v7.app.AlertDialog dialog;
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(owner.context);
        builder.setView(R.layout.playlist_popup);
        dialog = builder.create();
        dialog.show();
        // The views are looked up only after show(), since the layout passed to setView is not
        // inflated until the dialog is shown.
        TextInputEditText nameInput = dialog.findViewById(R.id.new_name);
        Button create_button = dialog.findViewById(R.id.create_button);
        Button cancel_button = dialog.findViewById(R.id.cancel_action);
        // If the layout lacks either button, that action is simply left unwired and nothing fails.
        if (create_button != null) {
            create_button.setOnClickListener(new CreatePlaylistClickListener(this, nameInput, dialog));
        }
        if (cancel_button != null) {
            cancel_button.setOnClickListener(new DismissDialogClickListener(this, dialog));
        }
    }
}
