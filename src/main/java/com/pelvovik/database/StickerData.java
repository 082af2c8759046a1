/*
 * Gives the "stickers" table a lazily created singleton. All storage and queries come from
 * StyleTableData, run against the table name passed to super.
 */
package com.pelvovik.database;

import android.database.sqlite.SQLiteDatabase;

import com.pelvovik.model.StyleInfo;

import java.util.ArrayList;

/**
 * Network stickers.
 */
public class StickerData extends StyleTableData {
    private static final String TABLE_NAME = "stickers";

    private static StickerData instance;

    public static synchronized StickerData getInstance() {
        if (instance == null) {
            instance = new StickerData();
        }
        return instance;
    }

    private StickerData() {
        super(TABLE_NAME);
    }

    /**
     * Drops and recreates the table, so every stored sticker row is lost.
     */
    public static void createTable(SQLiteDatabase sql) {
        createTable(sql, TABLE_NAME);
    }

    /**
     * @param newestFirst newest versions first, else in the order stored
     */
    public ArrayList<StyleInfo> getAll(boolean newestFirst) {
        return queryAll(newestFirst);
    }
}
