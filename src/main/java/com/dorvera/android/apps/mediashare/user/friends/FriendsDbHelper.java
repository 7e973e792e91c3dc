package com.dorvera.android.apps.mediashare.user.friends;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens a database whose only table is made by the create statement it is given.
 */
public class FriendsDbHelper extends SQLiteOpenHelper {

    private final String createSql;

    private FriendsDbHelper(Context context, String name, int version, String createSql) {
        super(context, name, null, version);
        this.createSql = createSql;
    }

    /**
     * The friends database.
     */
    public static FriendsDbHelper open(Context context, String createSql) {
        return new FriendsDbHelper(context, "friends.db", 1, createSql);
    }

    /**
     * The named database, opened at once so that its table exists.
     */
    public static FriendsDbHelper getInstance(Context context, String name, int version, String createSql) {
        FriendsDbHelper helper = new FriendsDbHelper(context, name, version, createSql);
        helper.getWritableDatabase();
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
