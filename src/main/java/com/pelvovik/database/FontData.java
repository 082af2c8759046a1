/*
 * Stores downloaded fonts in one SQLite table behind a lazily created singleton, whose methods are
 * synchronized on that one instance so reads and writes from different threads run one at a time.
 * replace writes a font after download, getAll rebuilds ICategoryApi objects for those whose local
 * file still exists, and delete removes a row by url and version. createTable is the only code
 * here that builds the table, so it must have run before the others find anything.
 */
package com.pelvovik.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvovik.model.ICategoryApi;
import com.pelvovik.utils.FileUtils;

import java.util.ArrayList;

/**
 * Downloaded fonts (one row per file url and version).
 */
public class FontData extends BaseTableData {
    private static final String TABLE_NAME = "fonts";
    private static final String ROW_ID = "_id";
    private static final String ID = "_fontId";
    /**
     * Declared UNIQUE, so a second replace for the same url overwrites the old row whatever its
     * version.
     */
    private static final String FILE = "_file";
    private static final String NAME = "_name";
    private static final String COVER = "_cover";
    private static final String TIME = "_updatetime";
    private static final String LOCAL = "_local";

    private static FontData instance;

    public static synchronized FontData getInstance() {
        if (instance == null) {
            instance = new FontData();
        }
        return instance;
    }

    private FontData() {
    }

    public static void createTable(SQLiteDatabase sql) {
        // Dropping first means each call discards every stored font row.
        sql.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        sql.execSQL("CREATE TABLE " + TABLE_NAME + " (" + ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + ID + " TEXT, " + FILE + " TEXT UNIQUE, " + NAME + " TEXT, " + COVER + " TEXT, "
                + TIME + " TEXT, " + LOCAL + " TEXT)");
    }

    /**
     * The downloaded fonts whose files are still there, in download order.
     */
    public synchronized ArrayList<ICategoryApi> getAll() {
        ArrayList<ICategoryApi> list = new ArrayList<>();
        SQLiteDatabase sql = getSql();
        if (sql == null) {
            return list;
        }
        // ROW_ID grows with each insert, so ascending order is download order. A REPLACE deletes
        // the conflicting row and inserts a new one, so a re-saved font moves to the end.
        try (Cursor c = sql.query(TABLE_NAME, null, null, null, null, null, ROW_ID + " asc")) {
            while (c != null && c.moveToNext()) {
                String local = c.getString(c.getColumnIndexOrThrow(LOCAL));
                // Rows whose file is gone are only skipped here, not deleted, so they show up
                // again if the file comes back.
                if (!FileUtils.isExist(local)) {
                    continue;
                }
                ICategoryApi api = new ICategoryApi(c.getString(c.getColumnIndexOrThrow(FILE)),
                        c.getString(c.getColumnIndexOrThrow(COVER)), c.getString(c.getColumnIndexOrThrow(NAME)));
                api.setId(c.getString(c.getColumnIndexOrThrow(ID)));
                api.setUpdatetime(c.getString(c.getColumnIndexOrThrow(TIME)));
                api.setLocalPath(local);
                list.add(api);
            }
        }
        return list;
    }

    public synchronized void replace(ICategoryApi api) {
        SQLiteDatabase sql = getSql();
        // A null file is skipped because it is the column that identifies the row.
        if (sql == null || api == null || api.getFile() == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put(ID, api.getId());
        cv.put(FILE, api.getFile());
        cv.put(NAME, api.getName());
        cv.put(COVER, api.getCover());
        cv.put(TIME, api.getUpdatetime());
        cv.put(LOCAL, api.getLocalPath());
        // ROW_ID is left out of the values, so SQLite assigns a fresh one on every write.
        sql.replace(TABLE_NAME, null, cv);
    }

    /**
     * Forgets the font of this file url and version.
     */
    public synchronized void delete(String file, String updatetime) {
        SQLiteDatabase sql = getSql();
        if (sql == null || file == null) {
            return;
        }
        // SQL "= NULL" never matches, so a null version needs IS NULL to find rows saved without
        // one.
        if (updatetime == null) {
            sql.delete(TABLE_NAME, FILE + " = ? AND " + TIME + " IS NULL", new String[]{file});
        } else {
            sql.delete(TABLE_NAME, FILE + " = ? AND " + TIME + " = ?", new String[]{file, updatetime});
        }
    }
}
