/*
 * Caption styles in the subtitle table: a singleton whose methods pass the shared database and
 * this table to StyleTable. Rows read back are marked as captions (isSub true).
 */
package com.dalrivio.publik.database;

import com.dalrivio.publik.model.StyleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloaded caption styles.
 */
public class SubData extends BaseData {

    static final String TABLE = "subtitle";
    private static SubData sInstance;

    public static synchronized SubData getInstance() {
        if (sInstance == null) {
            sInstance = new SubData();
        }
        return sInstance;
    }

    public ArrayList<StyleInfo> getAll(boolean customApiOnly) {
        return StyleTable.getAll(db(), TABLE, true, customApiOnly);
    }

    public void replaceAll(List<StyleInfo> list) {
        StyleTable.replaceAll(db(), TABLE, list);
    }

    /**
     * When the database is not open, the old style's files are still deleted; only the row removal
     * is skipped.
     */
    public boolean checkDelete(StyleInfo info, StyleInfo old) {
        return StyleTable.checkDelete(db(), TABLE, info, old);
    }
}
