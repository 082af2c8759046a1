/*
 * Opens the SQLite file named by mDBName at schema version 1; when that file is first created,
 * onCreate has MusicLikeData and ImportData each build its table, so both tables share the one
 * file.
 */
package com.dalrivio.music.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseRoot extends SQLiteOpenHelper {
    private static final String mDBName = "veMusic.db";
    private static final int NEW_VERSION = 1;

    public DatabaseRoot(Context context) {
        super(context, mDBName, null, NEW_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        MusicLikeData.createTable(db);
        ImportData.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public synchronized void close() {
        super.close();
    }
}
