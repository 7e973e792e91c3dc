/*
 * These Robolectric tests drive MainActivity's home screen, its four library lists and its bottom
 * player. setUp clears the static player state in PlayerState and Audio_Player, stores four songs
 * and two playlists, and then builds the activity. The helpers find a page's RecyclerView, read
 * its row texts, pick an entry from a row's popup menu and take the next started activity. Each
 * test clicks rows, menus and buttons, then checks the started intents and services, broadcasts,
 * toasts, dialogs and list contents. The static state must be set before start(), because the
 * activity reads it when it is built.
 */
package com.dorvera.android.apps.mediashare.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvera.android.apps.mediashare.MSPlayerDetailActivity;
import com.dorvera.android.apps.mediashare.MainActivity;
import com.dorvera.android.apps.mediashare.Playlist_edit;
import com.dorvera.android.apps.mediashare.R;
import com.dorvera.android.apps.mediashare.Screens;
import com.dorvera.android.apps.mediashare.player.Audio_Player;
import com.dorvera.android.apps.mediashare.playlist.PlaylistStore;
import com.dorvera.android.apps.mediashare.state.PlayerState;
import com.dorvera.android.apps.mediashare.state.RecentPlaylist;
import com.dorvera.android.apps.mediashare.user.UserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/** Jobs 1-7: the home screen, its library lists and the bottom player. */
@RunWith(RobolectricTestRunner.class)
public class HomeLibraryTest {
    /**
     * These are the pager page indices, in the order the titles test checks: PLAYLIST, SONGS,
     * ALBUMS, ARTISTS.
     */
    private static final int PLAYLISTS = 0, SONGS = 1, ALBUMS = 2, ARTISTS = 3;
    private Application app;
    private MainActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        // These are static fields, so they are cleared before start() to keep a song, queue or
        // player left by an earlier test out of the new activity.
        PlayerState.displayedSong = null;
        PlayerState.currentSong = null;
        PlayerState.shuffle = false;
        Audio_Player.setQueue(null, false);
        // The field is set by reflection because this package cannot reach it directly. The player
        // package's tests assign it directly.
        ReflectionHelpers.setStaticField(Audio_Player.class, "mediaPlayer", null);
        // songs 1-4; albums Two 1, One 2, Three 3; artists Bob 1, Ann 2
        Screens.store("Alpha,Bob,Two,2005,1000,Pop,128000\n"
                + "Bravo,Ann,One,2001,1000,Pop,128000\n"
                + "Charlie,Bob,Two,2005,1000,Pop,128000\n"
                + "Delta,Bob,Three,2003,1000,Pop,128000\n");
        app = RuntimeEnvironment.getApplication();
        // Mix becomes playlist 1 and Road becomes playlist 2, as the later item_id and
        // deletePlaylist(2) checks rely on.
        PlaylistStore.createPlaylist("Mix", app);
        PlaylistStore.createPlaylist("Road", app);
        // Songs 1 and 3 (Alpha, Charlie) go into playlist 1, so Mix shows "2 Songs" and Road shows
        // "0 Songs".
        PlaylistStore.addSongToPlaylist(app, 1, 1);
        PlaylistStore.addSongToPlaylist(app, 3, 1);
        start();
    }

    private void start() {
        // setup() takes the activity through create, start and resume, so the pager and its lists
        // exist before any findViewById.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pager holds the four library pages. Callers pass the page constants above to list().
        pager = activity.findViewById(R.id.container);
    }

    private RecyclerView list(int page) {
        return Screens.page(pager, page);
    }

    private List<String> titles(int page) {
        // This returns the R.id.id text of each row, in row order. In these lists that text is the
        // row title.
        return Screens.texts(list(page), R.id.id);
    }

    /** Opens the row's item menu and picks the item with this id. */
    private void menu(int page, int row, int itemId) {
        // The row's menu button opens a popup, which Robolectric records as the latest popup
        // window. Its content is a ListView whose items are MenuItems.
        list(page).getChildAt(row).findViewById(R.id.list_menu).performClick();
        ListView items = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Only an item whose id matches is clicked. If the menu offers no such id, nothing
            // happens, which is why pick() exists for ids no menu offers.
            if (((android.view.MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                items.performItemClick(null, i, i);
            }
        }
        // This lets the work that follows the click finish before the caller checks toasts, lists
        // or the player state.
        Screens.idle();
    }

    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * This is a depth-first search of the view tree for a TextView with exactly this text. It is
     * used where the text (snackbar, dialog message) has no known view id.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void homeScreenShowsToolbarPagersAndFabSnackbar() {
        assertEquals("MediaShare", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertTrue(activity.getSupportActionBar() != null);
        assertEquals(4, pager.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(Arrays.asList("PLAYLIST", "SONGS", "ALBUMS", "ARTISTS").get(i), pager.getAdapter().getPageTitle(i));
        }
        // The bottom player is a ViewPager, and its first child is the card that holds the song
        // title, content and play button.
        View bottom = ((ViewPager) activity.findViewById(R.id.bottom_player)).getChildAt(0);
        assertEquals("Nothing playing", ((TextView) bottom.findViewById(R.id.bottom_payer_id)).getText().toString());

        activity.findViewById(R.id.fab).performClick();
        Screens.idle();
        // The snackbar is found by its text anywhere under the window's decor view.
        assertTrue(shows(activity.getWindow().getDecorView(), "Replace with your own action"));
    }

    @Test
    public void songsListHighlightsTheDisplayedSongAndTapPlaysIt() {
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie", "Delta"), titles(SONGS));
        // The content line of a song row is "artist | album".
        assertEquals(Arrays.asList("Bob | Two", "Ann | One", "Bob | Two", "Bob | Three"),
                Screens.texts(list(SONGS), R.id.content));

        // Row 2 is Charlie, song id 3. One tap starts the player service with ID 3 and also opens
        // UserActivity.
        list(SONGS).getChildAt(2).performClick();
        assertEquals(3L, shadowOf(app).getNextStartedService().getLongExtra("ID", 0));
        assertEquals(UserActivity.class.getName(), nextActivity().getComponent().getClassName());

        // The update broadcast makes the list redraw. Only the displayed song's title (row 2)
        // takes the highlight colour 0xff304ffe, and every other row's title does not.
        app.sendBroadcast(new Intent(Audio_Player.actionUpdateBottomPlayer));
        Screens.idle();
        for (int row = 0; row < 4; row++) {
            TextView title = list(SONGS).getChildAt(row).findViewById(R.id.id);
            assertEquals(row == 2, title.getCurrentTextColor() == 0xff304ffe);
        }
    }

    @Test
    public void playlistsListOpensEditorAndPlaylistAndRedrawsOnDeletion() {
        // Row 0 is a fixed create row, and the playlists follow it in store order with their song
        // counts.
        assertEquals(Arrays.asList("PlayLists ", "Mix", "Road"), titles(PLAYLISTS));
        assertEquals(Arrays.asList("Create New One  ", "2 Songs", "0 Songs"),
                Screens.texts(list(PLAYLISTS), R.id.content));

        list(PLAYLISTS).getChildAt(0).performClick();
        // The create row opens Playlist_edit, while a playlist row opens the detail screen.
        assertEquals(Playlist_edit.class.getName(), nextActivity().getComponent().getClassName());
        list(PLAYLISTS).getChildAt(1).performClick();
        Intent detail = nextActivity();
        assertEquals(MSPlayerDetailActivity.class.getName(), detail.getComponent().getClassName());
        // For a playlist the detail intent carries item_NAME 1 and item_id set to the playlist id
        // (Mix is 1).
        assertEquals(1, detail.getIntExtra("item_NAME", 0));
        assertEquals(1, detail.getIntExtra("item_id", 0));

        // Deleting from the store alone does not change the list. The DELETED_PLAYLIST broadcast
        // is what makes it reload.
        PlaylistStore.deletePlaylist(2, app);
        app.sendBroadcast(new Intent("DELETED_PLAYLIST"));
        Screens.idle();
        assertEquals(Arrays.asList("PlayLists ", "Mix"), titles(PLAYLISTS));

        // The create row's holder, reused for a playlist, shows that playlist's menu button.
        MediaAdapter.MediaViewHolder create = holder(PLAYLISTS, 0);
        ((MediaAdapter) list(PLAYLISTS).getAdapter()).onBindViewHolder(create, 1);
        assertEquals(View.VISIBLE, create.menuButton.getVisibility());
    }

    @Test
    public void albumAndArtistGridsShowCountsAndOpenTheItem() {
        // Albums are ordered by title by default: One, Three, Two. Their content line is "artist |
        // song count", so Two shows "Bob | 2".
        assertEquals(Arrays.asList("One", "Three", "Two"), titles(ALBUMS));
        assertEquals(Arrays.asList("Ann | 1", "Bob | 1", "Bob | 2"), Screens.texts(list(ALBUMS), R.id.content));
        list(ALBUMS).getChildAt(1).performClick();
        Intent album = nextActivity();
        assertEquals(MSPlayerDetailActivity.class.getName(), album.getComponent().getClassName());
        // Row 1 is album Three, whose id is 3 by the setUp data, and an album intent carries
        // item_NAME 3.
        assertEquals(3, album.getIntExtra("item_NAME", 0));
        assertEquals(3, album.getIntExtra("item_id", 0));

        assertEquals(Arrays.asList("Ann", "Bob"), titles(ARTISTS));
        // The content line of an artist row is "albums | songs", so Bob shows 2 albums (Two,
        // Three) and 3 songs.
        assertEquals(Arrays.asList("1 Albums | 1 Songs", "2 Albums | 3 Songs"), Screens.texts(list(ARTISTS), R.id.content));
        View bob = list(ARTISTS).getChildAt(1);
        // With no artwork the tile is a PlaceholderDrawable. Drawing it onto a small bitmap checks
        // that its draw runs.
        Drawable tile = ((ImageView) bob.findViewById(R.id.image)).getDrawable();
        assertTrue(tile instanceof PlaceholderDrawable);
        tile.draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertEquals(0xB3FFFFFF, ((ColorDrawable) bob.findViewById(R.id.id).getBackground()).getColor());
        bob.performClick();
        Intent artist = nextActivity();
        // An artist intent carries item_NAME 4. Bob is artist 1 by the setUp data.
        assertEquals(4, artist.getIntExtra("item_NAME", 0));
        assertEquals(1, artist.getIntExtra("item_id", 0));
    }

    @Test
    public void sortMenusReloadTheListInTheChosenOrder() {
        // list() is called for its effect of bringing the page forward, because the sort menu acts
        // on the current page.
        list(SONGS);
        shadowOf(activity).clickMenuItem(R.id.action_sort_by_z_a);
        Screens.idle();
        // Z to A reverses the title order.
        assertEquals(Arrays.asList("Delta", "Charlie", "Bravo", "Alpha"), titles(SONGS));
        // not a songs sort: the list stays as it was
        shadowOf(activity).clickMenuItem(R.id.action_sort_by_number_of_album);
        Screens.idle();
        assertEquals(Arrays.asList("Delta", "Charlie", "Bravo", "Alpha"), titles(SONGS));

        list(ALBUMS);
        // By year, newest first: Two (2005), Three (2003), One (2001).
        shadowOf(activity).clickMenuItem(R.id.action_sort_by_year);
        Screens.idle();
        assertEquals(Arrays.asList("Two", "Three", "One"), titles(ALBUMS));

        list(ARTISTS);
        // By number of songs, largest first: Bob has 3 songs and Ann has 1.
        shadowOf(activity).clickMenuItem(R.id.action_sort_by_number_of_song);
        Screens.idle();
        assertEquals(Arrays.asList("Bob", "Ann"), titles(ARTISTS));
    }

    @Test
    public void itemMenusPlayQueueAndDelete() {
        // Play now on row 1 (Bravo) sets the displayed song and starts the service with ID 2.
        menu(SONGS, 1, R.id.action_play_now);
        assertEquals("Bravo", PlayerState.getDisplayedSong().getTitle());
        assertEquals(2L, shadowOf(app).getNextStartedService().getLongExtra("ID", 0));

        // Add to queue shows a toast made of "added Song" and the title, and puts the song into
        // the Recently played playlist.
        menu(SONGS, 1, R.id.action_add_in_queue);
        assertEquals("added SongBravo", ShadowToast.getTextOfLatestToast());
        assertTrue(PlaylistStore.isSongInPlaylist(app, 2, RecentPlaylist.getPlaylistId(app)));

        // Row 2 of albums is Two. Its two songs (Alpha, Charlie) become the queue, the first is
        // current, and the play-random broadcast is sent.
        menu(ALBUMS, 2, R.id.action_play_now);
        assertEquals(2, Audio_Player.queueCursor.getCount());
        assertEquals("Alpha", PlayerState.currentSong.getTitle());
        assertEquals(Audio_Player.actionPlayRandom, shadowOf(app).getBroadcastIntents().get(0).getAction());

        menu(PLAYLISTS, 2, R.id.action_delete_playlist);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(ask.getWindow().getDecorView(), "Delete Playlist ?"));
        // Cancelling the confirm dialog leaves Road in the list.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(Arrays.asList("PlayLists ", "Mix", "Road"), titles(PLAYLISTS).subList(0, 3));
        menu(PLAYLISTS, 2, R.id.action_delete_playlist);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertFalse(titles(PLAYLISTS).contains("Road"));
        assertEquals(0, PlaylistStore.queryPlaylistByName(app, "Road").getCount());

        // A long click on the list itself opens a dialog whose first option is "edit".
        list(SONGS).performLongClick();
        assertEquals("edit", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0).toString());
    }

    @Test
    public void bottomPlayerShowsDisplayedSongOpensNowPlayingAndSendsPlay() {
        list(SONGS).getChildAt(2).performClick();
        // These calls drain the service start and activity left by the tap, so the checks below
        // see only new ones.
        shadowOf(app).getNextStartedService();
        shadowOf(app).clearNextStartedActivities();
        // A shadow player in the STARTED state makes the rebuilt activity show the pause icon. The
        // PAUSED state below gives the play icon.
        MediaPlayer player = new MediaPlayer();
        shadowOf(player).setState(ShadowMediaPlayer.State.STARTED);
        ReflectionHelpers.setStaticField(Audio_Player.class, "mediaPlayer", player);
        start();
        View bottom = ((ViewPager) activity.findViewById(R.id.bottom_player)).getChildAt(0);
        assertEquals("Charlie", ((TextView) bottom.findViewById(R.id.bottom_payer_id)).getText().toString());
        assertEquals("Bob | Two", ((TextView) bottom.findViewById(R.id.bottom_payer_content)).getText().toString());
        ImageView play = bottom.findViewById(R.id.bottom_play);
        assertEquals(R.drawable.ic_pause_black_24dp, shadowOf(play.getDrawable()).getCreatedFromResId());

        bottom.performClick();
        Intent detail = nextActivity();
        assertEquals(MSPlayerDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Opened from the bottom card, the detail screen gets item_id -1.
        assertEquals(-1, detail.getIntExtra("item_id", 0));
        play.performClick();
        // The play button sends PLAY to the service.
        assertEquals("PLAY", shadowOf(app).getNextStartedService().getAction());

        shadowOf(player).setState(ShadowMediaPlayer.State.PAUSED);
        start();
        play = ((ViewPager) activity.findViewById(R.id.bottom_player)).getChildAt(0).findViewById(R.id.bottom_play);
        assertEquals(R.drawable.ic_play_arrow_black_24dp, shadowOf(play.getDrawable()).getCreatedFromResId());
        // The static player is cleared so it does not carry into another test.
        ReflectionHelpers.setStaticField(Audio_Player.class, "mediaPlayer", null);
    }

    private MediaAdapter.MediaViewHolder holder(int page, int row) {
        return (MediaAdapter.MediaViewHolder) list(page).getChildViewHolder(list(page).getChildAt(row));
    }

    /** Picks a menu item by id on the row's item menu listener, also ids that no menu offers. */
    private void pick(int page, int row, int itemId) {
        MediaAdapter adapter = (MediaAdapter) list(page).getAdapter();
        // The listeners are built directly, so any id reaches the click handler, including ids
        // that no shown menu offers.
        new ItemMenuItemClickListener(new ItemMenuClickListener(adapter, holder(page, row), row))
                .onMenuItemClick(new RoboMenuItem(itemId));
    }

    @Test
    public void sortSwitchAppliesEachSortOnlyToItsLists() {
        // Each row of orders below matches one of these ids, in the same order.
        int[] ids = {R.id.action_sort_by_album, R.id.action_sort_by_a_z, R.id.action_sort_by_artist,
                R.id.action_sort_by_duration, R.id.action_sort_by_filename, R.id.action_sort_by_number_of_album,
                R.id.action_sort_by_number_of_song, R.id.action_sort_by_year, R.id.action_sort_by_z_a};
        // per list: songs, albums, artists; null: the sort does not apply
        String[][] orders = {
                {"album", null, null},
                {"title_key", "album_key", "artist_key"},
                {"artist", "artist", null},
                {"duration DESC", null, null},
                {"_data", null, null},
                {null, "numsongs DESC", "number_of_albums DESC"},
                {null, "numsongs DESC", "number_of_tracks DESC"},
                {"year DESC", "minyear DESC", null},
                {"title_key DESC", "album_key DESC", "artist_key DESC"}};
        Menu options = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        for (int page = 1; page < 4; page++) {
            // filter holds the sort order that the adapter's list uses. Page p reads column p - 1
            // of orders.
            MediaAdapter adapter = (MediaAdapter) list(page).getAdapter();
            assertNotNull(options.findItem(R.id.action_sort_by_a_z));
            for (int i = 0; i < ids.length; i++) {
                // filter is cleared before each click, so a sort that does not apply to this list
                // leaves it null.
                adapter.filter = null;
                shadowOf(activity).clickMenuItem(ids[i]);
                assertEquals("sort " + i + " on page " + page, orders[i][page - 1], adapter.filter);
            }
        }
        // the playlists list has no sort, so its menu offers none
        list(PLAYLISTS);
        for (int id : ids) assertNull(options.findItem(id));
    }

    @Test
    public void itemMenuBranchesBySongOrOtherKind() {
        pick(SONGS, 0, R.id.action_delete_playlist);
        // A song row answers an id it does not handle with this toast, and an album row does the
        // same without starting any song.
        assertEquals("Action yet to implement", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        pick(ALBUMS, 0, R.id.action_remove_song);
        assertEquals("Action yet to implement", ShadowToast.getTextOfLatestToast());
        assertNull(PlayerState.currentSong);

        // Queuing a playlist reads its member rows by the audio_id column. Mix has two songs.
        menu(PLAYLISTS, 1, R.id.action_add_in_queue);
        assertTrue(Audio_Player.useAudioIdColumn);
        assertEquals(2, Audio_Player.queueCursor.getCount());

        // a negative id queues the recent list
        RecentPlaylist.toggleSong(app, 4);
        // The id is forced to -1 on the first artist row's data, so Play now takes the recent-list
        // branch. That list holds only Delta (song 4).
        holder(ARTISTS, 0).data.id = -1;
        pick(ARTISTS, 0, R.id.action_play_now);
        assertTrue(Audio_Player.useAudioIdColumn);
        assertEquals(1, Audio_Player.queueCursor.getCount());
        assertEquals("Delta", PlayerState.currentSong.getTitle());
        assertEquals(2, shadowOf(app).getBroadcastIntents().size());
    }
}
