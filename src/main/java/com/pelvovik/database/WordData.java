/*
 * Gives the "wordTemplates" table a lazily created singleton over StyleTableData, whose shared
 * methods do all of the storage.
 */
package com.pelvovik.database;

import android.database.sqlite.SQLiteDatabase;

import com.pelvovik.model.StyleInfo;

import java.util.ArrayList;

/**
 * Text templates (and their styles) taken from templates and drafts.
 */
public class WordData extends StyleTableData {
    private static final String TABLE_NAME = "wordTemplates";

    private static WordData instance;

    public static synchronized WordData getInstance() {
        if (instance == null) {
            instance = new WordData();
        }
        return instance;
    }

    private WordData() {
        super(TABLE_NAME);
    }

    public static void createTable(SQLiteDatabase sql) {
        createTable(sql, TABLE_NAME);
    }

    /**
     * Always passes false, so these rows never get the newest-first sort by version.
     */
    public ArrayList<StyleInfo> getAll() {
        return queryAll(false);
    }
}
