/*
 * Supplies a view pager with a single ItemListFragment page that receives the page position
 * together with the playlist and item ids fixed at construction.
 */
package com.dorvera.android.apps.mediashare.pager;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dorvera.android.apps.mediashare.ItemListFragment;

public class PlaylistPagerAdapter extends FragmentPagerAdapter {

    private int playlistId, itemId;

    public PlaylistPagerAdapter(FragmentManager fm, int playlistId, int albumId) {
        super(fm);
        // The album id argument is kept as itemId and handed to the fragment unchanged.
        this.itemId = albumId;
        this.playlistId = playlistId;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "SONGS";
            case 1:
                return "ALBUMS";
            case 2:
                return "ARTISTS";
            case 3:
                return "PLAYLIST";
        }
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        // Position is passed as is, 0-based, whereas MusicPagerAdapter adds 1.
        return ItemListFragment.newInstance(position, playlistId, itemId);
    }
}
