/*
 * Keeps downloaded transitions in one SQLite table behind a lazily created singleton whose
 * synchronized methods run one at a time. replace maps a TransitionInfo to a row keyed by its file
 * url, and queryAll builds TransitionInfo objects back from every row, restoring category and
 * resource id through setNetworkId. createTable drops and recreates the table, so calling it loses
 * every stored transition.
 */
package com.pelvovik.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvovik.model.TransitionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloaded transitions (one row per file url).
 */
public class TransitionData extends BaseTableData {
    private static final String TABLE_NAME = "transitions";
    /**
     * Primary key filled from getFile(); a second replace with the same file overwrites that row.
     */
    private static final String URL = "_url";
    private static final String NAME = "_name";
    private static final String COVER = "_cover";
    private static final String TIME = "_timeunix";
    private static final String LOCAL = "_local";
    private static final String CATEGORY = "_category";
    private static final String RESOURCE_ID = "_resourceId";

    private static TransitionData instance;

    public static synchronized TransitionData getInstance() {
        if (instance == null) {
            instance = new TransitionData();
        }
        return instance;
    }

    private TransitionData() {
    }

    public static void createTable(SQLiteDatabase sql) {
        sql.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        sql.execSQL("CREATE TABLE " + TABLE_NAME + " (" + URL + " TEXT PRIMARY KEY, " + NAME + " TEXT, "
                + COVER + " TEXT, " + TIME + " LONG, " + LOCAL + " TEXT, " + CATEGORY + " TEXT, "
                + RESOURCE_ID + " TEXT)");
    }

    public synchronized List<TransitionInfo> queryAll() {
        List<TransitionInfo> list = new ArrayList<>();
        SQLiteDatabase sql = getSql();
        if (sql == null) {
            // No database gives an empty list, not null.
            return list;
        }
        // No filter and no ordering: every row comes back, and nothing here checks that its local
        // file still exists.
        try (Cursor c = sql.query(TABLE_NAME, null, null, null, null, null, null)) {
            while (c != null && c.moveToNext()) {
                TransitionInfo info = new TransitionInfo(c.getString(c.getColumnIndexOrThrow(URL)),
                        c.getString(c.getColumnIndexOrThrow(COVER)), c.getString(c.getColumnIndexOrThrow(NAME)),
                        c.getString(c.getColumnIndexOrThrow(LOCAL)), c.getLong(c.getColumnIndexOrThrow(TIME)));
                info.setNetworkId(c.getString(c.getColumnIndexOrThrow(CATEGORY)), c.getString(c.getColumnIndexOrThrow(RESOURCE_ID)));
                list.add(info);
            }
        }
        return list;
    }

    public synchronized void replace(TransitionInfo info) {
        SQLiteDatabase sql = getSql();
        // A null file is skipped because it is the key.
        if (sql == null || info == null || info.getFile() == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put(URL, info.getFile());
        cv.put(NAME, info.getName());
        cv.put(COVER, info.getCover());
        cv.put(TIME, info.getUpdatetime());
        cv.put(LOCAL, info.getLocalPath());
        cv.put(CATEGORY, info.getCategory());
        cv.put(RESOURCE_ID, info.getResourceId());
        sql.replace(TABLE_NAME, null, cv);
    }
}
