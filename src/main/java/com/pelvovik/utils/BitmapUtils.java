package com.pelvovik.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picture helpers of the editor: saving, reading the size, decoding scaled down, zooming.
 */
public class BitmapUtils {

    private static final String TAG = "BitmapUtils";
    /**
     * Pictures read from a uri are decoded no larger than this on their longer side.
     */
    private static final int MAX_SIDE = 1920;

    /**
     * Saves as JPEG (quality 95).
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        return saveBitmapToFile(bitmap, path, false);
    }

    /**
     * @param png PNG (keeps transparency) instead of JPEG
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String path, boolean png) {
        if (bitmap == null || bitmap.isRecycled() || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, png ? 100 : 95, out);
        } catch (IOException e) {
            Log.e(TAG, "saveBitmapToFile: " + path + " " + e.getMessage());
            return false;
        }
    }

    /**
     * The picture's width and height ({0, 0} when it can't be read).
     */
    public static int[] getBitmapSize(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(0, options.outWidth), Math.max(0, options.outHeight)};
    }

    /**
     * The picture decoded at least as large as width x height (halving while it stays so).
     */
    public static Bitmap getbigImage(Context context, String path, int width, int height) {
        int[] size = getBitmapSize(context, path);
        if (size[0] <= 0 || size[1] <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(size[0], size[1], width, height);
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The bitmap scaled to width x height.
     */
    public static Bitmap getZoomBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(width * 1f / bitmap.getWidth(), height * 1f / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The picture of a uri (content or file), decoded no larger than 1920 on its longer side;
     * null when it can't be read.
     */
    public static Bitmap ImageSizeCompress(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "ImageSizeCompress: " + uri + " " + e.getMessage());
            return null;
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (longer / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = longer / sample > MAX_SIDE ? sample * 2 : sample;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, decode);
        } catch (IOException | SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "ImageSizeCompress: " + uri + " " + e.getMessage());
            return null;
        }
    }

    private static int sampleSize(int srcW, int srcH, int dstW, int dstH) {
        int sample = 1;
        if (dstW <= 0 || dstH <= 0) {
            return sample;
        }
        while (srcW / (sample * 2) >= dstW && srcH / (sample * 2) >= dstH) {
            sample *= 2;
        }
        return sample;
    }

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
}
