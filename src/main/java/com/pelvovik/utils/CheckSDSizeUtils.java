/*
 * Reports how many bytes are free on the storage that holds a path, and whether that is more than
 * 100 MiB.
 */
package com.pelvovik.utils;

import android.os.StatFs;

import java.io.File;

/**
 * 存储空间检查
 */
public class CheckSDSizeUtils {

    /**
     * 录制/导出至少需要的剩余空间（字节）
     */
    public static final long MIN_FREE_SIZE = 100L * 1024 * 1024;

    /**
     * 路径所在存储的剩余空间是否够用（大于 {@link #MIN_FREE_SIZE}）
     */
    public static boolean getSDIsThanCurrentSize(String path) {
        return getAvailableSize(path) > MIN_FREE_SIZE;
    }

    /**
     * 路径所在存储的剩余空间（字节）；路径不存在时取最近的已存在上级目录
     */
    public static long getAvailableSize(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        // Climbs to the nearest existing ancestor, so /a/b/new.mp4 under an existing /a is
        // measured on /a; when no ancestor exists the result is 0.
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        if (file == null) {
            return 0;
        }
        try {
            StatFs statFs = new StatFs(file.getAbsolutePath());
            return statFs.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            // If StatFs rejects the path, the File's usable space is used instead.
            return file.getUsableSpace();
        }
    }
}
