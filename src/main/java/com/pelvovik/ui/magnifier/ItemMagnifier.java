/*
 * Plain holder for one magnifier entry: an id, a scale factor and two center points. Its fields
 * are public and set only by the constructor.
 */
package com.pelvovik.ui.magnifier;

import android.graphics.PointF;

public class ItemMagnifier {
    public String mId;
    public float scale;
    public PointF mCenter;
    public PointF mCenterMask;

    public ItemMagnifier(String id, PointF center, PointF centerMask, float s) {
        mId = id;
        mCenter = center;
        mCenterMask = centerMask;
        scale = s;
    }

    @Override
    public String toString() {
        // The label says ItemRect and the text leaves out scale but adds the hash code.
        return "ItemRect{" +
                "hash='" + hashCode() + '\'' +
                ", mId='" + mId + '\'' +
                ", mCenter=" + mCenter +
                ", mCenterMask=" + mCenterMask +
                '}';
    }
}
