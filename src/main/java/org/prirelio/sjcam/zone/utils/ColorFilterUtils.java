package org.prirelio.sjcam.zone.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;

import org.prirelio.sjcam.zone.app.AppInit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * The colour filters of the picture editor (index 0 is the original): their colour matrices,
 * applying one to a picture, and the preview thumbnails of all of them.
 */
public class ColorFilterUtils {

    /** The message a thumbnail preview is sent with (obj = its file, arg1 = its index). */
    public static final int MSG_FILTER_THUMB = 20160920;

    private static final float[][] MATRICES = {
            // original
            {1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0},
            // black and white
            {0.33f, 0.59f, 0.11f, 0, 0, 0.33f, 0.59f, 0.11f, 0, 0, 0.33f, 0.59f, 0.11f, 0, 0, 0, 0, 0, 1, 0},
            // sepia
            {0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0},
            // warm
            {1.2f, 0, 0, 0, 10, 0, 1.05f, 0, 0, 5, 0, 0, 0.85f, 0, 0, 0, 0, 0, 1, 0},
            // cool
            {0.85f, 0, 0, 0, 0, 0, 1.0f, 0, 0, 5, 0, 0, 1.2f, 0, 10, 0, 0, 0, 1, 0},
            // vivid
            {1.4f, -0.2f, -0.2f, 0, 0, -0.2f, 1.4f, -0.2f, 0, 0, -0.2f, -0.2f, 1.4f, 0, 0, 0, 0, 0, 1, 0},
            // faded
            {0.8f, 0.1f, 0.1f, 0, 20, 0.1f, 0.8f, 0.1f, 0, 20, 0.1f, 0.1f, 0.8f, 0, 20, 0, 0, 0, 1, 0},
            // negative
            {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0},
    };

    /** The colour matrix of a filter; an index out of range gives the original. */
    public static ColorMatrix getColorFilter(int index) {
        ColorMatrix matrix = new ColorMatrix();
        if (index >= 0 && index < MATRICES.length) {
            matrix.set(MATRICES[index]);
        }
        return matrix;
    }

    /** A new picture with the colour matrix applied; the source is left as it is. */
    public static Bitmap setColorFilter(Bitmap source, ColorMatrix matrix) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(source, 0, 0, paint);
        return result;
    }

    /**
     * On a worker thread, makes the preview of every filter from the thumbnail, writes each to the
     * cache and sends it to the handler as {@link #MSG_FILTER_THUMB}, in filter order.
     */
    public static void getColorFilter4NewThread(final Bitmap thumb, final Handler handler) {
        if (thumb == null || handler == null) {
            return;
        }
        new Thread(() -> {
            File dir = new File(AppInit.getContext().getCacheDir(), "filter_thumbs");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            long stamp = System.currentTimeMillis();
            for (int i = 0; i < MATRICES.length; i++) {
                Bitmap filtered = setColorFilter(thumb, getColorFilter(i));
                File file = new File(dir, "filter_" + stamp + "_" + i + ".jpg");
                try (OutputStream os = new FileOutputStream(file)) {
                    filtered.compress(Bitmap.CompressFormat.JPEG, 90, os);
                } catch (IOException e) {
                    e.printStackTrace();
                    continue;
                } finally {
                    filtered.recycle();
                }
                Message msg = handler.obtainMessage(MSG_FILTER_THUMB, i, 0, file.getAbsolutePath());
                handler.sendMessage(msg);
            }
        }).start();
    }

    /** Deletes the preview files. */
    public static void evict(List<String> paths) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            if (path != null) {
                new File(path).delete();
            }
        }
    }
}
