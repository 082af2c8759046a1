/*
 * Wraps the shared library's curve preset so it can be deep-copied and passed through a Parcel.
 * The parcel keeps the id, name, icon resource, cover and curve points in that order, and the
 * Parcel constructor reads them back in the same order.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 曲线变速预设（或片段当前的曲线）：id、名称、图标与曲线上的点。id 0 为原速（无曲线）。
 */
public class CurveInfo extends com.dalrivio.publik.model.CurveInfo implements Parcelable {

    public CurveInfo(int id, String name, int drawableId, ArrayList<SpeedCurveInfo> curveInfos) {
        super(id, name, drawableId, curveInfos);
    }

    /**
     * Deep copy: each curve point is copied, so editing the copy's curve leaves this one
     * untouched. A null point list stays null rather than becoming empty.
     */
    public CurveInfo copy() {
        ArrayList<SpeedCurveInfo> list = null;
        if (getCurveInfos() != null) {
            list = new ArrayList<>();
            for (SpeedCurveInfo info : getCurveInfos()) {
                list.add(info.copy());
            }
        }
        CurveInfo info = new CurveInfo(getId(), getName(), getDrawableId(), list);
        info.setCover(getCover());
        return info;
    }

    protected CurveInfo(Parcel in) {
        // Points are passed as null here and set two lines below, because they come after the
        // cover in the parcel.
        super(in.readInt(), in.readString(), in.readInt(), null);
        setCover(in.readString());
        setCurveInfos(in.createTypedArrayList(SpeedCurveInfo.CREATOR));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getId());
        dest.writeString(getName());
        dest.writeInt(getDrawableId());
        dest.writeString(getCover());
        // A null list is written as a marker that createTypedArrayList turns back into null on
        // reading.
        dest.writeTypedList(getCurveInfos());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CurveInfo> CREATOR = new Creator<CurveInfo>() {
        @Override
        public CurveInfo createFromParcel(Parcel in) {
            return new CurveInfo(in);
        }

        @Override
        public CurveInfo[] newArray(int size) {
            return new CurveInfo[size];
        }
    };
}
