/*
 * Reads and changes the device's media-store playlists on the external volume through
 * ContentResolver and CursorLoader calls. The query methods call loadInBackground directly, so
 * they run on the calling thread, and they hand the returned cursor to the caller to close. The
 * add methods call isSongInPlaylist before inserting, so a song already in the list is not added
 * twice. Several writes report success through PlayerState.showToast, and the bulk add takes its
 * song ids from PlayerState.selectedSongIds.
 */
package com.dorvera.android.apps.mediashare.playlist;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.dorvera.android.apps.mediashare.state.PlayerState;

import java.util.ArrayList;

public class PlaylistStore {

    /**
     * Returns every playlist on external storage with its id, name and modification date, with no
     * filter and no sort order, so row order is left to the provider.
     */
    public static Cursor queryPlaylists(Context context) {

        String[] projection = {
                BaseColumns._ID,
                MediaStore.Audio.Playlists.NAME,
                MediaStore.Audio.Playlists.DATE_MODIFIED
        };

        android.support.v4.content.CursorLoader cursorLoader = new android.support.v4.content.CursorLoader(context,
                MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                projection, null, null, null);

        return cursorLoader.loadInBackground();
    }

    /**
     * Returns one album-id row per member of the playlist, so an album appears once for each of
     * its songs in the list.
     */
    public static Cursor queryPlaylistAlbumIds(Context context, int playlistId) {
        // getContentUri with the external volume and a playlist id addresses that playlist's
        // member table, which the other member methods also use.
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        String[] projection = {
                MediaStore.Audio.Playlists.Members.ALBUM_ID
        };
        android.support.v4.content.CursorLoader cursorLoader = new android.support.v4.content.CursorLoader(context,
                uri, projection, null, null, null);

        return cursorLoader.loadInBackground();
    }

    /**
     * Matches the name exactly through a bound argument, so quotes in the name need no escaping;
     * if several playlists share the name, all of them are returned.
     */
    public static Cursor queryPlaylistByName(Context context, String name) {

        String[] projection = {
                BaseColumns._ID,
                MediaStore.Audio.Playlists.NAME,
                MediaStore.Audio.Playlists.DATE_MODIFIED
        };

        String[] names = {name};

        android.support.v4.content.CursorLoader cursorLoader = new android.support.v4.content.CursorLoader(context,
                MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                projection, "name = ?", names, null);

        return cursorLoader.loadInBackground();
    }

    /**
     * Deletes the playlist row whose id equals playlistId and shows a toast only when a row was
     * removed; an unknown id deletes nothing and shows no message.
     */
    public static void deletePlaylist(int playlistId, Context context) {

        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Audio.Playlists.NAME, playlistId);
        contentValues.put(MediaStore.Audio.Playlists.DATE_ADDED, System.currentTimeMillis());
        contentValues.put(MediaStore.Audio.Playlists.DATE_MODIFIED, System.currentTimeMillis());

