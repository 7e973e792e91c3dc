/*
 * Holds, in a shared static field, the artist sort order that MediaQueries last applied.
 */
package com.dorvera.android.apps.mediashare.playlist;

public class ArtistSort {
    public static class ArtistSortOrder {
        public static String sortOrder;
    }
}
