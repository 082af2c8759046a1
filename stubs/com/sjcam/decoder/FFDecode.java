// Stand-in for the vendor's FFDecode thumbnail decoder (native; not served by any registry): only the members this app calls.
package com.sjcam.decoder;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Decodes the first frame of a video file into a YV12 buffer (Y plane, then V, then U at quarter
 * size). get(4097) is the frame width, get(4098) its height; both are 0 when no frame was read.
 */
public class FFDecode {
    public static final int KEY_WIDTH = 4097;
    public static final int KEY_HEIGHT = 4098;
    private static boolean sInit;
    private Bitmap mFrame;

    public static void init() {
        sInit = true;
    }

    public int start(String path) {
        stop();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            mFrame = retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            mFrame = null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return mFrame != null ? 0 : -1;
    }

    public int get(int key) {
        if (mFrame == null) return 0;
        // YV12 needs even sizes.
        if (key == KEY_WIDTH) return mFrame.getWidth() & ~1;
        if (key == KEY_HEIGHT) return mFrame.getHeight() & ~1;
        return 0;
    }

    public int output(byte[] out) {
        if (mFrame == null || out == null) return -1;
        int w = get(KEY_WIDTH), h = get(KEY_HEIGHT);
        int frame = w * h;
        if (out.length < frame * 3 / 2) return -1;
        int[] argb = new int[w * h];
        mFrame.getPixels(argb, 0, w, 0, 0, w, h);
        int vIndex = frame;
        int uIndex = frame + frame / 4;
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int c = argb[j * w + i];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                out[j * w + i] = (byte) Math.max(0, Math.min(255, y));
                if ((j & 1) == 0 && (i & 1) == 0) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    out[vIndex++] = (byte) Math.max(0, Math.min(255, v));
                    out[uIndex++] = (byte) Math.max(0, Math.min(255, u));
                }
            }
        }
        return 0;
    }

    public void stop() {
        if (mFrame != null) {
            mFrame.recycle();
            mFrame = null;
        }
    }
}
