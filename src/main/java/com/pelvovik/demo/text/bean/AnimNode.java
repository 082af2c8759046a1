/*
 * Holds one timed text item for a sliding caption animation and builds keyframes for it. Callers
 * take the first keyframe from getCurrentAnim, then pass each keyframe to getNextAnim to get the
 * next one, which moves up or turns 90 degrees relative to the earlier rect. keyframes then writes
 * the timeline, rect and keyframe list into the word info. Rects are in normalized 0 to 1 units,
 * and compareTo orders nodes by start time.
 */
package com.pelvovik.demo.text.bean;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextUtils;

import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.TextNode;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.models.AnimationObject;

import java.util.List;

public class AnimNode implements Comparable<AnimNode> {
    private final TextNode mTextNode;
    private final WordInfoExt mWordInfo;
    /**
     * This rect is shared with the caller, not copied, and offsetTo changes it in place.
     */
    private final RectF mShowRectF;

    public AnimNode(TextNode textNode, WordInfoExt wordInfo, RectF rectF) {
        mTextNode = textNode;
        mWordInfo = wordInfo;
        mShowRectF = rectF;
    }

    public WordInfoExt keyframes(float time, List<AnimationObject> animationObjects) {
        // The timeline runs from this node's begin to the given time, both converted with
        // Utils.s2ms.
        mWordInfo.setTimeline(Utils.s2ms(mTextNode.getBegin()), Utils.s2ms(time));
        mWordInfo.getCaption().setAutoSize(true);
        mWordInfo.getCaption().refreshShowRectF(mShowRectF, true);
        AnimInfo animIn = mWordInfo.getAnimIn();
        // With two or more keyframes, the entry animation lasts 90% of the second keyframe's time,
        // capped at 1. For example, a keyframe at 0.5 gives 0.45 and one at 2 gives 1. Otherwise
        // the cap is applied to 90% of the node's own duration.
        if (animationObjects.size() > 1) {
            mWordInfo.getCaption().setKeyAnimate(animationObjects);
            if (animIn != null)
                animIn.setAnimDuration(Math.min(1, (animationObjects.get(1).getAtTime() * 0.9f)));
        } else if (animIn != null)
            animIn.setAnimDuration(Math.min(1f, getDuration() * 0.9f));

        return mWordInfo;
    }

    public AnimationObject getCurrentAnim() {
        // This first keyframe sits at time 0 with the current rect and scale and leaves rotation
        // at the AnimationObject default.
        AnimationObject animationObject = new AnimationObject();
        animationObject.setAtTime(0);
        animationObject.setRectPosition(mShowRectF);

        animationObject.setScale(mWordInfo.getCaption().getScale());

        return animationObject;
    }

    /**
     * @param animationObject 前一个关键帧数据
     * @param derection       当前滑入方向
     * @param alignLeft       对齐起点的方式
     * @param space           关键帧0 与 1 的间隔时间
     * @param keyScale        上移距离的倍数，不大于1时按1处理
     */
    public AnimationObject getNextAnim(AnimationObject animationObject, int derection, boolean alignLeft, float space, float keyScale) {
        // Direction 1 moves up by this rect's height times keyScale, with any keyScale of 1 or
        // less treated as 1. Direction 2 turns -90, direction 3 turns 90, and any other value
        // gives no move and no turn.
        int angle = 0;
        float y = 0;
        if (derection == 1) {
            y = -mShowRectF.height() * (keyScale > 1 ? keyScale : 1);
        } else {
            if (derection == 2) {
                angle = -90;
            } else if (derection == 3) {
                angle = 90;
            }
        }
        // The scale keeps text heights consistent. For example, a height of 0.1 against an earlier
        // height of 0.05 gives 2, which also doubles the carried scale.
        float scale = mShowRectF.height() / animationObject.getRectPosition().height();
        RectF rectF = calculateNextRectF(animationObject.getRectPosition(), y, animationObject.getRotate(), alignLeft, angle, scale);
        AnimationObject newAnim = new AnimationObject();
        // The new keyframe comes space units before this node starts. Its rotation adds to the
        // earlier one, so turns accumulate over a chain of nodes.
        newAnim.setAtTime(getStartTime() - space);
        newAnim.setRectPosition(rectF);
        newAnim.setScale(animationObject.getScale() * scale);
        newAnim.setRotate(angle + animationObject.getRotate());
        return newAnim;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(mWordInfo.getText());
    }

