/*
 * Gives the "subtitles" table its lazily created singleton; StyleTableData does all the reading
 * and writing against the name passed to super.
 */
package com.pelvovik.database;

import android.database.sqlite.SQLiteDatabase;

import com.pelvovik.model.StyleInfo;

import java.util.ArrayList;

/**
 * Network subtitle bubbles.
 */
public class SubData extends StyleTableData {
    private static final String TABLE_NAME = "subtitles";

    private static SubData instance;

    public static synchronized SubData getInstance() {
        if (instance == null) {
            instance = new SubData();
        }
        return instance;
    }

    private SubData() {
        super(TABLE_NAME);
    }

    /**
     * Recreating the table discards every stored bubble row.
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
