package com.dalrivio.publik.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * A table of the panels' database. The tables share one database: initilize of any of them
 * opens it, close of any of them releases it.
 */
abstract class BaseData {

    private static DatabaseRoot sRoot;

    public void initilize(Context context) {
        synchronized (BaseData.class) {
            if (sRoot == null) {
                sRoot = new DatabaseRoot(context);
            }
        }
    }

    /**
     * The database, null while it is not open.
     */
    SQLiteDatabase db() {
        synchronized (BaseData.class) {
            return sRoot == null ? null : sRoot.getWritableDatabase();
        }
    }

    public void close() {
        synchronized (BaseData.class) {
            if (sRoot != null) {
                sRoot.close();
                sRoot = null;
            }
        }
    }
}
