package com.alvaza.base.lib.utils;

import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Text measures of a Paint.
 */
public class PaintUtils {

    /** Line height of the paint's font (descent minus ascent). */
    public static int getHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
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
