/*
 * Opens the accounts database, creating the file and its one table on first use. The version is 1
 * and onUpgrade does nothing, so raising VERSION alone changes no schema.
 */
package com.raldeto.maiysdk.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of the accounts remembered on this device: table t_person with the user name, the
 * password, the last login time (ms, INTEGER so "order by time desc" sorts numerically even when
 * a caller stores it as text) and how the account was added (number).
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "maiysdk_accounts.db";
    private static final int VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps _id values from being reused after a row is deleted, so each saved
        // account gets a fresh id.
        db.execSQL("create table t_person (_id integer primary key autoincrement, username text, password text, time integer, number integer)");
    }

    /**
     * Left empty: with only version 1 there is no upgrade path.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
