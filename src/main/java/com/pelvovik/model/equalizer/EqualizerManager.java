/*
 * Loads equalizer presets from folders on disk and caches them by folder path in a single shared
 * instance. parsingConfig reads the folder's JSON with Gson, fills in missing standard bands,
 * stamps the path and resource id, and stores the result. Both lookup methods hand out copies made
 * by onCopy, so callers can change what they get without touching the cached preset.
 */
package com.pelvovik.model.equalizer;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pelvovik.gson.Gson;
import com.pelvovik.utils.PathUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class EqualizerManager {
    /**
     * Keyed by the folder path. The stored objects are never returned directly, only as copies.
     */
    private final HashMap<String, Equalizer> mParsingData = new HashMap<>();
    public static final float MAX_GAIN = 20;
    private static volatile EqualizerManager sInstance;
    private static final String CONFIG = "config.json";

    private EqualizerManager() {
    }

    /**
     * Double-checked locking. The volatile field makes the constructed instance visible to other
     * threads before they use it.
     */
    public static EqualizerManager getInstance() {
        if (sInstance == null) {
            synchronized (EqualizerManager.class) {
                if (sInstance == null) {
                    sInstance = new EqualizerManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Looks only in the cache and never reads from disk. Returns null until parsingConfig has
     * loaded this path.
     */
    public Equalizer getEqualizer(String localPath) {
        Set<Map.Entry<String, Equalizer>> entries = mParsingData.entrySet();
        for (Map.Entry<String, Equalizer> it : entries) {
            if (it.getKey().equals(localPath)) {
                return it.getValue().onCopy();
            }
        }
        return null;
    }

    /**
     * A cached hit returns a copy of the first parse, including the resource id stored then, even
     * if this response carries a different id. Returns null for an empty path, no readable JSON,
     * or a Gson result of null.
     */
    public Equalizer parsingConfig(EqualizerResponse response) {
        String localPath = response.getLocalPath();
        if (TextUtils.isEmpty(localPath)) return null;
        Set<Map.Entry<String, Equalizer>> entries = mParsingData.entrySet();
        for (Map.Entry<String, Equalizer> it : entries) {
            if (it.getKey().equals(localPath)) {
                return it.getValue().onCopy();
            }
        }
        // Falls back to a second lookup in the same folder when config.json yields no text.
        String json = PathUtils.readFile(localPath, CONFIG);
        if (TextUtils.isEmpty(json)) {
            json = PathUtils.readFile(localPath, ".json");
        }
        if (TextUtils.isEmpty(json)) return null;
        Equalizer equalizer = Gson.getInstance().getGson().fromJson(json, new TypeToken<Equalizer>() {
        }.getType());
        if (equalizer != null) {
            // Correction runs before caching, so every cached preset has been checked for a
            // missing or short band list.
            correction(equalizer);
            equalizer.setLocalPath(localPath);
            equalizer.setResourceId(response.getResourceId());
            mParsingData.put(localPath, equalizer);
            return equalizer.onCopy();
        } else return null;
    }

    /**
     * A band list of ten or more is kept exactly as parsed, whatever its frequencies.
     */
    private void correction(Equalizer equalizer) {
        EqualizerItem[] item = equalizer.getEq();
        if (item == null) {
            item = new EqualizerItem[10];
            EqualizerItem item1 = new EqualizerItem(31, 0.0F);
            EqualizerItem item2 = new EqualizerItem(63, 0.0F);
            EqualizerItem item3 = new EqualizerItem(125, 0.0F);
            EqualizerItem item4 = new EqualizerItem(250, 0.0F);
            EqualizerItem item5 = new EqualizerItem(500, 0.0F);
            EqualizerItem item6 = new EqualizerItem(1000, 0.0F);
            EqualizerItem item7 = new EqualizerItem(2000, 0.0F);
            EqualizerItem item8 = new EqualizerItem(4000, 0.0F);
            EqualizerItem item9 = new EqualizerItem(8000, 0.0F);
            EqualizerItem item10 = new EqualizerItem(16000, 0.0F);
            item[0] = item1;
            item[1] = item2;
            item[2] = item3;
            item[3] = item4;
            item[4] = item5;
            item[5] = item6;
            item[6] = item7;
            item[7] = item8;
            item[8] = item9;
            item[9] = item10;
            equalizer.setEq(item);
        } else if (item.length < 10) {
            EqualizerItem[] items = new EqualizerItem[10];
            EqualizerItem item1 = new EqualizerItem(31, 0.0F);
            EqualizerItem item2 = new EqualizerItem(63, 0.0F);
            EqualizerItem item3 = new EqualizerItem(125, 0.0F);
            EqualizerItem item4 = new EqualizerItem(250, 0.0F);
            EqualizerItem item5 = new EqualizerItem(500, 0.0F);
            EqualizerItem item6 = new EqualizerItem(1000, 0.0F);
            EqualizerItem item7 = new EqualizerItem(2000, 0.0F);
            EqualizerItem item8 = new EqualizerItem(4000, 0.0F);
            EqualizerItem item9 = new EqualizerItem(8000, 0.0F);
            EqualizerItem item10 = new EqualizerItem(16000, 0.0F);
            items[0] = item1;
            items[1] = item2;
            items[2] = item3;
            items[3] = item4;
            items[4] = item5;
            items[5] = item6;
            items[6] = item7;
            items[7] = item8;
            items[8] = item9;
            items[9] = item10;
            // A band fills a slot only when its frequency matches exactly. For example, [63 Hz at
            // 3, 100 Hz at 5] gives slot 1 a gain of 3 and drops the 100 Hz band. If a frequency
            // appears twice, the later item wins.
            for (EqualizerItem it : item) {
                int t = it.getFrequency();
                if (t == 31) {
                    items[0] = it;
                } else if (t == 63) {
                    items[1] = it;
                } else if (t == 125) {
                    items[2] = it;
                } else if (t == 250) {
                    items[3] = it;
                } else if (t == 500) {
                    items[4] = it;
                } else if (t == 1000) {
                    items[5] = it;
                } else if (t == 2000) {
                    items[6] = it;
                } else if (t == 4000) {
                    items[7] = it;
                } else if (t == 8000) {
                    items[8] = it;
                } else if (t == 16000) {
                    items[9] = it;
                }
            }
            equalizer.setEq(items);
        }
    }
}
