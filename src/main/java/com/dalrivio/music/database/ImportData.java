/*
 * Keeps a table of imported tracks in the shared database file, one row per track with its path,
 * name, duration and an Import code. Callers use the single object from getInstance and must call
 * initilize with a Context first. Until then add does nothing, getAll returns an empty list and
 * delete returns -1. close drops both the helper and the instance.
 */
package com.dalrivio.music.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalrivio.bean.MusicData;

import java.util.ArrayList;
import java.util.List;

//导入的数据表
public class ImportData {
    private static final String TAG = "ImportData";

    /**
     * Static, so it belongs to the class rather than to one instance; initilize sets it and close
     * clears it.
     */
    private static DatabaseRoot root;
    private static ImportData instance;
    private static final String TABLE_NAME = "importData";
    private static final String INDEX = "_index";
    private static final String PATH = "path";
    private static final String DURATION = "duration";
    private static final String NAME = "name";
    private static final String TYPE = "_type";

    //创建数据表
    public static void createTable(SQLiteDatabase db) {
        try {
            // Any table of this name is dropped first, so running this on a database that already
            // exists erases its rows.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            String SQL_Create = "CREATE TABLE " + TABLE_NAME + " (" +
                    INDEX + " INTEGER PRIMARY KEY," +
                    PATH + " TEXT," +
                    DURATION + " INTEGER " + "," +
                    NAME + " TEXT" + "," +
                    TYPE + " INTEGER" +
                    ")";
            db.execSQL(SQL_Create);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ImportData() {
    }

    public static ImportData getInstance() {
        if (instance == null) {
            instance = new ImportData();
        }
        return instance;
    }

    public void initilize(Context context) {
        // Uses the application context so the helper does not keep a short-lived Activity alive.
        root = new DatabaseRoot(context.getApplicationContext());
    }

    /**
     * Maps a track to one row; _index is left out so the database assigns it.
     */
    private ContentValues init(MusicData musicData, @Import int type) {
        ContentValues cv = new ContentValues();
        cv.put(PATH, musicData.getLocalPath());
        cv.put(NAME, musicData.getName());
        cv.put(DURATION, musicData.getDuration());
        cv.put(TYPE, type);
        return cv;
    }

    public synchronized void add(MusicData musicData, @Import int type) {
        if (root == null) {
            return;
        }
        SQLiteDatabase database = root.getWritableDatabase();
        database.insert(TABLE_NAME, null, init(musicData, type));
    }

    /**
     * Rebuilds one track from the cursor's current row, using column positions that getAll looks
     * up once before the loop.
     */
    private MusicData readLine(Cursor cursor, int pathIndex, int nameIndex, int durationIndex) {
        MusicData musicData = new MusicData(cursor.getString(pathIndex));
        musicData.setName(cursor.getString(nameIndex));
        musicData.setDuration(cursor.getInt(durationIndex));
        return musicData;
    }


    public synchronized List<MusicData> getAll(@Import int type) {
        List<MusicData> cdList = new ArrayList<>();
        if (root == null) {
            return cdList;
        }
        SQLiteDatabase database = root.getReadableDatabase();
        if (database == null) {
            return cdList;
        }
        // Selects rows whose _type matches the code, highest _index first; for example,
        // IMPORT_FILE binds the argument "3", so only file imports come back, newest first.
        Cursor cursor = database.query(TABLE_NAME, null, TYPE + " = ? ", new String[]{Integer.toString(type)}, null, null, INDEX + " desc");
        if (cursor == null) {
            return cdList;
        }
        int pathIndex = cursor.getColumnIndex(PATH);
        int nameIndex = cursor.getColumnIndex(NAME);
        int durationIndex = cursor.getColumnIndex(DURATION);
        while (cursor.moveToNext()) {
            MusicData musicData = readLine(cursor, pathIndex, nameIndex, durationIndex);
            cdList.add(musicData);
        }
        cursor.close();
        return cdList;
    }

    private synchronized int delete(SQLiteDatabase database, String filePath) {
        return database.delete(TABLE_NAME, PATH + " = ?", new String[]{filePath});
    }

    /**
     * Deletes every row whose path matches exactly and returns how many went: 0 if none matched,
     * or -1 before initilize.
     */
    public synchronized int delete(String filePath) {
        if (root == null) {
            return -1;
        }
        SQLiteDatabase database = root.getWritableDatabase();
        int res = delete(database, filePath);
        database.close();
        return res;
    }

    /**
     * Afterwards getInstance builds a fresh object, and initilize must run again before the table
     * can be used.
     */
    public synchronized void close() {
        if (root != null) {
            root.close();
            root = null;
        }
        instance = null;
    }
}
