package com.dalrivio.lite.model;

import com.alvaza.models.AEFragmentInfo;

/**
 * One pass of the AE template placed on the album's timeline, from lineFrom to lineTo
 * (seconds).
 */
public class LineAEFragmentInfo {

    private final float mLineFrom;
    private final float mLineTo;
    private final AEFragmentInfo mAEFragmentInfo;

    public LineAEFragmentInfo(float lineFrom, float lineTo, AEFragmentInfo info) {
        mLineFrom = lineFrom;
        mLineTo = lineTo;
        mAEFragmentInfo = info;
    }

    public float getLineFrom() {
        return mLineFrom;
    }

    public float getLineTo() {
        return mLineTo;
    }

    public float getDuration() {
        return mLineTo - mLineFrom;
    }

    public AEFragmentInfo getAEFragmentInfo() {
        return mAEFragmentInfo;
    }
}
