/*
 * Public entry to the song queries in MediaQueries, and owner of the song projection they share:
 * id, title, artist, album id and album.
 */
package com.dorvera.android.apps.mediashare.query;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;

public class SongQuery {
    /**
     * Package-visible so that MediaQueries can use the same columns for both the full and the
     * filtered song queries.
     */
    static String[] songColumns = {
            BaseColumns._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ALBUM};

    public static Cursor querySongs(Context context, String sortOrder) {
        return MediaQueries.querySongs(context, sortOrder);
    }

    public static Cursor querySongsByColumn(Context context, String columnName, long id) {
        return MediaQueries.querySongsByColumn(context, columnName, id);
    }
}
