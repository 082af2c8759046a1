/*
 * Wraps a CollageInfo as a movable timeline bar. restore loads the bar's timeline from the data,
 * the editor changes it, and apply writes it back through updateLineTime after Utils.ms2s. Unlike
 * the other bars, the level exists only in the bar's own mLevel, so getOldLevel and setRealLevel
 * both work on that field. onCopy builds a separate CollageInfo with a new id and hands it to the
 * listener.
 */
package com.pelvovik.model.timedata;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import com.pelvovik.R;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.utils.Utils;

/**
 * A picture-in-picture bar (type 5). Its level lives in the bar, CollageInfo has none.
 */
public class TimeDataCollage extends TimeDataInfo<CollageInfo> {

    private static final int COLOR = Color.parseColor("#6B8CFF");

    /**
     * Shared with every bar made by copy(), so apply on any of them changes this same CollageInfo.
     */
    private final CollageInfo mInfo;
    /**
     * Left-edge trim of the bar in pixels, for the thumbnails
     */
    private float mImageTrimDistance;


    public TimeDataCollage(Context context, CollageInfo info, int index) {
        super(context);
        mInfo = info;
        mId = info.getId();
        mColor = COLOR;
        mIndex = index;
        mType = 5;
        mName = context.getString(R.string.edit_menu_pip) + (index + 1);
        restore();
        // Length of the bar, taken after restore has set the timeline; for example, 2000 to 6000
        // gives 4000.
        mTime = getTimelineEnd() - getTimelineStart();
    }

    /**
     * Copy constructor; the copy shares the same data object.
     */
    private TimeDataCollage(TimeDataCollage src) {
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
        mImageTrimDistance = src.mImageTrimDistance;
    }

    @Override
    public int getOldStart() {
        // Read as stored, with no Utils.s2ms step.
        return mInfo.getStart();
    }

    @Override
    public int getOldEnd() {
        return mInfo.getEnd();
    }

    @Override
    public int getOldLevel() {
        return mLevel;
    }

    @Override
    public void restore() {
        // getOldLevel returns mLevel itself, so this passes the bar's current level back to
        // setLevel before setting the timeline.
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
        mInfo.updateLineTime(Utils.ms2s(start), Utils.ms2s(end));
    }

    @Override
    public void setRealLevel(int level) {
        mLevel = level;
    }

    @Override
    public TimeDataInfo<CollageInfo> copy() {
        return new TimeDataCollage(this);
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
        // The copy starts at the playhead and keeps the original length. For example, position
        // 5000 with data 2000..6000 gives an end of 9000, and maxEnd 8000 cuts that to 8000; a
        // maxEnd of 0 or less sets no cap.
        int start = mListener.getCurrentPosition();
        int end = start + getOldEnd() - getOldStart();
        if (maxEnd > 0 && end > maxEnd) {
            end = maxEnd;
        }
        // Fails when the cap falls at or before the playhead (position 5000, maxEnd 4000) or when
        // the original has zero length.
        if (end <= start) {
            return false;
        }
        CollageInfo copy = mInfo.copy();
        // The new id keeps the added CollageInfo apart from the one this bar wraps.
        copy.setId(Utils.getId());
        copy.updateLineTime(Utils.ms2s(start), Utils.ms2s(end));
        mListener.onAdd(copy, false);
        return true;
    }

    @Override
    public void onDrawData(Canvas canvas) {
        drawName(canvas);
    }

    @Override
    public void onDrawOther(Canvas canvas) {
        drawFrame(canvas);
    }

    @Override
    public int delete() {
        super.delete();
        return 5;
    }

    @Override
    public CollageInfo getData() {
        return mInfo;
    }

    @Override
    public boolean isCanMove() {
        return true;
    }

    public CollageInfo getCollageInfo() {
        return mInfo;
    }

    public void setImageTrimDistance(float distance) {
        mImageTrimDistance = distance;
    }
}
