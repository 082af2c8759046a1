/*
 * Binds one word-caption record to a timeline strip item, keeping the strip's start, end and level
 * in step with the record. restore() copies the record's values into the item and apply() writes
 * edited values back before refreshing keyframes. Drawing shows optional voice and bind icons, the
 * caption text, in/out animation arrows and inner keyframe markers. copy, split and onCopy create
 * new caption records and hand them to the listener through onAdd, with split also dividing
 * keyframes between the two halves.
 */
package com.pelvovik.model.timedata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;

import com.pelvovik.R;
import com.pelvovik.handler.edit.EditKeyframeHandler;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.WordCaptionInfoExt;
import com.pelvovik.ui.edit.helper.BitmapCache;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.BaseVirtual;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.PaintUtils;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.caption.CaptionItem;

import java.util.ArrayList;
import java.util.List;

public class TimeDataExtCaption extends TimeDataInfo<WordCaptionInfoExt> {
    /**
     * The record this item edits; copies made by copy() point to the same record.
     */
    private final WordCaptionInfoExt mWordInfo;

    /**
     * Icons are loaded only for simple items in the public constructor; the private copy
     * constructor loads only the volume icon, so mBindBmp stays null there.
     */
    private Bitmap mVolumeBmp;
    private Bitmap mBindBmp;

    /**
     * Scratch rectangle reused for each icon so drawing allocates no rectangles.
     */
    private final RectF mRectF = new RectF();

    /**
     * Output size stored by setWidthHeight.
     */
    private final BaseVirtual.Size mOutputSize = new BaseVirtual.Size(0, 0);

    private final Paint mPaint = new Paint();
    /**
     * Horizontal inset, in pixels, of the animation arrows at both ends; the two insets together
     * give the 40 subtracted from the width in drawAnim.
     */
    private static final int PADDING_START_END = 20;
    /**
     * Distance, in pixels, of the arrow baseline above the item's bottom edge.
     */
    private static final int PADDING_BUTTON = 18;

    public TimeDataExtCaption(Context context, WordCaptionInfoExt wordInfo, int index, boolean isSimple) {
        super(context, isSimple);
        mWordInfo = wordInfo;
        mIsExtractWord = wordInfo.getIsExtractWord();
        mId = wordInfo.getId();
        if (mIsExtractWord)
            mColor = EditValueUtils.COLOR_EXTRACT_TEXT_TEMPLATE;
        else mColor = EditValueUtils.COLOR_TEXT;
        // Duration in milliseconds, e.g. start 2000 and end 5000 give 3000.
        mTime = wordInfo.getEnd() - wordInfo.getStart();
        mIndex = index;
        mType = 3003;
        mLevel = wordInfo.getLevel();
        // Loads level and timeline from the record so the item starts at the saved values.
        restore();
        if (isSimple) {
            mVolumeBmp = BitmapCache.getInstance().initBmp(context, R.drawable.ic_sound_low);
            mBindBmp = BitmapCache.getInstance().initBmp(context, R.drawable.ic_bind);
            mPaint.setAntiAlias(true);
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(4f);
            mPaint.setTextSize(CoreUtils.dip2px(mContext, 8f));
        }
    }

    public void setWidthHeight(int width, int height) {
        mOutputSize.set(width, height);
    }

    /**
     * Builds a copy for copy(); it shares the record and bitmap reference rather than duplicating
     * them.
     */
    private TimeDataExtCaption(TimeDataExtCaption pTimeDataExtWord) {
        super(pTimeDataExtWord.mContext);
        mVolumeBmp = BitmapCache.getInstance().initBmp(mContext, R.drawable.ic_sound_low);
        mIsExtractWord = pTimeDataExtWord.mIsExtractWord;
        mId = pTimeDataExtWord.mId;
        mColor = pTimeDataExtWord.mColor;
        mName = pTimeDataExtWord.mName;
        mBitmap = pTimeDataExtWord.mBitmap;
        mTime = pTimeDataExtWord.mTime;
        mIndex = pTimeDataExtWord.mIndex;
        mType = pTimeDataExtWord.mType;
        mLevel = pTimeDataExtWord.mLevel;
        setTimeLine(pTimeDataExtWord.getTimelineStart(), pTimeDataExtWord.getTimelineEnd());
        mWordInfo = pTimeDataExtWord.mWordInfo;
        setWidthHeight(mOutputSize.width, mOutputSize.height);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(4f);
        mPaint.setTextSize(CoreUtils.dip2px(mContext, 8f));
    }