        ContentResolver resolver = context.getContentResolver();
        int rowCount = resolver.delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, "_id = " + playlistId, null);
        if (rowCount > 0) {
            PlayerState.showToast(context, "deleted playlist");
        }
    }

    /**
     * Inserts one member row unless the song is already in the list; it reports neither success
     * nor failure.
     */
    public static void addSongToPlaylist(Context context, int songId, int playlistId) {

        // to check if the song is already in database
        if (PlaylistStore.isSongInPlaylist(context, songId, playlistId)) {
            return;
        }

        ContentResolver resolver = context.getContentResolver();
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, songId);
        contentValues.put(MediaStore.Audio.Playlists.Members.PLAYLIST_ID, playlistId);
        // Every song added through either add method gets play order 1, so such songs share the
        // same order value.
        contentValues.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, 1);
        resolver.insert(uri, contentValues);
    }

    /**
     * Adds each id in PlayerState.selectedSongIds that is not yet in the playlist, all in one
     * bulkInsert, then toasts the inserted row count.
     */
    public static void addSongsToPlaylist(Context context, long playListId){

        int queueSize = PlayerState.selectedSongIds.size();
        ArrayList<ContentValues> contentValuesArrayList = new ArrayList<>();
        int rowCount;

        ContentResolver resolver = context.getContentResolver();
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playListId);

        // Each selected id costs one membership query before insertion, so n selected songs make n
        // queries plus one bulk insert.
        for(int i = 0; i < queueSize; i++){

            // to check if the song is already in playList ot not
            if(PlaylistStore.isSongInPlaylist(context, PlayerState.selectedSongIds.get(i).intValue(), (int) playListId)){
                continue;
            }

            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, PlayerState.selectedSongIds.get(i));
            contentValues.put(MediaStore.Audio.Playlists.Members.PLAYLIST_ID, playListId);
            contentValues.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, 1);
            contentValuesArrayList.add(contentValues);
        }

        // A count of 0, as when every selected song was already present and the array is empty,
        // selects the error message.
        rowCount = resolver.bulkInsert(uri, contentValuesArrayList.toArray(new ContentValues[0]));
        String msg;
        if(rowCount != 0){
            msg = "added "+ rowCount +" songs in playlist";
        } else{
            msg = "Error : while adding the songs";
        }
        PlayerState.showToast(context, msg);
    }

    /**
     * Inserts a new playlist row and toasts only when the provider returns a uri for it; no check
     * is made for an existing playlist with the same name.
     */
    public static void createPlaylist(String playlistName, Context context) {

        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Audio.Playlists.NAME, playlistName);
        // Both dates are in seconds, as the media store keeps them.
        contentValues.put(MediaStore.Audio.Playlists.DATE_ADDED, System.currentTimeMillis() / 1000);
        contentValues.put(MediaStore.Audio.Playlists.DATE_MODIFIED, System.currentTimeMillis() / 1000);

        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, contentValues);
        if (uri != null) {
            PlayerState.showToast(context, "created Playlist " + playlistName);
        }
    }

    /**
     * Returns the playlist's members with row id, audio id, title, artist, album id and album,
     * highest play order first; songs sharing an order value come back in an order the query
     * leaves unspecified.
     */
    public static Cursor queryPlaylistSongs(Context context, int playlistId) {

        String[] projection = new String[]{
                MediaStore.Audio.Playlists.Members._ID,
                MediaStore.Audio.Playlists.Members.AUDIO_ID,
                MediaStore.Audio.Playlists.Members.TITLE,
                MediaStore.Audio.Playlists.Members.ARTIST,
                MediaStore.Audio.Playlists.Members.ALBUM_ID,
                MediaStore.Audio.Playlists.Members.ALBUM};

        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);

        android.support.v4.content.CursorLoader cursorLoader =new android.support.v4.content.CursorLoader(context, uri, projection, null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER + " DESC");
        return cursorLoader.loadInBackground();
    }

    /**
     * Reads the song's current play order and writes back that value plus one on every member row
     * with this audio id, moving it up in the descending order of queryPlaylistSongs. A song not
     * in the list reads as 0, and its update matches no rows.
     */
    public static void appendSongToPlaylist(Context context, int songId, int playlistId) {
        ContentResolver resolver = context.getContentResolver();
        String[] projection = {MediaStore.Audio.Playlists.Members.PLAY_ORDER};
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);

        //  SELECT play_order FROM playList WHERE audio_id = songId;
        Cursor cursor = resolver.query(uri, projection, MediaStore.Audio.Playlists.Members.AUDIO_ID + " = " + songId, null, null);
        int playOrder = 0;
        // if song exists in playlist
        if (cursor != null && cursor.moveToLast()) {
            playOrder = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.PLAY_ORDER));
        }
        if (cursor != null) cursor.close();

        // wrap around instead of overflowing
        if (playOrder == Integer.MAX_VALUE) {
            // Integer.MAX_VALUE becomes 1 instead of the negative result of adding one; any other
            // value, say 5, becomes 6.
            playOrder = 1;
        } else {
            playOrder += 1;
        }

        // UPDATE {song_id, play_ord} VALUES {.., ...++} FROM playList
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, playOrder);
        resolver.update(uri, contentValues
                , MediaStore.Audio.Playlists.Members.AUDIO_ID + " =?", new String[]{String.valueOf(songId)});
    }

    /**
     * Lowers the song's play order by one, never below 0, moving it down in the descending order
     * of queryPlaylistSongs; a song not in the list reads as 0 and its update changes nothing.
     */
    public static void prependSongToPlaylist(Context context, int songId, int playlistId) {
        ContentResolver resolver = context.getContentResolver();
        String[] projection = {MediaStore.Audio.Playlists.Members.PLAY_ORDER};
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);

        //  SELECT play_order FROM playList WHERE audio_id = songId;
        Cursor cursor = resolver.query(uri, projection, MediaStore.Audio.Playlists.Members.AUDIO_ID + " = " + songId, null, null);
        int playOrder = 0;
        // if song exists in playlist
        if (cursor != null && cursor.moveToLast()) {
            playOrder = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.PLAY_ORDER));
        }
        if (cursor != null) cursor.close();

        // Decrement, then clamp: 5 becomes 4, while 0 becomes -1 and is set back to 0.
        playOrder = (--playOrder < 0) ? 0 : playOrder;

        // UPDATE {song_id, play_ord} VALUES {.., ...--} FROM playList
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, playOrder);
        resolver.update(uri, contentValues
                , MediaStore.Audio.Playlists.Members.AUDIO_ID + " =?", new String[]{String.valueOf(songId)});
    }

    /**
     * Reports whether the playlist has at least one member row with this audio id; a null cursor
     * from the loader counts as absent.
     */
    public static boolean isSongInPlaylist(Context context, int songId, int playlistId) {

        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        String[] projection = new String[]{MediaStore.Audio.Playlists.Members._ID};

        android.support.v4.content.CursorLoader cursorLoader = new android.support.v4.content.CursorLoader(context, uri, projection, MediaStore.Audio.Playlists.Members.AUDIO_ID + " = " + songId, null, null);
        Cursor cursor = cursorLoader.loadInBackground();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // song exist in list
                cursor.close();
                return true;
            } else {
                cursor.close();
                return false;
            }
        }
        return false;
    }

    /**
     * Deletes every member row with this audio id, toasting only when one or more were removed;
     * the arguments take the playlist first and the song second, the reverse of addSongToPlaylist.
     */
    public static void removeSongFromPlaylist(Context context, int playListId, int songId) {

        // DELETE FROM playList WHERE song_id = song_id;
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playListId);
        ContentResolver resolver = context.getContentResolver();
        int rowCount = resolver.delete(uri, MediaStore.Audio.Playlists.Members.AUDIO_ID + " = " + songId, null);
        if (rowCount > 0) {
            PlayerState.showToast(context, "deleted song from playlist");
        }
    }
}
