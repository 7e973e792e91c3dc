/*
 * Supplies a view pager with a single page, a BottomPlayerFragment built from the page position
 * and a fixed string argument, and looks up page titles by position.
 */
package com.dorvera.android.apps.mediashare.pager;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dorvera.android.apps.mediashare.list.BottomPlayerFragment;

public class LibraryPagerAdapter extends FragmentPagerAdapter {

    public LibraryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // With a count of 1 the pager only asks for position 0, whose title is SONGS.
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
        return BottomPlayerFragment.newInstance(position, "there");
    }
}
