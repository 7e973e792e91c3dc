package com.dorvera.android.apps.mediashare.pager;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dorvera.android.apps.mediashare.list.MediaListFragment;

/**
 * Three social tabs. The count matches the titles below.
 */
public class SocialPagerAdapter extends FragmentPagerAdapter {
    public SocialPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Friends";
            case 1:
                return "Groups";
            case 2:
                return "Friend Requests";
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // UserActivity swaps this adapter into the pager that held the library tabs (ids 0 to 3),
        // whose fragments would otherwise be found again under the same ids.
        return 4 + position;
    }

    @Override
    public Fragment getItem(int position) {
        // The argument is one-based: position 0 passes 1, and position 2 passes 3.
        return MediaListFragment.newInstance(position + 1);
    }
}