    /**
     * Return the record's stored values, which lag behind this item's edits until apply() writes
     * them back.
     */
    @Override
    public int getOldStart() {
        return mWordInfo.getStart();
    }

    @Override
    public int getOldEnd() {
        return mWordInfo.getEnd();
    }
    @Override
    public int getOldLevel() {
        return mWordInfo.getLevel();
    }

    @Override
    public void restore() {
        setLevel(mWordInfo.getLevel());
        setTimeLine(mWordInfo.getStart(), mWordInfo.getEnd());
    }

    @Override
    public void apply(boolean isNeedRefresh) {
        if (isNeedRefresh)
            mWordInfo.setLevel(mLevel);
        mWordInfo.setTimeline(getTimelineStart(), getTimelineEnd());
        EditKeyframeHandler.freshTextExt(mWordInfo);
        mWordInfo.refresh(false);
    }

    @Override
    public void setRealLevel(int level) {
        mWordInfo.setLevel(level);
    }

    @Override
    public TimeDataInfo<WordCaptionInfoExt> copy() {
        return new TimeDataExtCaption(this);
    }

    @Override
    public void onDrawData(Canvas pCanvas) {
        // Animation arrows are hidden while the item is being touched.
        if (mTouchStatue == TOUCH_STATUE_UP) {
            drawAnim(pCanvas);
        }
        float sx = mDrawRectF.left;
        // Each icon is 20 px square, inset 10 px; with left at 100 the volume icon spans 110 to
        // 130 and the bind icon then spans 140 to 160.
        if (mWordInfo.isCV()) {
            mRectF.set(sx + 10, mDrawRectF.top + 10, sx + 30, mDrawRectF.top + 30);
            sx = mRectF.right;
            pCanvas.drawBitmap(mVolumeBmp, null, mRectF, null);
        }

        if (mWordInfo.isBindScene()) {
            mRectF.set(sx + 10, mDrawRectF.top + 10, sx + 30, mDrawRectF.top + 30);
            if (mBindBmp != null)
                pCanvas.drawBitmap(mBindBmp, null, mRectF, null);
        }

        CaptionItem captionItem = mWordInfo.getCaptionItem();
        if (captionItem != null) {
            // Baseline is the vertical centre plus the second value from PaintUtils.getHeight.
            int[] ints = PaintUtils.getHeight(mDataPaint);
            float sy = mDrawRectF.bottom - mDrawRectF.height() / 2 + ints[1];
            // Text falls back to the hint, then to the sub_hint string, so an empty caption still
            // shows a label.
            if (TextUtils.isEmpty(captionItem.getTextContent())) {
                if (TextUtils.isEmpty(captionItem.getHintContent()))
                    mName = mContext.getString(R.string.sub_hint);
                else mName = captionItem.getHintContent();
            } else mName = captionItem.getTextContent();
            mDataPaint.getTextBounds(mName, 0, mName.length(), mTextRect);
            // The x passed to drawText is moved right by half the text width on top of the 10 px
            // inset.
            sx = mDrawRectF.left + 10 + mTextRect.width() / 2f;
            mDataPaint.setColor(Color.WHITE);
            pCanvas.drawText(mName, sx, sy, mDataPaint);
        }
    }

    @Override
    public void onDrawOther(Canvas canvas) {
        if (mSelected && mTouchStatue == TOUCH_STATUE_UP) {
            drawFrame(canvas);
        }
    }

