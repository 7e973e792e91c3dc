/*
 * Supplies a view pager with four tabs, titled PLAYLIST, SONGS, ALBUMS and ARTISTS in that order,
 * each an ItemListFragment built from its position.
 */
package com.dorvera.android.apps.mediashare.pager;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dorvera.android.apps.mediashare.list.ItemListFragment;

public class MusicPagerAdapter extends FragmentPagerAdapter {

    public MusicPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "PLAYLIST";
            case 1:
                return "SONGS";
            case 2:
                return "ALBUMS";
            case 3:
                return "ARTISTS";
        }
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment gets a 1-based index: position 0 (PLAYLIST) passes 1 and position 3
        // (ARTISTS) passes 4.
        return ItemListFragment.newInstance(position + 1);
    }
}
