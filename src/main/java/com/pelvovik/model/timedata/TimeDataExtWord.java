/*
 * Wraps one caption or text item as a timeline block: it draws the block, keeps the block's start,
 * end and layer in step with the item, and copies or splits the item. The constructor and
 * restore() pull the level and timeline from the wrapped WordInfoExt. apply() writes the timeline
 * back after an edit and refreshes the item's keyframes. onCopy() and split() build new items and
 * hand them to mListener. split() also divides the keyframe list and the in/out animations between
 * the two halves. The volume and bind icons are drawn in onDrawData, and the animation-length
 * arrows in drawAnim.
 */
package com.pelvovik.model.timedata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;

import com.pelvovik.R;
import com.pelvovik.handler.edit.EditKeyframeHandler;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.WordInfoExt;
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

/**
 * 描述：字体动画实体
 */

public class TimeDataExtWord extends TimeDataInfo<WordInfoExt> {
    /**
     * The item shown by this block; copies made with copy() hold the same instance, so changes
     * made through either block reach the one item.
     */
    private final WordInfoExt mWordInfo;
    /**
     * Radius in pixels of the two circles that mark a group animation in drawGroup.
     */
    private final int mCircleRadius = 8;
    private final BaseVirtual.Size mOutputSize = new BaseVirtual.Size(0, 0);
    /**
     * Used for the in/out arrows and the group line; its style is never set, so the arrow heads
     * are filled.
     */
    private final Paint mPaint = new Paint();
    /**
     * Stroke-only paint for the group-animation end circles.
     */
    private final Paint mCiclePaint = new Paint();
    /**
     * Reused by every draw call for the icon rectangles, so no rectangle is allocated per frame.
     */
    private final RectF mRectF = new RectF();
    private Bitmap mVolumeBmp;
    private Bitmap mBindBmp;

    /**
     * The icons are loaded and the paints set up only when isCopyOrCV is true. A block built with
     * false leaves mVolumeBmp null and the anim paints at their defaults.
     */
    public TimeDataExtWord(Context context, WordInfoExt wordInfo, int index, boolean isCopyOrCV) {
        super(context, isCopyOrCV);
        this.mWordInfo = wordInfo;
        mIsExtractWord = wordInfo.getIsExtractWord();
        mId = wordInfo.getId();
        if (mIsExtractWord)
            mColor = EditValueUtils.COLOR_EXTRACT_TEXT_TEMPLATE;
        else
            mColor = EditValueUtils.COLOR_TEXT;
        // The duration in ms, taken from the item's end minus its start.
        mTime = wordInfo.getEnd() - wordInfo.getStart();
        this.mIndex = index;
        mType = 3002;
        // Puts the item's level and timeline into this block before anything is drawn.
        restore();
        if (isCopyOrCV) {
            mVolumeBmp = BitmapCache.getInstance().initBmp(context, R.drawable.ic_sound_low);
            mBindBmp = BitmapCache.getInstance().initBmp(context, R.drawable.ic_bind);//将绑定单独拿出来
            initPaint();
        }
    }

    /**
     * Builds the block for copy(). It shares the source's WordInfoExt and copies its display
     * fields and timeline. Only the volume icon is loaded here; the bind icon is decoded later in
     * onDrawData if it is needed.
     */
    private TimeDataExtWord(TimeDataExtWord srcData) {
        super(srcData.mContext);
        mVolumeBmp = BitmapCache.getInstance().initBmp(srcData.mContext, R.drawable.ic_sound_low);
        mIsExtractWord = srcData.mIsExtractWord;
        mId = srcData.mId;
        mColor = srcData.mColor;
        mName = srcData.mName;
        mBitmap = srcData.mBitmap;
        mTime = srcData.mTime;
        mIndex = srcData.mIndex;
        mType = srcData.mType;
        mLevel = srcData.mLevel;
        setTimeLine(srcData.getTimelineStart(), srcData.getTimelineEnd());
        mWordInfo = srcData.mWordInfo;
        setWidthHeight(mOutputSize.width, mOutputSize.height);
    }


    public void setWidthHeight(int width, int height) {
        mOutputSize.set(width, height);
    }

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

    /**
     * Drops any unsaved drag or reorder by reloading the level and range from the item.
     */
    @Override
    public void restore() {
        setLevel(mWordInfo.getLevel());
        setTimeLine(mWordInfo.getStart(), mWordInfo.getEnd());
    }

