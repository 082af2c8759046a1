/*
 * Holds a copy of the given rect together with an angle. getRectF returns that stored copy, so
 * editing it changes this object.
 */
package com.pelvovik.model;

import android.graphics.RectF;

/**
 * 字幕其他复制项的位置：相对文字框的区域（0~1）与角度
 */
public class AreaInfo {

    private final RectF mRectF;
    private final float mAngle;

    public AreaInfo(RectF rectF, float angle) {
        mRectF = new RectF(rectF);
        mAngle = angle;
    }

    public RectF getRectF() {
        return mRectF;
    }

    public float getAngle() {
        return mAngle;
    }
}
