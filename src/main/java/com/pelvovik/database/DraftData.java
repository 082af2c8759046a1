/*
 * Stores drafts in a separate database (veDraft.db) through its own open helper, behind a lazily
 * created singleton. initilize must run first, because every other method returns an empty result
 * while the helper is null. Each row keeps a few list columns (name, cover, times, duration, type)
 * and the whole draft as a parcel string. insert writes the row and then rewrites that string so
 * it carries the new id. read restores the id from the _id column.
 */
package com.pelvovik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alvaza.base.lib.utils.ParcelableUtils;
import com.pelvovik.model.ShortVideoInfoImp;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿表（veDraft.db）：每个草稿一行，列出草稿箱所需的信息，完整数据以 Parcel 文字保存在 data 列。
 * Values always go in as parameters.
 */
public class DraftData {

    private static final String DB_NAME = "veDraft.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_NAME = "draft";
    private static final String ID = "_id";
    private static final String NAME = "_name";
    private static final String COVER = "_cover";
    private static final String CREATE_TIME = "_createTime";
    private static final String UPDATE_TIME = "_updateTime";
    private static final String DURATION = "_duration";
    private static final String TYPE = "_type";
    private static final String DATA = "_data";

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile DraftData instance;
    /**
     * Null until initilize; every public method checks it.
     */
    private Helper mHelper;

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade only runs CREATE TABLE IF NOT EXISTS, so an existing table and its rows
            // are kept.
            createTable(db);
        }
    }

    private DraftData() {
    }

    public static DraftData getInstance() {
        if (instance == null) {
            synchronized (DraftData.class) {
                if (instance == null) {
                    instance = new DraftData();
                }
            }
        }
        return instance;
    }

    public static void createTable(SQLiteDatabase sql) {
        // _data holds the full draft. The other columns let the list be shown and sorted without
        // parsing it.
        sql.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + NAME + " TEXT, " + COVER + " TEXT, " + CREATE_TIME + " INTEGER, " + UPDATE_TIME + " INTEGER, "
                + DURATION + " REAL, " + TYPE + " INTEGER, " + DATA + " TEXT)");
    }

    /**
     * Must run before the other methods; until then they do nothing and return empty results.
     */
    public synchronized void initilize(Context context) {
        if (mHelper == null) {
            // The application context keeps the singleton from holding an Activity; later calls
            // are ignored.
            mHelper = new Helper(context.getApplicationContext());
        }
    }

    private ContentValues toValues(ShortVideoInfoImp info) {
        ContentValues cv = new ContentValues();
        cv.put(NAME, info.getName());
        cv.put(COVER, info.getCover());
        cv.put(CREATE_TIME, info.getCreateTime());
        cv.put(UPDATE_TIME, info.getUpdateTime());
        cv.put(DURATION, info.getDuration());
        cv.put(TYPE, info.getExtDraftType());
        // On insert this is serialized before the id is known, which is why insert writes DATA
        // again.
        cv.put(DATA, ParcelableUtils.toParcelStr(info));
        return cv;
    }

    /**
     * 新建草稿
     *
     * @return 新草稿的 id，失败为 -1
     */
    public synchronized int insert(ShortVideoInfoImp info) {
        if (mHelper == null || info == null) {
            return -1;
        }
        SQLiteDatabase db = mHelper.getWritableDatabase();
        long id = db.insert(TABLE_NAME, null, toValues(info));
        // SQLite returns -1 when the insert fails. Autoincrement ids start at 1, so any value
        // above 0 is a real row.
        if (id > 0) {
            // The id is set on the caller's object as well.
            info.setId((int) id);
            // The stored data carries the id as well.
            ContentValues cv = new ContentValues();
            cv.put(DATA, ParcelableUtils.toParcelStr(info));
            db.update(TABLE_NAME, cv, ID + " = ?", new String[]{String.valueOf(id)});
        }
        // The row id is cast to int; the result is -1 on failure.
        return (int) id;
    }

    /**
     * 更新草稿
     *
     * @return 更新的行数
     */
    public synchronized int update(ShortVideoInfoImp info) {
        // An id of 0 or less has never been inserted, so nothing is updated and 0 is returned.
        if (mHelper == null || info == null || info.getId() <= 0) {
            return 0;
        }
        SQLiteDatabase db = mHelper.getWritableDatabase();
        return db.update(TABLE_NAME, toValues(info), ID + " = ?", new String[]{String.valueOf(info.getId())});
    }

    public synchronized ShortVideoInfoImp queryOne(int id) {
        if (mHelper == null) {
            return null;
        }
        SQLiteDatabase db = mHelper.getReadableDatabase();
        // Only _id and _data are selected. read takes them by position 0 and 1, so this column
        // order must match.
        try (Cursor c = db.query(TABLE_NAME, new String[]{ID, DATA}, ID + " = ?", new String[]{String.valueOf(id)},
                null, null, null)) {
            if (c.moveToFirst()) {
                return read(c);
            }
        }
        return null;
    }

    /**
     * 全部草稿，最近修改的在前
     */
    public synchronized List<ShortVideoInfoImp> getAll() {
        List<ShortVideoInfoImp> list = new ArrayList<>();
        if (mHelper == null) {
            return list;
        }
        SQLiteDatabase db = mHelper.getReadableDatabase();
        // Ordered by _updateTime descending, so the newest edit comes first. Rows whose data fails
        // to parse are dropped at the null check.
        try (Cursor c = db.query(TABLE_NAME, new String[]{ID, DATA}, null, null, null, null, UPDATE_TIME + " DESC")) {
            while (c.moveToNext()) {
                ShortVideoInfoImp info = read(c);
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    private ShortVideoInfoImp read(Cursor c) {
        // The id from column 0 replaces whatever id the stored parcel holds.
        ShortVideoInfoImp info = ParcelableUtils.toParcelObj(c.getString(1), ShortVideoInfoImp.CREATOR);
        if (info != null) {
            info.setId(c.getInt(0));
        }
        return info;
    }

    /**
     * @return 删除的行数
     */
    public synchronized int delete(int id) {
        if (mHelper == null) {
            return 0;
        }
        // Returns 0 when no row has that id.
        return mHelper.getWritableDatabase().delete(TABLE_NAME, ID + " = ?", new String[]{String.valueOf(id)});
    }
}
