/*
 * Stores and reads friend rows in a SQLite table named friends through one database helper shared
 * by every instance, which the first constructor call creates.
 */
package com.dorvera.android.apps.mediashare.user.friends;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteAbortException;
import android.database.sqlite.SQLiteDatabase;

public final class FriendDao {
    private static FriendsDbHelper dbHelper;

    public FriendDao(Context context) {
        // Only the first construction builds the helper, so later contexts are ignored.
        if (dbHelper == null) {
            String createTable = "Create table friends (_id INTEGER PRIMARY KEY, username INTEGER NOT NULL, name TEXT)";
            dbHelper = FriendsDbHelper.open(context, createTable);
        }

    }

    public Cursor getFriends() {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        String selectQuery = "SELECT * FROM friends";
        // Returns every row; the caller owns the cursor and should close it.
        return database.rawQuery(selectQuery, null);
    }

    public void addFriend(int username, String name) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("username", username);
            values.put("name", name);
            // The schema has no unique constraint on username, so repeating a call adds duplicate
            // rows.
            database.insertOrThrow("friends", null, values);
        } catch (SQLiteAbortException ex) {
            // Only an abort is caught and logged; other SQLException failures propagate to the
            // caller.
            ex.printStackTrace();
        }
    }
}
