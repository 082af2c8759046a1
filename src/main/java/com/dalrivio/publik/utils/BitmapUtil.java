package com.dalrivio.publik.utils;

import android.graphics.Bitmap;

/**
 * Saving of edited pictures.
 */
public class BitmapUtil {

    /**
     * Saves the bitmap to path (format by the file's extension, full quality).
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return BitmapUtils.saveBitmapToFile(bitmap, 100, path);
    }
}
