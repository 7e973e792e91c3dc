package com.dorvera.android.apps.mediashare.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorvera.android.apps.mediashare.PlaylistOperationFragment;

/**
 * Pager of the playlist editor: one page, the playlists and songs to choose from.
 */
public class PlaylistEditPagerAdapter extends FragmentPagerAdapter {

    public PlaylistEditPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Fragment getItem(int position) {
        return PlaylistOperationFragment.newInstance(1);
    }
}
