/*
 * Exercises the playlist editor through its single pager page, which lists playlists and then
 * songs. The tests cover choosing one playlist and several songs, adding them with the okay
 * button, creating playlists from the fab dialog, and resetting when the screen is left.
 * PlayerState's selection fields are static and outlive each screen, so reset puts them back to
 * nothing chosen. After reset, positions 0 and 1 hold Mix (id 1, holding Alpha) and Road (id 2),
 * and positions 2 to 4 hold Alpha, Bravo and Charlie.
 */
package com.dorvera.android.apps.mediashare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvera.android.apps.mediashare.cache.BitmapCache;
import com.dorvera.android.apps.mediashare.player.Audio_Player;
import com.dorvera.android.apps.mediashare.playlist.PlaylistStore;
import com.dorvera.android.apps.mediashare.state.PlayerState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 17 and 18: the playlist editor (Playlist_edit, PlaylistOperationFragment and adapter). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class PlaylistEditTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Playlist_edit edit;
    private RecyclerView list;

    @Before
    public void reset() throws Exception {
        // A playlist id of -1 is not positive, so the okay listener does nothing until a playlist
        // is chosen.
        PlayerState.selectedPlaylistPosition = -1;
        PlayerState.selectedPlaylistId = -1;
        PlayerState.selectedSongIds = new ArrayList<>();
        PlayerState.selectedSongPositions = new ArrayList<>();
        PlayerState.bottomPlayerView = null;
        PlayerState.displayedSong = null;
        // songs by title: Alpha (id 2), Bravo (id 1), Charlie (id 3)
        Screens.store("Bravo,Ann,One,2001,1000,Pop,128000\n"
                + "Alpha,Ann,One,2001,1000,Pop,128000\n"
                + "Charlie,Bob,Two,2002,1000,Pop,128000\n");
        // Created in this order, which gives Mix id 1 and Road id 2. addSongToPlaylist takes the
        // song id and then the playlist id, so Alpha goes into Mix.
        PlaylistStore.createPlaylist("Mix", app);
        PlaylistStore.createPlaylist("Road", app);
        PlaylistStore.addSongToPlaylist(app, 2, 1);
        // Cleared, so a null latest toast means this test showed none.
        ShadowToast.reset();
    }

    private ActivityController<Playlist_edit> open(Intent intent) {
        ActivityController<Playlist_edit> controller = Robolectric.buildActivity(Playlist_edit.class, intent).setup();
        edit = controller.get();
        // Page 0 of the pager is the RecyclerView that every helper below reads.
        list = Screens.page((ViewPager) edit.findViewById(R.id.playlist_song_pager), 0);
        return controller;
    }

    /**
     * Idles first so pending binds are done. findViewHolderForAdapterPosition returns only bound
     * rows, and the h800dp qualifier gives room for all five.
     */
    private View row(int position) {
        Screens.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private CheckBox box(int position) {
        return row(position).findViewById(R.id.selected);
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private String heading() {
        return ((TextView) edit.findViewById(R.id.playlist_name)).getText().toString();
    }

    private void ok() {
        edit.findViewById(R.id.create_playlist_okay).performClick();
        Screens.idle();
    }

    /**
     * Counts the rows of the playlist's songs query.
     */
    private int members(int playlistId) {
        return PlaylistStore.queryPlaylistSongs(app, playlistId).getCount();
    }

    @Test
    public void createRowOpensEditorListingPlaylistsThenSongs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView playlists = Screens.page((ViewPager) main.findViewById(R.id.container), 0);
        // Child 0 of the main playlists page is the row that opens the editor. The intent it
        // started opens the editor here.
        playlists.getChildAt(0).performClick();
        open(shadowOf(app).getNextStartedActivity());

        ActionBar bar = edit.getSupportActionBar();
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        List<String> titles = new ArrayList<>(), subtitles = new ArrayList<>(), cards = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            titles.add(text(i, R.id.id));
            subtitles.add(text(i, R.id.content));
            // Of the five rows, only Road's (position 1) shows ext_card.
            cards.add(row(i).findViewById(R.id.ext_card).getVisibility() == View.VISIBLE ? "ad" : "-");
            assertFalse(box(i).isChecked());
        }
        assertEquals(Arrays.asList("Mix", "Road", "Alpha", "Bravo", "Charlie"), titles);
        assertEquals(Arrays.asList("1 Songs", "0 Songs", "Ann | One", "Ann | One", "Bob | Two"), subtitles);
        assertEquals(Arrays.asList("-", "ad", "-", "-", "-"), cards);

        // Alpha's art, loaded after its row was rebound to Charlie's album, stays off that row.
        PlaylistOperationAdapter adapter = (PlaylistOperationAdapter) list.getAdapter();
        PlaylistOperationAdapter.ItemViewHolder holder = (PlaylistOperationAdapter.ItemViewHolder) list.findViewHolderForAdapterPosition(2);
        // Charlie's album id, taken from the holder at position 4.
        long albumTwo = ((PlaylistOperationAdapter.ItemViewHolder) list.findViewHolderForAdapterPosition(4)).item.getAlbumId();
        Bitmap two = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        BitmapCache.putBitmap(albumTwo, two);
        // With Runnable::run the background work runs on this thread at once, but its result is
        // posted. It reaches the holder only after the rebind to position 4, during the idle
        // below.
        adapter.new SongArtTask().executeOnExecutor(Runnable::run, holder);
        adapter.onBindViewHolder(holder, 4);
        Screens.idle();
        // Both checks hold only if the late result neither replaced the cached bitmap nor
        // overwrote Charlie's art on the holder.
        assertSame(two, BitmapCache.getBitmap(albumTwo));
        assertSame(two, ((BitmapDrawable) ((ImageView) holder.itemView.findViewById(R.id.image)).getDrawable()).getBitmap());
    }

    @Test
    public void checkedSongsGoIntoChosenPlaylistOnOk() {
        open(null);
        // A row click on a playlist chooses it and names it in the heading. On a song, a row click
        // toggles that song, as a click on its box does.
        row(1).performClick();
        assertEquals("Road", heading());
        row(2).performClick();
        box(4).performClick();
        ok();

        // Alpha and Charlie go into Road, and Road's subtitle updates. The listener replaced the
        // selection lists, so the rebound boxes are clear.
        assertEquals("added 2 songs in playlist", ShadowToast.getTextOfLatestToast());
        assertEquals(2, members(2));
        assertEquals("2 Songs", text(1, R.id.content));
        assertFalse(box(2).isChecked());
        assertFalse(box(4).isChecked());
    }

    @Test
    public void fabDialogCreatesNamedPlaylistAndCancelCreatesNothing() {
        open(null);
        edit.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.new_name)).setText("Gym");
        dialog.findViewById(R.id.create_button).performClick();

        assertEquals("created Playlist Gym", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // The new playlist takes position 2, after Mix and Road, and Alpha moves down to 3.
        assertEquals("Gym", text(2, R.id.id));
        assertEquals("Alpha", text(3, R.id.id));

        edit.findViewById(R.id.fab).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.new_name)).setText("Other");
        // Cancel closes the dialog and creates nothing, leaving three playlists: Mix, Road and
        // Gym.
        dialog.findViewById(R.id.cancel_action).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(3, PlaylistStore.queryPlaylists(app).getCount());
    }

    @Test
    public void onePlaylistIsChosenAtATimeWhileSongsAddUp() {
        open(null);
        row(0).performClick();
        // Choosing Road unchecks Mix, since only one playlist is chosen at a time. The chosen box
        // turns green.
        box(1).performClick();
        assertFalse(box(0).isChecked());
        assertTrue(box(1).isChecked());
        assertEquals(Color.GREEN, ((ColorDrawable) box(1).getBackground()).getColor());
        assertEquals("Road", heading());

        // Clicking the chosen playlist again unchooses it.
        row(1).performClick();
        assertFalse(box(1).isChecked());
        assertEquals("No Playlist Selected", heading());

        box(2).performClick();
        row(3).performClick();
        row(4).performClick();
        // Bravo was toggled on by its row and off by its box, leaving ids 2 and 3 in click order.
        box(3).performClick();
        assertEquals(Arrays.asList(2L, 3L), PlayerState.selectedSongIds);
        assertTrue(box(2).isChecked());
        assertFalse(box(3).isChecked());
        assertTrue(box(4).isChecked());
    }

    @Test
    public void okNeedsAChoiceAndSkipsSongsAlreadyThere() {
        open(null);
        row(2).performClick();
        row(3).performClick();
        // Songs are chosen but no playlist is, so ok does nothing: no toast, and Mix is unchanged.
        ok();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1, members(1));

        // Choosing Mix: of Alpha and Bravo only Bravo is new, so one song is added.
        row(0).performClick();
        ok();
        assertEquals("added 1 songs in playlist", ShadowToast.getTextOfLatestToast());
        assertEquals(2, members(1));

        // The first ok emptied the song selection but kept Mix chosen, so this ok adds nothing and
        // shows an error.
        ok();
        assertEquals("Error : while adding the songs", ShadowToast.getTextOfLatestToast());
        assertEquals(2, members(1));
    }

    @Test
    public void leavingResetsTheSelectionAndUpdatesTheBottomPlayer() {
        ActivityController<Playlist_edit> controller = open(null);
        row(0).performClick();
        row(3).performClick();
        // Up finishes the screen. After destroy, the last broadcast sent is the bottom player
        // update.
        shadowOf(edit).clickMenuItem(android.R.id.home);
        assertTrue(edit.isFinishing());
        controller.pause().stop().destroy();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(Audio_Player.actionUpdateBottomPlayer, sent.get(sent.size() - 1).getAction());

        // A fresh editor shows nothing checked, and ok shows no toast, so leaving also cleared the
        // chosen playlist.
        open(null);
        assertFalse(box(0).isChecked());
        assertFalse(box(3).isChecked());
        ok();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1, members(1));
    }
}
