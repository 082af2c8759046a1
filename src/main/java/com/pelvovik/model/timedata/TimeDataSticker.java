/*
 * Shows a StickerInfo as an editable timeline item and pushes timeline edits back into the video.
 * The item draws the sticker bitmap, plus in/out animation arrows, a group-animation marker and
 * keyframe ticks. apply() first shifts keyframes against the stored range, then stores the new
 * range and either exports the sticker through StickerExportHandler or updates each existing
 * CaptionLiteObject in the VirtualVideo from mListener. onCopy and split build new StickerInfo
 * objects with random ids, re-export them and report them through mListener.onAdd. setVirtualVideo
 * must supply the size before apply, onCopy or split, because the export handler receives mWidth
 * and mHeight.
 */
package com.pelvovik.model.timedata;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.pelvovik.handler.StickerExportHandler;
import com.pelvovik.handler.edit.EditKeyframeHandler;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.caption.CaptionLiteObject;

import java.util.ArrayList;
import java.util.List;

public class TimeDataSticker extends TimeDataInfo<StickerInfo> {

    /**
     * Arrows and the group marker sit on a line PADDING_BUTTON above the item's bottom, inset
     * PADDING_START_END from both ends.
     */
    private static final int PADDING_BUTTON = 18;
    private static final int PADDING_START_END = 20;

    private final Paint mPaint = new Paint();
    private final Paint mCiclePaint = new Paint();
    /**
     * Radius of the group-animation circles; each circle centre is also placed 1.6 radii past the
     * nearest arrow tip.
     */
    private final int mCircleRadius = 8;

    private final StickerInfo mStickerInfo;

    /**
     * Size passed to every StickerExportHandler; it stays 0 until setVirtualVideo is called.
     */
    private int mWidth;
    private int mHeight;

