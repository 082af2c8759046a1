package com.dalrivio.publik.net;

import com.dalrivio.publik.model.StyleInfo;

import java.util.ArrayList;

/**
 * Styles of the catalog kept in memory, by index: a style with the index already there replaces
 * it.
 */
class StyleList {

    private final ArrayList<StyleInfo> mList = new ArrayList<>();

    synchronized void replaceOAdd(StyleInfo info) {
        if (info == null) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).index == info.index) {
                mList.set(i, info);
                return;
            }
        }
        mList.add(info);
    }

    synchronized ArrayList<StyleInfo> getAll() {
        return new ArrayList<>(mList);
    }

    synchronized void clear() {
        mList.clear();
    }
}
