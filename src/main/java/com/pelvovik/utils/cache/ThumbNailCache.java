/*
 * Keeps timeline thumbnails in an LruCache sized in kilobytes and writes them to disk only when
 * flush runs. addCache puts a bitmap in memory and in an insertion-ordered pending map. flush
 * compresses each pending bitmap to JPEG in the folder set by init, then empties the map. getCache
 * falls back from memory to decoding the file and puts the decoded bitmap back into memory. All
 * public methods synchronize on the one instance, so the pending map and the folder change under
 * one lock. Without init, or with an empty folder, nothing reaches the disk.
 */
package com.pelvovik.utils.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.alvaza.base.http.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 时间线缩略图缓存：内存（LRU，最多可用内存的 1/8）加磁盘目录。
 * addCache keeps the bitmap in memory and queues it for the disk; flush writes the queue into the
 * folder given to init; getCache looks in memory, then on disk.
 */
public class ThumbNailCache {

    private static final String TAG = "ThumbNailCache";

    private static volatile ThumbNailCache instance;

    private final LruCache<String, Bitmap> mMemory;
    private final Map<String, Bitmap> mPending = new LinkedHashMap<>();
    private String mDir;

    private ThumbNailCache() {
        // The budget is an eighth of the heap limit in KB; for example, a 256 MB limit gives
        // 262144 / 8 = 32768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mMemory = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counted in KB to match the budget, so a bitmap smaller than 1024 bytes counts as
                // 0.
                return value.getByteCount() / 1024;
            }
        };
    }

    public static ThumbNailCache getInstance() {
        if (instance == null) {
            synchronized (ThumbNailCache.class) {
                if (instance == null) {
                    instance = new ThumbNailCache();
                }
            }
        }
        return instance;
    }

    /**
     * 磁盘缓存目录
     */
    public synchronized void init(String dir) {
        mDir = dir;
        if (!TextUtils.isEmpty(dir)) {
            new File(dir).mkdirs();
        }
    }

    private File diskFile(String key) {
        // The key is hashed with MD5.getMD5 to make the file name, so any string key maps to one
        // file. The result is null when no folder is set.
        return TextUtils.isEmpty(mDir) ? null : new File(mDir, MD5.getMD5(key) + ".jpg");
    }

    public synchronized void addCache(String key, Bitmap bitmap) {
        if (key == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        mMemory.put(key, bitmap);
        // Adding a key again before flush replaces the queued bitmap, so only the latest one is
        // written.
        mPending.put(key, bitmap);
    }

    /**
     * 缩略图；没有时为 null
     */
    public synchronized Bitmap getCache(String key) {
        if (key == null) {
            return null;
        }
        Bitmap bitmap = mMemory.get(key);
        // A recycled bitmap still held in memory counts as a miss and is reloaded from disk.
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        File file = diskFile(key);
        if (file != null && file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                mMemory.put(key, bitmap);
            }
            return bitmap;
        }
        return null;
    }

    /**
     * 把还没写盘的缩略图写进磁盘目录
     */
    public synchronized void flush() {
        for (Map.Entry<String, Bitmap> entry : mPending.entrySet()) {
            File file = diskFile(entry.getKey());
            Bitmap bitmap = entry.getValue();
            if (file == null || bitmap.isRecycled()) {
                continue;
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } catch (IOException e) {
                Log.e(TAG, "flush: " + e.getMessage());
            }
        }
        mPending.clear();
    }

    /**
     * 清空内存中的缓存；还没写盘的先写盘
     */
    public synchronized void recycler() {
        flush();
        mMemory.evictAll();
    }
}
