package com.dalrivio.publik.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Rows of downloaded resources (effects, templates): url and local file.
 */
class ResourceTable {

    static void create(SQLiteDatabase db, String table) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table
                + " (_url TEXT PRIMARY KEY, _local TEXT, _time INTEGER)");
    }
}
