package com.alvaza.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

/**
 * Finds faces in a picture given as raw pixels. The result is an int array: the face count at
 * index 0, then four ints per face (left, top, right, bottom in pixels of the picture).
 */
public class FaceDetector {
    private static final int MAX_FACES = 10;

    private boolean prepared;
    private boolean precise;

    /**
     * @param precise true for the finer search (the newer devices), false for the quicker one
     */
    public synchronized void prepare(Context context, boolean precise) {
        this.precise = precise;
        prepared = true;
    }

    /**
     * @param data   the pixels, row by row
     * @param width  picture width
     * @param height picture height
     * @param format bytes a pixel (4: RGBA; 1: grey)
     * @return the count then the rectangles; {0} when no face is found, null for bad input
     */
    public synchronized int[] faceDetect(byte[] data, int width, int height, int format) {
        if (!prepared || data == null || width <= 0 || height <= 0 || format <= 0
                || data.length < width * height * format) {
            return null;
        }
        // The platform detector needs an even width and an RGB_565 bitmap.
        int w = width & ~1;
        int[] pixels = new int[w * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < w; x++) {
                int i = (y * width + x) * format;
                int r, g, b;
                if (format >= 3) {
                    r = data[i] & 0xff;
                    g = data[i + 1] & 0xff;
                    b = data[i + 2] & 0xff;
                } else {
                    r = g = b = data[i] & 0xff;
                }
                pixels[y * w + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, w, height, Bitmap.Config.RGB_565);
        android.media.FaceDetector.Face[] faces = new android.media.FaceDetector.Face[precise ? MAX_FACES : 4];
        int count;
        try {
            count = new android.media.FaceDetector(w, height, faces.length).findFaces(bitmap, faces);
        } finally {
            bitmap.recycle();
        }
        int[] result = new int[1 + count * 4];
        int n = 0;
        PointF mid = new PointF();
        for (int i = 0; i < count; i++) {
            android.media.FaceDetector.Face face = faces[i];
            if (face == null) {
                continue;
            }
            face.getMidPoint(mid);
            float eyes = face.eyesDistance();
            // A face is about two eye distances wide and a little more high, centred a bit below
            // the eyes.
            int left = clamp((int) (mid.x - eyes), width);
            int right = clamp((int) (mid.x + eyes), width);
            int top = clamp((int) (mid.y - eyes * 0.9f), height);
            int bottom = clamp((int) (mid.y + eyes * 1.5f), height);
            result[1 + n * 4] = left;
            result[2 + n * 4] = top;
            result[3 + n * 4] = right;
            result[4 + n * 4] = bottom;
            n++;
        }
        result[0] = n;
        return result;
    }

    private static int clamp(int v, int max) {
        return Math.max(0, Math.min(v, max));
    }

    public synchronized void release() {
        prepared = false;
    }
}
