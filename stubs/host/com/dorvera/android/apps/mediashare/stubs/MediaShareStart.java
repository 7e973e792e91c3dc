// The start: plays the Android launcher's part under Robolectric. It registers the media store
// stand-in, fills it from a CSV (the class-path resource songs.csv, or the file named by the
// property -Dsongs=PATH), grants the permissions as a user tapping "allow" would, launches
// MainActivity, lets the main looper run and prints what the home screen shows.
package com.dorvera.android.apps.mediashare.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.dorvera.android.apps.mediashare.MainActivity;
import com.dorvera.android.apps.mediashare.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileReader;
import java.io.Reader;

@RunWith(RobolectricTestRunner.class)
public class MediaShareStart {

    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(MediaShareStart.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        String songs = System.getProperty("songs");
        if (songs == null || songs.isEmpty()) {
            SongCsv.load(app, "songs.csv");
        } else {
            try (Reader reader = new FileReader(songs)) {
                SongCsv.load(app, reader);
            }
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.FOREGROUND_SERVICE,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ViewPager pager = activity.findViewById(R.id.container);
        System.out.println("Toolbar: " + toolbar.getTitle());
        System.out.println("Current tab: " + pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        // The pager keeps the pages beside the current one laid out too, each at its position.
        for (int page = 0; page < pager.getChildCount(); page++) {
            View child = pager.getChildAt(page);
            if (!(child instanceof RecyclerView) || pager.getWidth() == 0) continue;
            RecyclerView list = (RecyclerView) child;
            System.out.println("Tab " + pager.getAdapter().getPageTitle(list.getLeft() / pager.getWidth()) + ":");
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                System.out.println("  " + text(row, R.id.id) + " / " + text(row, R.id.content));
            }
        }
        View bottom = activity.findViewById(R.id.bottom_player);
        System.out.println("Bottom player: " + text(bottom, R.id.bottom_payer_id) + " "
                + text(bottom, R.id.bottom_payer_content));
    }

    private static String text(View parent, int id) {
        TextView view = parent.findViewById(id);
        return view == null ? "" : String.valueOf(view.getText());
    }
}
