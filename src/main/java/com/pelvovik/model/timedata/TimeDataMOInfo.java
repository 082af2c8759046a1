/*
 * Timeline bar backed by an MOInfo. It edits a working range and level that restore reloads from
 * the MOInfo and apply writes back before refreshing the video view. Copying and splitting create
 * new MOInfo objects and pass them to the listener's onAdd.
 */
package com.pelvovik.model.timedata;

import android.content.Context;
import android.graphics.Canvas;

import com.pelvovik.model.MOInfo;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.exception.InvalidArgumentException;

public class TimeDataMOInfo extends TimeDataInfo<MOInfo> {

    private final MOInfo mMOInfo;
    /**
     * The copy shares the source's MOInfo object; it gets no listener, toning name or keyframe
     * state until these are set.
     */
    private TimeDataMOInfo(TimeDataMOInfo item) {
        super(item.mContext);
        mId = item.mId;
        mColor = item.mColor;
        mName = item.mName;
        mBitmap = item.mBitmap;
        mTime = item.mTime;
        mIndex = item.mIndex;
        mType = item.mType;
        mLevel = item.mLevel;
        setTimeLine(item.getTimelineStart(), item.getTimelineEnd());
        mMOInfo = item.mMOInfo;
    }

    public TimeDataMOInfo(Context context, MOInfo moInfo, String name, int index, int type) {
        super(context);
        mMOInfo = moInfo;
        mId = moInfo.getId();
        mName = name;
        mTime = moInfo.getEnd() - moInfo.getStart();
        mIndex = index;
        mType = type;
        // Type 9 uses COLOR_MASK; every other type uses MODE_DELETE_WATERMARK.
        if (mType == 9) {
            mColor = EditValueUtils.COLOR_MASK;
        }
        else {
            mColor = EditValueUtils.MODE_DELETE_WATERMARK;
        }

        mLevel = moInfo.getLevel();
        // Loads the working level and range from the MOInfo, which also sets mTime again.
        restore();
    }

    @Override
    public int getOldStart() {
        return mMOInfo.getStart();
    }

    @Override
    public int getOldEnd() {
        return mMOInfo.getEnd();
    }

    @Override
    public int getOldLevel() {
        return mMOInfo.getLevel();
    }

    @Override
    public void restore() {
        setLevel(mMOInfo.getLevel());
        setTimeLine(mMOInfo.getStart(), mMOInfo.getEnd());
    }

    @Override
    public void apply(boolean ignorLevel) {
        // The level is written back only when ignorLevel is true, while the range always is; a
        // listener is required for the refresh.
        if (ignorLevel) {
            mMOInfo.setLevel(mLevel);
        }
        mMOInfo.setTimelineRange(getTimelineStart(), getTimelineEnd(), false);
        mListener.getVideoView().refresh();
    }

    @Override
    public void setRealLevel(int level) {
        mMOInfo.setLevel(level);
    }

    @Override
    public MOInfo getData() {
        return mMOInfo;
    }

    @Override
    public TimeDataInfo<MOInfo> copy() {
        return new TimeDataMOInfo(this);
    }

    @Override
    public void onDrawData(Canvas canvas) {
        drawName(canvas);
    }

    @Override
    public void onDrawOther(Canvas canvas) {

    }

    @Override
    public boolean onCopy(int maxEnd) {
        // The copy gets a random id and level -1, starts at the current position and keeps the
        // source's duration, cut at maxEnd when that is positive. A 2000–5000 source copied at
        // 8000 becomes 8000–11000, or 8000–10000 with maxEnd 10000.
        MOInfo newMo = mMOInfo.copy();
        newMo.setId(Utils.getRandomId());
        newMo.setLevel(-1);
        long newStart = mListener.getCurrentPosition();
        long newEnd = mMOInfo.getEnd() + newStart - mMOInfo.getStart();
        if (maxEnd > 0 && newEnd > maxEnd) {//结束时间不超过 maxEnd
            newEnd = maxEnd;
        }
        newMo.setTimelineRange(newStart, newEnd);

        // Both objects leave caption edit mode; an InvalidArgumentException is only printed, and
        // the add below still runs.
        try {
            mMOInfo.getObject().setVirtualVideo(mListener.getVideo(), mListener.getVideoView());
            mMOInfo.getObject().quitEditCaptionMode(true);

            //关掉编辑框
            newMo.getObject().setVirtualVideo(mListener.getVideo(), mListener.getVideoView());
            newMo.getObject().quitEditCaptionMode(true);

            mListener.getVideoView().refresh();
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }


        // If the cut leaves no positive length, as when the position is at or past maxEnd, nothing
        // is added and false is returned.
        if (newEnd > newStart) {
            mListener.onAdd(newMo, true);
            return true;
        }
        return false;
    }

    @Override
    public int delete() {
        // Notifies the listener, then returns 9 instead of the base -1.
        super.delete();
        return 9;
    }

    @Override
    public boolean split() {
        // Cuts at the current position: a 2000–9000 MOInfo split at 5000 keeps 2000–5000, and the
        // new one, with a new id, gets 5000–9000. It always returns true.
        MOInfo newMo = mMOInfo.copy();
        newMo.setId(Utils.getId());
        newMo.setTimelineRange(mListener.getCurrentPosition(), mMOInfo.getEnd());

        mMOInfo.setTimelineRange(mMOInfo.getStart(), mListener.getCurrentPosition());

        //应用
        mListener.onAdd(newMo, false);
        return true;
    }
}
