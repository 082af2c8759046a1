/*
 * Wraps a GraffitiInfo and its picture as a movable timeline bar. The start and end are read from,
 * and written back to, the data's timelineFrom and timelineTo with no unit conversion. The level
 * lives in the GraffitiInfo. The bar draws its picture and then its name, and onCopy adds a
 * separate GraffitiInfo at the playhead through the listener.
 */
package com.pelvovik.model.timedata;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import android.graphics.Bitmap;

import com.pelvovik.R;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.utils.Utils;

/**
 * A graffiti (drawn picture) bar (type 12) with its picture as icon.
 */
public class TimeDataGraffiti extends TimeDataInfo<GraffitiInfo> {

    private static final int COLOR = Color.parseColor("#E85D75");

    /**
     * Shared with every copy made by copy(), so apply on any of them changes this GraffitiInfo.
     */
    private final GraffitiInfo mInfo;


    public TimeDataGraffiti(Context context, GraffitiInfo info, Bitmap bitmap, int index) {
        super(context);
        mInfo = info;
        mId = info.getId();
        mColor = COLOR;
        mIndex = index;
        mType = 12;
        mName = context.getString(R.string.edit_menu_doodle) + (index + 1);
        // The bitmap is set here and passed by reference to copies; onDrawData draws it.
        mBitmap = bitmap;
        restore();
        mTime = getTimelineEnd() - getTimelineStart();
    }

    /**
     * Copy constructor; the copy shares the same data object.
     */
    private TimeDataGraffiti(TimeDataGraffiti src) {
        super(src.mContext);
        mId = src.mId;
        mColor = src.mColor;
        mName = src.mName;
        mBitmap = src.mBitmap;
        mTime = src.mTime;
        mIndex = src.mIndex;
        mType = src.mType;
        mLevel = src.mLevel;
        setTimeLine(src.getTimelineStart(), src.getTimelineEnd());
        mInfo = src.mInfo;
    }

    @Override
    public int getOldStart() {
        // Used as stored, with no Utils.s2ms step, and apply writes the values back the same way.
        return mInfo.getTimelineFrom();
    }

    @Override
    public int getOldEnd() {
        return mInfo.getTimelineTo();
    }

    @Override
    public int getOldLevel() {
        return mInfo.getLevel();
    }

    @Override
    public void restore() {
        setLevel(getOldLevel());
        setTimeLine(getOldStart(), getOldEnd());
    }

    /**
     * Writes the bar's timeline (ms) back to the data, and the level when asked.
     */
    @Override
    public void apply(boolean ignorLevel) {
        if (ignorLevel) {
            setRealLevel(mLevel);
        }
        int start = getTimelineStart();
        int end = getTimelineEnd();
        // The two ends are set one after the other, start first.
        mInfo.setTimelineFrom(start);
        mInfo.setTimelineTo(end);
    }

    @Override
    public void setRealLevel(int level) {
        mInfo.setLevel(level);
    }

    @Override
    public TimeDataInfo<GraffitiInfo> copy() {
        return new TimeDataGraffiti(this);
    }

    /**
     * Adds a copy of the data at the current position, as long as the original, ending at maxEnd
     * at the latest.
     */
    @Override
    public boolean onCopy(int maxEnd) {
        if (mListener == null) {
            return false;
        }
        int start = mListener.getCurrentPosition();
        // Position 6000 with an original span of 1000..3000 gives an end of 8000; maxEnd 7000
        // trims it to 7000, and maxEnd of 0 or less sets no cap.
        int end = start + getOldEnd() - getOldStart();
        if (maxEnd > 0 && end > maxEnd) {
            end = maxEnd;
        }
        // Fails when the trimmed end is not after the playhead.
        if (end <= start) {
            return false;
        }
        GraffitiInfo copy = mInfo.copy();
        // The copy keeps the original's other fields but gets level -1 and the new range.
        copy.setLevel(-1);
        copy.setTimelineFrom(start);
        copy.setTimelineTo(end);
        mListener.onAdd(copy, false);
        return true;
    }

    @Override
    public void onDrawData(Canvas canvas) {
        // The picture is drawn first, so the name is painted after it.
        drawBitmap(canvas);
        drawName(canvas);
    }

    @Override
    public void onDrawOther(Canvas canvas) {
        drawFrame(canvas);
    }

    @Override
    public int delete() {
        super.delete();
        return 12;
    }

    @Override
    public GraffitiInfo getData() {
        return mInfo;
    }

    @Override
    public boolean isCanMove() {
        return true;
    }
}