    /**
     * Always writes the timeline back, but writes the level only when isSaved is true. The
     * keyframes are then refreshed against the new range before the item itself is refreshed.
     */
    @Override
    public void apply(boolean isSaved) {
        if (isSaved)
            mWordInfo.setLevel(mLevel);
        mWordInfo.setTimeline(getTimelineStart(), getTimelineEnd());
        EditKeyframeHandler.freshTextExt(mWordInfo);
        mWordInfo.refresh(false);
    }

    @Override
    public void setRealLevel(int index) {
        mWordInfo.setLevel(index);
    }

    @Override
    public TimeDataInfo<WordInfoExt> copy() {
        return new TimeDataExtWord(this);
    }

    private void initPaint() {
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(4);
        mPaint.setTextSize(CoreUtils.dip2px(mContext, 8));
        //圆
        mCiclePaint.setAntiAlias(true);
        mCiclePaint.setStyle(Paint.Style.STROKE);
        mCiclePaint.setColor(Color.WHITE);
        mCiclePaint.setStrokeWidth(4);
    }

    @Override
    public void onDrawOther(Canvas canvas) {
        // The selection frame and keyframe markers are hidden while a touch is in progress.
        if (mSelected && mTouchStatue == TOUCH_STATUE_UP)
            drawFrame(canvas);
    }

    @Override
    public void onDrawData(Canvas canvas) {
        // The animation arrows are drawn only once the finger is up.
        if (mTouchStatue == TOUCH_STATUE_UP)
            drawAnim(canvas);
        float left = mDrawRectF.left;
        if (mWordInfo.isCV()) {
            // Puts a 20×20 icon 10px in from the top-left. left then moves to the icon's right
            // edge, so the bind icon follows it. For example, with left at 100 the volume icon
            // spans 110–130 and the bind icon spans 140–160.
            mRectF.set(left + 10, mDrawRectF.top + 10, left + 30, mDrawRectF.top + 30);
            left = mRectF.right;
            canvas.drawBitmap(mVolumeBmp, null, mRectF, null);
        }
        if (mWordInfo.isBindScene()) {//绘制绑定图标
            mRectF.set(left + 10, mDrawRectF.top + 10, left + 30, mDrawRectF.top + 30);
            // A block built through the copy constructor has no bind bitmap, so it is decoded here
            // on first use.
            if (mBindBmp == null)
                mBindBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_bind);
            canvas.drawBitmap(mBindBmp, null, mRectF, null);
        }

