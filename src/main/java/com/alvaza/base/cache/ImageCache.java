package com.alvaza.base.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.alvaza.base.http.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Thumbnail cache: an in-memory LRU (a share of the app's memory) backed by files in a cache
 * folder, keyed by the source path.
 */
public class ImageCache {

    /** Where and how big the cache is. */
    public static class ImageCacheParams {
        final File diskCacheDir;
        int memCacheSize = 5 * 1024 * 1024;

        public ImageCacheParams(Context context, String uniqueName) {
            File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            diskCacheDir = new File(base, uniqueName);
        }

        /** Memory cache size as a share (0.01..0.8) of the app's maximum memory. */
        public void setMemCacheSizePercent(float percent) {
            float p = Math.max(0.01f, Math.min(0.8f, percent));
            memCacheSize = Math.round(p * Runtime.getRuntime().maxMemory());
        }
    }

    private final LruCache<String, Bitmap> memory;
    private final File diskDir;

    public ImageCache(ImageCacheParams params) {
        memory = new LruCache<String, Bitmap>(Math.max(1024, params.memCacheSize)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        diskDir = params.diskCacheDir;
        if (!diskDir.exists()) {
            diskDir.mkdirs();
        }
    }

    /** The cache file of a key (it may not exist yet). */
    public String getFilePath(String key) {
        return new File(diskDir, MD5.getMD5(key) + ".png").getAbsolutePath();
    }

    public Bitmap getFromMemory(String key) {
        return key == null ? null : memory.get(key);
    }

    public Bitmap getFromDisk(String key) {
        File f = new File(getFilePath(key));
        if (!f.exists()) {
            return null;
        }
        Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
        if (b != null) {
            memory.put(key, b);
        }
        return b;
    }

    public void put(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        memory.put(key, bitmap);
        File f = new File(getFilePath(key));
        if (!f.exists()) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                f.delete();
            }
        }
    }

    public void clearMemory() {
        memory.evictAll();
    }

    /** Drops every cached file and the memory cache. */
    public void clear() {
        clearMemory();
        File[] files = diskDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
