/*
 * Supplies a view pager with one PlayerListFragment page, built in one of two ways depending on
 * whether a playlist id was given at construction. Without one, the page is built from a column
 * index; with one, it carries the playlist and item ids.
 */
package com.dorvera.android.apps.mediashare.pager;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dorvera.android.apps.mediashare.player.PlayerListFragment;

public class NowPlayingPagerAdapter extends FragmentPagerAdapter {

    private int playlistId;
    private int itemId;

    public NowPlayingPagerAdapter(FragmentManager fm) {
        super(fm);
        // itemId keeps its default of 0 here, and -1 marks the no-playlist case that getItem
        // checks for.
        playlistId = -1;
    }

    public NowPlayingPagerAdapter(FragmentManager fm, int playlistId, int albumId) {
        super(fm);
        this.playlistId = playlistId;
        // The third argument is stored as the item id passed on to each page.
        this.itemId = albumId;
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
        }
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        // A negative playlist id means no playlist was given.
        if (playlistId < 0)
            return PlayerListFragment.newInstanceForColumns(position + 1);
        else
            return PlayerListFragment.newInstance(position, playlistId, itemId);

    }
}
