/*
 * Renders one frame of an editing project into a Bitmap. It builds a throwaway VirtualVideo, lets
 * the caller's OnLoadData fill it, takes a snapshot at the given second and then resets the
 * engine. getCover sizes that frame from an aspect ratio and saves it as a JPEG.
 */
package com.pelvovik.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.alvaza.VirtualVideo;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 封面与画面截图：在一个单独的 VirtualVideo 上（由调用者加载数据）取某一时刻的画面。
 * Snapshots block on the engine, so they run off the main thread.
 */
public class CoverUtils {

    private static final String TAG = "CoverUtils";
    /**
     * 封面图片的长边（像素）
     */
    private static final int COVER_MAX_SIDE = 1080;

    /**
     * 向截图用的 VirtualVideo 加入片段、画中画等
     */
    public interface OnLoadData {
        void onLoad(VirtualVideo video);
    }

    /**
     * 开头（0 秒）的画面
     */
    public static Bitmap getBitmap(Context context, int width, int height, OnLoadData loader) {
        return getBitmap(context, width, height, 0, loader);
    }

    /**
     * time 秒处的画面；失败为 null
     */
    public static Bitmap getBitmap(Context context, int width, int height, float time, OnLoadData loader) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        // Each call uses a new VirtualVideo, which is reset in finally even when the loader or the
        // snapshot throws, so no engine state outlives the call.
        VirtualVideo video = new VirtualVideo();
        try {
            loader.onLoad(video);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Negative times are clamped to 0; a failed snapshot recycles the unused bitmap and
            // returns null.
            if (video.getSnapshot(context, Math.max(0, time), bitmap, true, false, Color.BLACK)) {
                return bitmap;
            }
            bitmap.recycle();
            return null;
        } finally {
            video.reset();
        }
    }

    /**
     * 按画面比例截取 time 秒处的画面并存为 jpg
     *
     * @param asp 宽高比
     * @return 图片路径，失败为 null
     */
    public static String getCover(Context context, float asp, float time, OnLoadData loader) {
        float ratio = asp > 0 ? asp : 9f / 16f;
        // The longer side is 1080: asp 2 gives 1080 x 540, while asp 0 falls back to 9/16 and
        // gives 608 x 1080.
        int width = ratio >= 1 ? COVER_MAX_SIDE : Math.round(COVER_MAX_SIDE * ratio);
        int height = ratio >= 1 ? Math.round(COVER_MAX_SIDE / ratio) : COVER_MAX_SIDE;
        Bitmap bitmap = getBitmap(context, width, height, time, loader);
        if (bitmap == null) {
            return null;
        }
        String path = PathUtils.getTempFileNameForSdcard("cover", "jpg");
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return path;
        } catch (IOException e) {
            Log.e(TAG, "getCover: " + e.getMessage());
            return null;
        } finally {
            // The bitmap is recycled once it is written, so callers only get the file path.
            bitmap.recycle();
        }
    }
}
