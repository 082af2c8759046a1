/*
 * Shares one schema and one set of synchronized methods among the style tables; each subclass
 * passes in its table name, and every statement here runs against mTable. Rows go in through
 * values(), which maps StyleInfo fields to columns, and come back through queryAll, which rebuilds
 * StyleInfo objects from them. The URL column is the primary key and holds StyleInfo.caption, so
 * replace and replaceAll overwrite a style's row in place. checkDelete and delete remove rows, and
 * checkDelete also removes the downloaded files.
 */
package com.pelvovik.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.pelvovik.model.StyleInfo;
import com.pelvovik.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A table of network styles (stickers, bubbles, text templates): one row per file url, with the
 * style's ids, version (nTime) and, once downloaded, its folder.
 */
abstract class StyleTableData extends BaseTableData {
    /**
     * Filled from StyleInfo.caption, not from a separate url field.
     */
    private static final String URL = "_url";
    private static final String CODE = "_code";
    private static final String ICON = "_icon";
    private static final String CATEGORY = "_category";
    private static final String RESOURCE_ID = "_resourceId";
    private static final String TIME = "_timeunix";
    private static final String PID = "_pid";
    private static final String INDEX = "_index";
    private static final String LOCAL = "_local";
    /**
     * Stored as 1 or 0 because SQLite has no boolean type; queryAll reads any non-zero value as
     * true.
     */
    private static final String DOWNLOADED = "_downloaded";

    /**
     * Name of the subclass's table; one instance never touches another style table.
     */
    private final String mTable;

    StyleTableData(String table) {
        mTable = table;
    }

    static void createTable(SQLiteDatabase sql, String table) {
        sql.execSQL("DROP TABLE IF EXISTS " + table);
        sql.execSQL("CREATE TABLE " + table + " (" + URL + " TEXT PRIMARY KEY, " + CODE + " TEXT, "
                + ICON + " TEXT, " + CATEGORY + " TEXT, " + RESOURCE_ID + " TEXT, " + TIME + " LONG, "
                + PID + " INTEGER, " + INDEX + " INTEGER, " + LOCAL + " TEXT, " + DOWNLOADED + " INTEGER)");
    }

    /**
     * @param newestFirst newest versions first, else in the order stored
     */
    protected synchronized ArrayList<StyleInfo> queryAll(boolean newestFirst) {
        ArrayList<StyleInfo> list = new ArrayList<>();
        SQLiteDatabase sql = getSql();
        if (sql == null) {
            return list;
        }
        // With newestFirst the rows are sorted by the version column, e.g. nTime 300 before 200
        // before 100.
        try (Cursor c = sql.query(mTable, null, null, null, null, null, newestFirst ? TIME + " desc" : null)) {
            while (c != null && c.moveToNext()) {
                StyleInfo info = new StyleInfo(true, false);
                info.caption = c.getString(c.getColumnIndexOrThrow(URL));
                info.code = c.getString(c.getColumnIndexOrThrow(CODE));
                info.icon = c.getString(c.getColumnIndexOrThrow(ICON));
                info.category = c.getString(c.getColumnIndexOrThrow(CATEGORY));
                info.resourceId = c.getString(c.getColumnIndexOrThrow(RESOURCE_ID));
                info.nTime = c.getLong(c.getColumnIndexOrThrow(TIME));
                info.pid = c.getInt(c.getColumnIndexOrThrow(PID));
                info.index = c.getInt(c.getColumnIndexOrThrow(INDEX));
                info.mlocalpath = c.getString(c.getColumnIndexOrThrow(LOCAL));
                // Downloaded only while its folder is still there.
                info.isdownloaded = c.getInt(c.getColumnIndexOrThrow(DOWNLOADED)) != 0 && FileUtils.isExist(info.mlocalpath);
                list.add(info);
            }
        }
        return list;
    }

    public synchronized void replace(StyleInfo info) {
        SQLiteDatabase sql = getSql();
        // A null caption is skipped because it is the primary key.
        if (sql == null || info == null || info.caption == null) {
            return;
        }
        sql.replace(mTable, null, values(info));
    }

    public synchronized void replaceAll(List<StyleInfo> list) {
        SQLiteDatabase sql = getSql();
        if (sql == null || list == null) {
            return;
        }
        // One transaction for the whole list: if an exception escapes the loop,
        // setTransactionSuccessful is never reached and endTransaction rolls back every row
        // written so far.
        sql.beginTransaction();
        try {
            for (StyleInfo info : list) {
                // Null entries and entries without a caption are skipped rather than ending the
                // batch.
                if (info != null && info.caption != null) {
                    sql.replace(mTable, null, values(info));
                }
            }
            sql.setTransactionSuccessful();
        } finally {
            sql.endTransaction();
        }
    }

    /**
     * A newer version of a downloaded style: the old download is deleted (files and row).
     *
     * @return true when the stored download was dropped
     */
    public synchronized boolean checkDelete(StyleInfo info, StyleInfo old) {
        // Equal nTime means the same version, so nothing is dropped; a different nTime in either
        // direction counts as a change. An empty local path means nothing was downloaded.
        if (info == null || old == null || info.nTime == old.nTime || TextUtils.isEmpty(old.mlocalpath)) {
            return false;
        }
        // Example: old nTime 100 with a folder and info nTime 200 deletes the folder, then the row
        // keyed by old.caption. The method returns true even when no database is available to
        // remove the row.
        FileUtils.deleteAll(old.mlocalpath);
        SQLiteDatabase sql = getSql();
        if (sql != null && old.caption != null) {
            sql.delete(mTable, URL + " = ?", new String[]{old.caption});
        }
        return true;
    }

    /**
     * The folder of the style with this icon, null when none.
     */
    public synchronized String queryLocalPath(String icon) {
        SQLiteDatabase sql = getSql();
        if (sql == null || icon == null) {
            return null;
        }
        // When several rows share the icon, only the first row returned is used.
        try (Cursor c = sql.query(mTable, new String[]{LOCAL}, ICON + " = ?", new String[]{icon}, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * Forgets the style downloaded to this folder.
     */
    public synchronized void delete(String localPath) {
        SQLiteDatabase sql = getSql();
        if (sql == null || localPath == null) {
            return;
        }
        // Only rows are removed; the folder on disk is left as it is.
        sql.delete(mTable, LOCAL + " = ?", new String[]{localPath});
    }

    private static ContentValues values(StyleInfo info) {
        ContentValues cv = new ContentValues();
        cv.put(URL, info.caption);
        cv.put(CODE, info.code);
        cv.put(ICON, info.icon);
        cv.put(CATEGORY, info.category);
        cv.put(RESOURCE_ID, info.resourceId);
        cv.put(TIME, info.nTime);
        cv.put(PID, info.pid);
        cv.put(INDEX, info.index);
        cv.put(LOCAL, info.mlocalpath);
        cv.put(DOWNLOADED, info.isdownloaded ? 1 : 0);
        return cv;
    }
}
