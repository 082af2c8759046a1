/*
 * Wraps a WordTemplateInfo as a movable timeline bar, named by the template's text. The start, end
 * and level are read from, and written back to, the data with no unit conversion. The bar also
 * holds the preview width and height that the caller sets. onCopy adds a separate WordTemplateInfo
 * with a random id at the playhead through the listener.
 */
package com.pelvovik.model.timedata;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import android.text.TextUtils;

import com.pelvovik.R;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.utils.Utils;

/**
 * A text-template (subtitle template) bar (type 3001), named by its text.
 */
public class TimeDataWordTemplate extends TimeDataInfo<WordTemplateInfo> {

    private static final int COLOR = Color.parseColor("#E6A23C");

    /**
     * Shared with every copy made by copy(), so apply on any of them changes this
     * WordTemplateInfo.
     */
    private final WordTemplateInfo mInfo;
    /**
     * Set only through setWidthHeight, carried over by the copy constructor and read back through
     * the getters; nothing else in this class uses them.
     */
    private int mPreviewWidth;
    private int mPreviewHeight;


    public TimeDataWordTemplate(Context context, WordTemplateInfo info, int index) {
        super(context);
        mInfo = info;
        mId = info.getId();
        mColor = COLOR;
        mIndex = index;
        mType = 3001;
        // Empty or null text falls back to the menu text plus a number; for example, index 2 gives
        // the text menu string followed by "3".
        mName = TextUtils.isEmpty(info.getText()) ? context.getString(R.string.edit_menu_text) + (index + 1) : info.getText();
        restore();
        mTime = getTimelineEnd() - getTimelineStart();
    }

    /**
     * Copy constructor; the copy shares the same data object.
     */
    private TimeDataWordTemplate(TimeDataWordTemplate src) {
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
        mPreviewWidth = src.mPreviewWidth;
        mPreviewHeight = src.mPreviewHeight;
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
        // Both ends are passed together, in the same units as getOldStart and getOldEnd read them.
        mInfo.setTimeline(start, end);
    }

    @Override
    public void setRealLevel(int level) {
        mInfo.setLevel(level);
    }

    @Override
    public TimeDataInfo<WordTemplateInfo> copy() {
        return new TimeDataWordTemplate(this);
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
        // Position 1000 with an original span of 500..2500 gives an end of 3000; maxEnd 2000 trims
        // it to 2000, and maxEnd of 0 or less sets no cap.
        int end = start + getOldEnd() - getOldStart();
        if (maxEnd > 0 && end > maxEnd) {
            end = maxEnd;
        }
        // Nothing is added when the trimmed end is not after the playhead.
        if (end <= start) {
            return false;
        }
        WordTemplateInfo copy = mInfo.copy();
        // A random id and level -1 separate the copy from the template this bar wraps.
        copy.setId(Utils.getRandomId());
        copy.setLevel(-1);
        copy.setTimeline(start, end);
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
        return 3;
    }

    @Override
    public WordTemplateInfo getData() {
        return mInfo;
    }

    @Override
    public boolean isCanMove() {
        return true;
    }

    /**
     * The preview size the template is laid out in
     */
    public void setWidthHeight(int width, int height) {
        mPreviewWidth = width;
        mPreviewHeight = height;
    }

    public int getPreviewWidth() {
        return mPreviewWidth;
    }

    public int getPreviewHeight() {
        return mPreviewHeight;
    }
}
