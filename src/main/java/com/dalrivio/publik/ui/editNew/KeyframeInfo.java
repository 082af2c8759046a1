/*
 * Mutable pair of a time in milliseconds and a rectangle. The rectangle is copied in rather than
 * shared, and null becomes an empty rectangle.
 */
package com.dalrivio.publik.ui.editNew;

import android.graphics.RectF;

/**
 * 关键帧信息
 */
public class KeyframeInfo {

    private int mTime;          //时间 ms
    private RectF mRectF;       //关键帧

    public KeyframeInfo(int time, RectF r) {
        mTime = time;
        if (r == null) {
            mRectF = new RectF();
        } else {
            mRectF = new RectF(r);
        }
    }

    public void upData(int time, RectF r) {
        mTime = time;
        if (r == null) {
            mRectF.set(0, 0, 0, 0);
        } else {
            mRectF.set(r);
        }
    }

    public void reset() {
        mTime = 0;
        mRectF.set(0, 0, 0, 0);
    }

    public int getTime() {
        return mTime;
    }

    /**
     * Returns the internal rectangle itself, so changes made by the caller alter this keyframe.
     */
    public RectF getRectF() {
        return mRectF;
    }
}
