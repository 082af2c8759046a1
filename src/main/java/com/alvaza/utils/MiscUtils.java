package com.alvaza.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.os.Process;
import android.text.TextUtils;

import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Small helpers of the engine: second/millisecond conversion, fitting a rect of an aspect ratio
 * into (or around) an area, sample sizes and plain bitmap decoding.
 */
public class MiscUtils {

    /** Seconds to whole milliseconds (rounded). */
    public static int s2ms(float seconds) {
        return Math.round(seconds * 1000f);
    }

    public static int s2ms(Float seconds) {
        return seconds == null ? 0 : s2ms(seconds.floatValue());
    }

    public static float ms2s(int ms) {
        return ms / 1000f;
    }

    public static float ms2s(long ms) {
        return ms / 1000f;
    }

    /** value rounded down to a multiple of align (at least align). */
    public static int alignValue(int value, int align) {
        if (align <= 1) {
            return value;
        }
        return Math.max(align, value - (value % align));
    }

    /**
     * The largest rect of width/height aspect centred in a width x height area, in pixels: the
     * part kept when cropping to that aspect.
     */
    public static void fixClipRect(float aspect, int width, int height, Rect out) {
        fixClipRect(aspect, width, height, out, true);
    }

    /**
     * As {@link #fixClipRect(float, int, int, Rect)}; with fixAspect false, or without a valid
     * aspect, the whole area.
     */
    public static void fixClipRect(float aspect, int width, int height, Rect out, boolean fixAspect) {
        if (!fixAspect || !(aspect > 0) || width <= 0 || height <= 0) {
            out.set(0, 0, Math.max(0, width), Math.max(0, height));
            return;
        }
        RectF r = new RectF();
        fitInside(aspect, width, height, r);
        r.round(out);
    }

    /** A rect given in fractions (0..1) of a width x height area, in pixels. */
    public static void fixClipRect(RectF fraction, int width, int height, Rect out) {
        if (fraction == null || fraction.isEmpty()) {
            out.set(0, 0, width, height);
            return;
        }
        out.set(Math.round(fraction.left * width), Math.round(fraction.top * height),
                Math.round(fraction.right * width), Math.round(fraction.bottom * height));
    }

    /** The largest rect of the aspect centred in the area (letterbox), in pixels. */
    public static void fixShowRect(float aspect, int width, int height, Rect out) {
        fixClipRect(aspect, width, height, out, true);
    }

    /** As {@link #fixShowRect}, but in fractions (0..1) of the area. */
    public static void fixShowRectF(float aspect, int width, int height, RectF out) {
        if (!(aspect > 0) || width <= 0 || height <= 0) {
            out.set(0, 0, 1, 1);
            return;
        }
        fitInside(aspect, width, height, out);
        out.set(out.left / width, out.top / height, out.right / width, out.bottom / height);
    }

    /** The smallest rect of the aspect centred over the area (it covers it), in pixels. */
    public static void fixShowRectByExpanding(float aspect, int width, int height, RectF out) {
        if (!(aspect > 0) || width <= 0 || height <= 0) {
            out.set(0, 0, Math.max(0, width), Math.max(0, height));
            return;
        }
        fitOutside(aspect, width, height, out);
    }

    /** As {@link #fixShowRectByExpanding}, but in fractions of the area (may reach past 0..1). */
    public static void fixShowRectFByExpanding(float aspect, int width, int height, RectF out) {
        fixShowRectByExpanding(aspect, width, height, out);
        if (width > 0 && height > 0) {
            out.set(out.left / width, out.top / height, out.right / width, out.bottom / height);
        }
    }

    /** Pixels only: wraps the Rect form. */
    public static void fixShowRectByExpanding(float aspect, int width, int height, Rect out) {
        RectF r = new RectF();
        fixShowRectByExpanding(aspect, width, height, r);
        r.round(out);
    }

    private static void fitInside(float aspect, int width, int height, RectF out) {
        float w = width, h = width / aspect;
        if (h > height) {
            h = height;
            w = height * aspect;
        }
        float left = (width - w) / 2f;
        float top = (height - h) / 2f;
        out.set(left, top, left + w, top + h);
    }

    private static void fitOutside(float aspect, int width, int height, RectF out) {
        float w = width, h = width / aspect;
        if (h < height) {
            h = height;
            w = height * aspect;
        }
        float left = (width - w) / 2f;
        float top = (height - h) / 2f;
        out.set(left, top, left + w, top + h);
    }

    /** The rect scaled about its centre. */
    public static RectF zoomRectF(RectF rect, float scaleX, float scaleY) {
        if (rect == null) {
            return null;
        }
        float cx = rect.centerX(), cy = rect.centerY();
        float hw = rect.width() * scaleX / 2f, hh = rect.height() * scaleY / 2f;
        return new RectF(cx - hw, cy - hh, cx + hw, cy + hh);
    }

