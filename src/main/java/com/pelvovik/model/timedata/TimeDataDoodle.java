/*
 * Wraps a DoodleInfo as a movable timeline bar. restore reads the level and the start and end,
 * converting the times with Utils.s2ms. apply writes the edited timeline back through Utils.ms2s,
 * and it also writes the level when asked; the level is kept inside the DoodleInfo. onCopy makes a
 * separate DoodleInfo at the playhead and passes it to the listener, leaving this bar unchanged.
 */
package com.pelvovik.model.timedata;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import com.pelvovik.R;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.utils.Utils;

/**
 * A doodle (brush strokes) bar (type 12); DoodleInfo keeps its timeline in seconds.
 */
public class TimeDataDoodle extends TimeDataInfo<DoodleInfo> {

    private static final int COLOR = Color.parseColor("#F0A040");

    /**
     * Shared with every copy made by copy(), so applying any of them changes this DoodleInfo.
     */
    private final DoodleInfo mInfo;


    public TimeDataDoodle(Context context, DoodleInfo info, int index) {
        super(context);
        mInfo = info;
        mId = info.getId();
        mColor = COLOR;
        mIndex = index;
        mType = 12;
        mName = context.getString(R.string.edit_menu_doodle) + (index + 1);
        restore();
        // Length taken after restore has loaded the timeline; for example, 1.5 s to 4 s becomes
        // 1500 to 4000, which gives 4000 - 1500 = 2500.
        mTime = getTimelineEnd() - getTimelineStart();
    }

    /**
     * Copy constructor; the copy shares the same data object.
     */
    private TimeDataDoodle(TimeDataDoodle src) {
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
        return Utils.s2ms(mInfo.getTimeLineStart());
    }

    @Override
    public int getOldEnd() {
        return Utils.s2ms(mInfo.getTimeLineEnd());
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
        // With ignorLevel true, the bar's level is stored in DoodleInfo before the timeline is
        // written.
        if (ignorLevel) {
            setRealLevel(mLevel);
        }
        int start = getTimelineStart();
        int end = getTimelineEnd();
        mInfo.setTimeLine(Utils.ms2s(start), Utils.ms2s(end));
    }

    @Override
    public void setRealLevel(int level) {
        mInfo.setLevel(level);
    }

    @Override
    public TimeDataInfo<DoodleInfo> copy() {
        return new TimeDataDoodle(this);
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
        // Position 3000 with an original span of 1000..2500 gives an end of 4500; maxEnd 4000
        // trims that to 4000, and maxEnd of 0 or less sets no cap.
        int end = start + getOldEnd() - getOldStart();
        if (maxEnd > 0 && end > maxEnd) {
            end = maxEnd;
        }
        // Fails when the trimmed end is at or before the playhead, or when the original span is
        // empty.
        if (end <= start) {
            return false;
        }
        DoodleInfo copy = mInfo.copy();
        // The copy gets its own id from setId() and level -1 instead of the original's values.
        copy.setId();
        copy.setLevel(-1);
        copy.setTimeLine(Utils.ms2s(start), Utils.ms2s(end));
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
        return 12;
    }

    @Override
    public DoodleInfo getData() {
        return mInfo;
    }

    @Override
    public boolean isCanMove() {
        return true;
    }
}
