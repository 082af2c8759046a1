package com.pelvovik.model.timedata;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import com.pelvovik.R;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.utils.Utils;

/**
 * A bar of the audio tracks: music (type 32), sound effect (33), voice-over (34) or synthesized speech (300).
 */
public class TimeDataAudio extends TimeDataInfo<SoundInfo> {

    private static final int COLOR = Color.parseColor("#3FA3F5");

    private final SoundInfo mInfo;
    private final boolean mDrag;


    public TimeDataAudio(Context context, SoundInfo info, int type, int index, boolean drag) {
        super(context);
        mInfo = info;
        mId = info.getId();
        mColor = COLOR;
        mIndex = index;
        mType = type;
        mName = info.getName() != null ? info.getName() : context.getString(R.string.edit_menu_music) + (index + 1);
        mDrag = drag;
        restore();
        mTime = getTimelineEnd() - getTimelineStart();
    }

    /**
     * Copy constructor; the copy shares the same data object.
     */
    private TimeDataAudio(TimeDataAudio src) {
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
        mDrag = src.mDrag;
    }

    @Override
    public int getOldStart() {
        return mInfo.getStart();
    }

    @Override
    public int getOldEnd() {
        return mInfo.getEnd();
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
        mInfo.setLineTime(start, end);
    }

    @Override
    public void setRealLevel(int level) {
        mInfo.setLevel(level);
    }

    @Override
    public TimeDataInfo<SoundInfo> copy() {
        return new TimeDataAudio(this);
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
        int end = start + getOldEnd() - getOldStart();
        if (maxEnd > 0 && end > maxEnd) {
            end = maxEnd;
        }
        if (end <= start) {
            return false;
        }
        SoundInfo copy = mInfo.copy();
        copy.setId(Utils.getRandomId());
        copy.setLevel(-1);
        copy.setLineTime(start, end);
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
        return 4;
    }

    @Override
    public SoundInfo getData() {
        return mInfo;
    }

    @Override
    public boolean isCanMove() {
        return true;
    }

    /**
     * Whether the bar may be dragged to another place on its track
     */
    @Override
    public boolean isChangeWidth() {
        return mDrag;
    }
}
