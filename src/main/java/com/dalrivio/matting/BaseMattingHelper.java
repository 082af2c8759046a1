/*
 * Keeps the shared state for two matting back ends: an ML Kit segmentation engine created on the
 * calling thread, or the native Detector initialized on a pool thread. Subclasses read
 * nMattingType and isInited to pick a path, so init must run before any processing. For the two
 * TNN types, isInited becomes true only after the background init finishes. A static key skips
 * re-running Detector.init when the type, bin and param repeat. It also supplies NV21-to-bitmap
 * conversion and rotation used by both subclasses.
 */
package com.dalrivio.matting;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.text.TextUtils;
import android.util.Log;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.matting.Detector;
import com.dalrivio.camera.analyzer.engine.segmentation.MLKitSegmentationEngine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BaseMattingHelper {
    //ML kit
    public static final int MATTING_ML_KIT = 0;
    public static final int MATTING_TNN_1 = 1;
    public static final int MATTING_TNN_2 = 2;
    private static final String TAG = "BaseMattingHelper";
    /**
     * Static, so the skip check holds across all helper instances that share the one Detector.
     */
    private static String nLastInitParam;
    /**
     * Also held by LiveMattingHelper while matting, so a frame is never matted while Detector.init
     * is running.
     */
    static Object mTaskInit = new Object();
    MLKitSegmentationEngine mSegmentationEngine;
    int nMattingType = MATTING_ML_KIT;
    boolean isInited = false;

    /**
     * Goes through a JPEG at quality 80 and decodes it back, so the result is lossy; it returns
     * null if closing the stream throws.
     */
    public static Bitmap nv21ToBitmap(byte[] nv21, int width, int height) {
        Bitmap bitmap = null;
        try {
            YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, width, height), 80, stream);
            bitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    public void init(int type, String bin, String param) {
        // Cleared first so that process calls made during a re-init are rejected until the new
        // back end is ready.
        isInited = false;
        nMattingType = type;
        // Any type other than 1 or 2 selects ML Kit; the engine is created once and reused by
        // later init calls.
        if (type != MATTING_TNN_1 && type != MATTING_TNN_2) {
            if (mSegmentationEngine == null) {
                mSegmentationEngine = new MLKitSegmentationEngine();
                mSegmentationEngine.create();
            }
            isInited = true;
        } else {
            // Returning here leaves isInited false, so every later process call fails.
            if (TextUtils.isEmpty(bin) || TextUtils.isEmpty(param)) {
                Log.e(TAG, "init: " + bin + " ," + param);
                return;
            }
            ThreadPoolUtils.executeEx(() -> {
                synchronized (mTaskInit) {
                    // Re-initialize the detector only when the type, model bin or param changed
                    String initKey = type + "|" + bin + "|" + param;
                    // The key includes the type, so "1|a.bin|a.param" and "2|a.bin|a.param" differ
                    // and switching TNN type with the same files still re-inits.
                    if (!TextUtils.equals(nLastInitParam, initKey)) {
                        Detector.init(param, bin, type == MATTING_TNN_1 ? 2 : 0, 2, true);
                        nLastInitParam = initKey;
                    }
                    isInited = true;
                }
            });
        }
    }

    /**
     * Frees only the ML Kit engine; the Detector stays initialized and nLastInitParam is kept.
     */
    public void release() {
        if (mSegmentationEngine != null) {
            mSegmentationEngine.release();
            mSegmentationEngine = null;
        }
    }

    /**
     * Rotates clockwise by angle with filtering into a new bitmap; angle 0 returns the same
     * instance, and callers compare against it to decide what to recycle.
     */
    public Bitmap fixBitmapAngle(Bitmap bitmap, int angle) {
        if (angle != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate((float) angle);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }
}
