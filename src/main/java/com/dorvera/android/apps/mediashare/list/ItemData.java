/*
 * Mutable record of what one list row stands for: a song, optional album, artist or playlist
 * references, an album id and a grid position. Each SongAdapter ViewHolder owns one instance and
 * overwrites song and albumId on every bind.
 */
package com.dorvera.android.apps.mediashare.list;

import com.dorvera.android.apps.mediashare.playlist.AlbumSort;
import com.dorvera.android.apps.mediashare.playlist.ArtistSort;
import com.dorvera.android.apps.mediashare.playlist.SongEntry;
import com.dorvera.android.apps.mediashare.ui.ViewItem;

public class ItemData {
     public SongEntry song = null;

    public PositionId menuPosition = null;

     public AlbumSort albumSort = null;
     public ArtistSort artistSort = null;
     public ViewItem playlist = null;

     public long id;

     /**
      * Stays -1 until a bind copies the cursor's album id into it. It is the key for BitmapCache
      * and for the album-art load.
      */
     public long albumId = -1;
     public long getAlbumId() {
         return albumId;
     }

    /**
     * Pairs a position with an id. SongClickListener fills it in grid mode with the adapter's
     * column count and the row's album id.
     */
    public static class PositionId {
         int position;
         long id;

        PositionId (int position, long id) {
            this.position = position;
            this.id = id;
        }

        public long getId() {
             return id;
        }

        public int getPosition() {
             return position;
        }
    }
}
