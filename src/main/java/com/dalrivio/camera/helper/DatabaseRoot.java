/*
 * Opens the SQLite database file at version 1 and, only when the file is first created, builds the
 * three tables of CameraEffectData, RecordEffectLikeData and RecordLikeData.
 */
package com.dalrivio.camera.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalrivio.camera.database.CameraEffectData;
import com.dalrivio.camera.database.RecordEffectLikeData;

/**
 * Opens veCamera.db: the downloaded effects, the favourite effects and the other favourites of
 * the recorder.
 */
public class DatabaseRoot extends SQLiteOpenHelper {
    private static final String DB_NAME = "veCamera.db";
    private static final int VERSION = 1;

    public DatabaseRoot(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        CameraEffectData.createTable(db);
        RecordEffectLikeData.createTable(db);
        RecordLikeData.createTable(db);
    }

    /**
     * Empty, since VERSION is 1 and no older schema exists; onCreate runs only for a new file, so
     * table changes on existing installs have to come through this method.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized void close() {
        super.close();
    }
}
