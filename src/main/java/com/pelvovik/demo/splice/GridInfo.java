package com.pelvovik.demo.splice;

import android.graphics.RectF;

/**
 * One cell of a collage grid: its rect (fractions 0~1 of the frame) and which of its edges are
 * inner edges, i.e. shared with another cell and feathered when cells are blended.
 */
public class GridInfo {

    private final RectF mRectF;
    private final boolean mL, mT, mR, mB;

    public GridInfo(RectF rectF, boolean l, boolean t, boolean r, boolean b) {
        mRectF = new RectF(rectF);
        mL = l;
        mT = t;
        mR = r;
        mB = b;
    }

    /**
     * Works the inner edges out from the rect: an edge not on the frame's border is inner.
     */
    public GridInfo(RectF rectF) {
        this(rectF, rectF.left > 0, rectF.top > 0, rectF.right < 1, rectF.bottom < 1);
    }

    public RectF getRectF() {
        return mRectF;
    }

    public boolean isL() {
        return mL;
    }

    public boolean isT() {
        return mT;
    }

    public boolean isR() {
        return mR;
    }

    public boolean isB() {
        return mB;
    }
}
