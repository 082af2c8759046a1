package com.dalrivio.publik.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.alvaza.VirtualVideo;
import com.pelvovik.listener.CoverCallback;

/**
 * Cover pictures of an export: the first frame of a video filled by the caller.
 */
public class CoverUtils {

    private static final int MAX_SIDE = 720;

    /**
     * Renders the first frame of the video the callback fills, at the given size scaled down to at
     * most 720 on the long side; null when it cannot be rendered. Runs off the main thread.
     */
    public static Bitmap getBitmap(Context context, int width, int height, CoverCallback callback) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        float scale = Math.min(1f, MAX_SIDE / (float) Math.max(width, height));
        int w = Math.max(2, (int) (width * scale));
        int h = Math.max(2, (int) (height * scale));
        VirtualVideo video = new VirtualVideo();
        callback.load(video);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        boolean ok = video.getSnapshot(context, 0f, bitmap, true);
        video.release();
        if (!ok) {
            bitmap.recycle();
            return null;
        }
        return bitmap;
    }
}
