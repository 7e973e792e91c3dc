/*
 * Lists albums through MediaQueries with a fixed projection of id, album name, artist and song
 * count.
 */
package com.dorvera.android.apps.mediashare.query;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;

public class AlbumQuery {
    private static String[] albumColumns = {
            BaseColumns._ID,
            MediaStore.Audio.Albums.ALBUM,
            MediaStore.Audio.Albums.ARTIST,
            MediaStore.Audio.Albums.NUMBER_OF_SONGS};

    /**
     * A null sortOrder falls back to the album key, which also becomes the shared album sort
     * order.
     */
    public static Cursor queryAlbums(Context context, String sortOrder) {
        return MediaQueries.queryAlbumsWithColumns(context, albumColumns, sortOrder);
    }
}
