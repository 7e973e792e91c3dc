/*
 * Checks three local stores in a Robolectric application: friends written and read back through
 * FriendDao, the table that constructing PlaylistDb leaves on disk, and bitmaps kept in
 * BitmapCache by id.
 */
package com.dorvera.android.apps.mediashare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.dorvera.android.apps.mediashare.cache.BitmapCache;
import com.dorvera.android.apps.mediashare.player.PlaylistDb;
import com.dorvera.android.apps.mediashare.user.friends.FriendDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

/** FriendDao and PlaylistDb (their databases through FriendsDbHelper), and BitmapCache. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoresTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void friendDaoAddsAndListsFriends() throws Exception {
        Field helper = FriendDao.class.getDeclaredField("dbHelper");
        helper.setAccessible(true);
        // dbHelper is set on a null target, so it is static. It is cleared before any FriendDao is
        // made here, so no helper from an earlier test is carried over.
        helper.set(null, null);
        new FriendDao(app).addFriend(7, "Ann");
        new FriendDao(app).addFriend(9, "Bob");
        // Each row is expected as its username and name joined by a colon, in insertion order.
        assertEquals(Arrays.asList("7:Ann", "9:Bob"),
                PlaylistStoreTest.rows(new FriendDao(app).getFriends(), "username", "name"));
    }

    @Test
    public void playlistDbOpensItsTable() {
        new PlaylistDb(app);
        // Opens the file directly, flag 0 being read-write. table_info returns one row per column
        // in declared order, and only its name column is compared.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("MSPLAYERDB").getPath(), null, 0);
        Cursor columns = db.rawQuery("PRAGMA table_info(CURRENT_PLAYLIST)", null);
        assertEquals(Arrays.asList("_ID", "ALBUM_ID", "TITLE", "ARTIST", "ALBUM", "_DATA"),
                PlaylistStoreTest.rows(columns, "name"));
        db.close();
    }

    @Test
    public void bitmapCacheKeepsBitmapsById() {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        assertTrue(BitmapCache.isMissing(-8L));
        BitmapCache.putBitmap(-8L, bitmap);
        assertFalse(BitmapCache.isMissing(-8L));
        // assertSame: the cache hands back the very Bitmap it was given.
        assertSame(bitmap, BitmapCache.getBitmap(-8L));
    }
}