        CaptionItem captionItem = mWordInfo.getCaptionItem();
        if (captionItem != null) {//画字体
            int[] fontHeight = PaintUtils.getHeight(mDataPaint);
            // The baseline sits at the vertical middle of the block, moved down by the second
            // value from PaintUtils.getHeight.
            float ty = mDrawRectF.bottom - mDrawRectF.height() / 2 + fontHeight[1];
            String text = captionItem.getTextContent();
            // Shows the text if there is any. If not, it shows the caption's hint, and if that is
            // empty too, the sub_hint string resource. mName is updated each frame to match what
            // is shown.
            if (TextUtils.isEmpty(text)) {
                if (TextUtils.isEmpty(captionItem.getHintContent()))
                    text = mContext.getString(R.string.sub_hint);
                else
                    text = captionItem.getHintContent();
            }
            mName = text;
            mDataPaint.getTextBounds(mName, 0, mName.length(), mTextRect);
            // The x position is set half the measured text width past left+10.
            float tx = mDrawRectF.left + 10 + mTextRect.width() / 2.0f;
            mDataPaint.setColor(Color.WHITE);
            canvas.drawText(mName, tx, ty, mDataPaint);
        }
    }

    @Override
    public boolean isFreshKeyframe(int time) {
        // With no keyframe marker selected (zero-width rect), the method returns true when the
        // playhead, taken relative to the item start, is judged to hit an inner keyframe. With a
        // marker selected, it returns true once the playhead is more than KEYFRAME_RANGE ms from
        // that marker's time.
        if (mCurrentKeyRectF.width() == 0) {
            List<AnimationObject> keyFrameAnimates = mWordInfo.getCaption().getKeyFrameAnimateList();
            if (keyFrameAnimates != null) {
                int drawTime = time - mWordInfo.getStart();
                // The first and last keyframes are skipped, because they are the boundaries that
                // splitWordInfoExt creates.
                for (int i = 1; i < keyFrameAnimates.size() - 1; i++) {
                    AnimationObject animationObject = keyFrameAnimates.get(i);
                    if (judgeKey(Utils.s2ms(animationObject.getAtTime()), drawTime)) {
                        return true;
                    }
                }
            }
        } else {
            int calTime = calculationTime((int) mCurrentKeyRectF.centerX());
            return Math.abs(time - calTime) > KEYFRAME_RANGE;
        }
        return false;
    }

    /**
     * The copy gets a new id, no speech path and no CV flag, and level -1. It starts at the
     * playhead and keeps the source's duration. For example, with the playhead at 9000, a duration
     * of 3000 and maxTime 10000, the copy covers 9000–10000. With the playhead at 10000, end is
     * not after start, so nothing is added and false is returned.
     */
    @Override
    public boolean onCopy(int maxTime) {
        WordInfoExt copyWordInfo = mWordInfo.copy();
        copyWordInfo.setSpeechPath(null);
        copyWordInfo.setCV(false);
        copyWordInfo.setId(Utils.getId());
        copyWordInfo.setLevel(-1);
        int startTime = mListener.getCurrentPosition();
        int endTime = startTime + mWordInfo.getDuration();
        if (maxTime > 0 && endTime > maxTime)
            endTime = maxTime;
        if (endTime <= startTime)
            return false;
        copyWordInfo.setTimeline(startTime, endTime);
        copyWordInfo.refresh(true);
        mListener.onAdd(copyWordInfo, true);
        return true;
    }

    @Override
    public int delete() {
        super.delete();
        return 3;
    }

    @Override
    protected void drawFrame(Canvas canvas) {
        super.drawFrame(canvas);
        // Keyframe markers are drawn only when tracking is off. Each marker's absolute position is
        // its time in ms plus the item start.
        if (!mWordInfo.isEnableTracking()) {
            List<AnimationObject> keyFrameAnimates = mWordInfo.getCaption().getKeyFrameAnimateList();
            if (keyFrameAnimates != null) {
                for (int i = 1; i < keyFrameAnimates.size() - 1; i++) {
                    AnimationObject animationObject = keyFrameAnimates.get(i);
                    drawKeyframeItem(canvas, Utils.s2ms(animationObject.getAtTime()) + mWordInfo.getStart(), i);
                }
            }
        }
    }

    /**
     * Cuts the item at the playhead. This block keeps [start, playhead], and the new copy gets
     * [playhead, end] with a random id. The timelines must be set before splitWordInfoExt, because
     * it reads each half's duration to divide the keyframes.
     */
    @Override
    public boolean split() {
        WordInfoExt splitWordInfo = mWordInfo.copy();
        splitWordInfo.setId(Utils.getRandomId());
        splitWordInfo.setTimeline(mListener.getCurrentPosition(), splitWordInfo.getEnd());
        mWordInfo.setTimeline(mWordInfo.getStart(), mListener.getCurrentPosition());
        splitWordInfoExt(mWordInfo, splitWordInfo);
        //分割动画
        int layoutCount = mWordInfo.getCaption().getCaptionAll().size();
        // For each caption layout, the left half keeps only the in-animation and the right half
        // keeps only the out-animation. Each one is clamped to the length of its half. For
        // example, when a 10 s item is split at 4 s, a 5 s in-animation becomes 4 s and a 7 s
        // out-animation becomes 6 s.
        for (int i = 0; i < layoutCount; i++) {
            AnimInfo animInfo = splitWordInfo.getAnimInList().get(i);
            if (animInfo != null) {
                animInfo.setAnimDuration(Math.min(animInfo.mAnimDuration, Utils.ms2s(mWordInfo.getDuration())));
            }
            mWordInfo.setAnim(i, animInfo, null, mWordInfo.getAnimGroup(), false);

            AnimInfo animOut = splitWordInfo.getAnimOut();
            if (animOut != null) {
                animOut.setAnimDuration(Math.min(animOut.mAnimDuration, Utils.ms2s(splitWordInfo.getDuration())));
            }
            splitWordInfo.setAnim(i, null, animOut, splitWordInfo.getAnimGroup(), false);

        }
        // The animations are rebuilt first, then both items are refreshed. The new right half is
        // refreshed with true and then added through onAdd.
        mWordInfo.refreshAnim();
        splitWordInfo.refreshAnim();
        splitWordInfo.refresh(true);
        mWordInfo.refresh(false);
        mListener.onAdd(splitWordInfo, false);
        return true;
    }

    @Override
    public WordInfoExt getData() {
        return mWordInfo;
    }


    /**
     * 字体动画分割出来的帧动画重新洗牌
     */
    private void splitWordInfoExt(WordInfoExt leftWordInfoExt, WordInfoExt rightWordInfoExt) {
        //刷新关键帧动画
        List<AnimationObject> mKeyAnim = leftWordInfoExt.getCaption().getKeyFrameAnimateList();
        // Divides the item's inner keyframes, whose times are in seconds from the item start, at
        // the left half's duration. Keyframes at or after the cut are shifted in place by that
        // duration and go to the right half. Each half that has any keyframes gets new first and
        // last keyframes at 0 and at its own duration. A half that has none gets a null list. For
        // example, with a 4 s left half, keyframes at 2 s and 6 s produce a left list of [0, 2, 4]
        // and a right list of [0, 2, end].
        if (mKeyAnim != null && !mKeyAnim.isEmpty()) {
            List<AnimationObject> leftAnim = new ArrayList<>();
            List<AnimationObject> rightAnim = new ArrayList<>();
            for (int i = 1, len = mKeyAnim.size() - 1; i < len; i++) {
                AnimationObject animationObject = mKeyAnim.get(i);
                //分割错位
                if (animationObject.getAtTime() >= Utils.ms2s(leftWordInfoExt.getDuration())) {
                    animationObject.setAtTime(animationObject.getAtTime() - Utils.ms2s(leftWordInfoExt.getDuration()));
                    rightAnim.add(animationObject);
                } else {
                    leftAnim.add(animationObject);
                }
            }
            if (!leftAnim.isEmpty()) {
                // The new start copies the first kept keyframe's rect, rotation and scale.
                AnimationObject startAnimationObject = leftAnim.get(0);
                AnimationObject leftStartAnimationObject = new AnimationObject(0);
                leftStartAnimationObject.setRectPosition(startAnimationObject.getRectPosition());
                leftStartAnimationObject.setRotate(startAnimationObject.getRotate());
                leftStartAnimationObject.setScale(startAnimationObject.getScale());
                AnimationObject endAnimationObject = leftAnim.get(leftAnim.size() - 1);
                AnimationObject leftEndAnimationObject = new AnimationObject(Utils.ms2s(leftWordInfoExt.getDuration()));
                // The keyframe at the cut takes its rect from the left item's current show rect.
                leftEndAnimationObject.setRectPosition(leftWordInfoExt.getShowRectF());
                leftEndAnimationObject.setRotate(endAnimationObject.getRotate());
                leftEndAnimationObject.setScale(endAnimationObject.getScale());
                leftAnim.add(0, leftStartAnimationObject);
                leftAnim.add(leftEndAnimationObject);
                leftWordInfoExt.getCaption().setKeyAnimate(leftAnim);
            } else {
                leftWordInfoExt.getCaption().setKeyAnimate(null);
            }

            if (!rightAnim.isEmpty()) {
                AnimationObject startAnimationObject = rightAnim.get(0);
                AnimationObject rightStartAnimationObject = new AnimationObject(0);
                // The right half starts from the same show rect, so the text does not jump at the
                // cut.
                rightStartAnimationObject.setRectPosition(leftWordInfoExt.getShowRectF());
                rightStartAnimationObject.setRotate(startAnimationObject.getRotate());
                rightStartAnimationObject.setScale(startAnimationObject.getScale());
                AnimationObject endAnimationObject = rightAnim.get(rightAnim.size() - 1);
                AnimationObject rightEndAnimationObject = new AnimationObject(Utils.ms2s(rightWordInfoExt.getDuration()));
                rightEndAnimationObject.setRectPosition(endAnimationObject.getRectPosition());
                rightEndAnimationObject.setRotate(endAnimationObject.getRotate());
                rightEndAnimationObject.setScale(endAnimationObject.getScale());
                rightAnim.add(0, rightStartAnimationObject);
                rightAnim.add(rightEndAnimationObject);
                rightWordInfoExt.getCaption().setKeyAnimate(rightAnim);
            } else {
                rightWordInfoExt.getCaption().setKeyAnimate(null);
            }
        }
    }

    private void drawAnim(Canvas canvas) {
        AnimInfo animIn = mWordInfo.getAnimIn(), animOut = mWordInfo.getAnimOut(), animGroup = mWordInfo.getAnimGroup();
        float fy = mDrawRectF.bottom - 18, sx = mDrawRectF.left + 20;
        mPaint.setColor(Color.WHITE);
        int total = mWordInfo.getDuration();
        float width = mDrawRectF.width() - 40, endX = mDrawRectF.right - 20;
        if (animIn != null) {//显示入动画
            float s1 = Utils.s2ms(animIn.getAnimDuration()) * 1.0f / total * width;
            float ex = sx + s1;
            drawAL(canvas, sx, fy, ex, fy);
            sx = ex;
        }
        if (animOut != null) {
            float e1 = Utils.s2ms(animOut.getAnimDuration()) * 1.0f / total * width;
            endX = mDrawRectF.right - 20 - e1;
            drawAL(canvas, mDrawRectF.right - 20, fy, endX, fy);
        }
        if (animGroup != null) {
            // The group line's end circles are placed 1.6 radii inside the arrow ends.
            drawGroup(canvas, sx + mCircleRadius * 1.6f, endX - mCircleRadius * 1.6f, fy, mCircleRadius);
        }
    }

    private void drawGroup(Canvas canvas, float sx, float ex, float fy, float mCircleRadius) {
        canvas.drawLine(sx + mCircleRadius, fy, ex - mCircleRadius, fy, mPaint);
        canvas.drawCircle(sx, fy, mCircleRadius, mCiclePaint);
        canvas.drawCircle(ex, fy, mCircleRadius, mCiclePaint);
    }

    /**
     * Draws an arrow from (sx,sy) that points at (ex,ey). The head is a 17px triangle at the tip.
     * The shaft stops half the head length short of the tip. Only x is moved when the shaft is
     * shortened, so the shaft assumes a horizontal arrow.
     */
    private void drawAL(Canvas canvas, float sx, float sy, float ex, float ey) {
        // The half-angle of the arrow head, which rotateVec applies in each direction.
        double slopy = Math.atan(0.5333333333333333);
        double h = Math.sqrt(289);
        float dx = ex - sx, dy = ey - sy;
        double[] ps1 = rotateVec(dx, dy, slopy, true, h);
        double[] ps2 = rotateVec(dx, dy, -slopy, true, h);
        // The two base corners of the head are the tip minus the direction vector turned by ±angle
        // and scaled to length h.
        double x3 = ex - ps1[0];
        double y3 = ey - ps1[1];
        double x4 = ex - ps2[0];
        double y4 = ey - ps2[1];
        double x5 = h / 2;
        if (sx > ex) {
            x5 = ex + x5;
        } else {
            x5 = ex - x5;
        }
        canvas.drawLine(sx, sy, (float) x5, ey, mPaint);
        Path triangle = new Path();
        triangle.moveTo(ex, ey);// 此点为多边形的起点
        triangle.lineTo((float) x3, (float) y3);
        triangle.lineTo((float) x4, (float) y4);
        triangle.close(); // 使这些点构成封闭的多边形
        canvas.drawPath(triangle, mPaint);
    }

    /**
     * Rotates (px,py) by ang radians. When isChLen is true, it rescales the result to newLen. When
     * isChLen is false, it returns {0,0}.
     */
    private double[] rotateVec(float px, float py, double ang, boolean isChLen, double newLen) {
        double[] mx = new double[2];

        double vx = px * Math.cos(ang) - py * Math.sin(ang);
        double vy = px * Math.sin(ang) + py * Math.cos(ang);
        if (isChLen) {
            double d = Math.sqrt(vx * vx + vy * vy);
            vx = vx / d * newLen;
            vy = vy / d * newLen;
            mx[0] = vx;
            mx[1] = vy;
        }
        return mx;
    }


    @Override
    public String toString() {
        return "TimeDataExtWord{" +
                "mWordInfo=" + mWordInfo.getText() +
                ", mRectF=" + mRectF +
                '}';
    }
}
