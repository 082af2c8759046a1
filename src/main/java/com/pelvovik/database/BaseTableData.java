package com.pelvovik.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pelvovik.utils.AppConfiguration;

/**
 * Common part of the material tables in the editor's database: the database is opened with the
 * context given to initilize, else with the SDK's application context.
 */
abstract class BaseTableData {

    private DatabaseRoot mRoot;

    public synchronized void initilize(Context context) {
        mRoot = new DatabaseRoot(context.getApplicationContext());
    }

    /**
     * The writable database, or null when there is no context yet or it can't be opened.
     */
    protected synchronized SQLiteDatabase getSql() {
        if (mRoot == null) {
            Context context = AppConfiguration.getContext();
            if (context == null) {
                return null;
            }
            mRoot = new DatabaseRoot(context);
        }
        try {
            return mRoot.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
