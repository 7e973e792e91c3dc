package com.dorvera.android.apps.mediashare.list;

import android.support.v7.widget.za;
import android.view.View;

import com.dorvera.android.apps.mediashare.R;

/**
 * Shows the popup menu of a song item.
 */
class MenuClickListener implements View.OnClickListener {

    final SongAdapter adapter;
    final SongAdapter.ViewHolder holder;
    final int position;

    MenuClickListener(SongAdapter adapter, SongAdapter.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        za popup = new za(v.getContext(), v);
        popup.a(adapter.sourceKey.equals("playlist_id") && !adapter.allSongs ? R.menu.playlist_song_menu: R.menu.menu_main);
        popup.b(0);
        popup.b();
        popup.a(new MenuItemClickListener(this));
    }
}
