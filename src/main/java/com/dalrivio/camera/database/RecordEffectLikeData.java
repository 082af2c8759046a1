/*
 * Keeps effect entries in the SQLite table recordeffectlikedata, one row per URL, behind a lazily
 * created singleton. Callers must run initilize with a Context before the data methods do
 * anything; after close they again return -1 or null, or skip the work. replace and replaceAll
 * remove any row with the same URL and then insert a fresh one. queryOne and queryAll rebuild
 * EffectFilterInfo objects through readLine, which empties the local path when its file is
 * missing. The data methods are synchronized on the singleton, and each fetches a writable
 * database when called.
 */
package com.dalrivio.camera.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.camera.helper.DatabaseRoot;
import com.dalrivio.camera.model.EffectFilterInfo;
import com.dalrivio.camera.model.IApiInfo;

import java.util.ArrayList;
import java.util.List;

public class RecordEffectLikeData {

    /**
     * Declared volatile so other threads calling getInstance see a fully constructed object once
     * it is published.
     */
    private static volatile RecordEffectLikeData instance;
    /**
     * Stays null until initilize and returns to null in close; the data methods test it before
     * doing any database work.
     */
    private DatabaseRoot root;
    private static final String TABLE_NAME = "recordeffectlikedata";
    private static final String INDEX = "_index";
    private static final String NAME = "_name";
    private static final String TYPE = "_type";
    private static final String URL = "_url";
    private static final String COVER = "_cover";
    private static final String LOCALPATH = "_local";
    private static final String TIMEUNIX = "_timeunix";

    private RecordEffectLikeData() {
        /* cannot be instanced */
    }

