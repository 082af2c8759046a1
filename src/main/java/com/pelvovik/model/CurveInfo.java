package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.models.SpeedCurvePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 曲线变速预设（或片段当前的曲线）：id、名称、图标与曲线上的点。id 0 为原速（无曲线）。
 */
public class CurveInfo implements Parcelable {

    private final int mId;
    private final String mName;
    private final int mDrawableId;
    private String mCover;
    private ArrayList<SpeedCurveInfo> mCurveInfos;

    public CurveInfo(int id, String name, int drawableId, ArrayList<SpeedCurveInfo> curveInfos) {
        mId = id;
        mName = name;
        mDrawableId = drawableId;
        mCurveInfos = curveInfos;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getDrawableId() {
        return mDrawableId;
    }

    public String getCover() {
        return mCover;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    public ArrayList<SpeedCurveInfo> getCurveInfos() {
        return mCurveInfos;
    }

    public void setCurveInfos(ArrayList<SpeedCurveInfo> curveInfos) {
        mCurveInfos = curveInfos;
    }

    /**
     * 引擎使用的点；没有曲线时为 null
     */
    public List<SpeedCurvePoint> getSpeedPoint() {
        if (mCurveInfos == null || mCurveInfos.isEmpty()) {
            return null;
        }
        List<SpeedCurvePoint> points = new ArrayList<>();
        for (SpeedCurveInfo info : mCurveInfos) {
            points.add(new SpeedCurvePoint(info.getTime(), info.getSpeed()));
        }
        return points;
    }

    /**
     * 按引擎的点设置曲线（例如片段当前的曲线）；null 不改变
     */
    public void setSpeedPoint(List<SpeedCurvePoint> points) {
        if (points == null) {
            return;
        }
        mCurveInfos = new ArrayList<>();
        for (SpeedCurvePoint point : points) {
            mCurveInfos.add(new SpeedCurveInfo(point.timeFactor, point.speed));
        }
    }

    public CurveInfo copy() {
        ArrayList<SpeedCurveInfo> list = null;
        if (mCurveInfos != null) {
            list = new ArrayList<>();
            for (SpeedCurveInfo info : mCurveInfos) {
                list.add(info.copy());
            }
        }
        CurveInfo info = new CurveInfo(mId, mName, mDrawableId, list);
        info.mCover = mCover;
        return info;
    }

    protected CurveInfo(Parcel in) {
        mId = in.readInt();
        mName = in.readString();
        mDrawableId = in.readInt();
        mCover = in.readString();
        mCurveInfos = in.createTypedArrayList(SpeedCurveInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeInt(mDrawableId);
        dest.writeString(mCover);
        dest.writeTypedList(mCurveInfos);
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
