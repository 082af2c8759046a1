package com.alvaza.graphics;

import android.graphics.Bitmap;

/**
 * A bitmap owned by the engine side: a private ARGB_8888 copy of an Android bitmap, so the source
 * can be recycled straight after.
 */
public class BitmapEx {
    private Bitmap bitmap;

    BitmapEx(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * @return a copy of the source, or null when the source is null, recycled or cannot be copied
     */
    public static BitmapEx createBitmap(Bitmap src) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        Bitmap copy = src.copy(Bitmap.Config.ARGB_8888, false);
        return copy != null ? new BitmapEx(copy) : null;
    }

    public int getWidth() {
        return bitmap != null ? bitmap.getWidth() : 0;
    }

    public int getHeight() {
        return bitmap != null ? bitmap.getHeight() : 0;
    }

    /**
     * @return the pixels, or null once recycled
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isRecycled() {
        return bitmap == null || bitmap.isRecycled();
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
