/*
 * Presents a magnifier effect as an item on the editing timeline. The constructor reads the name,
 * id and level from the effect's EffectsTag, and restore() sets the item's level and millisecond
 * timeline range from the effect. apply() writes item edits back to the effect, and onCopy() and
 * split() build new effect instances that go to the listener through onAdd. The item keeps times
 * in milliseconds and the effect keeps them in seconds, so every crossing goes through Utils.s2ms
 * or Utils.ms2s.
 */
package com.pelvovik.model.timedata;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.MagnifierEffectInfo;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.models.EffectKeyFrame;

import java.util.List;

public class TimeDataEffectMagnifier extends TimeDataInfo<MagnifierEffectInfo> {

    private static final String TAG = "TimeDataEffectMagnifier";
    /**
     * copy() reuses this reference, so an item and its copies edit one effect object.
     */
    private final MagnifierEffectInfo mEffectInfo;

    private final Paint mPaint = new Paint();
    private final RectF mRectF = new RectF();

    /**
     * onDrawData draws a white rounded rectangle with mPaint in this icon's place when the
     * drawable is null.
     */
    private Drawable mThumb;

    public TimeDataEffectMagnifier(Context context, MagnifierEffectInfo effectInfo, int index) {
        super(context);
        mThumb = ContextCompat.getDrawable(context, R.drawable.vemultitrack_ic_magnifier_item);
        mEffectInfo = effectInfo;
        // The effect's tag must be a non-null EffectsTag, because the name and level are read from
        // it here.
        EffectsTag tag = (EffectsTag) effectInfo.getTag();
        mName = tag.getName();
        mId = effectInfo.getId();
        mColor = EditValueUtils.COLOR_MAGNIFIER;
        mTime = Utils.s2ms(effectInfo.getEndTime() - effectInfo.getStartTime());
        mIndex = index;
        mType = 20;
        mLevel = tag.getLevel();

        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);

