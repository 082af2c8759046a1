package com.alvaza.base.lib.utils;

import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Text measures of a Paint.
 */
public class PaintUtils {

    /**
     * The paint's font as {line height (descent minus ascent), descent}: a line centred on y has
     * its baseline at y + height / 2 - descent.
     */
    public static int[] getHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return new int[]{(int) Math.ceil(fm.descent - fm.ascent), (int) Math.ceil(fm.descent)};
    }

    /** Advance width of text in the paint. */
    public static int getWidth(Paint paint, String text) {
        if (text == null || text.isEmpty()) {
            return 0;
        }
        return (int) Math.ceil(paint.measureText(text));
    }

    public static Rect getBounds(Paint paint, String text) {
        Rect rect = new Rect();
        if (text != null) {
            paint.getTextBounds(text, 0, text.length(), rect);
        }
        return rect;
    }
}
