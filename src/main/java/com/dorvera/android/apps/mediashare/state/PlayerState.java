/*
 * Holds app-wide player and selection state in static fields that Audio_Player and other classes
 * read and write directly, plus a short toast helper.
 */
package com.dorvera.android.apps.mediashare.state;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.Toast;

import com.dorvera.android.apps.mediashare.playlist.SongEntry;
import com.dorvera.android.apps.mediashare.player.PlaylistDb;

import java.util.ArrayList;
import java.util.List;

public class PlayerState {
    /**
     * After a song is prepared, currentSong is the queue's upcoming song, not the playing one.
     * playNext copies it into displayedSong before preparing it.
     */
    public static SongEntry currentSong,displayedSong;
    public static MediaSessionCompat mediaSession=null;
    public static ColorStateList tintColor;
    public static View bottomPlayerView;
    public static boolean shuffle;
    public static boolean repeat;
    public static PlaylistDb playlistDb;
    public static List<Long> selectedSongIds=new ArrayList<>();
    /**
     * Both selection fields start at -1, below any valid list position.
     */
    public static long selectedPlaylistId=-1;
    public static List<Integer> selectedSongPositions=new ArrayList<>();
    public static int selectedPlaylistPosition=-1;
    public static List<Integer> playlistCounts=new ArrayList<>();
    public static String title;

    public static void showToast(Context context, String message) {
        Toast toast=Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(52,0,0);
        toast.show();
    }


    public static SongEntry getDisplayedSong() {
        return displayedSong;
    }

    public static void setDisplayedSong(SongEntry song) {
        PlayerState.displayedSong = song;
    }

}