    @Override
    protected void drawFrame(Canvas canvas) {
        super.drawFrame(canvas);
        // Keyframe markers are not drawn while tracking is enabled.
        if (mWordInfo.isEnableTracking()) {
            return;
        }
        List<AnimationObject> list = mWordInfo.getCaption().getKeyFrameAnimateList();
        if (list != null) {
            // Skips the first and last list entries and marks only inner keyframes. Each time is
            // in seconds relative to the caption, so it is converted and added to the start: at
            // 1.5 s with start 2000 the marker sits at 3500.
            for (int i = 1; i < list.size() - 1; i++) {
                AnimationObject animationFrame = list.get(i);
                drawKeyframeItem(canvas, Utils.s2ms(animationFrame.getAtTime()) + mWordInfo.getStart(), i);
            }
        }
    }

    @Override
    public boolean isFreshKeyframe(int position) {
        // With no keyframe selected (zero-width rect) it reports whether the position lands on an
        // inner keyframe. Otherwise it reports true once the position is more than KEYFRAME_RANGE
        // away from the selected key's time, which comes from the rect's centre.
        if (mCurrentKeyRectF.width() == 0f) {
            List<AnimationObject> list = mWordInfo.getCaption().getKeyFrameAnimateList();
            if (list != null) {
                int time = position - mWordInfo.getStart();
                for (int i = 1; i < list.size() - 1; i++) {
                    AnimationObject animationFrame = list.get(i);
                    if (judgeKey(Utils.s2ms(animationFrame.getAtTime()), time))
                        return true;
                }
            }
            return false;
        } else {
            int key = calculationTime((int) mCurrentKeyRectF.centerX());
            return Math.abs(position - key) > KEYFRAME_RANGE;
        }
    }

    @Override
    public boolean onCopy(int currentPosition) {
        // The duplicate gets a new id, no speech path, CV off and level -1.
        WordCaptionInfoExt wordCaptionInfoExt = mWordInfo.copy();
        wordCaptionInfoExt.setSpeechPath(null);
        wordCaptionInfoExt.setCV(false);
        wordCaptionInfoExt.setId(Utils.getId());
        wordCaptionInfoExt.setLevel(-1);
        // The duplicate starts at the playhead with the source's duration, cut short at
        // currentPosition when that is positive. Example: playhead 1000, duration 3000,
        // currentPosition 2500 give 1000 to 2500. An empty or negative span is rejected.
        int position = mListener.getCurrentPosition();
        int end = mWordInfo.getDuration() + position;
        if (currentPosition > 0 && end > currentPosition)
            end = currentPosition;
        if (end <= position)
            return false;
        wordCaptionInfoExt.setTimeline(position, end);
        wordCaptionInfoExt.refresh(true);
        mListener.onAdd(wordCaptionInfoExt, true);
        return true;
    }

    @Override
    public int delete() {
        super.delete();
        return 14;
    }

    @Override
    public boolean split() {
        // The new piece runs from the playhead to the old end and the original is trimmed to end
        // at the playhead. Both timelines are set before splitWordInfoExt because it reads the
        // original's shortened duration.
        WordCaptionInfoExt wordCaptionInfoExt = mWordInfo.copy();
        wordCaptionInfoExt.setId(Utils.getRandomId());
        wordCaptionInfoExt.setTimeline(mListener.getCurrentPosition(), wordCaptionInfoExt.getEnd());
        mWordInfo.setTimeline(mWordInfo.getStart(), mListener.getCurrentPosition());
        splitWordInfoExt(mWordInfo, wordCaptionInfoExt);

        // The original keeps only the in-animation taken from the copy, clamped to the original's
        // new duration. The new piece keeps only the out-animation, clamped to its own duration,
        // so neither outlasts its half.
        int keyframeCount = mWordInfo.getCaption().getCaptionAll().size();
        for (int i = 0; i < keyframeCount; i++) {
            AnimInfo animInfoIn = wordCaptionInfoExt.getAnimInList().get(i);
            if (animInfoIn != null) {
                animInfoIn.setAnimDuration(Math.min(animInfoIn.mAnimDuration, Utils.ms2s(mWordInfo.getDuration())));
            }
            mWordInfo.setAnim(i, animInfoIn, null, mWordInfo.getAnimGroup(), false);

            AnimInfo animInfoOut = wordCaptionInfoExt.getAnimOut();
            if (animInfoOut != null) {
                animInfoOut.setAnimDuration(Math.min(animInfoOut.mAnimDuration, Utils.ms2s(wordCaptionInfoExt.getDuration())));
            }
            wordCaptionInfoExt.setAnim(i, null, animInfoOut, wordCaptionInfoExt.getAnimGroup(), false);
        }
        // Animations are refreshed before the records so the refreshed records use the clamped
        // durations.
        mWordInfo.refreshAnim();
        wordCaptionInfoExt.refreshAnim();
        wordCaptionInfoExt.refresh(true);
        mWordInfo.refresh(false);
        mListener.onAdd(wordCaptionInfoExt, false);
        return true;
    }

