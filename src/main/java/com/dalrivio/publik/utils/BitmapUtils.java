package com.dalrivio.publik.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap files of the editor panels: decode a picture at about a given size, save a bitmap or
 * encoded picture bytes.
 */
public class BitmapUtils {

    /**
     * Decodes the picture file scaled down (by powers of two) to at least width x height; null
     * when it cannot be read.
     */
    public static Bitmap getBitmap(Context context, String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Saves as PNG (png true) or JPEG at full quality.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String path, boolean png) {
        return save(bitmap, png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, path);
    }

    /**
     * Saves in the file's format (PNG for .png, JPEG otherwise) at the given quality (0..100).
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, int quality, String path) {
        boolean png = path != null && path.toLowerCase().endsWith(".png");
        return save(bitmap, png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, path);
    }

    /**
     * Saves in the file's format (PNG for .png, JPEG otherwise) at full quality.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        return saveBitmapToFile(bitmap, 100, path);
    }

    /**
     * A width x height copy with the source drawn in its centre; null without a source.
     */
    public static Bitmap copyBmp(Bitmap src, int width, int height) {
        return com.alvaza.base.lib.utils.BitmapUtils.copyBmp(src, width, height);
    }

    /**
     * Writes the bytes (an encoded picture) to the file.
     */
    public static boolean saveByte2File(byte[] data, String path) {
        if (data == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean save(Bitmap bitmap, Bitmap.CompressFormat format, int quality, String path) {
        if (bitmap == null || bitmap.isRecycled() || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
