/*
 * Wraps an ExtEffectInfo as a movable timeline bar. The times are stored in the data and converted
 * with Utils.s2ms on restore and with Utils.ms2s on apply. The name and level come from the info's
 * tag when that tag is an EffectsTag. With any other tag, the name falls back to the menu text
 * plus the index and the level stays in the bar's mLevel. onCopy adds a separate ExtEffectInfo at
 * the playhead through the listener.
 */
package com.pelvovik.model.timedata;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import com.pelvovik.R;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.utils.Utils;

/**
 * An effect bar (type 6); the effect keeps its timeline in seconds and its name and level in its EffectsTag.
 */
public class TimeDataEffect extends TimeDataInfo<ExtEffectInfo> {

    private static final int COLOR = Color.parseColor("#9C6ADE");

    private final ExtEffectInfo mInfo;


    public TimeDataEffect(Context context, ExtEffectInfo info, int index) {
        super(context);
        mInfo = info;
        mId = info.getId();
        mColor = COLOR;
        mIndex = index;
        mType = 6;
        // The tag's name wins when it is present and non-null; otherwise index 0 gives the effect
        // menu text followed by "1".
        mName = info.getTag() instanceof EffectsTag && ((EffectsTag) info.getTag()).getName() != null ? ((EffectsTag) info.getTag()).getName() : context.getString(R.string.edit_menu_effect) + (index + 1);
        restore();
        mTime = getTimelineEnd() - getTimelineStart();
    }

    /**
     * Copy constructor; the copy shares the same data object.
     */
    private TimeDataEffect(TimeDataEffect src) {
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
        return Utils.s2ms(mInfo.getStartTime());
    }

    @Override
    public int getOldEnd() {
        return Utils.s2ms(mInfo.getEndTime());
    }

    @Override
    public int getOldLevel() {
        // Without an EffectsTag there is nowhere in the data to read from, so the bar's own mLevel
        // is used; setRealLevel mirrors this choice.
        return mInfo.getTag() instanceof EffectsTag ? ((EffectsTag) mInfo.getTag()).getLevel() : mLevel;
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
        // setTimelineRange receives both converted ends together, so start and end are never
        // written apart.
        mInfo.setTimelineRange(Utils.ms2s(start), Utils.ms2s(end));
    }

    @Override
    public void setRealLevel(int level) {
        // Same split as getOldLevel: write into the EffectsTag when there is one, otherwise keep
        // the level in the bar.
        if (mInfo.getTag() instanceof EffectsTag) {
            ((EffectsTag) mInfo.getTag()).setLevel(level);
        } else {
            mLevel = level;
        }
    }

    @Override
    public TimeDataInfo<ExtEffectInfo> copy() {
        return new TimeDataEffect(this);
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
        // Position 2000 with an original span of 0..3000 gives an end of 5000, which maxEnd 4000
        // trims to 4000; maxEnd of 0 or less sets no cap.
        int end = start + getOldEnd() - getOldStart();
        if (maxEnd > 0 && end > maxEnd) {
            end = maxEnd;
        }
        // Nothing is added when the trimmed end does not lie after the playhead.
        if (end <= start) {
            return false;
        }
        // Only the copy's EffectsTag level (set to -1) and its timeline are changed before it is
        // added.
        ExtEffectInfo copy = mInfo.copy();
        if (copy.getTag() instanceof EffectsTag) {
            ((EffectsTag) copy.getTag()).setLevel(-1);
        }
        copy.setTimelineRange(Utils.ms2s(start), Utils.ms2s(end));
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
        return 6;
    }

    @Override
    public ExtEffectInfo getData() {
        return mInfo;
    }

    @Override
    public boolean isCanMove() {
        return true;
    }
}
