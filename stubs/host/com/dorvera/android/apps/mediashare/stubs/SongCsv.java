// Host-side helper for the media store stand-in (MediaStoreProvider): puts songs from a CSV into
// the store through the ContentResolver, and registers each inserted song's content URI with
// Robolectric's MediaPlayer and MediaMetadataRetriever shadows, so that the app can play the song
// and read its tags. The CSV has a header line naming the columns title, artist, album, year,
// duration (ms), genre and bitrate (bits/s), in any order; values are separated by commas and not
// quoted.
package com.dorvera.android.apps.mediashare.stubs;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SongCsv {
    private SongCsv() {
    }

    /** Loads the CSV that is a class-path resource of this name, e.g. "songs.csv". */
    public static List<Uri> load(Context context, String resource) throws IOException {
        InputStream in = SongCsv.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) throw new IOException("No resource " + resource);
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return load(context, reader);
        }
    }

    /** Inserts every song of the CSV and registers it; returns the songs' content URIs in order. */
    public static List<Uri> load(Context context, Reader csv) throws IOException {
        BufferedReader lines = new BufferedReader(csv);
        String header = lines.readLine();
        if (header == null) throw new IOException("Empty CSV");
        List<String> columns = Arrays.asList(split(header));
        List<Uri> uris = new ArrayList<>();
        String line;
        while ((line = lines.readLine()) != null) {
            if (line.trim().isEmpty()) continue;
            String[] values = split(line);
            uris.add(insert(context, new Row(columns, values)));
        }
        return uris;
    }

    private static Uri insert(Context context, Row row) {
        String title = row.get("title");
        String artist = row.get("artist");
        String album = row.get("album");
        String year = row.get("year");
        String duration = row.get("duration");

        ContentValues song = new ContentValues();
        song.put(MediaStore.Audio.Media.TITLE, title);
        song.put(MediaStore.Audio.Media.ARTIST, artist);
        song.put(MediaStore.Audio.Media.ALBUM, album);
        song.put(MediaStore.Audio.Media.YEAR, Integer.parseInt(year));
        song.put(MediaStore.Audio.Media.DURATION, Long.parseLong(duration));
        // The file the song would be on a device, which the "by file name" sort orders by.
        song.put(MediaStore.Audio.Media.DATA, "/storage/emulated/0/Music/" + artist + "/" + album + "/" + title + ".mp3");
        Uri uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
        if (uri == null) throw new IllegalStateException("The media store did not take " + title);

        // The shadows key media by DataSource.toDataSource(context, uri), as setDataSource(context, uri) does.
        DataSource source = DataSource.toDataSource(context, uri);
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(Integer.parseInt(duration), 0));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_TITLE, title);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ALBUM, album);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ARTIST, artist);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, artist);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_GENRE, row.get("genre"));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_YEAR, year);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, duration);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_BITRATE, row.get("bitrate"));
        return uri;
    }

    private static String[] split(String line) {
        String[] parts = line.split(",", -1);
        for (int i = 0; i < parts.length; i++) parts[i] = parts[i].trim();
        return parts;
    }

    /** One CSV line, read by column name. */
    private static final class Row {
        private final List<String> columns;
        private final String[] values;

        Row(List<String> columns, String[] values) {
            this.columns = columns;
            this.values = values;
        }

        String get(String column) {
            int index = columns.indexOf(column);
            if (index < 0) throw new IllegalArgumentException("The CSV has no column " + column);
            if (index >= values.length) throw new IllegalArgumentException("A CSV line lacks " + column);
            return values[index];
        }
    }
}
