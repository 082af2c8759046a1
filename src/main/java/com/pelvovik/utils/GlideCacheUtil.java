/*
 * Lazy singleton that empties Glide's caches, using the application context so no Activity is
 * held.
 */
package com.pelvovik.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

/**
 * 图片加载缓存
 */
public class GlideCacheUtil {

    private static volatile GlideCacheUtil instance;

    private GlideCacheUtil() {
    }

    public static GlideCacheUtil getInstance() {
        if (instance == null) {
            synchronized (GlideCacheUtil.class) {
                if (instance == null) {
                    instance = new GlideCacheUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 清空内存缓存（主线程）与磁盘缓存（后台线程）
     */
    public void clearImageAllCache(Context context) {
        Context appContext = context.getApplicationContext();
        // Glide requires clearMemory on the main thread and clearDiskCache off it. On any other
        // thread only the disk cache is cleared, and the memory cache stays.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(appContext).clearMemory();
            new Thread(() -> Glide.get(appContext).clearDiskCache()).start();
        } else {
            Glide.get(appContext).clearDiskCache();
        }
    }
}