    public static void createTable(SQLiteDatabase db) {
        // Dropping first means this call always leaves the table empty, losing any stored rows.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        // Only _index is a primary key; nothing in the schema keeps _url unique, so the delete
        // before each insert is what limits a URL to one row.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + INDEX + " INTEGER PRIMARY KEY," + URL +

                " TEXT  ," + LOCALPATH + " TEXT " + "," +
                NAME + " TEXT " + ","
                + TYPE + " TEXT " + "," + TIMEUNIX + " LONG " + "," + COVER + " TEXT " + ")");
    }


    public static RecordEffectLikeData getInstance() {
        if (instance == null) {
            // Rechecking inside the lock keeps two threads that both saw null from creating two
            // instances.
            synchronized (RecordEffectLikeData.class) {
                if (instance == null) {
                    instance = new RecordEffectLikeData();
                }
            }
        }
        return instance;
    }

    public void initilize(Context context) {
        // Keeping the application context means the store does not hold on to the Context it was
        // given.
        root = new DatabaseRoot(context.getApplicationContext());
    }

    public synchronized void replaceAll(ArrayList<EffectFilterInfo> list) {
        // Returns early, without opening the database, for a null or empty list or an
        // uninitialized store.
        if (root == null || list == null || list.size() == 0)
            return;

        SQLiteDatabase database = root.getWritableDatabase();
        if (database != null) {
            // The whole batch commits or none of it does: an exception from replaceSingle skips
            // setTransactionSuccessful, so endTransaction rolls back; finally always closes the
            // database.
            database.beginTransaction();
            try {
                for (int index = 0; index < list.size(); index++) {
                    replaceSingle(list.get(index), database);
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
                database.close();
            }
        }
    }

    /**
     * Runs inside the transaction and database of replaceAll and leaves opening and closing to it.
     */
    private synchronized void replaceSingle(EffectFilterInfo info, SQLiteDatabase database) {
        if (database == null)
            return;
        // Any earlier row for this URL is removed first; for example, saving one URL twice leaves
        // a single row holding the newer values.
        delete(database, info.getFile());
        ContentValues cv = new ContentValues();
        cv.put(URL, info.getFile());
        cv.put(LOCALPATH, info.getLocalPath());
        cv.put(NAME, info.getName());
        cv.put(TIMEUNIX, info.getUpdatetime());
        cv.put(TYPE, info.getType());
        cv.put(COVER, info.getCover());

        database.replace(TABLE_NAME, URL + " =  " + info.getFile(), cv);

    }

    /**
     * Gives the new row id, or -1 if the store is uninitialized or something inside the try
     * throws.
     */
    public synchronized long replace(IApiInfo info) {
        if (root == null) {
            return -1;
        }
        SQLiteDatabase database = root.getWritableDatabase();
        try {

            delete(database, info.getFile());

            ContentValues cv = new ContentValues();
            cv.put(URL, info.getFile());
            cv.put(LOCALPATH, info.getLocalPath());
            cv.put(NAME, info.getName());
            cv.put(TIMEUNIX, info.getUpdatetime());
            // Only an EffectFilterInfo passes this cast; for another IApiInfo it throws and -1 is
            // returned, though the delete above has already run.
            cv.put(TYPE, ((EffectFilterInfo) info).getType());
            cv.put(COVER, info.getCover());
            long index = database.replace(TABLE_NAME, URL + " =  " + info.getFile(), cv);
            database.close();
            return index;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Null comes back for an empty URL, an uninitialized store, no matching row, or an exception;
     * with several matches only the first row is read.
     */
    public synchronized EffectFilterInfo queryOne(String url) {
        if (root == null || TextUtils.isEmpty(url))
            return null;

        SQLiteDatabase database = root.getWritableDatabase();

        Cursor cursor = database.query(TABLE_NAME, null, URL + " = ? ",
                new String[]{url}, null, null, null);
        EffectFilterInfo info = null;

        try {
            if (cursor != null && !cursor.isClosed()) {
                if (cursor.moveToFirst())
                    info = readLine(cursor);
                cursor.close();
            }

            database.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return info;
    }

    private synchronized EffectFilterInfo readLine(Cursor cursor) {

        EffectFilterInfo info =
                new EffectFilterInfo(cursor.getString(cursor.getColumnIndex(NAME)), cursor.getString(cursor.getColumnIndex(URL)), cursor.getString(cursor.getColumnIndex(COVER)), cursor.getLong(cursor.getColumnIndex(TIMEUNIX)), cursor.getString(cursor.getColumnIndex(TYPE)));
        info.setLocalPath(cursor.getString(cursor.getColumnIndex(LOCALPATH)));
        // A stored path whose file is missing is replaced by an empty string, so no caller gets a
        // path to a missing file.
        if (!FileUtils.isExist(info.getLocalPath())) {
            info.setLocalPath("");
        }

        return info;
    }

    /**
     * Null means the store is uninitialized; an empty table yields an empty list, and an exception
     * mid-read returns the rows collected so far.
     */
    public synchronized List<EffectFilterInfo> queryAll() {
        if (root == null)
            return null;
        List<EffectFilterInfo> localList = new ArrayList<EffectFilterInfo>();
        SQLiteDatabase database = root.getWritableDatabase();
        Cursor cursor = database.query(TABLE_NAME, null, null,
                null, null, null, null);
        try {
            if (cursor != null && !cursor.isClosed()) {
                while (cursor.moveToNext()) {
                    localList.add(readLine(cursor));
                }
                cursor.close();
            }
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localList;
    }

    /**
     * Deletes through the caller's database, leaves it open, and returns the count of removed
     * rows.
     */
    private int delete(SQLiteDatabase mDatabase, String url) {
        return mDatabase.delete(TABLE_NAME,
                URL + " = ?", new String[]{url});
    }

    /**
     * Returns the count of rows removed, which is 0 when no row matches, or -1 when the store is
     * not initialized.
     */
    public synchronized int delete(String url) {
        if (root == null)
            return -1;
        SQLiteDatabase mDatabase = root.getWritableDatabase();
        int count = delete(mDatabase, url);
        mDatabase.close();
        return count;
    }

    /**
     * Also resets the singleton, so a later getInstance returns a new object that has to be
     * initialized again.
     */
    public void close() {
        if (root != null) {
            root.close();
            root = null;
        }
        instance = null;
    }


}
