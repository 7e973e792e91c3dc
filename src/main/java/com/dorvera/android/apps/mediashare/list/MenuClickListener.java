/*
 * Opens the popup menu from a song row's menu button. It uses playlist_song_menu when the adapter
 * shows a specific playlist (source key playlist_id and allSongs false) and menu_main otherwise.
 * The picked item is handled by MenuItemClickListener, which reads the adapter, holder and
 * position stored here.
 */
package com.dorvera.android.apps.mediashare.list;

import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.View;

import com.dorvera.android.apps.mediashare.R;

/**
 * Shows the popup menu of a song item.
 */
class MenuClickListener implements View.OnClickListener {

    final SongAdapter adapter;
    final SongAdapter.ViewHolder holder;
    /**
     * The adapter position captured when the row was bound; reloadData later reports this position
     * as removed.
     */
    final int position;

    MenuClickListener(SongAdapter adapter, SongAdapter.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        PopupMenu popup = new PopupMenu(v.getContext(), v);
        popup.inflate(adapter.sourceKey.equals("playlist_id") && !adapter.allSongs ? R.menu.playlist_song_menu: R.menu.menu_main);
        popup.setGravity(Gravity.NO_GRAVITY);
        popup.show();
        popup.setOnMenuItemClickListener(new MenuItemClickListener(this));
    }
}
