package com.dorvera.android.apps.mediashare;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void songsTabListsTheStoredSongs() throws Exception {
        Screens.store("Bravo,Ann,One,2001,1000,Pop,128000\n"
                + "Alpha,Ann,One,2001,1000,Pop,128000\n"
                + "Charlie,Bob,Two,2002,1000,Pop,128000\n");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.container);

        assertEquals("SONGS", pager.getAdapter().getPageTitle(1));
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie"), Screens.texts(Screens.page(pager, 1), R.id.id));
    }
}