        // Sets the level and timeline range from the effect, so a new item matches the effect
        // before any edit.
        restore();
    }

    /**
     * Shares mEffectInfo and mBitmap with the source and reloads only the icon. It takes the
     * source's current timeline range rather than calling restore(), so edits that have not been
     * applied carry over to the copy.
     */
    private TimeDataEffectMagnifier(TimeDataEffectMagnifier timeData) {
        super(timeData.mContext);
        mThumb = ContextCompat.getDrawable(timeData.mContext, R.drawable.vemultitrack_ic_magnifier_item);
        mId = timeData.mId;
        mColor = timeData.mColor;
        mName = timeData.mName;
        mBitmap = timeData.mBitmap;
        mTime = timeData.mTime;
        mIndex = timeData.mIndex;
        mType = timeData.mType;
        mLevel = timeData.mLevel;
        setTimeLine(timeData.getTimelineStart(), timeData.getTimelineEnd());

        mEffectInfo = timeData.mEffectInfo;

        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
    }

    public MagnifierEffectInfo getEffectInfo() {
        return mEffectInfo;
    }

    /**
     * Start as stored in the effect, which ignores any unapplied drag of the item.
     */
    @Override
    public int getOldStart() {
        return Utils.s2ms(mEffectInfo.getStartTime());
    }

    @Override
    public int getOldEnd() {
        return Utils.s2ms(mEffectInfo.getEndTime());
    }

    @Override
    public int getOldLevel() {
        EffectsTag tag = (EffectsTag) mEffectInfo.getTag();
        return tag.getLevel();
    }

    @Override
    public void restore() {
        EffectsTag tag = (EffectsTag) mEffectInfo.getTag();
        setLevel(tag.getLevel());
        setTimeLine(Utils.s2ms(mEffectInfo.getStartTime()), Utils.s2ms(mEffectInfo.getEndTime()));
    }

    /**
     * Writes the level back only when isLevel is set. The duration and timeline range are written
     * back on every call, even when the tag is null.
     */
    @Override
    public void apply(boolean isLevel) {
        EffectsTag tag = (EffectsTag) mEffectInfo.getTag();
        if (tag != null) {
            if (isLevel) {
                ((EffectsTag) mEffectInfo.getTag()).setLevel(mLevel);
            }

            // The effect gets a duration only when the tag has a positive duration that the span
            // undercuts. For example, tag duration 3000 with a 2000 span stores ms2s(2000), while
            // a 4000 span or a tag duration of 0 stores 0.
            if (tag.getDuration() > 0 && (getTimelineEnd() - getTimelineStart()) < tag.getDuration()) {
                mEffectInfo.setDuration(Utils.ms2s(getTimelineEnd() - getTimelineStart()));
            } else {
                mEffectInfo.setDuration(0);
            }
        }

        mEffectInfo.setTimelineRange(Utils.ms2s(getTimelineStart()), Utils.ms2s(getTimelineEnd()));
    }

    @Override
    public void setRealLevel(int level) {
        ((EffectsTag) mEffectInfo.getTag()).setLevel(level);
    }

    @Override
    public boolean isDrawHand() {
        return true;
    }

    @Override
    public TimeDataInfo<MagnifierEffectInfo> copy() {
        return new TimeDataEffectMagnifier(this);
    }

    @Override
    public void onDrawData(Canvas canvas) {
        Paint.FontMetrics fm = mDataPaint.getFontMetrics();
        // Distance from the vertical centre to the baseline, so the text sits centred in
        // mDrawRectF.
        float fontHeight = (fm.bottom - fm.top) / 2 - fm.bottom;
        float baseline = mDrawRectF.centerY() + fontHeight;

        // Measures a single space to get the text height for the icon box: 30 px in from the left
        // edge and 10 px taller than the text on each side.
        mDataPaint.getTextBounds(" ", 0, 1, mTextRect);
        int dy = mTextRect.height() / 2 + 10;
        mRectF.set(mDrawRectF.left + 30, mDrawRectF.centerY() - dy, mDrawRectF.left + 50 + mTextRect.width(), mDrawRectF.centerY() + dy);
        if (mThumb != null) {
            // The drawable replaces the measured box at its intrinsic size, centred on that box.
            int left = (int) (mRectF.centerX() - mThumb.getIntrinsicWidth() / 2);
            int top = (int) (mRectF.centerY() - mThumb.getIntrinsicHeight() / 2);
            mRectF.set(left, top, left + mThumb.getIntrinsicWidth(), top + mThumb.getIntrinsicHeight());
            mThumb.setBounds((int) mRectF.left, (int) mRectF.top, (int) mRectF.right, (int) mRectF.bottom);
            mThumb.draw(canvas);
        } else {
            canvas.drawRoundRect(mRectF, 5, 5, mPaint);
        }

        float x, y;
        y = baseline;

        mDataPaint.setColor(mColor);
        if (!TextUtils.isEmpty(mName)) {
            mDataPaint.getTextBounds(mName, 0, mName.length(), mTextRect);
            // x is 10 px right of the icon plus half the name's width. The name is drawn in white
            // even though mColor was set just before.
            x = mRectF.right + 10 + mTextRect.width() / 2f;
            mDataPaint.setColor(Color.WHITE);
            canvas.drawText(mName, x, y, mDataPaint);
        }
    }

    @Override
    public void onDrawOther(Canvas canvas) {
        // The frame appears only while the item is selected and the touch has been released.
        if (mSelected && mTouchStatue == TOUCH_STATUE_UP) {
            drawFrame(canvas);
        }
    }

    /**
     * Places a duplicate of the effect's length at the playhead, with no key frames and a tag copy
     * that has level -1 and a new id. A positive audioMaxRangeTime clips the end: a 3 s effect at
     * playhead 8 with max 10 ends at 10. At playhead 10 the end equals the start, and false is
     * returned.
     */
    @Override
    public boolean onCopy(int audioMaxRangeTime) {
        MagnifierEffectInfo effectInfoCopy = mEffectInfo.copy();
        effectInfoCopy.setKeyFrames(null);

        EffectsTag tag = (EffectsTag) effectInfoCopy.getTag();
        if (tag != null) {
            EffectsTag effectsTagCopy = tag.copy();
            effectsTagCopy.setLevel(-1);
            effectsTagCopy.setId(Utils.getId());
            effectInfoCopy.setTag(effectsTagCopy);
        }

        float biao = mEffectInfo.getEndTime() - mEffectInfo.getStartTime();
        float st = Utils.ms2s(mListener.getCurrentPosition());
        float end = st + biao;
        if (audioMaxRangeTime > 0) {
            end = Math.min(end, audioMaxRangeTime);
        }

        if (end <= st) {
            return false;
        }

        effectInfoCopy.setTimelineRange(st, end);
        mListener.onAdd(effectInfoCopy, true);

        return true;
    }

    @Override
    public int delete() {
        super.delete();
        return 13;
    }

    @Override
    public void drawFrame(Canvas canvas) {
        super.drawFrame(canvas);
    }

    /**
     * Cuts at the playhead: an effect spanning 2 to 6 s with the playhead at 4 becomes 2 to 4, and
     * the new copy covers 4 to 6.
     */
    @Override
    public boolean split() {
        MagnifierEffectInfo effectInfoCopy1 = mEffectInfo.copy();

        float st = Utils.ms2s(mListener.getCurrentPosition());
        float end2 = mEffectInfo.getEndTime();
        float end = Utils.ms2s(mListener.getCurrentPosition());

        EffectsTag tag = (EffectsTag) effectInfoCopy1.getTag();
        if (tag != null) {
            EffectsTag effectsTagCopy1 = tag.copy();
            effectsTagCopy1.setLevel(-1);
            effectsTagCopy1.setId(Utils.getId());
            effectInfoCopy1.setTag(effectsTagCopy1);
        }

        // This check runs before mEffectInfo is touched, so a playhead at or past the end leaves
        // the effect unchanged.
        if (end2 <= end) {
            return false;
        }

        mEffectInfo.setTimelineRange(mEffectInfo.getStartTime(), Utils.ms2s(mListener.getCurrentPosition()));

        effectInfoCopy1.setTimelineRange(st, end2);

        // The shortened original is pushed to the video before the second piece is added.
        mListener.getVideo().updatePip(mEffectInfo, false);
        mListener.onAdd(effectInfoCopy1, false);
        return true;
    }

    @Override
    public MagnifierEffectInfo getData() {
        return mEffectInfo;
    }

    @Override
    public boolean isFreshKeyframe(int time) {
        // A zero-width mCurrentKeyRectF means no key frame is selected. In that case the time is
        // made relative to the effect start and matched against the key frames.
        if (mCurrentKeyRectF.width() == 0) {
            List<EffectKeyFrame> keyFrames = mEffectInfo.getKeyFrames();
            if (mEffectInfo != null) {
                time -= mEffectInfo.getStart();
                // The first and last key frames are skipped.
                for (int i = 1; i < keyFrames.size() - 1; i++) {
                    int atTime = Utils.s2ms(keyFrames.get(i).getAtTime());
                    if (judgeKey(atTime, time)) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            // With a key frame selected, the result is true when the time lies more than
            // KEYFRAME_RANGE from the time at the centre of that key frame's rect.
            return (Math.abs(time - calculationTime((int) mCurrentKeyRectF.centerX())) > TimeDataInfo.KEYFRAME_RANGE);
        }
    }

    @Override
    public String toString() {
        return "TimeDataEffectMagnifier{" +
                "mEffectInfo=" + mEffectInfo +
                ", mPaint=" + mPaint +
                ", mRectF=" + mRectF +
                ", mThumb=" + mThumb +
                '}';
    }
}
