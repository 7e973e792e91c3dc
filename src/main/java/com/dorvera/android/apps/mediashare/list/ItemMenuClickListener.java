package com.dorvera.android.apps.mediashare.list;

import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.View;

import com.dorvera.android.apps.mediashare.R;

/**
 * {@link View.OnClickListener} that pop up the menu for every item
 */
class ItemMenuClickListener implements View.OnClickListener {
    final MediaAdapter adapter;
    final MediaAdapter.MediaViewHolder holder;
    /**
     * Captured when the listener is built. Delete confirmation uses it to reload that row.
     */
    final int position;
    ItemMenuClickListener(MediaAdapter adapter,final MediaAdapter.MediaViewHolder holder, final int pos) {
        this.adapter=adapter;
        this.holder=holder;
        this.position=pos;
    }
    
    /**
     * Playlists, songs and all other kinds each get their own popup menu.
     */
    @Override
    public void onClick(View v) {
        //creating a popup menu
        PopupMenu popup = new PopupMenu(v.getContext(), v);
        //inflating menu from xml resource
        if (adapter.kind== 1) { // playlists
            popup.inflate(R.menu.playlist_item_menu);
        } else if (adapter.kind== 2) { // songs
            popup.inflate(R.menu.menu_main);
        } else {
            //inflating menu from xml resource
            popup.inflate(R.menu.album_artist);
        }
        popup.setGravity(Gravity.NO_GRAVITY);
        popup.show();
        
        // The listener is attached after show(). It is in place before the user can pick an item.
        popup.setOnMenuItemClickListener(new ItemMenuItemClickListener(this));
    }
}
