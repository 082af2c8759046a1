/*
 * Holds a result Bitmap together with its width and height, taken at construction. finalize
 * recycles the bitmap if it is still live and ignores any runtime error from that.
 */
package com.alvaza.matting;

import android.graphics.Bitmap;

import effect.SynchronizedWrapper;

/**
 * <p>Matting result to save bitmap data.</p>
 */
public class MattingResult extends MattingResultBase<Bitmap> {
    static SynchronizedWrapper<MattingResult> pool = new SynchronizedWrapper<>(20);
    public MattingResult(Bitmap data) {
        // data must be non-null, since its width and height are read here.
        super(data, data.getWidth(), data.getHeight());
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Skips bitmaps already recycled.
            if (!data.isRecycled()) {
                try {
                    data.recycle();
                } catch (RuntimeException ignore) {
                }
            }
        } finally {
            super.finalize();
        }
    }

}
