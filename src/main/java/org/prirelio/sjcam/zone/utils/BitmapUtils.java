package org.prirelio.sjcam.zone.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;

import org.prirelio.sjcam.zone.app.AppInit;

import java.io.InputStream;

/**
 * Reading images into bitmaps and stamping the watermark.
 */
public class BitmapUtils {

    /** The image of a file path, or null when it can't be decoded. */
    public static Bitmap path2Bitmap(String path) {
        if (path == null) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /** The image behind a content or file uri, or null. */
    public static Bitmap uri2Bitmap(Uri uri) {
        if (uri == null) {
            return null;
        }
        try (InputStream in = AppInit.getContext().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A copy of the source with the mark drawn in its bottom-right corner, the mark scaled to a
     * fifth of the source's width (resolution types 0 and 1 are small pictures, which keep
     * a margin of 2 %, the others 3 %). Without a mark the source itself is given back.
     */
    public static Bitmap WaterMask(Bitmap src, Bitmap mark, int resolutionType) {
        if (src == null || mark == null) {
            return src;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);
        float scale = (w / 5f) / mark.getWidth();
        int markW = Math.max(1, Math.round(mark.getWidth() * scale));
        int markH = Math.max(1, Math.round(mark.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(mark, markW, markH, true);
        float margin = w * (resolutionType <= 1 ? 0.02f : 0.03f);
        canvas.drawBitmap(scaled, w - markW - margin, h - markH - margin, null);
        return result;
    }
}
