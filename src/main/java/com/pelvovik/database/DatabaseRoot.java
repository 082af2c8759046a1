package com.pelvovik.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the editor's database (veEditor.db): effect and sticker history, local stickers,
 * sticker favourites and the downloaded materials. Each table class creates its own table.
 */
public class DatabaseRoot extends SQLiteOpenHelper {
    private static final String DB_NAME = "veEditor.db";
    private static final int VERSION = 1;

    public DatabaseRoot(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        HistoryEffectData.createTable(db);
        HistoryStickerData.createTable(db);
        LocalStickerData.createTable(db);
        StickerCollectData.createTable(db);
        EffectData.createTable(db);
        FilterData.createTable(db);
        FontData.createTable(db);
        StickerData.createTable(db);
        SubData.createTable(db);
        TransitionData.createTable(db);
        WordData.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
