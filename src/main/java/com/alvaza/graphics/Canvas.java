package com.alvaza.graphics;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The canvas the engine hands to custom drawing (custom draw layers, AE layers, text): an Android
 * canvas over the frame's bitmap.
 */
public class Canvas extends android.graphics.Canvas {

    public Canvas() {
        super();
    }

    public Canvas(Bitmap bitmap) {
        super(bitmap);
    }

    /**
     * Draws the part src (all when null) of an engine bitmap into dst; a missing or recycled
     * bitmap draws nothing.
     */
    public void drawBitmap(BitmapEx bitmap, Rect src, RectF dst, Paint paint) {
        if (bitmap != null && !bitmap.isRecycled() && bitmap.getBitmap() != null) {
            drawBitmap(bitmap.getBitmap(), src, dst, paint);
        }
    }
}
