package com.dorvera.android.apps.mediashare.list;

import android.content.DialogInterface;

import com.dorvera.android.apps.mediashare.playlist.PlaylistStore;

/**
 * {@link DialogInterface.OnClickListener} that remove playlist from database
 * by its id and refresh corresponding item in the grid view
 */
class DeletePlaylistConfirmListener implements DialogInterface.OnClickListener {
    final ItemMenuItemClickListener owner;
    DeletePlaylistConfirmListener(ItemMenuItemClickListener owner) {
        this.owner=owner;
    }
    
    /**
     * Deletes by the holder's id cast to int. It then reloads the adapter position recorded
     * when the item menu was clicked.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        PlaylistStore.deletePlaylist((int)owner.itemMenu.holder.data.id,owner.itemMenu.adapter.context);
        owner.itemMenu.adapter.reloadItem(owner.itemMenu.position);
    }
}
