/*
 * Keeps a table of collected tracks in the shared database file, one row per track with its url,
 * name, duration, cover and a Type code. Access goes through the single object from getInstance.
 * initilize must supply a Context first: while the static helper is null, add does nothing, getAll
 * returns an empty list and delete returns -1. getAll rebuilds MusicData objects flagged as
 * collected, newest row first, and close releases the helper and the instance together.
 */
package com.dalrivio.music.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalrivio.bean.MusicData;

import java.util.ArrayList;

//近日收藏表
public class MusicLikeData {
    private static final String TAG = "MusicLikeData";

    /**
     * Static and shared by every instance; initilize sets it and close sets it back to null.
     */
    private static DatabaseRoot root;
    private static MusicLikeData instance;
    private static final String TABLE_NAME = "musiclikeData";
    private static final String INDEX = "_index";
    private static final String URL = "url";
    private static final String DURATION = "duration";
    private static final String NAME = "name";
    private static final String COVER = "cover";
    private static final String TYPE = "_type";

    //创建数据表
    public static void createTable(SQLiteDatabase db) {
        try {
            // Dropping first means calling this on a live database clears all stored rows before
            // recreating the table.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            String SQL_Create = "CREATE TABLE " + TABLE_NAME + " (" +
                    INDEX + " INTEGER PRIMARY KEY" + "," +
                    URL + " TEXT" + "," +
                    DURATION + " INTEGER " + "," +
                    NAME + " TEXT" + "," +
                    COVER + " TEXT" + "," +
                    TYPE + " INTEGER" +
                    ")";
            db.execSQL(SQL_Create);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private MusicLikeData() {
    }

    public static MusicLikeData getInstance() {
        if (instance == null) {
            instance = new MusicLikeData();
        }
        return instance;
    }

    public void initilize(Context context) {
        root = new DatabaseRoot(context.getApplicationContext());
    }

    /**
     * Builds one row from the track, with the url acting as the key that delete later matches on.
     */
    private ContentValues init(MusicData musicData, @Type int type) {
        ContentValues cv = new ContentValues();
        cv.put(URL, musicData.getMusicUrl());
        cv.put(COVER, musicData.getCover());
        cv.put(NAME, musicData.getName());
        cv.put(DURATION, musicData.getDuration());
        cv.put(TYPE, type);
        return cv;
    }

    public synchronized void add(MusicData musicData, @Type int type) {
        if (root == null) {
            return;
        }
        SQLiteDatabase database = root.getWritableDatabase();
        database.insert(TABLE_NAME, null, init(musicData, type));
    }

    /**
     * Every row read here comes from this table, so each rebuilt track is flagged as collected
     * before it is returned.
     */
    private MusicData readLine(Cursor cursor, int urlIndex, int nameIndex, int durationIndex, int coverIndex) {
        MusicData musicData = new MusicData(cursor.getString(urlIndex), cursor.getString(nameIndex));
        musicData.setDuration(cursor.getInt(durationIndex));
        musicData.setCover(cursor.getString(coverIndex));
        musicData.setCollected(true);
        return musicData;
    }

    public synchronized ArrayList<MusicData> getAll(@Type int type) {
        ArrayList<MusicData> cdList = new ArrayList<>();
        if (root == null) {
            return cdList;
        }
        SQLiteDatabase database = root.getReadableDatabase();
        if (database == null) {
            return cdList;
        }
        // Filters on the Type code and sorts by _index descending; for example, AUDIO binds "2"
        // and returns those rows newest first.
        Cursor cursor = database.query(TABLE_NAME, null, TYPE + " = ? ", new String[]{Integer.toString(type)}, null, null, INDEX + " desc");
        if (cursor == null) {
            return cdList;
        }
        int urlIndex = cursor.getColumnIndex(URL);
        int nameIndex = cursor.getColumnIndex(NAME);
        int durationIndex = cursor.getColumnIndex(DURATION);
        int coverIndex = cursor.getColumnIndex(COVER);
        while (cursor.moveToNext()) {
            MusicData d = readLine(cursor, urlIndex, nameIndex, durationIndex, coverIndex);
            cdList.add(d);
        }
        cursor.close();
        return cdList;
    }

    private synchronized int delete(SQLiteDatabase database, String mediaUrl) {
        return database.delete(TABLE_NAME, URL + " = ?", new String[]{mediaUrl});
    }

    /**
     * Removes every row with this exact url and returns the number deleted, 0 when nothing
     * matched, or -1 before initilize.
     */
    public synchronized int delete(String mediaUrl) {
        if (root == null) {
            return -1;
        }
        SQLiteDatabase database = root.getWritableDatabase();
        int res = delete(database, mediaUrl);
        database.close();
        return res;
    }

    /**
     * Clears both statics, so the next getInstance gives a new object that needs initilize again.
     */
    public synchronized void close() {
        if (root != null) {
            root.close();
            root = null;
        }
        instance = null;
    }
}
