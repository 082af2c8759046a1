package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One table of music of the older music screens (path, name, duration in ms, time added), kept in
 * its own database file. initilize opens it, close releases it.
 */
abstract class MusicTable {

    private static final int VERSION = 1;
    private SQLiteOpenHelper mHelper;

    /**
     * Name of the table and of its database file.
     */
    abstract String tableName();

    public synchronized void initilize(Context context) {
        if (mHelper != null) {
            return;
        }
        final String table = tableName();
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), table + ".db", null, VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + table
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT UNIQUE, name TEXT,"
                        + " duration INTEGER, time INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                db.execSQL("DROP TABLE IF EXISTS " + table);
                onCreate(db);
            }
        };
    }

    /**
     * The open database, null before initilize or after close.
     */
    synchronized SQLiteDatabase db() {
        return mHelper == null ? null : mHelper.getWritableDatabase();
    }

    public synchronized void close() {
        if (mHelper != null) {
            mHelper.close();
            mHelper = null;
        }
    }
}
