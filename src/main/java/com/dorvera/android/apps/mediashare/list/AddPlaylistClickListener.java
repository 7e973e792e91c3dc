/*
 * Opens the Playlist_edit activity when the view it is attached to is clicked. The MediaAdapter
 * passed at construction supplies the context used both to build the intent and to start it.
 */
package com.dorvera.android.apps.mediashare.list;

import android.content.Intent;
import android.view.View;

import com.dorvera.android.apps.mediashare.Playlist_edit;

/**
 * {@link View.OnClickListener} that creates and displays
 * {@link Playlist_edit} activity
 */
class AddPlaylistClickListener implements View.OnClickListener {
    final MediaAdapter adapter;
    AddPlaylistClickListener(MediaAdapter adapter) {
        this.adapter=adapter;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent=new Intent(adapter.context, Playlist_edit.class);
        adapter.context.startActivity(intent);
    }
}
