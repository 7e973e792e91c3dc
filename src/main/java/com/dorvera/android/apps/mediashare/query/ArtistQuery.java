/*
 * Lists artists through MediaQueries with a fixed projection of album count, artist name, id and
 * track count.
 */
package com.dorvera.android.apps.mediashare.query;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

public class ArtistQuery {
    private static String[] artistColumns = {
            MediaStore.Audio.Artists.NUMBER_OF_ALBUMS,
            MediaStore.Audio.Artists.ARTIST,
            MediaStore.Audio.Artists._ID,
            MediaStore.Audio.Artists.NUMBER_OF_TRACKS
    };

    /**
     * A null sortOrder falls back to the artist key, which also becomes the shared artist sort
     * order.
     */
    public static Cursor queryArtists(Context context, String sortOrder) {
        return MediaQueries.queryArtistsWithColumns(context, artistColumns, sortOrder);
    }
}
