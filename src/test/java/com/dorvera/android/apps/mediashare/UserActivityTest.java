/*
 * Robolectric tests of UserActivity, reached by tapping the first song in MainActivity's song
 * list. Before each test, reset() empties the static player state, queue, media player, friend
 * database helper and request queue, then fills the store with three songs, so no test sees
 * another's song, player or pending request. The tests follow the permission request and restart,
 * the drawer swapping the pager's pages, the user-info download from a local server, the options
 * menu, and the play-random and bottom-player broadcasts. Helpers answer permission requests,
 * click drawer rows, and wait for the drawer's slide and for network answers.
 */
package com.dorvera.android.apps.mediashare;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.support.design.internal.NavigationMenuItemView;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorvera.android.apps.mediashare.player.Audio_Player;
import com.dorvera.android.apps.mediashare.playlist.SongEntry;
import com.dorvera.android.apps.mediashare.query.SongQuery;
import com.dorvera.android.apps.mediashare.state.PlayerState;
import com.dorvera.android.apps.mediashare.stubs.UserInfoServer;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {
    /**
     * The permissions the activity is expected to request, in this order; answer() sends results
     * back under these same names.
     */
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
        // mediaPlayer is private, so it is cleared by reflection through setStatic.
        setStatic(Audio_Player.class, "mediaPlayer", null);
        setStatic(FriendDao.class, "dbHelper", null);
        // A queue left by an earlier test is stopped before the holder is cleared.
        if (RequestQueueHolder.requestQueue != null) RequestQueueHolder.requestQueue.stop();
        RequestQueueHolder.requestQueue = null;
        // Titles are stored out of alphabetical order. The assertions below expect the song list
        // sorted by title, with id 2 for Alpha and id 3 for Charlie.
        Screens.store("Bravo,Ann,One,2001,1000,Pop,128000\n"
                + "Alpha,Ann,One,2001,1000,Pop,128000\n"
                + "Charlie,Bob,Two,2002,1000,Pop,128000\n");
    }

    static void setStatic(Class<?> c, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on this class itself, and the null target
        // works because the field is static; a wrong name throws NoSuchFieldException.
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** MainActivity, tap the first song (Alpha), the UserActivity it opens. */
    UserActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page 1 of the pager is the song list, whose first row is Alpha. Clicking it should start
        // UserActivity, which is then built from that same intent.
        Screens.page(main.findViewById(R.id.container), 1).getChildAt(0).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(UserActivity.class, next).setup().get();
    }

    /** The system's answer to the pending permission request, every permission given this result. */
    static void answer(UserActivity user, int result) {
        int[] results = new int[PERMS.length];
        Arrays.fill(results, result);
        // Robolectric carries a permission request as an activity started for result. Answering it
        // with the names and results extras makes the activity's permission callback run as it
        // would after the system dialog.
        Intent ask = shadowOf(user).getNextStartedActivityForResult().intent;
        shadowOf(user).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, PERMS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    @Test
    public void asksForMissingPermissionsThenRestartsWithLibrary() {
        UserActivity user = open();
        PermissionsRequest asked = shadowOf(user).getLastRequestedPermission();
        // The request uses code 10 and asks for all five permissions together, and the pager stays
        // without an adapter until they are granted.
        assertEquals(10, asked.requestCode);
        assertEquals(Arrays.asList(PERMS), Arrays.asList(asked.requestedPermissions));
        assertNull(((ViewPager) user.findViewById(R.id.container)).getAdapter());

        answer(user, PackageManager.PERMISSION_DENIED);
        assertSame(asked, shadowOf(user).getLastRequestedPermission()); // denied for good: no loop

        user = open();
        asked = shadowOf(user).getLastRequestedPermission();
        // Once the system says a rationale should be shown, a denial leads to a new request and
        // the activity stays open.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMS[0], true);
        answer(user, PackageManager.PERMISSION_DENIED);
        assertNotSame(asked, shadowOf(user).getLastRequestedPermission());
        assertFalse(user.isFinishing());

        shadowOf(app).grantPermissions(PERMS);
        answer(user, PackageManager.PERMISSION_GRANTED);
        // Granting all permissions finishes this instance and starts UserActivity again; the new
        // instance, built from that intent below, shows the library.
        assertTrue(user.isFinishing());
        Intent again = shadowOf(app).getNextStartedActivity();
        UserActivity restarted = Robolectric.buildActivity(UserActivity.class, again).setup().get();
        assertNotNull(restarted.getSupportActionBar());
        ViewPager pager = restarted.findViewById(R.id.container);
        assertEquals("SONGS", pager.getAdapter().getPageTitle(1));
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie"), Screens.texts(Screens.page(pager, 1), R.id.id));
        // The bottom bar shows the song that was tapped in MainActivity.
        assertEquals("Alpha", bar(restarted, R.id.bottom_payer_id));
        restarted.findViewById(R.id.fab).performClick();
        Screens.idle();
        // The floating button shows a snackbar; idling the main looper gets it on screen before
        // its text is read.
        assertEquals("Replace with your own action", bar(restarted, android.support.design.R.id.snackbar_text));
    }

    UserActivity granted() {
        // Permissions are granted before opening, so no request is made and the library shows at
        // once.
        shadowOf(app).grantPermissions(PERMS);
        return open();
    }

    /** Clicks the drawer's row of this item. */
    static void pick(UserActivity user, int item) {
        // The NavigationView's first child is the RecyclerView of its menu rows. Every row whose
        // menu item has this id is clicked; headers and separators are skipped by the type check.
        RecyclerView rows = (RecyclerView) ((NavigationView) user.findViewById(R.id.nav_view)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row instanceof NavigationMenuItemView
                    && ((NavigationMenuItemView) row).getItemData().getItemId() == item) row.performClick();
        }
    }

    /** Whether the drawer is open once its slide has run (Robolectric draws no frames). */
    static boolean isOpen(DrawerLayout drawer) {
        // Advancing the main looper's clock by a second lets the slide finish, computeScroll moves
        // the drawer to its final place, and idle runs the callbacks that follow, all before the
        // state is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll();
        Screens.idle();
        return drawer.isDrawerOpen(Gravity.START);
    }

    @Test
    public void drawerSwapsPagerAndClosesBackClosesItFirst() {
        UserActivity user = granted();
        DrawerLayout drawer = user.findViewById(R.id.drawer_layout);
        ViewPager pager = user.findViewById(R.id.container);
        // Opened without animation, so the drawer is open at once for the pick.
        drawer.openDrawer(Gravity.START, false);
        pick(user, R.id.nav_friends);
        assertFalse(isOpen(drawer));
        // Picking Friends closes the drawer and gives the pager three friend pages in place of the
        // library.
        assertEquals(Arrays.asList("Friends", "Groups", "Friend Requests"), Arrays.asList(
                pager.getAdapter().getPageTitle(0), pager.getAdapter().getPageTitle(1), pager.getAdapter().getPageTitle(2)));
        // A friend is written straight to the store the friends views read, to show that the views
        // are rebuilt from it when Friends is picked again.
        new FriendDao(app).addFriend(42, "Ann");

        drawer.openDrawer(Gravity.START, false);
        pick(user, R.id.nav_music_lib);
        assertFalse(isOpen(drawer));
        // Picking the music library puts the song list back on page 1.
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie"), Screens.texts(Screens.page(pager, 1), R.id.id));

        // The friends views built again show the store: the sample friend once, then Ann.
        drawer.openDrawer(Gravity.START, false);
        pick(user, R.id.nav_friends);
        assertEquals(Arrays.asList("1223333", "42"), Screens.texts(Screens.page(pager, 0), R.id.id));

        drawer.openDrawer(Gravity.START, false);
        // With the drawer open, the first back press only closes it; the second one finishes the
        // activity.
        user.onBackPressed();
        assertFalse(isOpen(drawer));
        assertFalse(user.isFinishing());
        user.onBackPressed();
        assertTrue(user.isFinishing());
    }

    /** Asks the user info through the drawer from the server at this address, till the answer is handled. */
    static void askUserInfo(UserActivity user, String url) throws InterruptedException {
        // commit writes synchronously, so the address is in place when the camera item makes its
        // request.
        user.getSharedPreferences("MS_PLAYER", 0).edit().putString("user_info_url", url).commit();
        pick(user, R.id.nav_camera);
        AtomicBoolean done = new AtomicBoolean();
        // The queue exists once the camera item has been picked. Its finished listener sets the
        // flag both when the request succeeds and when it fails, which the down-server case relies
        // on.
        RequestQueueHolder.requestQueue.addRequestFinishedListener(request -> done.set(true));
        // Polls up to 500 times, 20 ms apart, about ten seconds in all, idling the main looper
        // each time so that answers posted to it are handled.
        for (int i = 0; i < 500 && !done.get(); i++) {
            Thread.sleep(20);
            Screens.idle();
        }
        assertTrue(done.get());
    }

    @Test
    public void cameraItemShowsUserInfoOfTheServerAndKeepsHeaderWhenDown() throws Exception {
        UserActivity user = granted();
        TextView name = user.findViewById(R.id.username);
        TextView pass = user.findViewById(R.id.userpass);
        CharSequence before = name.getText();
        UserInfoServer server = new UserInfoServer("ann", "s3cret");
        server.start();
        try {
            UserInfoServer down = new UserInfoServer("bob", "x");
            down.start();
            // A server started and then stopped at once leaves an address that refuses
            // connections, for the failure case.
            down.stop();
            askUserInfo(user, down.baseUrl());
            // When the request fails, the header keeps its earlier name and the password field
            // stays empty.
            assertEquals(before, name.getText());
            assertEquals("", pass.getText().toString());

            askUserInfo(user, server.baseUrl());
            assertEquals("ann", name.getText().toString());
            assertEquals("s3cret", pass.getText().toString());
        } finally {
            // Stopped in finally so the server does not outlive a failing assertion.
            server.stop();
        }
    }

    @Test
    public void optionsMenuOpensEditorAndShuffleAllQueuesEverySong() {
        UserActivity user = granted();
        // Earlier service starts are cleared so that getNextStartedService below returns the one
        // shuffle-all makes.
        shadowOf(app).clearStartedServices();
        // Both playlist items open Playlist_edit.
        for (int item : new int[]{R.id.action_add_to_playlist, R.id.action_new_playlist}) {
            shadowOf(user).clickMenuItem(item);
            assertEquals(Playlist_edit.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        shadowOf(user).clickMenuItem(R.id.action_suffle_all);
        Intent next = shadowOf(app).getNextStartedService();
        assertEquals(Audio_Player.class.getName(), next.getComponent().getClassName());
        assertEquals("NEXT", next.getAction());
        // Shuffle-all starts Audio_Player with action NEXT and a queue holding all three songs.
        assertEquals(3, Audio_Player.queueCursor.getCount());
    }

    String bar(UserActivity user, int id) {
        return ((TextView) user.findViewById(id)).getText().toString();
    }

    @Test
    public void playRandPlaysQueuedSongKeepsItOnRepeatAndToastsOnEmptyQueue() {
        UserActivity user = granted();
        shadowOf(app).clearStartedServices();
        // A queue from the song query on column _id with value 3 replaces the empty one, and
        // advanceToNext runs once on it before the broadcasts.
        Audio_Player.setQueue(SongQuery.querySongsByColumn(app, "_id", 3), false);
        Audio_Player.advanceToNext();

        // With repeat on, play-random keeps the tapped song, Alpha with id 2, both on the bottom
        // bar and in the service start.
        PlayerState.repeat = true;
        app.sendBroadcast(new Intent(Audio_Player.actionPlayRandom));
        Screens.idle();
        assertEquals("Alpha", bar(user, R.id.bottom_payer_id));
        assertEquals(2, shadowOf(app).getNextStartedService().getLongExtra("ID", 0));

        PlayerState.repeat = false;
        // With repeat off, the queued song 3, Charlie, is played; the bottom content reads artist
        // and album joined by '|'.
        app.sendBroadcast(new Intent(Audio_Player.actionPlayRandom));
        Screens.idle();
        assertEquals("Charlie", bar(user, R.id.bottom_payer_id));
        assertEquals("Bob|Two", bar(user, R.id.bottom_payer_content));
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals(Audio_Player.class.getName(), play.getComponent().getClassName());
        assertEquals(3, play.getLongExtra("ID", 0));

        // With no current song, nothing is started and a toast says the queue is empty.
        PlayerState.currentSong = null;
        app.sendBroadcast(new Intent(Audio_Player.actionPlayRandom));
        Screens.idle();
        assertEquals("Couldn't play , No song in player queue", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void updateBottomPlayerRefreshesTitleArtistAlbumAndIcon() throws Exception {
        UserActivity user = granted();
        MediaPlayer player = new MediaPlayer();
        // A shadowed MediaPlayer is put in Audio_Player's private static so the activity can read
        // whether it is playing.
        setStatic(Audio_Player.class, "mediaPlayer", player);
        PlayerState.setDisplayedSong(new SongEntry(3, 2, "Charlie", "Bob", "Two"));
        for (boolean playing : new boolean[]{true, false}) {
            // The shadow's state decides the icon: the pause icon while started, the play arrow
            // while paused.
            shadowOf(player).setState(playing ? ShadowMediaPlayer.State.STARTED : ShadowMediaPlayer.State.PAUSED);
            app.sendBroadcast(new Intent(Audio_Player.actionUpdateBottomPlayer));
            Screens.idle();
            assertEquals("Charlie", bar(user, R.id.bottom_payer_id));
            assertEquals("Bob|Two", bar(user, R.id.bottom_payer_content));
            ImageButton button = user.findViewById(R.id.bottom_play);
            assertEquals(playing ? R.drawable.ic_pause_black_24dp : R.drawable.ic_play_arrow_black_24dp,
                    shadowOf(button.getDrawable()).getCreatedFromResId());
        }
    }
}
