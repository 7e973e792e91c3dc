/*
 * Builds the SQL for a CURRENT_PLAYLIST table of song rows and opens a database named MSPLAYERDB,
 * version 1, through the shared FriendsDbHelper, passing it that create statement.
 */
package com.dorvera.android.apps.mediashare.player;

import android.content.Context;
import android.provider.BaseColumns;

import com.dorvera.android.apps.mediashare.user.friends.FriendsDbHelper;

public class PlaylistDb implements BaseColumns {
    private static String tableName="CURRENT_PLAYLIST";
    private static String idColumn="_ID";
    public static String albumIdColumn="ALBUM_ID";
    private static String titleColumn="TITLE";
    public static String artistColumn="ARTIST";
    public static String albumColumn="ALBUM";
    private static String dataColumn="_DATA";
    private FriendsDbHelper database;
    /**
     * _ID is the integer primary key, so each song id can appear once. IF NOT EXISTS lets the
     * statement run against an existing table without error.
     */
    private static String createTableSql="CREATE TABLE IF NOT EXISTS "+ tableName+"("+
            idColumn + " INTEGER NOT NULL Primary key , " +
            albumIdColumn + " INTEGER NOT NULL, " +
            titleColumn + " VARCHAR," +
            artistColumn + " VARCHAR," +
            albumColumn + " VARCHAR, " +
            dataColumn + " VARCHAR)";
    public PlaylistDb(Context context) {
        database=FriendsDbHelper.getInstance(context,"MSPLAYERDB",1,createTableSql);
    }

}
