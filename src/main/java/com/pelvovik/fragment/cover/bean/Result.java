package com.pelvovik.fragment.cover.bean;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * Black-bar mask of a cover template: the mask bitmap and the clear window inside it, in 0..1 of
 * the bitmap size.
 */
public class Result {
    private final Bitmap mBitmap;
    private final RectF mClipRectF;

    public Result(Bitmap bitmap, RectF clipRectF) {
        mBitmap = bitmap;
        mClipRectF = clipRectF;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public RectF getClipRectF() {
        return mClipRectF;
    }
}
