/*
 * Checks the song, album and artist queries against six stored songs plus one non-music entry.
 * Each sort order must put the expected row first and be remembered as that query's current order.
 * Songs picked by a column must be music only, ordered by title. In setUp each line is title,
 * artist, album, year, duration, genre and bitrate, and ids follow line order.
 */
package com.dorvera.android.apps.mediashare;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.dorvera.android.apps.mediashare.playlist.AlbumSort.AlbumSortOrder;
import com.dorvera.android.apps.mediashare.playlist.ArtistSort.ArtistSortOrder;
import com.dorvera.android.apps.mediashare.playlist.SongEntry.SongSortOrder;
import com.dorvera.android.apps.mediashare.query.AlbumQuery;
import com.dorvera.android.apps.mediashare.query.ArtistQuery;
import com.dorvera.android.apps.mediashare.query.SongQuery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.function.BiFunction;
import java.util.function.Supplier;

/** Albums by first appearance: m 1, k 2, n 3, p 4; artists: Q 1, P 2, O 3. */
@RunWith(RobolectricTestRunner.class)
public class MediaQueriesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Screens.store("b,Q,m,2001,300,Pop,1\nC,P,k,2006,100,Pop,1\na,P,n,2003,200,Pop,1\n"
                + "e,Q,m,2005,50,Pop,1\nd,Q,m,2000,400,Pop,1\nB,O,p,1999,250,Pop,1\n");
        // is_music 0 marks this entry as not music. It shares artist Q and album m, so the album m
        // check below shows it is left out.
        ContentValues ringtone = new ContentValues();
        ringtone.put("title", "0");
        ringtone.put("artist", "Q");
        ringtone.put("album", "m");
        ringtone.put("is_music", 0);
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ringtone);
    }

    /** Each order (null: none) gives the expected first _id and is kept as the last order. */
    private void check(BiFunction<Context, String, Cursor> query, Supplier<String> kept, String byDefault,
                       Object... orderThenFirstId) {
        for (int i = 0; i < orderThenFirstId.length; i += 2) {
            String order = (String) orderThenFirstId[i];
            Cursor c = query.apply(app, order);
            // _id is read without moving the cursor, so each query must return its cursor already
            // on the first row.
            assertEquals(order, orderThenFirstId[i + 1], c.getLong(c.getColumnIndexOrThrow("_id")));
            assertEquals(order == null ? byDefault : order, kept.get());
        }
    }

    @Test
    public void songsInEachSortOrder() {
        // By title key, a (id 3) comes first, and e (4) first descending. Album k gives 2, artist
        // O gives 6, the longest duration 400 gives 5, and the latest year 2006 gives 2.
        check(SongQuery::querySongs, () -> SongSortOrder.sortOrder, "title_key",
                null, 3L, "title_key DESC", 4L, "album", 2L, "artist", 6L,
                "duration DESC", 5L, "_data", 6L, "year DESC", 2L);
    }

    @Test
    public void albumsInEachSortOrder() {
        // Album k (2) comes first by key. p (4) comes first descending and by its artist O. m has
        // three songs (1), and k's 2006 is the latest minimum year (2).
        check(AlbumQuery::queryAlbums, () -> AlbumSortOrder.sortOrder, "album_key",
                null, 2L, "album_key DESC", 4L, "artist", 4L, "numsongs DESC", 1L, "minyear DESC", 2L);
    }

    @Test
    public void artistsInEachSortOrder() {
        // O (3) comes first by key and Q (1) first descending. P has two albums (2), and Q has the
        // most tracks (1).
        check(ArtistQuery::queryArtists, () -> ArtistSortOrder.sortOrder, "artist_key",
                null, 3L, "artist_key DESC", 1L, "number_of_albums DESC", 2L, "number_of_tracks DESC", 1L);
    }

    @Test
    public void songsByColumnAreMusicOnlyByTitle() {
        // Album m's b, e, d give 1, 5, 4. Artist P's a (3) sorts before C (2), so title order
        // ignores case.
        assertEquals(Arrays.asList("1", "5", "4"), PlaylistStoreTest.rows(SongQuery.querySongsByColumn(app, "album_id", 1), "_id"));
        assertEquals(Arrays.asList("3", "2"), PlaylistStoreTest.rows(SongQuery.querySongsByColumn(app, "artist_id", 2), "_id"));
        assertEquals(Arrays.asList("6"), PlaylistStoreTest.rows(SongQuery.querySongsByColumn(app, "_id", 6), "_id"));
    }
}
