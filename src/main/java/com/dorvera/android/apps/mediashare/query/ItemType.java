package com.dorvera.android.apps.mediashare.query;

import android.provider.MediaStore;

/**
 * Maps a list kind (1 playlists, 2 songs, 3 albums, 4 artists) to the media column that selects
 * its songs.
 */
public class ItemType {

    public static String getColumnName(int kind) {
        switch (kind) {
            case 1:
                return MediaStore.Audio.Playlists.Members.PLAYLIST_ID;
            case 3:
                return MediaStore.Audio.Media.ALBUM_ID;
            case 4:
                return MediaStore.Audio.Media.ARTIST_ID;
            default:
                return MediaStore.Audio.Media._ID;
        }
    }
}
