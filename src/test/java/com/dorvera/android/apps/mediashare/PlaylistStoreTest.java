package com.dorvera.android.apps.mediashare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.dorvera.android.apps.mediashare.playlist.PlaylistStore;
import com.dorvera.android.apps.mediashare.state.PlayerState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaylistStoreTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The assertions below expect songs 1, 2 and 3 in row order; the first and third rows
        // share artist and album, so the album-id query further down yields one id twice.
        Screens.store("B,Ann,One,2001,1000,Pop,1\nA,Bob,Two,2002,1000,Pop,1\nC,Ann,One,2001,1000,Pop,1\n");
        PlayerState.selectedSongIds.clear();
    }

    /** Each row's values of these columns, ':'-joined; closes the cursor. */
    public static List<String> rows(Cursor c, String... columns) {
        List<String> rows = new ArrayList<>();
        while (c.moveToNext()) {
            // The first column starts the string and each further one is appended after ':', so
            // columns audio_id and play_order give rows like "3:0". At least one column is needed,
            // and an empty cursor gives an empty list.
            String row = c.getString(c.getColumnIndexOrThrow(columns[0]));
            for (int i = 1; i < columns.length; i++) row += ":" + c.getString(c.getColumnIndexOrThrow(columns[i]));
            rows.add(row);
        }
        c.close();
        return rows;
    }

    private int create(String name) {
        PlaylistStore.createPlaylist(name, app);
        Cursor c = PlaylistStore.queryPlaylistByName(app, name);
        // The result of moveToFirst is not checked, so if no playlist of that name exists, getInt
        // fails here rather than later in the test.
        c.moveToFirst();
        return c.getInt(c.getColumnIndexOrThrow("_id"));
    }

    @Test
    public void createFindAndDeletePlaylists() {
        int mix = create("Mix");
        assertEquals("created Playlist Mix", ShadowToast.getTextOfLatestToast());
        create("Road");
        assertEquals(Arrays.asList("Mix", "Road"), rows(PlaylistStore.queryPlaylists(app), "name"));
        assertEquals(0, PlaylistStore.queryPlaylistByName(app, "Other").getCount());

        PlaylistStore.deletePlaylist(mix, app);
        assertEquals("deleted playlist", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Road"), rows(PlaylistStore.queryPlaylists(app), "name"));
        // Deleting an id that is already gone shows no toast, so the toast count is compared
        // before and after.
        int toasts = ShadowToast.shownToastCount();
        PlaylistStore.deletePlaylist(mix, app);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void addAndRemoveMembers() {
        int id = create("Mix");
        PlaylistStore.addSongToPlaylist(app, 2, id);
        // The second add of song 2 still leaves a single member row.
        PlaylistStore.addSongToPlaylist(app, 2, id);
        assertEquals(Arrays.asList("2"), rows(PlaylistStore.queryPlaylistSongs(app, id), "audio_id"));
        assertTrue(PlaylistStore.isSongInPlaylist(app, 2, id));
        assertFalse(PlaylistStore.isSongInPlaylist(app, 1, id));

        PlayerState.selectedSongIds.addAll(Arrays.asList(1L, 2L, 3L));
        // Song 2 is already a member, so of the three selected only songs 1 and 3 are added and
        // counted in the toast.
        PlaylistStore.addSongsToPlaylist(app, id);
        assertEquals("added 2 songs in playlist", ShadowToast.getTextOfLatestToast());
        PlaylistStore.addSongsToPlaylist(app, id);
        assertEquals("Error : while adding the songs", ShadowToast.getTextOfLatestToast());
        List<String> albums = rows(PlaylistStore.queryPlaylistAlbumIds(app, id), "album_id");
        // Sorted because the order the album query returns rows in is not asserted.
        albums.sort(null);
        assertEquals(Arrays.asList("1", "1", "2"), albums);

        // This call takes the playlist id before the song id, the reverse of addSongToPlaylist.
        PlaylistStore.removeSongFromPlaylist(app, id, 2);
        assertEquals("deleted song from playlist", ShadowToast.getTextOfLatestToast());
        assertFalse(PlaylistStore.isSongInPlaylist(app, 2, id));
        assertEquals(2, PlaylistStore.queryPlaylistSongs(app, id).getCount());
    }

    /**
     * Reads members straight from the provider, sorted by audio_id, as "audio_id:play_order"
     * strings, so play orders are checked without going through PlaylistStore's own queries.
     */
    private List<String> playOrders(int id) {
        return rows(app.getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external", id),
                null, null, null, "audio_id"), "audio_id", "play_order");
    }

    @Test
    public void appendAndPrependMovePlayOrder() {
        int id = create("Mix");
        for (int song = 1; song <= 3; song++) PlaylistStore.addSongToPlaylist(app, song, id);
        PlaylistStore.appendSongToPlaylist(app, 2, id);
        PlaylistStore.prependSongToPlaylist(app, 3, id);
        assertEquals(Arrays.asList("1:1", "2:2", "3:0"), playOrders(id));
        // queryPlaylistSongs lists members from the highest play_order down: song 2, then 1, then
        // 3.
        assertEquals(Arrays.asList("2", "1", "3"), rows(PlaylistStore.queryPlaylistSongs(app, id), "audio_id"));

        PlaylistStore.prependSongToPlaylist(app, 3, id);
        ContentValues top = new ContentValues();
        top.put("play_order", Integer.MAX_VALUE);
        // Song 1's play_order is set to Integer.MAX_VALUE straight through the resolver, bypassing
        // the store; after the append the assertion expects the orders back at 1:1, 2:2 and 3:0.
        app.getContentResolver().update(MediaStore.Audio.Playlists.Members.getContentUri("external", id),
                top, "audio_id = 1", null);
        PlaylistStore.appendSongToPlaylist(app, 1, id);
        assertEquals(Arrays.asList("1:1", "2:2", "3:0"), playOrders(id));
    }
}
