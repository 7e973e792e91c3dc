/*
 * Runs the media-store queries behind SongQuery, AlbumQuery and ArtistQuery, each through a
 * CursorLoader's loadInBackground on the calling thread. The three sorted list queries default a
 * null order to the matching key column and store the order they use in the static field of
 * SongSortOrder, AlbumSortOrder or ArtistSortOrder, so other code can read the last order applied.
 * The cursors from those three queries come back already moved to their first row.
 */
package com.dorvera.android.apps.mediashare.query;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.dorvera.android.apps.mediashare.playlist.AlbumSort.AlbumSortOrder;
import com.dorvera.android.apps.mediashare.playlist.ArtistSort.ArtistSortOrder;
import com.dorvera.android.apps.mediashare.playlist.SongEntry.SongSortOrder;

public class MediaQueries {
    static Cursor querySongs(Context context, String sortOrder) {
        return querySongsWithColumns(context, SongQuery.songColumns, sortOrder);
    }

    /**
     * Returns music tracks whose given column equals id, sorted by title key; the column name is
     * joined into the selection text unchanged.
     */
    static Cursor querySongsByColumn(Context context, String column, long id) {
        final String songSortOrder = MediaStore.Audio.Media.TITLE_KEY;

        // For example, column album_id and id 7 give a selection close to is_music AND album_id ==
        // 7, which keeps only rows flagged as music.
        String selection = "is_music " + " AND " + " " + column + " == " + id;

        android.support.v4.content.CursorLoader cursorLoader = new android.support.v4.content.CursorLoader(context
            , MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            , SongQuery.songColumns
            , selection
            , null
            , songSortOrder);
        return cursorLoader.loadInBackground();
    }

    // Queries for albums with specified column names.
    static Cursor queryAlbumsWithColumns(Context c, String[] columns, String sortOrder) {
        // The stored order is shared: a later call with a different order replaces it for every
        // reader.
        AlbumSortOrder.sortOrder = (sortOrder == null ? MediaStore.Audio.Albums.ALBUM_KEY : sortOrder);
        android.support.v4.content.CursorLoader cursorLoader = new android.support.v4.content.CursorLoader(c,
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, columns,
                null, null, AlbumSortOrder.sortOrder);

        Cursor cursor = cursorLoader.loadInBackground();
        if (cursor != null) {
            // The caller can read the first row at once; an empty result leaves the cursor with no
            // current row.
            cursor.moveToFirst();
        }
        return cursor;
    }

    // Queries for artists with specified column names.
    static Cursor queryArtistsWithColumns(Context c, String[] columns, String sortOrder) {

        ArtistSortOrder.sortOrder = (sortOrder == null ? MediaStore.Audio.Artists.ARTIST_KEY : sortOrder);
        android.support.v4.content.CursorLoader cursorLoader = new android.support.v4.content.CursorLoader(c,
                MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, columns,
                null, null, ArtistSortOrder.sortOrder);

        Cursor cursor = cursorLoader.loadInBackground();
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    // Queries for songs with specified column names.
    private static Cursor querySongsWithColumns(Context c, String[] columns, String sortOrder) {

        SongSortOrder.sortOrder = (sortOrder == null ? MediaStore.Audio.Media.TITLE_KEY : sortOrder);

        // IS_MUSIC as the whole selection keeps only rows where that flag is non-zero.
        android.support.v4.content.CursorLoader cursorLoader = new android.support.v4.content.CursorLoader(c,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.Media.IS_MUSIC, null, SongSortOrder.sortOrder);

        Cursor cursor = cursorLoader.loadInBackground();
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }
}