    /**
     * Shrinks target (a rect of a width x height area) so neither side exceeds maxSide, keeping
     * its centre and aspect, and keeps it inside the area.
     */
    public static void fixZoomTarget(int width, int height, Rect target, int maxSide) {
        if (target == null) {
            return;
        }
        int w = target.width(), h = target.height();
        int longest = Math.max(w, h);
        if (maxSide > 0 && longest > maxSide) {
            float s = maxSide / (float) longest;
            int nw = Math.round(w * s), nh = Math.round(h * s);
            int cx = target.centerX(), cy = target.centerY();
            target.set(cx - nw / 2, cy - nh / 2, cx - nw / 2 + nw, cy - nh / 2 + nh);
        }
        target.offset(Math.max(0, -target.left), Math.max(0, -target.top));
        target.offset(-Math.max(0, target.right - width), -Math.max(0, target.bottom - height));
    }

    /** The largest rect of the aspect fitting bound, centred in it. */
    public static Rect buildSize(float aspect, Rect bound) {
        Rect out = new Rect();
        fixClipRect(aspect, bound.width(), bound.height(), out);
        out.offset(bound.left, bound.top);
        return out;
    }

    /**
     * As {@link #buildSize}, with both sides even (what a preview surface accepts), given as
     * fractions (0..1) of bound: where a picture of the aspect shows in the preview.
     */
    public static RectF buildSizeInPreview(float aspect, Rect bound) {
        Rect out = buildSize(aspect, bound);
        out.right = out.left + alignValue(out.width(), 2);
        out.bottom = out.top + alignValue(out.height(), 2);
        float w = Math.max(1, bound.width());
        float h = Math.max(1, bound.height());
        return new RectF((out.left - bound.left) / w, (out.top - bound.top) / h,
                (out.right - bound.left) / w, (out.bottom - bound.top) / h);
    }

    /** The power-of-two sample size that brings width x height down to about reqWidth x reqHeight. */
    public static int getInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sample;
        }
        while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    public static Bitmap sysDecodeImageFile(String path, int inSampleSize) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = Math.max(1, inSampleSize);
        return BitmapFactory.decodeFile(path, opts);
    }

    /** The first frame of a video, or null. */
    public static Bitmap sysDecodeVideoFile(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    /** A clip's picture (an image, or a video's first frame) with its longest side at most maxSide. */
    public static Bitmap getBitmapByMedia(MediaObject media, int maxSide) {
        if (media == null) {
            return null;
        }
        if (media.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
            Bitmap frame = sysDecodeVideoFile(media.getMediaPath());
            return scaleDown(frame, maxSide);
        }
        if (media.getMediaPath() == null && media.getBytes() != null) {
            byte[] b = media.getBytes();
            return scaleDown(BitmapFactory.decodeByteArray(b, 0, b.length), maxSide);
        }
        int sample = getInSampleSize(media.getWidthInternal(), media.getHeightInternal(), maxSide, maxSide);
        return scaleDown(sysDecodeImageFile(media.getMediaPath(), sample), maxSide);
    }

    private static Bitmap scaleDown(Bitmap bmp, int maxSide) {
        if (bmp == null || maxSide <= 0) {
            return bmp;
        }
        int longest = Math.max(bmp.getWidth(), bmp.getHeight());
        if (longest <= maxSide) {
            return bmp;
        }
        float s = maxSide / (float) longest;
        Bitmap scaled = Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * s)),
                Math.max(1, Math.round(bmp.getHeight() * s)), true);
        if (scaled != bmp) {
            bmp.recycle();
        }
        return scaled;
    }

    /**
     * Saves a bitmap as a PNG in the app's cache and returns its path (null on failure); value
     * makes the name unique.
     */
    public static String bitmapToPath(Bitmap bitmap, int value) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(System.getProperty("java.io.tmpdir", "/tmp"), "alvaza");
        Context context = com.alvaza.internal.editor.EnhanceVideoEditor.getContext();
        if (context != null) {
            dir = new File(context.getCacheDir(), "alvaza");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "bmp_" + value + "_" + bitmap.getGenerationId() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean existsFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** Also answers for "asset://" paths, through the context's assets. */
    public static boolean existsFile(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (path.startsWith("asset")) {
            return com.alvaza.base.lib.utils.FileUtils.isExist(context, path);
        }
        return existsFile(path);
    }

    /** Whether the path is a content:// or file:// URI rather than a plain path. */
    public static boolean isUri(String path) {
        return path != null && (path.startsWith("content://") || path.startsWith("file://"));
    }

    /** PackageManager.PERMISSION_GRANTED (0) when the app holds the permission. */
    public static int checkSelfPermission(Context context, String permission) {
        if (context == null || permission == null) {
            return PackageManager.PERMISSION_DENIED;
        }
        return context.checkPermission(permission, android.os.Process.myPid(), Process.myUid());
    }
}
