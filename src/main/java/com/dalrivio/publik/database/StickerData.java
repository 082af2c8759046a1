/*
 * Sticker styles in the sticker table: a singleton whose methods pass the shared database and this
 * table to StyleTable. Rows read back are marked as not captions (isSub false).
 */
package com.dalrivio.publik.database;

import com.dalrivio.publik.model.StyleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloaded sticker styles.
 */
public class StickerData extends BaseData {

    static final String TABLE = "sticker";
    private static StickerData sInstance;

    public static synchronized StickerData getInstance() {
        if (sInstance == null) {
            sInstance = new StickerData();
        }
        return sInstance;
    }

    public ArrayList<StyleInfo> getAll(boolean customApiOnly) {
        return StyleTable.getAll(db(), TABLE, false, customApiOnly);
    }

    public void replaceAll(List<StyleInfo> list) {
        StyleTable.replaceAll(db(), TABLE, list);
    }

    /**
     * When the database is not open, the old style's files are still deleted and true can still be
     * returned; only the row removal is skipped.
     */
    public boolean checkDelete(StyleInfo info, StyleInfo old) {
        return StyleTable.checkDelete(db(), TABLE, info, old);
    }
}