    public void setVirtualVideo(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public TimeDataSticker(Context context, StickerInfo info, int index) {
        super(context);
        mStickerInfo = info;
        mId = info.getId();
        mColor = EditValueUtils.COLOR_STICKER;
        // Unlike the bounds read from a particle, sticker start/end are used without conversion.
        mTime = info.getEnd() - info.getStart();
        mIndex = index;
        mType = 31;
        mLevel = info.getLevel();
        restore();
        initPaint();
    }

    /**
     * Shares the same StickerInfo but carries over the export size, and sets up its own Paint
     * objects because paints are per-instance fields.
     */
    private TimeDataSticker(TimeDataSticker dataSticker) {
        super(dataSticker.mContext);
        mId = dataSticker.mId;
        mColor = dataSticker.mColor;
        mName = dataSticker.mName;
        mBitmap = dataSticker.mBitmap;
        mTime = dataSticker.mTime;
        mIndex = dataSticker.mIndex;
        mType = dataSticker.mType;
        mLevel = dataSticker.mLevel;
        setTimeLine(dataSticker.getTimelineStart(), dataSticker.getTimelineEnd());
        setVirtualVideo(dataSticker.mWidth, dataSticker.mHeight);
        mStickerInfo = dataSticker.mStickerInfo;
        initPaint();
    }

    private void initPaint() {
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(4);
        mCiclePaint.setAntiAlias(true);
        mCiclePaint.setStyle(Paint.Style.STROKE);
        mCiclePaint.setColor(Color.WHITE);
        mCiclePaint.setStrokeWidth(4);

    }

    @Override
    public int getOldStart() {
        return mStickerInfo.getStart();
    }

    @Override
    public int getOldLevel() {
        return mStickerInfo.getLevel();
    }

    @Override
    public int getOldEnd() {
        return mStickerInfo.getEnd();
    }


    /**
     * 恢复数据
     */
    @Override
    public void restore() {
        setLevel(mStickerInfo.getLevel());
        setTimeLine(mStickerInfo.getStart(), mStickerInfo.getEnd());//ms
    }


    @Override
    public void apply(boolean showProgress) {
        // updateKeyFrame must run before setTimelineRange, because it measures the shift against
        // the start/end still stored in the info.
        updateKeyFrame(mStickerInfo, Utils.ms2s(getTimelineStart()), Utils.ms2s(getTimelineEnd()));
        if (showProgress) {
            mStickerInfo.setLevel(mLevel);
        }
        mStickerInfo.setTimelineRange(getTimelineStart(), getTimelineEnd());
        // 刷新
        EditKeyframeHandler.freshSticker(mStickerInfo);

        // A null lite-object list means the sticker has not been exported yet, so it is exported
        // whole. Otherwise each existing object only gets the new range, converted with
        // Utils.ms2s, and is updated in the video.
        ArrayList<CaptionLiteObject> stickerList = mStickerInfo.getList();
        if (stickerList == null) {
            StickerExportHandler exportHandler = new StickerExportHandler(mContext, mStickerInfo, mWidth, mHeight);
            exportHandler.export(mListener.getVideo());
        } else {
            for (CaptionLiteObject liteObject : stickerList) {
                liteObject.setTimelineRange(Utils.ms2s(mStickerInfo.getStart()), Utils.ms2s(mStickerInfo.getEnd()));
                mListener.getVideo().updateSubtitleObject(liteObject);
            }
        }

    }

    @Override
    public void setRealLevel(int level) {
        mStickerInfo.setLevel(level);
    }

    @Override
    public TimeDataInfo<StickerInfo> copy() {
        return new TimeDataSticker(this);
    }

    @Override
    public void onDrawData(Canvas canvas) {
        //绘制动画效果 和普通效果
        if (mTouchStatue == TOUCH_STATUE_UP)
            drawAnim(canvas);

        drawBitmap(canvas);

    }


    @Override
    public void onDrawOther(Canvas canvas) {
        if (mSelected) {
            if (mTouchStatue == TOUCH_STATUE_UP)
                drawFrame(canvas);
        }
    }

    @Override
    public boolean onCopy(int maxEnd) {
        // The duplicate gets a fresh id and level -1, and starts at the playhead. For example,
        // with the playhead at 5000, a duration of 3000 and maxEnd 7000, the end is clipped from
        // 8000 to 7000. If the playhead is at or after maxEnd, end <= start and nothing is added.
        StickerInfo copyStickerInfo = mStickerInfo.copy();
        copyStickerInfo.setId(Utils.getRandomId());
        copyStickerInfo.setLevel(-1);

        //复制基准坐标
        copyStickerInfo.setRectOriginal(mStickerInfo.getRectOriginal());

        long start = mListener.getCurrentPosition();
        long end = mStickerInfo.getDuration() + start;

        if (maxEnd > 0 && end > maxEnd)
            end = maxEnd;


        if (end <= start)
            return false;

        copyStickerInfo.setTimelineRange(start, end);

        // removeListLiteObject is called on the duplicate before exporting it, so the duplicate
        // gets its own lite objects.
        copyStickerInfo.removeListLiteObject(mListener.getVideo());
        StickerExportHandler exportHandler = new StickerExportHandler(mContext, copyStickerInfo, mWidth, mHeight);
        exportHandler.export(mListener.getVideo());

        mListener.onAdd(copyStickerInfo, true);
        return true;
    }

    @Override
    public boolean split() {
        // The right part runs from the playhead to the old end, and the original is trimmed to end
        // at the playhead. splitSticker must come after the trim because it uses the trimmed
        // getDuration() as the split point. Both parts are then re-exported together.
        StickerInfo rightStickerInfo = mStickerInfo.copy();
        rightStickerInfo.setId(Utils.getRandomId());
        rightStickerInfo.setTimelineRange(mListener.getCurrentPosition(), rightStickerInfo.getEnd());
        //复制基准坐标
        rightStickerInfo.setRectOriginal(mStickerInfo.getRectOriginal());
        mStickerInfo.setTimelineRange(mStickerInfo.getStart(), mListener.getCurrentPosition());
        splitSticker(mStickerInfo, rightStickerInfo);
        VirtualVideo videoView = mListener.getVideo();
        rightStickerInfo.removeListLiteObject(videoView);
        mStickerInfo.removeListLiteObject(videoView);
        ArrayList<StickerInfo> lists = new ArrayList<>();
        lists.add(rightStickerInfo);
        lists.add(mStickerInfo);

        StickerExportHandler exportHandler = new StickerExportHandler(mContext, lists, mWidth, mHeight);
        exportHandler.export(videoView);
        mListener.onAdd(rightStickerInfo, false);
        return true;
    }


    @Override
    public StickerInfo getData() {
        return mStickerInfo;
    }


    @Override
    public int delete() {
        super.delete();
        return 3;
    }


    /**
     * 绘制进入、退出动画的箭头和组合动画的标记
     */
    private void drawAnim(Canvas canvas) {
        AnimInfo inAnim = mStickerInfo.getInAnimInfo();
        AnimInfo outAnim = mStickerInfo.getOutAnimInfo();
        AnimInfo groupAnim = mStickerInfo.getGroupAnimInfo();
        // Arrow lengths are proportional to the animation duration. For example, with a width of
        // 240, unit_width is 200; a 4000 total with an in-animation of 1000 after s2ms gives
        // in_width 50, so the arrow runs from left+20 to left+70.
        float base = mDrawRectF.bottom - PADDING_BUTTON;
        float in_start = mDrawRectF.left + PADDING_START_END;
        float in_end = in_start;
        int totalDuration = mStickerInfo.getDuration();
        float unit_width = mDrawRectF.width() - PADDING_START_END * 2;


        if (inAnim != null) {
            float in_time = Utils.s2ms(inAnim.getAnimDuration());
            float in_width = in_time * 1f / totalDuration * unit_width;

            in_end = in_start + in_width;
            drawAL(canvas, in_start, base, in_end, base);
        }

        float out_start = mDrawRectF.right - PADDING_START_END;
        float out_end = out_start;
        if (outAnim != null) {
            float out_time = Utils.s2ms(outAnim.getAnimDuration());
            float out_width = out_time * 1f / totalDuration * unit_width;

            // The out arrow is drawn from the right inset towards the left, so its tip points
            // inward.
            out_end = mDrawRectF.right - PADDING_START_END - out_width;
            drawAL(canvas, out_start, base, out_end, base);
        }

        if (groupAnim != null) {
            // The group line spans the gap between the two arrow tips, or the insets when there is
            // no arrow, and is pulled in by 1.6 radii on each side.
            float x_start = in_end + mCircleRadius * 1.6f;
            float x_end = out_end - mCircleRadius * 1.6f;
            //画圆和中间线
            drawGroup(canvas, x_start, x_end, base, mCircleRadius);
        }

    }

    /**
     * 画圈和注明有group动画的框图
     */
    private void drawGroup(Canvas canvas, float x_start, float x_end, float y, int raduis) {

        // The line is shortened by one radius at each end so it meets the circles' outlines
        // instead of crossing them.
        canvas.drawLine(x_start + raduis, y, x_end - raduis, y, mPaint);


        canvas.drawCircle(x_start, y, raduis, mCiclePaint);
        canvas.drawCircle(x_end, y, raduis, mCiclePaint);

    }

    @Override
    public void drawFrame(Canvas canvas) {
        // No keyframe ticks are drawn for tracked stickers or sticker type 1. The loop skips the
        // first and last animation entries, which are the boundary frames written by
        // updateKeyFrame and splitSticker. atTime is relative, so it is converted and added to the
        // start to get a timeline position.
        super.drawFrame(canvas);

        //不画关键帧
        if (mStickerInfo.isEnableTracking() || mStickerInfo.getStickerType() == 1
        ) {
            return;
        }
        ArrayList<CaptionLiteObject> liteObject = mStickerInfo.getList();
        for (CaptionLiteObject captionLiteObject : liteObject) {

            List<AnimationObject> animationList = captionLiteObject.getAnimationList();
            if (animationList != null) {
                for (int j = 1; j < animationList.size() - 1; j++) {
                    AnimationObject animationObject = animationList.get(j);
                    int time = Utils.s2ms(animationObject.getAtTime()) + mStickerInfo.getStart();
                    drawKeyframeItem(canvas, time, j);
                }
            }
        }

    }


    /**
     * 画箭头，用于动画效果展示
     */
    private void drawAL(Canvas canvas, float sx, float sy, float ex, float ey) {

        // The arrowhead is a triangle with height 15 and half-base 8, so each side is sqrt(64+225)
        // = 17 long. The two base corners come from rotating the shaft direction by ±atan(8/15)
        // and stepping back 17 from the tip.
        double H = 15; // 箭头高度
        double L = 8; // 底边的一半
        double awrad = Math.atan(L / H); // 箭头角度
        double arraow_len = Math.sqrt(L * L + H * H); // 箭头的长度
        double[] arrXY_1 = rotateVec(ex - sx, ey - sy, awrad, true, arraow_len);
        double[] arrXY_2 = rotateVec(ex - sx, ey - sy, -awrad, true, arraow_len);
        double x_3 = ex - arrXY_1[0]; // (x3,y3)是第一端点
        double y_3 = ey - arrXY_1[1];
        double x_4 = ex - arrXY_2[0]; // (x4,y4)是第二端点
        double y_4 = ey - arrXY_2[1];


        // The shaft stops half a side (8.5) short of the tip on whichever side it comes from, so
        // it ends inside the filled head.
        if (sx > ex) {
            canvas.drawLine(sx, sy, (float) (ex + arraow_len / 2), ey, mPaint);
        } else {
            canvas.drawLine(sx, sy, (float) (ex - arraow_len / 2), ey, mPaint);
        }
        Path triangle = new Path();
        triangle.moveTo(ex, ey);
        triangle.lineTo((float) x_3, (float) y_3);
        triangle.lineTo((float) x_4, (float) y_4);
        triangle.close();
        canvas.drawPath(triangle, mPaint);
    }

    /**
     * Rotates (px, py) by axrad with the 2D rotation matrix and rescales it to arraow_len. When
     * direction is false, zeros are returned.
     */
    private double[] rotateVec(float px, float py, double axrad, boolean direction, double arraow_len) {
        double mathstr[] = new double[2];
        // 矢量旋转函数，参数含义分别是x分量、y分量、旋转角(弧度)、是否缩放到指定长度、指定长度
        double vx = px * Math.cos(axrad) - py * Math.sin(axrad);
        double vy = px * Math.sin(axrad) + py * Math.cos(axrad);
        if (direction) {
            double d = Math.sqrt(vx * vx + vy * vy);
            mathstr[0] = vx / d * arraow_len;
            mathstr[1] = vy / d * arraow_len;
        }
        return mathstr;
    }

    @Override
    public boolean isFreshKeyframe(int time) {
        // With no current keyframe rect (width 0), the result is true when judgeKey matches any
        // inner keyframe against the time relative to the sticker start. Otherwise the result is
        // true once the time moves more than KEYFRAME_RANGE from the time under the rect's centre.
        if (mCurrentKeyRectF.width() == 0) {
            for (int i = 0; i < mStickerInfo.getList().size(); i++) {
                CaptionLiteObject liteObject = mStickerInfo.getList().get(i);
                List<AnimationObject> animationList = liteObject.getAnimationList();
                if (animationList != null) {
                    int relativeTime = time - mStickerInfo.getStart();
                    for (int j = 1; j < animationList.size() - 1; j++) {
                        AnimationObject animationObject = animationList.get(j);
                        int t = Utils.s2ms(animationObject.getAtTime());
                        if (judgeKey(t, relativeTime))
                            return true;
                    }
                }
            }
            return false;
        } else {
            int x = (int) mCurrentKeyRectF.centerX();
            int t = calculationTime(x);
            return Math.abs(time - t) > KEYFRAME_RANGE;
        }
    }

    //更新关键帧
    private void updateKeyFrame(StickerInfo stickerInfo, float start, float end) {
        if (stickerInfo == null || stickerInfo.getList() == null)
            return;

        for (CaptionLiteObject liteObject : stickerInfo.getList()) {
            List<AnimationObject> animationList = liteObject.getAnimationList();
            if (animationList == null || animationList.isEmpty())
                continue;
            // st and ed are how far the new start and end differ from the stored ones, in seconds.
            float st = (start - Utils.ms2s(stickerInfo.getStart()));
            float ed = (end - Utils.ms2s(stickerInfo.getEnd()));

            // Leaves the method entirely, not just this object, when the start is unchanged and
            // the end grew, or when both ends moved by the same amount within 0.05 (a plain move).
            // That includes an unchanged range.
            if ((st == 0 && ed > 0) || Math.abs(st - ed) < 0.05)
                return;
            List<AnimationObject> list = new ArrayList<AnimationObject>();
            float dur = end - start;
            // Inner keyframes are shifted in place by -st. Scanning stops at the first one at or
            // past the new duration, and non-positive ones are dropped. For example, old 2–6, new
            // 3–6 gives st=1 and dur=3: frames at 1.5 and 3.5 become 0.5 and 2.5 and are kept,
            // while 4.2 becomes 3.2 and ends the scan.
            for (int i = 1; i < animationList.size() - 1; i++) {

                AnimationObject animationObject = animationList.get(i);
                float atTime = animationObject.getAtTime();
                animationObject.setAtTime(atTime - st);
                if (animationObject.getAtTime() >= dur)
                    break;
                if (animationObject.getAtTime() > 0) {
                    list.add(animationObject);
                }
            }
            // Kept frames are wrapped with a frame at 0 copying the first one's position and
            // rotation, and a frame at dur+ed copying the last. With no frames kept, the list is
            // cleared.
            if (!list.isEmpty()) {
                AnimationObject first = list.get(0);
                AnimationObject first1 = new AnimationObject(0);
                first1.setRectPosition(first.getRectPosition());
                first1.setRotate(first.getRotate());

                AnimationObject last = list.get(list.size() - 1);
                AnimationObject end1 = new AnimationObject(dur + ed);
                end1.setRectPosition(last.getRectPosition());
                end1.setRotate(last.getRotate());

                list.add(0, first1);
                list.add(end1);
                liteObject.setAnimationList_2(list);
            } else {
                liteObject.setAnimationList_2(null);
            }
        }

    }

    /**
     * 更新切分后的关键帧
     *
     * @param oldStickerInfo  切分前的数据
     * @param rightStickerInfo 切分后的数据
     */
    private void splitSticker(StickerInfo oldStickerInfo, StickerInfo rightStickerInfo) {
        ArrayList<CaptionLiteObject> oldLiteList = oldStickerInfo.getList();
        ArrayList<CaptionLiteObject> rightLiteList = rightStickerInfo.getList();
        if (oldLiteList == null || rightLiteList == null)
            return;
        if (oldLiteList.size() <= 0 || rightLiteList.size() <= 0)
            return;
        // Lite objects are paired by index, and only the shorter list's length is processed.
        for (int i = 0; i < oldLiteList.size() && i < rightLiteList.size(); i++) {
            CaptionLiteObject oldLite = oldLiteList.get(i);
            CaptionLiteObject rightLite = rightLiteList.get(i);
            List<AnimationObject> animationList = oldLite.getAnimationList();
            if (animationList == null || animationList.size() <= 0)
                continue;
            List<AnimationObject> oldAnimtionList = new ArrayList<>();
            List<AnimationObject> rightAnimtionList = new ArrayList<>();

            // The original rect is normalised by the preview size, with the height truncated to an
            // int first. It becomes the right part's frame at time 0, using the negated rotation
            // angle.
            float scaleX = CommonStyleUtils.previewWidth;
            float scaleY = (float) ((int) CommonStyleUtils.previewHeight);
            RectF rectOriginal = oldStickerInfo.getRectOriginal();
            RectF rectF = new RectF(rectOriginal.left / scaleX, rectOriginal.top / scaleY,
                    rectOriginal.right / scaleX, rectOriginal.bottom / scaleY);

            AnimationObject beginAnimationObject = new AnimationObject();
            beginAnimationObject.setAtTime(0);
            beginAnimationObject.setRotate(-(int) oldStickerInfo.getRotateAngle());
            beginAnimationObject.setRectPosition(rectF);
            rightAnimtionList.add(beginAnimationObject);

            // Frames at or after the split time move to the right list, shifted back by it; for
            // example, with a 4 s left part, a frame at 5.5 becomes 1.5. Earlier frames stay on
            // the left. These objects are changed in place.
            for (int j = 0; j < animationList.size(); j++) {
                AnimationObject animationObject = animationList.get(j);
                if (animationObject.getAtTime() >= Utils.ms2s(oldStickerInfo.getDuration())) {
                    animationObject.setAtTime(animationObject.getAtTime() - Utils.ms2s(oldStickerInfo.getDuration()));
                    rightAnimtionList.add(animationObject);
                } else
                    oldAnimtionList.add(animationObject);

            }
            // The left list is closed with a copy of the begin frame at the split time.
            AnimationObject endAnimationObject = beginAnimationObject.copy();
            endAnimationObject.setAtTime(Utils.ms2s(oldStickerInfo.getDuration()));
            oldAnimtionList.add(endAnimationObject);
            // A list holding only one frame is replaced by null.
            if (oldAnimtionList.size() > 1)
                oldLite.setAnimationList_2(oldAnimtionList);
            else
                oldLite.setAnimationList_2(null);
            if (rightAnimtionList.size() > 1)
                rightLite.setAnimationList_2(rightAnimtionList);
            else
                rightLite.setAnimationList_2(null);
        }
    }


}