    public RectF getShowRectF() {
        return mShowRectF;
    }

    /**
     * Moves the rect so left is 0.1 and bottom is y, then stretches right to 0.9. For example,
     * (0.3,0.4,0.7,0.5) with y=0.8 becomes (0.1,0.7,0.9,0.8).
     */
    public void offsetTo(float y) {
        float l = 0.1f - mShowRectF.left;
        float t = y - mShowRectF.bottom;
        mShowRectF.offset(l, t);
        mShowRectF.right = 0.9f;
    }

    public float getStartTime() {
        return mTextNode.getBegin();
    }

    public float getEndTime() {
        return mTextNode.getEnd();
    }


    public float getDuration() {
        return mTextNode.getEnd() - mTextNode.getBegin();
    }

    public float getScale() {
        return mWordInfo.getCaption().getScale();
    }


    /**
     * Works in preview pixels so that rotations are not skewed by a non-square preview, and
     * converts the result back to normalized units at the end.
     */
    private RectF calculateNextRectF(RectF last, float y, float lastAngle, boolean alignLeft, int angle, float scale) {

        float previewWidth = CommonStyleUtils.previewWidth;
        float previewHeight = CommonStyleUtils.previewHeight;
        RectF lastRectF = new RectF(last.left * previewWidth, last.top * previewHeight, last.right * previewWidth, last.bottom * previewHeight);
        RectF showRectF = new RectF(mShowRectF.left * previewWidth, mShowRectF.top * previewHeight, mShowRectF.right * previewWidth, mShowRectF.bottom * previewHeight);

        RectF outRectF = new RectF();
        Matrix matrix = new Matrix();

        // mapRect returns the bounding box, so this gives the axis-aligned bounds of the earlier
        // rect after its own rotation.
        matrix.postRotate(lastAngle, lastRectF.centerX(), lastRectF.centerY());
        matrix.mapRect(outRectF, lastRectF);
        matrix.reset();

        float b;

        b = showRectF.bottom;
        // Scaling and any turn pivot on a bottom corner of this node's rect. The left or right
        // corner comes from alignLeft when there is no turn, and from the sign of the angle
        // otherwise.
        if (angle == 0) {

            if (alignLeft)
                matrix.postScale(scale, scale, showRectF.left, b);
            else
                matrix.postScale(scale, scale, showRectF.right, b);

            matrix.postTranslate(0, y * previewHeight);
        } else if (angle > 0) {

            matrix.postScale(scale, scale, showRectF.right, b);

            matrix.postRotate(angle, showRectF.right, b);
        } else {
            matrix.postScale(scale, scale, showRectF.left, b);

            matrix.postRotate(angle, showRectF.left, b);
        }

        matrix.mapRect(outRectF, outRectF);

        matrix.reset();
        // Undoes the total rotation around the new center so the stored rect is unrotated and the
        // rotation is kept separately in the keyframe.
        matrix.postRotate(-(angle + lastAngle), outRectF.centerX(), outRectF.centerY());
        matrix.mapRect(outRectF, outRectF);


        outRectF.set(outRectF.left / previewWidth, outRectF.top / previewHeight, outRectF.right / previewWidth, outRectF.bottom / previewHeight);

        return outRectF;
    }

    @Override
    public int compareTo(AnimNode o) {
        // Orders nodes by ascending begin time.
        return Float.compare(mTextNode.getBegin(), o.getStartTime());
    }
}
