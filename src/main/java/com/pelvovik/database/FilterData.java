/*
 * Keeps one row per downloaded lookup filter, keyed by its file url, in the shared editor database
 * reached through getSql. Rows can be written singly or as a batch, read by url and deleted. Each
 * method does nothing, or returns null, when the database can't be opened or the argument is null.
 * Access goes through one synchronized singleton.
 */
package com.pelvovik.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalrivio.camera.model.WebFilterInfo;

import java.util.ArrayList;

/**
 * Downloaded lookup filters (one row per file url).
 */
public class FilterData extends BaseTableData {
    private static final String TABLE_NAME = "filters";
    private static final String URL = "_url";
    private static final String NAME = "_name";
    private static final String COVER = "_cover";
    private static final String FILTER = "_filter";
    private static final String TIME = "_timeunix";
    private static final String LOCAL = "_local";
    private static final String CATEGORY = "_category";
    private static final String RESOURCE_ID = "_resourceId";

    /**
     * Created on the first getInstance call; the synchronized method guards it.
     */
    private static FilterData instance;

    public static synchronized FilterData getInstance() {
        if (instance == null) {
            instance = new FilterData();
        }
        return instance;
    }

    private FilterData() {
    }

    public static void createTable(SQLiteDatabase sql) {
        // Drop then create: a database upgrade clears this table as well.
        sql.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        sql.execSQL("CREATE TABLE " + TABLE_NAME + " (" + URL + " TEXT PRIMARY KEY, " + NAME + " TEXT, "
                + COVER + " TEXT, " + FILTER + " TEXT, " + TIME + " LONG, " + LOCAL + " TEXT, "
                + CATEGORY + " TEXT, " + RESOURCE_ID + " TEXT)");
    }

    /**
     * The filter of a file url, null when unknown.
     */
    public synchronized WebFilterInfo quweryOne(String url) {
        SQLiteDatabase sql = getSql();
        if (sql == null || url == null) {
            return null;
        }
        try (Cursor c = sql.query(TABLE_NAME, null, URL + " = ?", new String[]{url}, null, null, null)) {
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            // The id argument is always 0. The argument order is url, cover, name, filter, time.
            WebFilterInfo info = new WebFilterInfo(0, c.getString(c.getColumnIndexOrThrow(URL)),
                    c.getString(c.getColumnIndexOrThrow(COVER)), c.getString(c.getColumnIndexOrThrow(NAME)),
                    c.getString(c.getColumnIndexOrThrow(FILTER)), c.getLong(c.getColumnIndexOrThrow(TIME)));
            // The local path is returned as stored, without checking that the file still exists.
            info.setLocalPath(c.getString(c.getColumnIndexOrThrow(LOCAL)));
            info.setNetworkId(c.getString(c.getColumnIndexOrThrow(CATEGORY)), c.getString(c.getColumnIndexOrThrow(RESOURCE_ID)));
            return info;
        }
    }

    public synchronized void replace(WebFilterInfo info) {
        SQLiteDatabase sql = getSql();
        if (sql == null || info == null) {
            return;
        }
        // A row with the same url is replaced as a whole.
        sql.replace(TABLE_NAME, null, values(info));
    }

    public synchronized void replaceAll(ArrayList<WebFilterInfo> list) {
        SQLiteDatabase sql = getSql();
        if (sql == null || list == null) {
            return;
        }
        // A single transaction: an exception thrown in the loop rolls back the whole batch.
        sql.beginTransaction();
        try {
            for (WebFilterInfo info : list) {
                sql.replace(TABLE_NAME, null, values(info));
            }
            sql.setTransactionSuccessful();
        } finally {
            sql.endTransaction();
        }
    }

    public synchronized void delete(String url) {
        SQLiteDatabase sql = getSql();
        if (sql == null || url == null) {
            return;
        }
        // Deleting an unknown url changes nothing.
        sql.delete(TABLE_NAME, URL + " = ?", new String[]{url});
    }

    private static ContentValues values(WebFilterInfo info) {
        ContentValues cv = new ContentValues();
        cv.put(URL, info.getUrl());
        cv.put(NAME, info.getName());
        cv.put(COVER, info.getCover());
        // _filter stores the info's filter string next to its url and cover.
        cv.put(FILTER, info.getFilter());
        cv.put(TIME, info.getUpdatetime());
        cv.put(LOCAL, info.getLocalPath());
        cv.put(CATEGORY, info.getCategory());
        cv.put(RESOURCE_ID, info.getResourceId());
        return cv;
    }
}