    /**
     * Divides inner keyframes at the cut. Keyframes at or after the first half's duration go to
     * nextInfo and are shifted back by that duration in place: with a 2 s first half, a key at 3.5
     * s becomes 1.5 s. Each half is then framed by new keyframes at 0 and at its duration. A half
     * with no inner keyframes gets its key animation cleared.
     */
    private void splitWordInfoExt(WordCaptionInfoExt wordInfo, WordCaptionInfoExt nextInfo) {
        List<AnimationObject> list = wordInfo.getCaption().getKeyFrameAnimateList();
        if (list != null && list.size() > 0) {
            List<AnimationObject> wordFlItemList = new ArrayList<>();
            List<AnimationObject> nextItemList = new ArrayList<>();
            for (int i = 1; i < list.size() - 1; i++) {
                AnimationObject animationFrame = list.get(i);
                if (animationFrame.getAtTime() >= Utils.ms2s(wordInfo.getDuration())) {
                    animationFrame.setAtTime(animationFrame.getAtTime() - Utils.ms2s(wordInfo.getDuration()));
                    nextItemList.add(animationFrame);
                } else wordFlItemList.add(animationFrame);
            }
            if (wordFlItemList.size() > 0) {
                AnimationObject startItem = wordFlItemList.get(0);
                AnimationObject startItem2 = new AnimationObject(0f);
                startItem2.setRectPosition(startItem.getRectPosition());
                startItem2.setRotate(startItem.getRotate());
                startItem2.setScale(startItem.getScale());

                AnimationObject endItem = wordFlItemList.get(wordFlItemList.size() - 1);
                AnimationObject endItem2 = new AnimationObject(Utils.ms2s(wordInfo.getDuration()));
                // The keyframes at the cut on both sides take the original's current show rect, so
                // the two halves meet at the same position.
                endItem2.setRectPosition(wordInfo.getShowRectF());
                endItem2.setRotate(endItem.getRotate());
                endItem2.setScale(endItem.getScale());
                wordFlItemList.add(0, startItem2);
                wordFlItemList.add(endItem2);
                wordInfo.getCaption().setKeyAnimate(wordFlItemList);
            } else
                wordInfo.getCaption().setKeyAnimate(null);
            if (nextItemList.size() > 0) {
                // 从0处插入
                AnimationObject startItem = nextItemList.get(0);
                AnimationObject startItem2 = new AnimationObject(0f);
                startItem2.setRectPosition(wordInfo.getShowRectF());
                startItem2.setRotate(startItem.getRotate());
                startItem2.setScale(startItem.getScale());

                AnimationObject endItem = nextItemList.get(nextItemList.size() - 1);
                AnimationObject endItem2 = new AnimationObject(Utils.ms2s(nextInfo.getDuration()));
                endItem2.setRectPosition(endItem.getRectPosition());
                endItem2.setRotate(endItem.getRotate());
                endItem2.setScale(endItem.getScale());
                nextItemList.add(0, startItem2);
                nextItemList.add(endItem2);
                nextInfo.getCaption().setKeyAnimate(nextItemList);
            } else
                nextInfo.getCaption().setKeyAnimate(null);
        }
    }

