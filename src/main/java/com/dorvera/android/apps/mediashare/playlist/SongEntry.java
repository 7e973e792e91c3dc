/*
 * Holds one song's id, album id, title, artist and album, set once in the constructor and only
 * read afterwards.
 */
package com.dorvera.android.apps.mediashare.playlist;

public class SongEntry {
    private long albumId;
    private String album, artist;
    private long id;
    private String title;

    public SongEntry(long id, long albumId, String title, String artist, String album) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.albumId = albumId;
        this.album = album;
    }

    public String getAlbum() {
        return album;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getArtist() {
        return artist;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Keeps, in a shared static field, the song sort order that MediaQueries last applied.
     */
    public static class SongSortOrder {
        public static String sortOrder;
    }
}
