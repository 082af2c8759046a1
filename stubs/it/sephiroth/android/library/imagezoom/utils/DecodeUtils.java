// Stand-in for the ImageViewTouch (imagezoom) library (not served by any registry): only the members this app calls.
package it.sephiroth.android.library.imagezoom.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image from a uri, bounded in size.
 */
public class DecodeUtils {

    /**
     * The image at uri scaled down to fit maxW x maxH (0 or less: no bound), or null when it
     * cannot be read.
     */
    public static Bitmap decode(Context context, Uri uri, int maxW, int maxH) {
        return decodeAndRotation(context, uri, maxW, maxH, 0);
    }

    /**
     * As {@link #decode}, then turned by rotation degrees (multiples of 90).
     */
    public static Bitmap decodeAndRotation(Context context, Uri uri, int maxW, int maxH, int rotation) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        if (!read(context, uri, bounds)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, maxW, maxH);
        Bitmap bitmap = readBitmap(context, uri, options);
        if (bitmap == null) {
            return null;
        }
        int normalized = ((rotation % 360) + 360) % 360;
        if (maxW > 0 && maxH > 0) {
            return BitmapUtils.resizeBitmap(bitmap, maxW, maxH, normalized);
        }
        if (normalized != 0) {
            return BitmapUtils.resizeBitmap(bitmap, Integer.MAX_VALUE, Integer.MAX_VALUE, normalized);
        }
        return bitmap;
    }

    private static int sampleSize(int width, int height, int maxW, int maxH) {
        int sample = 1;
        if (maxW <= 0 || maxH <= 0 || width <= 0 || height <= 0) {
            return sample;
        }
        int bound = Math.max(maxW, maxH);
        while (Math.max(width, height) / (sample * 2) >= bound) {
            sample *= 2;
        }
        return sample;
    }

    private static boolean read(Context context, Uri uri, BitmapFactory.Options options) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return false;
            }
            BitmapFactory.decodeStream(in, null, options);
            return options.outWidth > 0 && options.outHeight > 0;
        } catch (IOException | SecurityException e) {
            return false;
        }
    }

    private static Bitmap readBitmap(Context context, Uri uri, BitmapFactory.Options options) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