    @Override
    public WordCaptionInfoExt getData() {
        return mWordInfo;
    }

    private void drawAnim(Canvas canvas) {
        AnimInfo animInfoIn = mWordInfo.getAnimIn();
        AnimInfo animInfoOut = mWordInfo.getAnimOut();
        AnimInfo animGroup = mWordInfo.getAnimGroup();
        // A group animation draws one arrow across the full inset width; otherwise the in-arrow
        // grows from the left and the out-arrow from the right, each scaled by its share of the
        // duration. Example: width 440, duration 4000 ms and a 1 s in-animation give 400 × 0.25 =
        // 100 px.
        float y = mDrawRectF.bottom - PADDING_BUTTON;
        float sx = mDrawRectF.left + PADDING_START_END;
        if (animGroup != null) {
            float ex = mDrawRectF.right - PADDING_START_END;
            drawAL(canvas, sx, y, ex, y);
        } else {
            mPaint.setColor(Color.WHITE);
            if (animInfoIn != null) {
                float width = (mDrawRectF.width() - 40) * (Utils.s2ms(animInfoIn.getAnimDuration()) * 1.0f / mWordInfo.getDuration());
                float ex = sx + width;
                drawAL(canvas, sx, y, ex, y);
            }
            if (animInfoOut != null) {
                float offsetWidth = (Utils.s2ms(animInfoOut.getAnimDuration()) * 1.0f / mWordInfo.getDuration()) * (mDrawRectF.width() - 40);
                float ex = mDrawRectF.right - PADDING_START_END - offsetWidth;
                drawAL(canvas, mDrawRectF.right - PADDING_START_END, y, ex, y);
            }
        }
    }

    private void drawAL(Canvas canvas, float sx, float sy, float ex, float ey) {
        // Arrowhead sides are 17 px long (the square root of 289), and 0.5333 is the tangent of
        // the head's half-angle.
        double theta = Math.atan(0.5333333333333333);
        double a = Math.sqrt(289.0);
        float x_3 = ex - sx;
        float y_3 = ey - sy;
        // Rotates the shaft direction by plus and minus the half-angle and scales each result to
        // length a. Subtracting these from the tip gives the head's two base corners.
        double[] vecrotx = rotateVec(x_3, y_3, theta, true, a);
        double[] vecroty = rotateVec(x_3, y_3, -theta, true, a);
        double x_1 = ex - vecrotx[0];
        double y_1 = ey - vecrotx[1];
        double x_2 = ex - vecroty[0];
        double y_2 = ey - vecroty[1];
        // The shaft stops a/2 short of the tip, on the side it comes from, so it ends inside the
        // filled head.
        if (sx > ex)
            canvas.drawLine(sx, sy, (float) (ex + a / 2), ey, mPaint);
        else canvas.drawLine(sx, sy, (float) (ex - a / 2), ey, mPaint);
        Path triangle = new Path();
        triangle.moveTo(ex, ey);
        triangle.lineTo((float) x_1, (float) y_1);
        triangle.lineTo((float) x_2, (float) y_2);
        triangle.close();
        canvas.drawPath(triangle, mPaint);
    }

    /**
     * Standard 2D rotation by ang radians. The result is rescaled to newLen only when isChLen is
     * true; otherwise the returned array stays {0, 0}.
     */
    private double[] rotateVec(float px, float py, double ang, boolean isChLen, double newLen) {
        double mathstr[] = new double[2];
        double snew = Math.sin(ang);
        double cnew = Math.cos(ang);
        double dx = px * cnew - py * snew;
        double dy = px * snew + py * cnew;
        if (isChLen) {
            double d = Math.sqrt(dx * dx + dy * dy);
            mathstr[0] = dx / d * newLen;
            mathstr[1] = dy / d * newLen;
        }
        return mathstr;
    }

    @Override
    public String toString() {
        return "TimeDataExtWord{" +
                "mWordInfo=" + mWordInfo.getText() +
                ", mRectF=" + mRectF +
                '}';
    }
}
