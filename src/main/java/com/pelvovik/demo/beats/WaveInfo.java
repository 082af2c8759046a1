package com.pelvovik.demo.beats;

/**
 * One wave point: the peak of the left and right channel, 0~1 after normalized
 */
public class WaveInfo {

    private float mLeft;
    private float mRight;

    public WaveInfo(float left, float right) {
        mLeft = left;
        mRight = right;
    }

    /**
     * Scales both channels against the loudest peak, so the loudest becomes 1. A peak of 0 or less
     * leaves the values unchanged.
     */
    public void normalized(float maxPeak) {
        if (maxPeak > 0) {
            mLeft = mLeft / maxPeak;
            mRight = mRight / maxPeak;
        }
    }

    public float getLeft() {
        return mLeft;
    }

    public float getRight() {
        return mRight;
    }
}
