package com.pelvovik.ui.edit.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Decodes the small icons the timeline views draw (mute, speed, keyframe, placeholders) once and
 * hands out the same bitmap afterwards. A bitmap that was recycled meanwhile is decoded again.
 */
public class BitmapCache {

    private static BitmapCache sInstance;

    private final HashMap<String, Bitmap> mCache = new HashMap<>();

    public static synchronized BitmapCache getInstance() {
        if (sInstance == null) {
            sInstance = new BitmapCache();
        }
        return sInstance;
    }

    private BitmapCache() {
    }

    /**
     * Bitmap of a drawable resource; null when it can't be decoded.
     */
    public synchronized Bitmap initBmp(Context context, int resId) {
        String key = "res:" + resId;
        Bitmap bitmap = mCache.get(key);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            put(key, bitmap);
        }
        return bitmap;
    }

    /**
     * Bitmap of a file in the assets; null when it is missing or can't be decoded.
     */
    public synchronized Bitmap initAssetBmp(Context context, String name) {
        String key = "asset:" + name;
        Bitmap bitmap = mCache.get(key);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = null;
            try (InputStream in = context.getAssets().open(name)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            put(key, bitmap);
        }
        return bitmap;
    }

    private void put(String key, Bitmap bitmap) {
        if (bitmap != null) {
            mCache.put(key, bitmap);
        } else {
            mCache.remove(key);
        }
    }

    /**
     * Forgets every bitmap (they are not recycled: views may still draw them).
     */
    public synchronized void clear() {
        mCache.clear();
    }
}
