/*
 * Wraps a filter effect as a timeline block. The constructor and restore() pull the level and
 * timeline from the FilterInfo, and apply() writes them back. drawFrame() and isFreshKeyframe()
 * read the keyframe times stored in each effect's filter config. onCopy() and split() create new
 * FilterInfo items and pass them to mListener.onAdd.
 */
package com.pelvovik.model.timedata;

import android.content.Context;
import android.graphics.Canvas;

import com.pelvovik.model.FilterInfo;
import com.pelvovik.utils.Utils;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectMultiple;
import com.alvaza.models.VisualFilterConfigKeyFrame;

import java.util.List;

/**
 * 描述：滤镜
 */

public class TimeDataFilter extends TimeDataInfo<FilterInfo> {
    private static final String TAG = "TimeDataFilter";

    /**
     * Copies made with copy() share this same instance.
     */
    private final FilterInfo mFilterInfo;

    /**
     * Used by copy(). It copies the display fields, including the toning name, and the current
     * timeline.
     */
    private TimeDataFilter(TimeDataFilter srcData) {
        super(srcData.mContext);
        mId = srcData.mId;
        mColor = srcData.mColor;
        mName = srcData.mName;
        mToningName = srcData.mToningName;
        mBitmap = srcData.mBitmap;
        mTime = srcData.mTime;
        mIndex = srcData.mIndex;
        mType = srcData.mType;
        mLevel = srcData.mLevel;
        setTimeLine(srcData.getTimelineStart(), srcData.getTimelineEnd());
        mFilterInfo = srcData.mFilterInfo;

    }

    @Override
    public int getOldStart() {
        return mFilterInfo.getStartTime();
    }

    @Override
    public int getOldEnd() {
        return mFilterInfo.getEndTime();
    }

    @Override
    public int getOldLevel() {
        return mFilterInfo.getLevel();
    }

    @Override
    public void restore() {
        setLevel(mFilterInfo.getLevel());
        setTimeLine(mFilterInfo.getStartTime(), mFilterInfo.getEndTime());
    }

    /**
     * The level is written back only when isSaved is true, but the timeline is always written
     * back.
     */
    @Override
    public void apply(boolean isSaved) {
        if (isSaved)
            mFilterInfo.setLevel(mLevel);
        mFilterInfo.setLineTime(getTimelineStart(), getTimelineEnd());
    }

    @Override
    public void setRealLevel(int index) {
        mFilterInfo.setLevel(index);
    }

    @Override
    public TimeDataInfo<FilterInfo> copy() {
        return new TimeDataFilter(this);
    }

    @Override
    public void onDrawData(Canvas canvas) {
        drawName(canvas);//绘制名称
    }

    @Override
    public void onDrawOther(Canvas canvas) {
        if (mSelected && mTouchStatue == TOUCH_STATUE_UP)
            drawFrame(canvas);
    }

    /**
     * The colour, name, toning name and type come from the caller and are not read from the
     * filter. restore() then sets the level and range from the filter.
     */
    public TimeDataFilter(Context context, FilterInfo filterInfo, int background, String name, String toningName, int index, int type) {
        super(context);
        mFilterInfo = filterInfo;
        mId = filterInfo.getId();
        mColor = background;
        mName = name;
        mToningName = toningName;
        mTime = filterInfo.getEndTime() - filterInfo.getStartTime();
        this.mIndex = index;
        this.mType = type;
        mLevel = filterInfo.getLevel();
        restore();
    }

    /**
     * For every effect in the group, draws the inner keyframes of its config, skipping the first
     * and last. Each marker's position is its time in ms plus the filter start.
     */
    @Override
    public void drawFrame(Canvas canvas) {
        super.drawFrame(canvas);
        EffectMultiple effectMultiple = mFilterInfo.getEffectMultiple();
        if (effectMultiple != null) {
            for (EffectInfo child : effectMultiple.getList()) {
                List<VisualFilterConfigKeyFrame> keyframes = child.getFilterConfig().getKeyFrames();
                if (keyframes != null) {
                    for (int i = 1, size = keyframes.size() - 1; i < size; i++) {
                        VisualFilterConfigKeyFrame keyframe = keyframes.get(i);
                        drawKeyframeItem(canvas, Utils.s2ms(keyframe.getAtTime()) + mFilterInfo.getStartTime(), i);
                    }
                }
            }
        }
    }

    /**
     * Adds a copy at the playhead with the same duration, ended at maxTime when maxTime is
     * positive. For example, a playhead of 5000 with a 4000 ms duration and maxTime 7000 gives
     * 5000–7000. The copy is skipped with false when no time is left.
     */
    @Override
    public boolean onCopy(int maxTime) {
        FilterInfo filterInfoCopy = mFilterInfo.copy();
        filterInfoCopy.setId(Utils.getRandomId());
        int duration = mFilterInfo.getEndTime() - mFilterInfo.getStartTime();
        int startTime = mListener.getCurrentPosition();
        int endTime = startTime + duration;
        if (maxTime > 0 && endTime > maxTime) {
            endTime = maxTime;
        }
        if (endTime <= startTime)
            return false;
        filterInfoCopy.setLineTime(startTime, endTime);
        mListener.onAdd(filterInfoCopy, true);
        return true;
    }

    /**
     * Cuts at the playhead. For example, a filter over 2000–8000 cut at 5000 keeps 2000–5000 here,
     * and the new copy gets 5000–8000 with a random id. A playhead at or past the end returns
     * false and changes nothing.
     */
    @Override
    public boolean split() {
        FilterInfo split = mFilterInfo.copy();
        split.setId(Utils.getRandomId());

        int startTime = mListener.getCurrentPosition();
        int endTime = mFilterInfo.getEndTime();
        if (endTime <= startTime)//不能分割
            return false;
        mFilterInfo.setLineTime(mFilterInfo.getStartTime(), mListener.getCurrentPosition());
        split.setLineTime(startTime, endTime);
        mListener.onAdd(split, true);
        return true;
    }

    @Override
    public int delete() {
        super.delete();
        return 6;
    }

    @Override
    public FilterInfo getData() {
        return mFilterInfo;
    }

    @Override
    public boolean isFreshKeyframe(int time) {
        // With no marker selected, only the first effect's keyframes are checked. Unlike the
        // caption block, the first and last keyframes are checked too. With a marker selected, the
        // method returns true once the playhead is more than KEYFRAME_RANGE ms from that marker.
        if (mCurrentKeyRectF.width() == 0) {
            EffectMultiple effectMultiple = mFilterInfo.getEffectMultiple();
            if (effectMultiple != null && effectMultiple.getList() != null && effectMultiple.getList().size() > 0) {
                EffectInfo child = effectMultiple.getList().get(0);
                List<VisualFilterConfigKeyFrame> keyframes = child.getFilterConfig().getKeyFrames();
                if (keyframes != null && keyframes.size() > 0) {
                    int drawTime = time - mFilterInfo.getStartTime();
                    for (int i = 0; i < keyframes.size(); i++) {
                        VisualFilterConfigKeyFrame keyframe = keyframes.get(i);
                        if (judgeKey(Utils.s2ms(keyframe.getAtTime()), drawTime)) {
                            return true;
                        }
                    }
                }
            }
        } else {
            int calTime = calculationTime((int) mCurrentKeyRectF.centerX());
            return Math.abs(time - calTime) > KEYFRAME_RANGE;
        }
        return false;
    }


}
