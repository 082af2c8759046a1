/*
 * Opens the shared database of downloaded panel resources and creates its six tables on first use,
 * delegating each table's layout to its own class; BaseData holds the single helper instance.
 */
package com.dalrivio.publik.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The editor panels' database (downloaded caption / sticker styles, fonts, filters, effects,
 * templates), one table per kind.
 */
class DatabaseRoot extends SQLiteOpenHelper {

    private static final String DB_NAME = "vepublik.db";
    private static final int DB_VERSION = 1;

    DatabaseRoot(Context context) {
        // The application context is kept, so the helper does not hold on to an activity.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StyleTable.create(db, StickerData.TABLE);
        StyleTable.create(db, SubData.TABLE);
        TTFData.createTable(db);
        FilterData.createTable(db);
        ResourceTable.create(db, EffectData.TABLE);
        ResourceTable.create(db, MVData.TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Re-running onCreate only adds missing tables, because every create uses IF NOT EXISTS;
        // tables that already exist keep their columns and rows.
        onCreate(db);
    }
}
