/*
 * Keeps the graffiti image and its timeline range, and lazily builds the engine object that shows
 * it. That CaptionLiteObject is cached: setPath drops it, getLiteObject or getPip rebuild it from
 * the current path, and the timeline setters push a new range into it when it exists. Neither copy
 * nor the Parcel carries the cached object, so those instances rebuild it on first use once a path
 * is set.
 */
package com.pelvovik.model;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.models.Pip;
import com.alvaza.models.caption.CaptionLiteObject;
import com.pelvovik.utils.Utils;

/**
 * 涂鸦（手绘画面）：一张铺满画面的图片，在时间线 [timelineFrom, timelineTo]（毫秒）显示。
 * The engine object is built from the image by createObject (or on first use).
 */
public class GraffitiInfo implements Parcelable, IPip {

    private int mId = Utils.getId();
    private int mTimelineFrom;
    private int mTimelineTo;
    private String mPath;
    /**
     * Stays -1 until setLevel is called.
     */
    private int mLevel = -1;
    private transient CaptionLiteObject mLiteObject;

    /**
     * @param timelineFrom 开始（毫秒）
     * @param timelineTo   结束（毫秒）
     */
    public GraffitiInfo(int timelineFrom, int timelineTo) {
        mTimelineFrom = timelineFrom;
        mTimelineTo = timelineTo;
    }

    @Override
    public int getId() {
        return mId;
    }

    public String getPath() {
        return mPath;
    }

    /**
     * 涂鸦图片；换图后引擎对象重新生成
     */
    public void setPath(String path) {
        mPath = path;
        // Dropping the cached object makes the next getLiteObject call build one from the new
        // image.
        mLiteObject = null;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public int getTimelineFrom() {
        return mTimelineFrom;
    }

    public int getTimelineTo() {
        return mTimelineTo;
    }

    public void setTimelineFrom(int timelineFrom) {
        mTimelineFrom = timelineFrom;
        // Updates the engine object at once if it has been built; otherwise createObject applies
        // the range later.
        applyTimeline();
    }

    public void setTimelineTo(int timelineTo) {
        mTimelineTo = timelineTo;
        applyTimeline();
    }

    @Override
    public int getStart() {
        return mTimelineFrom;
    }

    @Override
    public int getEnd() {
        return mTimelineTo;
    }

    /**
     * 由图片生成引擎对象：铺满画面，按时间线显示
     */
    public void createObject() {
        mLiteObject = new CaptionLiteObject(null, mPath);
        // The 0-to-1 rectangle on both axes is what makes the image cover the whole frame.
        mLiteObject.setShowRectF(new RectF(0, 0, 1, 1));
        // Applies the stored range now, because setters called before creation had no object to
        // update.
        applyTimeline();
    }

    /**
     * Converts the millisecond bounds with Utils.ms2s. Before createObject there is no object, so
     * the call does nothing.
     */
    private void applyTimeline() {
        if (mLiteObject != null) {
            mLiteObject.setTimelineRange(Utils.ms2s(mTimelineFrom), Utils.ms2s(mTimelineTo));
        }
    }

    public CaptionLiteObject getLiteObject() {
        // Without a path there is nothing to show, so this returns null instead of building an
        // empty object.
        if (mLiteObject == null && mPath != null) {
            createObject();
        }
        return mLiteObject;
    }

    @Override
    public Pip getPip() {
        return getLiteObject();
    }

    @Override
    public GraffitiInfo copy() {
        // The copy keeps the id, path and level but not the engine object, which it builds on
        // first use.
        GraffitiInfo info = new GraffitiInfo(mTimelineFrom, mTimelineTo);
        info.mId = mId;
        info.mPath = mPath;
        info.mLevel = mLevel;
        return info;
    }

    /**
     * Reads id, start, end, path and level in the order writeToParcel writes them; the engine
     * object is not in the parcel.
     */
    protected GraffitiInfo(Parcel in) {
        mId = in.readInt();
        mTimelineFrom = in.readInt();
        mTimelineTo = in.readInt();
        mPath = in.readString();
        mLevel = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeInt(mTimelineFrom);
        dest.writeInt(mTimelineTo);
        dest.writeString(mPath);
        dest.writeInt(mLevel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GraffitiInfo> CREATOR = new Creator<GraffitiInfo>() {
        @Override
        public GraffitiInfo createFromParcel(Parcel in) {
            return new GraffitiInfo(in);
        }

        @Override
        public GraffitiInfo[] newArray(int size) {
            return new GraffitiInfo[size];
        }
    };
}
