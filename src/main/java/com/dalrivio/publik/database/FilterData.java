/*
 * Stores downloaded LUT filters in the filter table, one row per url. replace writes a filter
 * after its download, quweryOne reads it back with its local file, and delete removes it. Every
 * method returns null or does nothing while the shared database is not open, for example before
 * initilize or after close, or when the url is null.
 */
package com.dalrivio.publik.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalrivio.camera.model.WebFilterInfo;

/**
 * Downloaded filters (LUTs), by url: name, cover, local file and update time.
 */
public class FilterData extends BaseData {

    private static final String TABLE = "filter";
    private static FilterData sInstance;

    public static synchronized FilterData getInstance() {
        if (sInstance == null) {
            sInstance = new FilterData();
        }
        return sInstance;
    }

    static void createTable(SQLiteDatabase db) {
        // _url is the primary key, which is what lets replace overwrite a filter by its url.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_url TEXT PRIMARY KEY, _name TEXT, _cover TEXT, "
                + "_local TEXT, _time INTEGER)");
    }

    /**
     * The stored filter of the url, null when there is none.
     */
    public WebFilterInfo quweryOne(String url) {
        SQLiteDatabase db = db();
        if (db == null || url == null) {
            return null;
        }
        // try-with-resources closes the cursor on both return paths.
        try (Cursor c = db.query(TABLE, null, "_url = ?", new String[]{url}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            // The fourth argument is passed empty; the local path is not a constructor argument
            // and is set on the next line.
            WebFilterInfo info = new WebFilterInfo(url, c.getString(c.getColumnIndexOrThrow("_cover")),
                    c.getString(c.getColumnIndexOrThrow("_name")), "", c.getLong(c.getColumnIndexOrThrow("_time")));
            info.setLocalPath(c.getString(c.getColumnIndexOrThrow("_local")));
            return info;
        }
    }

    /**
     * Stores the filter (replacing the one with the same url).
     */
    public void replace(WebFilterInfo info) {
        SQLiteDatabase db = db();
        if (db == null || info == null || info.getUrl() == null) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("_url", info.getUrl());
        v.put("_name", info.getName());
        v.put("_cover", info.getCover());
        v.put("_local", info.getLocalPath());
        v.put("_time", info.getUpdatetime());
        // With CONFLICT_REPLACE, storing a filter whose url is already present removes the old row
        // and inserts this one. Storing it again after a new download therefore updates its name,
        // cover, local path and time.
        db.insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(String url) {
        SQLiteDatabase db = db();
        if (db != null && url != null) {
            db.delete(TABLE, "_url = ?", new String[]{url});
        }
    }
}
