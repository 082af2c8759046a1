package com.dalrivio.publik.utils.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.dalrivio.publik.model.ThumbInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Thumbnails of the timelines, by key: in memory (an eighth of the app's memory at most) and,
 * when asked, in the folder given to init, so they survive the memory cache.
 */
public class ThumbNailCache {

    private static ThumbNailCache sInstance;

    private final LruCache<String, ThumbInfo> mMemory;
    private File mDir;

    private ThumbNailCache() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mMemory = new LruCache<String, ThumbInfo>(maxKb) {
            @Override
            protected int sizeOf(String key, ThumbInfo value) {
                Bitmap bmp = value.getBmp();
                return bmp == null || bmp.isRecycled() ? 1 : Math.max(1, bmp.getByteCount() / 1024);
            }
        };
    }

    public static synchronized ThumbNailCache getInstance() {
        if (sInstance == null) {
            sInstance = new ThumbNailCache();
        }
        return sInstance;
    }

    /**
     * Sets the folder of the saved thumbnails.
     */
    public void init(String dir) {
        if (TextUtils.isEmpty(dir)) {
            mDir = null;
            return;
        }
        mDir = new File(dir);
        if (!mDir.exists()) {
            mDir.mkdirs();
        }
    }

    public void addCache(String key, Bitmap bitmap) {
        addCache(key, bitmap, false);
    }

    /**
     * Keeps the thumbnail in memory, and also writes it to the folder when toDisk.
     */
    public void addCache(String key, Bitmap bitmap, boolean toDisk) {
        if (key == null || bitmap == null) {
            return;
        }
        mMemory.put(key, new ThumbInfo(bitmap));
        if (toDisk && mDir != null) {
            try (FileOutputStream out = new FileOutputStream(fileOf(key))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The thumbnail of the key from memory, else from the folder; null when there is none.
     */
    public Bitmap getCache(String key) {
        if (key == null) {
            return null;
        }
        ThumbInfo info = mMemory.get(key);
        if (info != null && info.getBmp() != null && !info.getBmp().isRecycled()) {
            return info.getBmp();
        }
        if (mDir != null) {
            File file = fileOf(key);
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    mMemory.put(key, new ThumbInfo(bitmap));
                    return bitmap;
                }
            }
        }
        return null;
    }

    public void addMemoryCache(String key, ThumbInfo info) {
        if (key != null && info != null) {
            mMemory.put(key, info);
        }
    }

    public ThumbInfo getMemoryCache(String key) {
        return key == null ? null : mMemory.get(key);
    }

    /**
     * Empties the memory cache (the timeline is closed); saved files stay.
     */
    public void recycle() {
        mMemory.evictAll();
    }

    private File fileOf(String key) {
        return new File(mDir, Integer.toHexString(key.hashCode()) + "_" + key.length() + ".jpg");
    }
}
