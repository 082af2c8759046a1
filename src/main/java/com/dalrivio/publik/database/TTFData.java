/*
 * Records downloaded fonts in the ttf table, keyed by font code. replace stores a font after
 * download, and getLocalPath looks up its file later. Both do nothing or return null while the
 * shared database is not open or when the code is null.
 */
package com.dalrivio.publik.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalrivio.publik.model.TtfInfo;

/**
 * Downloaded fonts: url and font file by code.
 */
public class TTFData extends BaseData {

    private static final String TABLE = "ttf";
    private static TTFData sInstance;

    public static synchronized TTFData getInstance() {
        if (sInstance == null) {
            sInstance = new TTFData();
        }
        return sInstance;
    }

    static void createTable(SQLiteDatabase db) {
        // _code as primary key means one row per font code.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (_code TEXT PRIMARY KEY, _id INTEGER, _icon TEXT, _url TEXT, _local TEXT)");
    }

    /**
     * Stores the font (replacing the one with the same code).
     */
    public void replace(TtfInfo info) {
        SQLiteDatabase db = db();
        if (db == null || info == null || info.code == null) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("_code", info.code);
        v.put("_id", info.id);
        v.put("_icon", info.icon);
        v.put("_url", info.url);
        v.put("_local", info.local_path);
        // CONFLICT_REPLACE overwrites the whole row of a code that is already stored, including
        // its local path.
        db.insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The font file stored for code, null when it was never downloaded.
     */
    public String getLocalPath(String code) {
        SQLiteDatabase db = db();
        if (db == null || code == null) {
            return null;
        }
        // Only _local is selected, so it is column 0 of the cursor. When code has no row the
        // result is null, and the cursor is closed on either path.
        try (Cursor c = db.query(TABLE, new String[]{"_local"}, "_code = ?", new String[]{code}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
