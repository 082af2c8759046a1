/*
 * Keeps one row per downloaded special effect, keyed by its file url, in the shared editor
 * database reached through getSql. replace and replaceAll upsert rows, and the queries rebuild
 * EffectFilterInfo objects through read. Every method returns quietly, or returns null or an empty
 * list, when the database can't be opened. Access goes through one synchronized singleton, so
 * calls on it run one at a time.
 */
package com.pelvovik.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvovik.model.EffectFilterInfo;
import com.pelvovik.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloaded special effects (one row per file url).
 */
public class EffectData extends BaseTableData {
    private static final String TABLE_NAME = "effects";
    private static final String URL = "_url";
    private static final String NAME = "_name";
    private static final String COVER = "_cover";
    private static final String TIME = "_timeunix";
    private static final String TYPE = "_type";
    private static final String LOCAL = "_local";
    private static final String CATEGORY = "_category";
    private static final String RESOURCE_ID = "_resourceId";

    /**
     * Not volatile: the synchronized getInstance guards creation.
     */
    private static EffectData instance;

    public static synchronized EffectData getInstance() {
        if (instance == null) {
            instance = new EffectData();
        }
        return instance;
    }

    private EffectData() {
    }

    public static void createTable(SQLiteDatabase sql) {
        // The table is dropped before it is created. DatabaseRoot's onUpgrade calls onCreate, so
        // an upgrade clears the downloaded effects.
        sql.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        sql.execSQL("CREATE TABLE " + TABLE_NAME + " (" + URL + " TEXT PRIMARY KEY, " + NAME + " TEXT, "
                + COVER + " TEXT, " + TIME + " LONG, " + TYPE + " TEXT, " + LOCAL + " TEXT, "
                + CATEGORY + " TEXT, " + RESOURCE_ID + " TEXT)");
    }

    public synchronized void replace(EffectFilterInfo info) {
        SQLiteDatabase sql = getSql();
        if (sql == null || info == null) {
            return;
        }
        // The url is the primary key, so a row with the same url is replaced as a whole.
        sql.replace(TABLE_NAME, null, values(info));
    }

    public synchronized void replaceAll(ArrayList<EffectFilterInfo> list) {
        SQLiteDatabase sql = getSql();
        if (sql == null || list == null) {
            return;
        }
        // One transaction for the whole list. If an exception is thrown in the loop, for example
        // by a null element, setTransactionSuccessful is skipped and endTransaction rolls back
        // every row.
        sql.beginTransaction();
        try {
            for (EffectFilterInfo info : list) {
                sql.replace(TABLE_NAME, null, values(info));
            }
            sql.setTransactionSuccessful();
        } finally {
            sql.endTransaction();
        }
    }

    private static ContentValues values(EffectFilterInfo info) {
        ContentValues cv = new ContentValues();
        cv.put(URL, info.getUrl());
        cv.put(NAME, info.getName());
        cv.put(COVER, info.getCover());
        // _timeunix holds the info's update time.
        cv.put(TIME, info.getUpdatetime());
        cv.put(TYPE, info.getType());
        cv.put(LOCAL, info.getLocalPath());
        cv.put(CATEGORY, info.getCategory());
        cv.put(RESOURCE_ID, info.getResourceId());
        return cv;
    }

    /**
     * The effect of a file url, null when unknown.
     */
    public synchronized EffectFilterInfo queryOne(String url) {
        SQLiteDatabase sql = getSql();
        if (sql == null || url == null) {
            return null;
        }
        try (Cursor c = sql.query(TABLE_NAME, null, URL + " = ?", new String[]{url}, null, null, null)) {
            // Returns the first matching row; with the url as primary key there is at most one.
            return c != null && c.moveToFirst() ? read(c) : null;
        }
    }

    public synchronized List<EffectFilterInfo> queryAll() {
        List<EffectFilterInfo> list = new ArrayList<>();
        SQLiteDatabase sql = getSql();
        if (sql == null) {
            return list;
        }
        try (Cursor c = sql.query(TABLE_NAME, null, null, null, null, null, null)) {
            while (c != null && c.moveToNext()) {
                // Every row becomes an info object; nothing is filtered out here.
                list.add(read(c));
            }
        }
        return list;
    }

    private static EffectFilterInfo read(Cursor c) {
        // The constructor takes name, url, cover, time, type, which is not the table's column
        // order.
        EffectFilterInfo info = new EffectFilterInfo(c.getString(c.getColumnIndexOrThrow(NAME)),
                c.getString(c.getColumnIndexOrThrow(URL)), c.getString(c.getColumnIndexOrThrow(COVER)),
                c.getLong(c.getColumnIndexOrThrow(TIME)), c.getString(c.getColumnIndexOrThrow(TYPE)));
        String local = c.getString(c.getColumnIndexOrThrow(LOCAL));
        // A file that is gone counts as not downloaded.
        info.setLocalPath(FileUtils.isExist(local) ? local : "");
        // The category and resource id columns are restored together as the network id.
        info.setNetworkId(c.getString(c.getColumnIndexOrThrow(CATEGORY)), c.getString(c.getColumnIndexOrThrow(RESOURCE_ID)));
        return info;
    }
}
