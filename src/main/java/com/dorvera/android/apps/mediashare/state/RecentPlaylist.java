/*
 * Manages one MediaStore playlist, found by its name, through PlaylistStore. Each lookup goes
 * through findPlaylistCursor, which creates the playlist when the name matches nothing, so callers
 * get an id once it returns. Audio_Player records played songs with toggleSong, calls removeSong
 * when skipping ahead, and loads the list as its queue with loadPlaylist.
 */
package com.dorvera.android.apps.mediashare.state;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.dorvera.android.apps.mediashare.playlist.PlaylistStore;

public class RecentPlaylist {
    public static String playlistName="Recently played";
    public static Cursor playlistCursor;
    public static void createRecentPlaylist(Context context){
        PlaylistStore.createPlaylist(RecentPlaylist.playlistName,context);
    }public static void toggleSong(Context context,int songId){
        int playlistId=getPlaylistId(context);
        if(!PlaylistStore.isSongInPlaylist(context,songId,playlistId)) {
            PlaylistStore.addSongToPlaylist(context, songId, playlistId);
        }else{
            PlaylistStore.appendSongToPlaylist(context,songId,playlistId);
        }
    }
    /**
     * Reads _ID from the first matching row, so if several playlists share the name, the first one
     * returned wins. The cursor is closed before returning.
     */
    public static int getPlaylistId(Context context){
        Cursor cursor=findPlaylistCursor(context);
        cursor.moveToFirst();
        int index=cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID);
        int playlistId=cursor.getInt(index);
        cursor.close();
        return playlistId;
    }
    /**
     * Does nothing for a song that isn't in the playlist; otherwise it hands the song to
     * prependSongToPlaylist.
     */
    public static void removeSong(Context context,int songId){
        int playlistId=getPlaylistId(context);
        if(PlaylistStore.isSongInPlaylist(context,songId,playlistId)) {
            PlaylistStore.prependSongToPlaylist(context, songId, playlistId);
        }
    }
    /**
     * The returned cursor is also kept in playlistCursor, so both names refer to one object. If
     * Audio_Player.setQueue later replaces it with a different cursor, it closes this one.
     */
    public static Cursor loadPlaylist(Context context){
        playlistCursor=PlaylistStore.queryPlaylistSongs(context,getPlaylistId(context));
        return playlistCursor;
    }
    /**
     * Recurses after creating the playlist and returns only once the query finds a row. The empty
     * cursor is closed first.
     */
    private static Cursor findPlaylistCursor(Context context){
        Cursor cursor= PlaylistStore.queryPlaylistByName(context,playlistName);
        if(cursor.getCount()>0){
            return cursor;
        }else{
            cursor.close();
            createRecentPlaylist(context);
            return findPlaylistCursor(context);
        }
    }
}
