/*
 * Stores one speed-curve point, with its position clamped to 0..1 and its speed clamped to
 * MIN_SPEED..MAX_SPEED, and converts it to and from pixels inside a drawing frame. setRectF must
 * be called before getX, getY, setX or setY give useful results. Until then the frame is empty:
 * getX and getY return 0, and setX and setY do nothing. Only time and speed go through a Parcel or
 * copy(), so a restored or copied point needs setRectF again.
 */
package com.pelvovik.model;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 曲线变速的一个点：在片段中的位置（0~1）与速度（0.1~10 倍）。
 * On the editor view the speed is drawn on a log scale: 1x on the middle line, 10x at the top and
 * 0.1x at the bottom of the frame given by setRectF.
 */
public class SpeedCurveInfo implements Parcelable {

    public static final float MIN_SPEED = 0.1f;
    public static final float MAX_SPEED = 10f;

    private float mTime;
    private float mSpeed;
    private final RectF mRectF = new RectF();

    public SpeedCurveInfo(float time, float speed) {
        // Out-of-range positions are pinned rather than rejected, so 1.3 becomes 1 and -0.2
        // becomes 0.
        mTime = Math.max(0, Math.min(1, time));
        mSpeed = clampSpeed(speed);
    }

    private static float clampSpeed(float speed) {
        return Math.max(MIN_SPEED, Math.min(MAX_SPEED, speed));
    }

    public float getTime() {
        return mTime;
    }

    /**
     * 在整段中的位置 0~1
     */
    public float getTimeRatio() {
        return mTime;
    }

    public float getSpeed() {
        return mSpeed;
    }

    /**
     * 绘制区域
     */
    public void setRectF(RectF rectF) {
        mRectF.set(rectF);
    }

    public float getX() {
        return mRectF.left + mTime * mRectF.width();
    }

    public float getY() {
        // Worked example: a frame with top 0 and height 200 has centreY 100. A speed of 10 gives
        // log10 = 1 and y = 0. A speed of 1 gives y = 100. A speed of 0.1 gives y = 200.
        return mRectF.centerY() - (float) Math.log10(mSpeed) * mRectF.height() / 2;
    }

    /**
     * 拖动到 x（区域内）改变位置
     */
    public void setX(float x) {
        // An empty or inverted frame would make the division below produce NaN or infinity, so the
        // drag is ignored instead.
        if (mRectF.width() <= 0) {
            return;
        }
        mTime = Math.max(0, Math.min(1, (x - mRectF.left) / mRectF.width()));
    }

    /**
     * 拖动到 y（区域内）改变速度
     */
    public void setY(float y) {
        if (mRectF.height() <= 0) {
            return;
        }
        // Inverse of getY. Inside the frame the value runs from 1 at the top to -1 at the bottom.
        // Drags outside the frame give larger magnitudes, and clampSpeed then limits the speed to
        // 0.1..10.
        float value = (mRectF.centerY() - y) * 2 / mRectF.height();
        mSpeed = clampSpeed((float) Math.pow(10, value));
    }

    public SpeedCurveInfo copy() {
        // The copy passes through the clamping constructor and gets an empty frame.
        return new SpeedCurveInfo(mTime, mSpeed);
    }

    protected SpeedCurveInfo(Parcel in) {
        // Reads fields in the same order writeToParcel writes them. Values are not clamped here
        // and the frame stays empty.
        mTime = in.readFloat();
        mSpeed = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(mTime);
        dest.writeFloat(mSpeed);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SpeedCurveInfo> CREATOR = new Creator<SpeedCurveInfo>() {
        @Override
        public SpeedCurveInfo createFromParcel(Parcel in) {
            return new SpeedCurveInfo(in);
        }

        @Override
        public SpeedCurveInfo[] newArray(int size) {
            return new SpeedCurveInfo[size];
        }
    };
}
