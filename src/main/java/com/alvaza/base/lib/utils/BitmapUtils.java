package com.alvaza.base.lib.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Saving and resizing bitmaps.
 */
public class BitmapUtils {

    /**
     * Writes the bitmap to path as PNG (png true) or JPEG at quality (0..100), making the folder.
     */
    public static void saveBitmapToFile(Bitmap bitmap, boolean png, int quality, String path) throws IOException {
        if (bitmap == null || bitmap.isRecycled()) {
            throw new IOException("bitmap is null or recycled");
        }
        if (path == null) {
            throw new IOException("path is null");
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("can't create " + parent);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                    Math.max(0, Math.min(100, quality)), out)) {
                throw new IOException("compress failed: " + path);
            }
        }
    }

    /** As above, PNG when the path ends in ".png", else JPEG. */
    public static void saveBitmapToFile(Bitmap bitmap, int quality, String path) throws IOException {
        boolean png = path != null && path.toLowerCase(Locale.ROOT).endsWith(".png");
        saveBitmapToFile(bitmap, png, quality, path);
    }

    /** The bitmap scaled to width x height (the source itself when it already has that size). */
    public static Bitmap getScaleBitmap(Bitmap src, int width, int height) {
        if (src == null || width <= 0 || height <= 0) {
            return src;
        }
        if (src.getWidth() == width && src.getHeight() == height) {
            return src;
        }
        return Bitmap.createScaledBitmap(src, width, height, true);
    }

    /** A width x height copy with the source drawn in its centre (a margin around it when larger). */
    public static Bitmap copyBmp(Bitmap src, int width, int height) {
        if (src == null || src.isRecycled() || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(src, (width - src.getWidth()) / 2f, (height - src.getHeight()) / 2f, null);
        return out;
    }

    /** Writes encoded image bytes to a file, making its folder. */
    public static void saveByte2File(byte[] data, String path) throws IOException {
        if (data == null || path == null) {
            throw new IOException("no data or path");
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}
