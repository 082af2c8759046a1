/*
 * Holds the table logic shared by caption and sticker styles. create makes a table, getAll turns
 * its rows back into StyleInfo objects, replaceAll swaps the whole content for a new list, and
 * checkDelete drops a style whose catalog time changed. Callers pass the database and the table
 * name. The database is null when it is not open, and every method then skips its database work.
 * Rows are keyed by the style's index, and booleans are stored as 1 or 0.
 */
package com.dalrivio.publik.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalrivio.publik.model.StyleInfo;
import com.rd.lib.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of downloaded caption or sticker styles (one table per kind), keyed by the style's index.
 */
class StyleTable {

    private static final String INDEX = "_index";
    private static final String CODE = "_code";
    private static final String CAPTION = "_caption";
    private static final String ICON = "_icon";
    private static final String CATEGORY = "_category";
    private static final String PID = "_pid";
    private static final String TIME = "_time";
    private static final String LOCAL = "_local";
    private static final String DOWNLOADED = "_downloaded";
    private static final String CUSTOM_API = "_custom_api";

    static void create(SQLiteDatabase db, String table) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + INDEX + " INTEGER PRIMARY KEY, "
                + CODE + " TEXT, " + CAPTION + " TEXT, " + ICON + " TEXT, " + CATEGORY + " TEXT, "
                + PID + " INTEGER, " + TIME + " INTEGER, " + LOCAL + " TEXT, " + DOWNLOADED + " INTEGER, "
                + CUSTOM_API + " INTEGER)");
    }

    /**
     * The stored styles (only those of the app's own catalog when customApiOnly).
     */
    static ArrayList<StyleInfo> getAll(SQLiteDatabase db, String table, boolean isSub, boolean customApiOnly) {
        ArrayList<StyleInfo> list = new ArrayList<>();
        // A closed database gives an empty list, never null.
        if (db == null) {
            return list;
        }
        // values stores the custom-api flag as 1 or 0, so this filter keeps only the rows stored
        // with 1.
        String where = customApiOnly ? CUSTOM_API + " = ?" : null;
        String[] args = customApiOnly ? new String[]{"1"} : null;
        try (Cursor c = db.query(table, null, where, args, null, null, null)) {
            while (c.moveToNext()) {
                // isSub is not stored in the row; it comes from the caller, true for captions and
                // false for stickers.
                StyleInfo info = new StyleInfo(c.getInt(c.getColumnIndexOrThrow(CUSTOM_API)) == 1, isSub);
                info.index = c.getInt(c.getColumnIndexOrThrow(INDEX));
                info.code = c.getString(c.getColumnIndexOrThrow(CODE));
                info.caption = c.getString(c.getColumnIndexOrThrow(CAPTION));
                info.icon = c.getString(c.getColumnIndexOrThrow(ICON));
                info.category = c.getString(c.getColumnIndexOrThrow(CATEGORY));
                info.pid = c.getInt(c.getColumnIndexOrThrow(PID));
                info.nTime = c.getLong(c.getColumnIndexOrThrow(TIME));
                info.mlocalpath = c.getString(c.getColumnIndexOrThrow(LOCAL));
                info.isdownloaded = c.getInt(c.getColumnIndexOrThrow(DOWNLOADED)) == 1;
                list.add(info);
            }
        }
        return list;
    }

    /**
     * Replaces every stored style by the list.
     */
    static void replaceAll(SQLiteDatabase db, String table, List<StyleInfo> list) {
        if (db == null) {
            return;
        }
        // The delete and all inserts run in one transaction. If any insert throws, endTransaction
        // runs without setTransactionSuccessful, the change is rolled back, and the old rows
        // remain.
        db.beginTransaction();
        try {
            // A null list therefore leaves the table empty.
            db.delete(table, null, null);
            if (list != null) {
                for (StyleInfo info : list) {
                    // If two styles in the list share an index, only the later one is kept.
                    db.insertWithOnConflict(table, null, values(info), SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * When the catalog's style is newer than the stored one, the stored files and row are removed
     * (it must be downloaded again); returns whether that happened.
     */
    static boolean checkDelete(SQLiteDatabase db, String table, StyleInfo info, StyleInfo old) {
        // Any difference in time counts, older or newer. For example, stored 100 and catalog 200
        // returns true, while both 200 returns false.
        if (info == null || old == null || info.nTime == old.nTime) {
            return false;
        }
        if (old.mlocalpath != null) {
            // The files are removed even when the database is not open, and true is still returned
            // in that case.
            FileUtils.deleteAll(old.mlocalpath);
        }
        if (db != null) {
            // The row is matched by the stored style's index, not the catalog style's.
            db.delete(table, INDEX + " = ?", new String[]{String.valueOf(old.index)});
        }
        return true;
    }

    private static ContentValues values(StyleInfo info) {
        ContentValues v = new ContentValues();
        v.put(INDEX, info.index);
        v.put(CODE, info.code);
        v.put(CAPTION, info.caption);
        v.put(ICON, info.icon);
        v.put(CATEGORY, info.category);
        v.put(PID, info.pid);
        v.put(TIME, info.nTime);
        v.put(LOCAL, info.mlocalpath);
        v.put(DOWNLOADED, info.isdownloaded ? 1 : 0);
        v.put(CUSTOM_API, info.isbUseCustomApi() ? 1 : 0);
        return v;
    }
}
