/*
 * Holds the guide-line settings of the preview: shown, locked and safe-area flags, horizontal and
 * vertical counts, and the user's dotted lines. copy and setRuler fill a new list with each line's
 * copy() result, so two rulers never share the same list. Being Parcelable, the Parcel constructor
 * must read the fields in exactly the order writeToParcel writes them.
 */
package com.pelvovik.model.ruler;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 标尺（画面参考线）：是否显示、锁定、显示安全区，横竖等分数与用户加的参考线
 */
public class RulerInfo implements Parcelable {

    private boolean mVisible = false;
    private boolean mLocking = false;
    private boolean mVisibleArea = false;
    private int mHorizontalNum = 0;
    private int mVerticalNum = 0;
    /**
     * Kept non-null by the initializer, setDottedList, setRuler and the Parcel constructor, so
     * loops over it need no null check.
     */
    private ArrayList<DottedInfo> mDottedList = new ArrayList<>();

    public RulerInfo() {
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public boolean isLocking() {
        return mLocking;
    }

    public void setLocking(boolean locking) {
        mLocking = locking;
    }

    /**
     * 显示安全区
     */
    public boolean isVisibleArea() {
        return mVisibleArea;
    }

    public void setVisibleArea(boolean visibleArea) {
        mVisibleArea = visibleArea;
    }

    public int getHorizontalNum() {
        return mHorizontalNum;
    }

    public void setHorizontalNum(int num) {
        mHorizontalNum = num;
    }

    public int getVerticalNum() {
        return mVerticalNum;
    }

    public void setVerticalNum(int num) {
        mVerticalNum = num;
    }

    /**
     * Returns the live list, so changes to it change this ruler.
     */
    public ArrayList<DottedInfo> getDottedList() {
        return mDottedList;
    }

    public void setDottedList(ArrayList<DottedInfo> list) {
        mDottedList = list == null ? new ArrayList<>() : list;
    }

    /**
     * 采用另一份标尺设置
     */
    public void setRuler(RulerInfo other) {
        // A null other leaves every field of this ruler as it was.
        if (other == null) {
            return;
        }
        mVisible = other.mVisible;
        mLocking = other.mLocking;
        mVisibleArea = other.mVisibleArea;
        mHorizontalNum = other.mHorizontalNum;
        mVerticalNum = other.mVerticalNum;
        ArrayList<DottedInfo> list = new ArrayList<>();
        for (DottedInfo info : other.mDottedList) {
            list.add(info.copy());
        }
        mDottedList = list;
    }

    public RulerInfo copy() {
        RulerInfo info = new RulerInfo();
        info.setRuler(this);
        return info;
    }

    protected RulerInfo(Parcel in) {
        // Booleans travel as 1 or 0, and any other int reads as false.
        mVisible = in.readInt() == 1;
        mLocking = in.readInt() == 1;
        mVisibleArea = in.readInt() == 1;
        mHorizontalNum = in.readInt();
        mVerticalNum = in.readInt();
        mDottedList = in.createTypedArrayList(DottedInfo.CREATOR);
        // createTypedArrayList gives null when a null list was written, so an empty list takes its
        // place.
        if (mDottedList == null) {
            mDottedList = new ArrayList<>();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mVisible ? 1 : 0);
        dest.writeInt(mLocking ? 1 : 0);
        dest.writeInt(mVisibleArea ? 1 : 0);
        dest.writeInt(mHorizontalNum);
        dest.writeInt(mVerticalNum);
        dest.writeTypedList(mDottedList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RulerInfo> CREATOR = new Creator<RulerInfo>() {
        @Override
        public RulerInfo createFromParcel(Parcel in) {
            return new RulerInfo(in);
        }

        @Override
        public RulerInfo[] newArray(int size) {
            return new RulerInfo[size];
        }
    };
}
