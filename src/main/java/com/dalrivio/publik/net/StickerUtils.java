package com.dalrivio.publik.net;

import com.dalrivio.publik.model.StyleInfo;

import java.util.ArrayList;

/**
 * Sticker styles of the catalog in memory.
 */
public class StickerUtils {

    private static StickerUtils sInstance;
    private final StyleList mStyles = new StyleList();

    public static synchronized StickerUtils getInstance() {
        if (sInstance == null) {
            sInstance = new StickerUtils();
        }
        return sInstance;
    }

    public void replaceOAdd(StyleInfo info) {
        mStyles.replaceOAdd(info);
    }

    public ArrayList<StyleInfo> getStyleInfos() {
        return mStyles.getAll();
    }

    /**
     * Forgets the styles (the editing screen is closing).
     */
    public void recycle() {
        mStyles.clear();
    }
}
