/*
 * Stores the recorder's favourites in the recordlikedata table of the database that DatabaseRoot
 * opens. The lazily created singleton needs initilize(context) before use; until then every
 * operation returns -1, 0, null or an empty list. Because url is unique, add replaces any row with
 * the same url and stamps timeunix with the current time, which getAll sorts on to list the newest
 * first. The data methods are synchronized on the singleton, and read turns one cursor row into a
 * LikeInfo.
 */
package com.dalrivio.camera.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dalrivio.camera.model.bean.LikeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The recorder's favourites (templates and the like), one row per url, in veCamera.db.
 */
public class RecordLikeData {

    private static final String TABLE_NAME = "recordlikedata";
    private static final String URL = "url";
    private static final String NAME = "name";
    private static final String COVER = "cover";
    private static final String UPDATETIME = "updatetime";
    private static final String TYPE = "type";
    private static final String TIMEUNIX = "timeunix";

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile RecordLikeData instance;
    /**
     * Null until initilize, which sets it only when still null.
     */
    private DatabaseRoot root;

    public static RecordLikeData getInstance() {
        if (instance == null) {
            synchronized (RecordLikeData.class) {
                if (instance == null) {
                    instance = new RecordLikeData();
                }
            }
        }
        return instance;
    }

    private RecordLikeData() {
    }

    static void createTable(SQLiteDatabase db) {
        // The UNIQUE url column is what makes add's CONFLICT_REPLACE overwrite a row instead of
        // duplicating it; SQLite gives the LONG timeunix column numeric affinity.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (_id INTEGER PRIMARY KEY, " + URL + " TEXT UNIQUE, "
                + NAME + " TEXT, " + COVER + " TEXT, " + UPDATETIME + " TEXT, " + TYPE + " INTEGER, "
                + TIMEUNIX + " LONG)");
    }

    public void initilize(Context context) {
        if (root == null) {
            // Application context, so the long-lived singleton does not hold on to an Activity.
            root = new DatabaseRoot(context.getApplicationContext());
        }
    }

    /**
     * Adds or replaces the favourite with the same url; -1 when not initialized or on failure.
     */
    public synchronized long add(LikeInfo info) {
        if (root == null || info == null || TextUtils.isEmpty(info.getUrl())) {
            return -1;
        }
        ContentValues cv = new ContentValues();
        cv.put(URL, info.getUrl());
        cv.put(NAME, info.getName());
        cv.put(COVER, info.getCover());
        cv.put(UPDATETIME, info.getUpdateTime());
        cv.put(TYPE, info.getType());
        // Stamped on every add, so re-adding an existing url moves it to the front of getAll.
        cv.put(TIMEUNIX, System.currentTimeMillis());
        SQLiteDatabase db = root.getWritableDatabase();
        // CONFLICT_REPLACE removes the row with the same url and inserts a new one, so its _id
        // changes; the result is the new row id, or -1 on error.
        return db.insertWithOnConflict(TABLE_NAME, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized int delete(String url) {
        if (root == null || TextUtils.isEmpty(url)) {
            return 0;
        }
        // Returns the number of rows removed, 0 or 1 because url is unique.
        return root.getWritableDatabase().delete(TABLE_NAME, URL + " = ?", new String[]{url});
    }

    /**
     * The favourite with this url, or null.
     */
    public synchronized LikeInfo queryItem(String url) {
        if (root == null || TextUtils.isEmpty(url)) {
            return null;
        }
        try (Cursor cursor = root.getWritableDatabase().query(TABLE_NAME, null, URL + " = ?", new String[]{url},
                null, null, null)) {
            // At most one row can match, since url is unique; the cursor is closed by
            // try-with-resources even on this early return.
            if (cursor.moveToFirst()) {
                return read(cursor);
            }
        }
        return null;
    }

    /**
     * The favourites of one kind, newest first.
     */
    public synchronized List<LikeInfo> getAll(int type) {
        List<LikeInfo> list = new ArrayList<>();
        if (root == null) {
            return list;
        }
        try (Cursor cursor = root.getWritableDatabase().query(TABLE_NAME, null, TYPE + " = ?",
                new String[]{String.valueOf(type)}, null, null, TIMEUNIX + " DESC")) {
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
        }
        return list;
    }

    /**
     * timeunix is not read back; a missing column throws from getColumnIndexOrThrow.
     */
    private static LikeInfo read(Cursor cursor) {
        return new LikeInfo(cursor.getString(cursor.getColumnIndexOrThrow(COVER)),
                cursor.getString(cursor.getColumnIndexOrThrow(URL)),
                cursor.getString(cursor.getColumnIndexOrThrow(NAME)),
                cursor.getString(cursor.getColumnIndexOrThrow(UPDATETIME)),
                cursor.getInt(cursor.getColumnIndexOrThrow(TYPE)));
    }
}
