// Stand-in for the system media store (content authority "media"), which the host does not have.
// Registered by the start and the tests through Robolectric, never in the app's manifest:
//   Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
// Backed by an in-memory SQLite database. It answers the URIs the app uses: songs
// (MediaStore.Audio.Media, and one song by id), albums and artists (counted from the songs),
// playlists and playlist members (joined with their songs). Songs are put in through insert on the
// songs URI, which fills the keys and the album and artist ids. Album art is not served.
package com.dorvera.android.apps.mediashare.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {
    private static final int SONGS = 1;
    private static final int SONG = 2;
    private static final int ALBUMS = 3;
    private static final int ARTISTS = 4;
    private static final int PLAYLISTS = 5;
    private static final int MEMBERS = 6;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "external/audio/media", SONGS);
        MATCHER.addURI("media", "external/audio/media/#", SONG);
        MATCHER.addURI("media", "external/audio/albums", ALBUMS);
        MATCHER.addURI("media", "external/audio/artists", ARTISTS);
        MATCHER.addURI("media", "external/audio/playlists", PLAYLISTS);
        MATCHER.addURI("media", "external/audio/playlists/#/members", MEMBERS);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new Database(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table;
        String idColumn = null;
        switch (match(uri)) {
            case SONGS: table = "audio"; break;
            case SONG: table = "audio"; idColumn = "_id"; break;
            case ALBUMS: table = "albums"; break;
            case ARTISTS: table = "artists"; break;
            case PLAYLISTS: table = "playlists"; break;
            case MEMBERS: table = "members"; idColumn = "playlist_id"; break;
            default: throw new IllegalArgumentException("Unknown URI " + uri);
        }
        String where = selection;
        String[] args = selectionArgs;
        if (idColumn != null) {
            where = within(idColumn, selection);
            args = withId(uri, selectionArgs);
        }
        Cursor cursor = helper.getReadableDatabase()
                .query(table, projection, where, args, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Uri row;
        switch (match(uri)) {
            case SONGS:
                row = insertSong(db, values);
                break;
            case PLAYLISTS:
                row = withRow(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, db.insert("playlists", null, values));
                break;
            case MEMBERS:
                ContentValues member = new ContentValues(values);
                member.put("playlist_id", playlistId(uri));
                row = withRow(uri, db.insert("playlist_members", null, member));
                break;
            default:
                throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        if (row != null) notifyChange(uri);
        return row;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count;
        switch (match(uri)) {
            case PLAYLISTS:
                // The members of a deleted playlist go with it (a trigger removes them).
                count = db.delete("playlists", selection, selectionArgs);
                break;
            case MEMBERS:
                count = db.delete("playlist_members", within("playlist_id", selection), withId(uri, selectionArgs));
                break;
            default:
                throw new IllegalArgumentException("Cannot delete from " + uri);
        }
        if (count > 0) notifyChange(uri);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (match(uri) != MEMBERS) throw new IllegalArgumentException("Cannot update " + uri);
        int count = helper.getWritableDatabase()
                .update("playlist_members", values, within("playlist_id", selection), withId(uri, selectionArgs));
        if (count > 0) notifyChange(uri);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        switch (match(uri)) {
            case SONGS: return "vnd.android.cursor.dir/audio";
            case SONG: return "audio/*";
            case ALBUMS: return "vnd.android.cursor.dir/albums";
            case ARTISTS: return "vnd.android.cursor.dir/artists";
            case PLAYLISTS: return "vnd.android.cursor.dir/playlist";
            case MEMBERS: return "vnd.android.cursor.dir/audio";
            default: return null;
        }
    }

    /** No files are served, album art included, so readers fall back to their own icons. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        throw new FileNotFoundException("Not served by the media store stand-in: " + uri);
    }

    /**
     * Stores a song, adding what the media store derives: the sort keys, the album id and artist
     * id (shared by songs of the same album or artist name, new ones for a new name), and is_music
     * (1 unless given).
     */
    private Uri insertSong(SQLiteDatabase db, ContentValues values) {
        ContentValues song = new ContentValues(values);
        String album = song.getAsString("album");
        String artist = song.getAsString("artist");
        song.put("title_key", key(song.getAsString("title")));
        song.put("album_key", key(album));
        song.put("artist_key", key(artist));
        if (!song.containsKey("is_music")) song.put("is_music", 1);
        db.beginTransaction();
        try {
            song.put("album_id", idFor(db, "album_id", "album", album));
            song.put("artist_id", idFor(db, "artist_id", "artist", artist));
            long id = db.insert("audio", null, song);
            db.setTransactionSuccessful();
            return withRow(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
        } finally {
            db.endTransaction();
        }
    }

    /** The id already given to songs with this name, or one past the highest id so far. */
    private static long idFor(SQLiteDatabase db, String idColumn, String nameColumn, String name) {
        String where = name == null ? nameColumn + " IS NULL" : nameColumn + " = ?";
        try (Cursor found = db.rawQuery("SELECT " + idColumn + " FROM audio WHERE " + where + " LIMIT 1",
                name == null ? null : new String[]{name})) {
            if (found.moveToFirst()) return found.getLong(0);
        }
        try (Cursor highest = db.rawQuery("SELECT IFNULL(MAX(" + idColumn + "), 0) + 1 FROM audio", null)) {
            highest.moveToFirst();
            return highest.getLong(0);
        }
    }

    /** The sort key of a name: trimmed and lower-cased, so keys order names regardless of case. */
    private static String key(String name) {
        return name == null ? null : name.trim().toLowerCase(Locale.ROOT);
    }

    private static int match(Uri uri) {
        return MATCHER.match(uri);
    }

    /** The playlist id of a members URI (external/audio/playlists/<id>/members). */
    private static long playlistId(Uri uri) {
        return Long.parseLong(uri.getPathSegments().get(3));
    }

    /** The id a URI names: the song's for a song, the playlist's for members. */
    private static String idOf(Uri uri) {
        return match(uri) == SONG ? String.valueOf(ContentUris.parseId(uri)) : String.valueOf(playlistId(uri));
    }

    /** Limits the caller's selection (passed through as given) to rows whose column is the id. */
    private static String within(String column, String selection) {
        String own = column + " = ?";
        return selection == null || selection.isEmpty() ? own : own + " AND (" + selection + ")";
    }

    private static String[] withId(Uri uri, String[] selectionArgs) {
        int given = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[given + 1];
        args[0] = idOf(uri);
        if (given > 0) System.arraycopy(selectionArgs, 0, args, 1, given);
        return args;
    }

    private static Uri withRow(Uri base, long id) {
        return id < 0 ? null : ContentUris.withAppendedId(base, id);
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    /** The in-memory database: songs, playlists and their members, with albums, artists and
     * members-with-songs as views. */
    private static final class Database extends SQLiteOpenHelper {
        Database(Context context) {
            super(context, null, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, title_key TEXT,"
                    + " artist TEXT, artist_id INTEGER, artist_key TEXT, album TEXT, album_id INTEGER, album_key TEXT,"
                    + " is_music INTEGER NOT NULL DEFAULT 1, duration INTEGER, year INTEGER, _data TEXT)");
            db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, album_key, MIN(artist) AS artist,"
                    + " COUNT(*) AS numsongs, MIN(year) AS minyear FROM audio GROUP BY album_id");
            db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, artist_key,"
                    + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
                    + " FROM audio GROUP BY artist_id");
            db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                    + " date_added INTEGER, date_modified INTEGER)");
            db.execSQL("CREATE TABLE playlist_members (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " audio_id INTEGER NOT NULL, playlist_id INTEGER NOT NULL, play_order INTEGER)");
            db.execSQL("CREATE VIEW members AS SELECT m._id AS _id, m.audio_id AS audio_id,"
                    + " m.playlist_id AS playlist_id, m.play_order AS play_order, a.title AS title,"
                    + " a.artist AS artist, a.album AS album, a.album_id AS album_id"
                    + " FROM playlist_members m JOIN audio a ON a._id = m.audio_id");
            db.execSQL("CREATE TRIGGER playlist_deleted AFTER DELETE ON playlists"
                    + " BEGIN DELETE FROM playlist_members WHERE playlist_id = OLD._id; END");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
