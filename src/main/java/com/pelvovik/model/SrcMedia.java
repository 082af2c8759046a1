/*
 * Records a source clip's file, constant speed, pitch flag, speed curve and trim as values that
 * cannot change after construction. It also keeps six public trim fields (normal, reverse, cut)
 * that can change. Those trim fields start equal to trimStart/trimEnd and are overwritten from a
 * VideoOb by setTrimInfo. The Parcel constructor and writeToParcel use one fixed field order, with
 * the curve written as a count followed by pairs of floats. Any new field must be added at the
 * same position in both.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.models.SpeedCurvePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The source clip a frame-interpolated copy was made from: its file, speed (constant and curve),
 * trim (seconds) and the VideoOb trim groups, so the original can be restored.
 */
public class SrcMedia implements Parcelable {

    private final String mSrc;
    private final float mSpeed;
    private final boolean mSpeedHoldPitch;
    /**
     * Filled with addAll, so later changes to the caller's list do not affect it. The
     * SpeedCurvePoint objects themselves are shared.
     */
    private final ArrayList<SpeedCurvePoint> mCurvePoints = new ArrayList<>();
    private final float mTrimStart;
    private final float mTrimEnd;
    /**
     * VideoOb trims: normal, reverse and cut (seconds)
     */
    public float nStart, nEnd, rStart, rEnd, TStart, TEnd;

    public SrcMedia(String src, float speed, boolean speedHoldPitch, List<SpeedCurvePoint> curvePoints,
                    float trimStart, float trimEnd) {
        mSrc = src;
        mSpeed = speed;
        mSpeedHoldPitch = speedHoldPitch;
        // A null list and an empty list both leave the curve empty, which getCurvePoints reports
        // as null.
        if (curvePoints != null) {
            mCurvePoints.addAll(curvePoints);
        }
        mTrimStart = trimStart;
        mTrimEnd = trimEnd;
        // All three trim groups default to the clip's own trim, so they hold usable values even if
        // setTrimInfo is never called.
        nStart = rStart = TStart = trimStart;
        nEnd = rEnd = TEnd = trimEnd;
    }

    /**
     * Keeps the trim groups of the clip's VideoOb.
     */
    public void setTrimInfo(VideoOb videoOb) {
        // A null VideoOb keeps the defaults set by the constructor.
        if (videoOb == null) {
            return;
        }
        nStart = videoOb.nStart;
        nEnd = videoOb.nEnd;
        rStart = videoOb.rStart;
        rEnd = videoOb.rEnd;
        TStart = videoOb.TStart;
        TEnd = videoOb.TEnd;
    }

    public String getSrc() {
        return mSrc;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public boolean isSpeedHoldPitch() {
        return mSpeedHoldPitch;
    }

    /**
     * The speed curve, null for a constant speed
     */
    public List<SpeedCurvePoint> getCurvePoints() {
        // When not empty, this returns the internal list itself, so a caller who changes it
        // changes this object.
        return mCurvePoints.isEmpty() ? null : mCurvePoints;
    }

    public float getTrimStart() {
        return mTrimStart;
    }

    public float getTrimEnd() {
        return mTrimEnd;
    }

    protected SrcMedia(Parcel in) {
        mSrc = in.readString();
        mSpeed = in.readFloat();
        // The boolean is stored as a byte, 1 or 0, matching writeToParcel.
        mSpeedHoldPitch = in.readByte() != 0;
        // The count comes first so the loop knows how many timeFactor/speed pairs follow. A count
        // of 0 gives back an empty curve.
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            float timeFactor = in.readFloat();
            float speed = in.readFloat();
            mCurvePoints.add(new SpeedCurvePoint(timeFactor, speed));
        }
        mTrimStart = in.readFloat();
        mTrimEnd = in.readFloat();
        nStart = in.readFloat();
        nEnd = in.readFloat();
        rStart = in.readFloat();
        rEnd = in.readFloat();
        TStart = in.readFloat();
        TEnd = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSrc);
        dest.writeFloat(mSpeed);
        dest.writeByte((byte) (mSpeedHoldPitch ? 1 : 0));
        // Writes the size even when it is 0, because the reader always expects an int here.
        dest.writeInt(mCurvePoints.size());
        for (SpeedCurvePoint point : mCurvePoints) {
            dest.writeFloat(point.timeFactor);
            dest.writeFloat(point.speed);
        }
        dest.writeFloat(mTrimStart);
        dest.writeFloat(mTrimEnd);
        // The trim groups go last, after the fixed trim, in the order nStart, nEnd, rStart, rEnd,
        // TStart, TEnd that the constructor reads.
        dest.writeFloat(nStart);
        dest.writeFloat(nEnd);
        dest.writeFloat(rStart);
        dest.writeFloat(rEnd);
        dest.writeFloat(TStart);
        dest.writeFloat(TEnd);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SrcMedia> CREATOR = new Creator<SrcMedia>() {
        @Override
        public SrcMedia createFromParcel(Parcel in) {
            return new SrcMedia(in);
        }

        @Override
        public SrcMedia[] newArray(int size) {
            return new SrcMedia[size];
        }
    };
}
