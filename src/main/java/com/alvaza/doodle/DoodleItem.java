package com.alvaza.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One stroke of a doodle: the brush config it was painted with and its touch points in order.
 */
public class DoodleItem implements Parcelable {
    private DoodleConfig config;
    private final ArrayList<PointInfo> pointList = new ArrayList<>();

    public DoodleItem() {
    }

    /** A stroke painted with a copy of config (null: the default paint). */
    public DoodleItem(DoodleConfig config) {
        this.config = config == null ? null : config.copy();
    }

    protected DoodleItem(Parcel in) {
        config = in.readParcelable(DoodleConfig.class.getClassLoader());
        in.readTypedList(pointList, PointInfo.CREATOR);
    }

    public DoodleConfig getConfig() {
        return config;
    }

    public ArrayList<PointInfo> getPointList() {
        return pointList;
    }

    public DoodleItem copy() {
        DoodleItem item = new DoodleItem(config);
        item.pointList.addAll(pointList);
        return item;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(config, flags);
        dest.writeTypedList(pointList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DoodleItem> CREATOR = new Creator<DoodleItem>() {
        @Override
        public DoodleItem createFromParcel(Parcel in) {
            return new DoodleItem(in);
        }

        @Override
        public DoodleItem[] newArray(int size) {
            return new DoodleItem[size];
        }
    };
}
