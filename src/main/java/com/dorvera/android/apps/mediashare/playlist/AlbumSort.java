/*
 * Holds, in a shared static field, the album sort order that MediaQueries last applied.
 */
package com.dorvera.android.apps.mediashare.playlist;

public class AlbumSort {
    public static class AlbumSortOrder {
        public static String sortOrder;
    }
}
