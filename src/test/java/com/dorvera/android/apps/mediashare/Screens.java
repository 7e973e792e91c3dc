package com.dorvera.android.apps.mediashare;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvera.android.apps.mediashare.stubs.MediaStoreProvider;
import com.dorvera.android.apps.mediashare.stubs.SongCsv;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/** Test helpers: the media store filled as the start fills it, and reading what a screen shows. */
public final class Screens {
    public static final String HEADER = "title,artist,album,year,duration,genre,bitrate\n";

    /** Registers the media store stand-in and puts the given CSV rows (no header) in it. */
    public static void store(String rows) throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        SongCsv.load(RuntimeEnvironment.getApplication(), new StringReader(HEADER + rows));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list shown on the pager's page at this position. */
    public static RecyclerView page(ViewPager pager, int position) {
        pager.setCurrentItem(position);
        idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child instanceof RecyclerView && child.getLeft() == position * pager.getWidth()) {
                return (RecyclerView) child;
            }
        }
        throw new AssertionError("no list at page " + position);
    }

    /** The text of the view with this id in each row of the list. */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
