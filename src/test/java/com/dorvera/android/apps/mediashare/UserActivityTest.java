package com.dorvera.android.apps.mediashare;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.support.design.internal.NavigationMenuItemView;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvera.android.apps.mediashare.player.Audio_Player;
import com.dorvera.android.apps.mediashare.state.PlayerState;
import com.dorvera.android.apps.mediashare.user.RequestQueueHolder;
import com.dorvera.android.apps.mediashare.user.UserActivity;
import com.dorvera.android.apps.mediashare.user.friends.FriendDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {
    static final String[] PERMS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.FOREGROUND_SERVICE,
            Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE};
    Application app;

    @Before
    public void reset() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PlayerState.displayedSong = PlayerState.currentSong = null;
        PlayerState.repeat = PlayerState.shuffle = false;
        PlayerState.playlistDb = null;
        Audio_Player.setQueue(null, false);
        setStatic(Audio_Player.class, "mediaPlayer", null);
        setStatic(FriendDao.class, "dbHelper", null);
        RequestQueueHolder.requestQueue = null;
        Screens.store("Bravo,Ann,One,2001,1000,Pop,128000\n"
                + "Alpha,Ann,One,2001,1000,Pop,128000\n"
                + "Charlie,Bob,Two,2002,1000,Pop,128000\n");
    }

    static void setStatic(Class<?> c, String name, Object value) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** MainActivity, tap the first song (Alpha), the UserActivity it opens. */
    UserActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.page(main.findViewById(R.id.container), 1).getChildAt(0).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(UserActivity.class, next).setup().get();
    }

    /** The system's answer to the pending permission request, every permission given this result. */
    static void answer(UserActivity user, int result) {
        int[] results = new int[PERMS.length];
        Arrays.fill(results, result);
        Intent ask = shadowOf(user).getNextStartedActivityForResult().intent;
        shadowOf(user).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, PERMS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    @Test
    public void asksForMissingPermissionsThenRestartsWithLibrary() {
        UserActivity user = open();
        PermissionsRequest asked = shadowOf(user).getLastRequestedPermission();
        assertEquals(10, asked.requestCode);
        assertEquals(Arrays.asList(PERMS), Arrays.asList(asked.requestedPermissions));
        assertNull(((ViewPager) user.findViewById(R.id.container)).getAdapter());

        answer(user, PackageManager.PERMISSION_DENIED);
        assertNotSame(asked, shadowOf(user).getLastRequestedPermission());
        assertFalse(user.isFinishing());

        shadowOf(app).grantPermissions(PERMS);
        answer(user, PackageManager.PERMISSION_GRANTED);
        assertTrue(user.isFinishing());
        Intent again = shadowOf(app).getNextStartedActivity();
        UserActivity restarted = Robolectric.buildActivity(UserActivity.class, again).setup().get();
        assertNotNull(restarted.getSupportActionBar());
        ViewPager pager = restarted.findViewById(R.id.container);
        assertEquals("SONGS", pager.getAdapter().getPageTitle(1));
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie"), Screens.texts(Screens.page(pager, 1), R.id.id));
        assertEquals("Alpha", ((TextView) restarted.findViewById(R.id.bottom_payer_id)).getText().toString());
    }

    UserActivity granted() {
        shadowOf(app).grantPermissions(PERMS);
        return open();
    }

    /** Clicks the drawer's row of this item. */
    static void pick(UserActivity user, int item) {
        RecyclerView rows = (RecyclerView) ((NavigationView) user.findViewById(R.id.nav_view)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row instanceof NavigationMenuItemView
                    && ((NavigationMenuItemView) row).getItemData().getItemId() == item) row.performClick();
        }
        Screens.idle();
    }

    /** Whether the drawer is open once its slide has run (Robolectric draws no frames). */
    static boolean isOpen(DrawerLayout drawer) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll();
        Screens.idle();
        return drawer.isDrawerOpen(Gravity.START);
    }

    @Test
    public void drawerSwapsPagerAndClosesBackClosesItFirst() {
        UserActivity user = granted();
        new FriendDao(app).addFriend(42, "Ann");
        DrawerLayout drawer = user.findViewById(R.id.drawer_layout);
        ViewPager pager = user.findViewById(R.id.container);
        drawer.openDrawer(Gravity.START, false);
        pick(user, R.id.nav_friends);
        assertFalse(isOpen(drawer));
        assertEquals(Arrays.asList("Friends", "Groups", "Friend Requests"), Arrays.asList(
                pager.getAdapter().getPageTitle(0), pager.getAdapter().getPageTitle(1), pager.getAdapter().getPageTitle(2)));
        assertEquals("42", Screens.texts(Screens.page(pager, 0), R.id.id).get(0));

        drawer.openDrawer(Gravity.START, false);
        pick(user, R.id.nav_music_lib);
        assertFalse(isOpen(drawer));
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie"), Screens.texts(Screens.page(pager, 1), R.id.id));

        drawer.openDrawer(Gravity.START, false);
        user.onBackPressed();
        assertFalse(isOpen(drawer));
        assertFalse(user.isFinishing());
        user.onBackPressed();
        assertTrue(user.isFinishing());
    }
}
