package com.pelvovik.handler.edit;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.listener.VideoKeyframeHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.MagnifierEffectInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.WordBaseExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.ui.edit.EditDragView;
import com.pelvovik.utils.MagnifierEffectInfoHelper;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.face.FaceView;
import com.pelvovik.utils.helper.CollectionsHelper;
import com.pelvovik.utils.helper.EffectAdjustHelper;
import com.pelvovik.utils.helper.filter.FilterHelper;
import com.alvaza.BaseVirtual;
import com.alvaza.Music;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.BlurKeyframe;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectKeyFrame;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MaskObject.KeyFrame;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.VisualFilterConfig.BlurConfig;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the keyframe callbacks of VideoKeyframeHandlerListener around one
 * VideoHandlerListener. Every call overwrites the scratch fields declared at the bottom, so two
 * calls running at once on one instance would read each other's values.
 */
public class EditKeyframeHandler implements VideoKeyframeHandlerListener {
    /**
     * Log tag, used by addMediaFilterKF when a media object has no filters.
     */
    private static final String TAG = "EditKeyframeHandler";

    /**
     * Positions the drag view for a main-track clip at playback position progress; arrs[0] is the
     * clip's start on the same scale as progress. Only the first animation group is read, and at
     * least two keyframes are needed, otherwise the view keeps whatever it showed before. Besides
     * drawing, the blended angle, rectangle or corner points and blur settings are written back
     * into mediaObject.
     */
    @Override
    public void setMediaProgress(int progress, MediaObject mediaObject, int[] arrs, EditDragMediaView editDragView) {
        if (mVideoHandlerListener == null || mediaObject == null || editDragView == null)
            return;
        // The clip's tag is cast to VideoOb; a hidden clip hides the drag view and stops here,
        // before any keyframe work.
        VideoOb sticker = (VideoOb) mediaObject.getTag();
        if (sticker != null && !sticker.isVisible()) {
            editDragView.setVisibility(View.GONE);
            return;
        }
        List<AnimationGroup> animationGroups = mediaObject.getAnimGroupList();
        AnimationObject prevFrame = null;
        AnimationObject nextFrame = null;
        // A clip without animation groups is not animated, so nothing is drawn and nothing is
        // written back.
        if (animationGroups == null || animationGroups.size() <= 0) {
            return;
        }

        // mOutputSize is only refreshed by this call, so skipping it would scale every rectangle
        // below by a stale or zero container size.
        resetOutputSize();

        List<AnimationObject> animationObjectList = animationGroups.get(0).getAnimationObjectList();
        if (animationObjectList != null && animationObjectList.size() > 1) {
            // Finds the first keyframe whose absolute time, its atTime plus the clip start, lies
            // after the playhead; that frame becomes next and the one before it prev. Example:
            // frames at 0, 2 and 5 with the playhead 3 past the clip start stop at i = 2, giving
            // prev 2 and next 5. A playhead before the first frame, or at or past the last, leaves
            // one of them null.
            for (int i = 0; i < animationObjectList.size(); i++) {
                float atTime = animationObjectList.get(i).getAtTime() + Utils.ms2s(arrs[0]);
                float progressTime = Utils.ms2s(progress);
                if (progressTime < atTime) {
                    prevFrame = i == 0 ? null : animationObjectList.get(i - 1);
                    nextFrame = animationObjectList.get(i);
                    break;
                }
            }
            // With no frame on one side there is nothing to blend between, so the view and the
            // media stay as they were.
            if (prevFrame == null || nextFrame == null) {
                return;
            }
            float deltaTime = nextFrame.getAtTime() - prevFrame.getAtTime();
            float curTime = Utils.ms2s(progress - arrs[0]);
            // Linear blend factor, 0 at prev and 1 at next. With prev at 2, next at 5 and curTime
            // 3 it is (3 - 2) / 3, about 0.33. curTime is measured from the clip start, the same
            // origin as the keyframe times.
            float mixFactor = (curTime - prevFrame.getAtTime()) / deltaTime;
            // Keyframes closer together than Utils.ms2s(100) snap straight to the next frame; this
            // also replaces the infinite or NaN factor that a zero deltaTime would produce.
            if (Math.abs(prevFrame.getAtTime() - nextFrame.getAtTime()) < Utils.ms2s(100)) {
                mixFactor = 1f;
            }
            // Rotation is blended with the same factor; the view receives it negated, while the
            // media stores the positive value truncated to int.
            float angle = prevFrame.getRotate() + (nextFrame.getRotate() - prevFrame.getRotate()) * mixFactor;
            // Clips positioned by a rectangle blend the keyframes' normalized rectangles; the else
            // branch blends four corner points instead, which lets the shape skew between
            // keyframes.
            if (mediaObject.isShowByRectF()) {
                RectF mRect1 = prevFrame.getRectPosition();
                RectF mRect2 = nextFrame.getRectPosition();
                if (mRect1 == null || mRect2 == null) {
                    return;
                }
                RectF rectF = fixRect(mRect1, mRect2, mixFactor);
                editDragView.setData(rectF, -angle);
                mediaObject.setShowAngle((int) angle);
                // fixRect returns pixels, so dividing by the container size turns the result back
                // into the normalized form the media stores; a 200 to 600 px span on a 1000 px
                // wide container becomes 0.2 to 0.6.
                RectF mShowRectF = new RectF(rectF.left / mOutputSize.width, rectF.top / mOutputSize.height,
                        rectF.right / mOutputSize.width, rectF.bottom / mOutputSize.height);
                mediaObject.setShowRectF(mShowRectF);
            } else {
                // Corner mode blends each corner independently, using the same mixFactor, then
                // scales it to pixels.
                PointF lt = new PointF();
                PointF rt = new PointF();
                PointF rb = new PointF();
                PointF lb = new PointF();
                PointF prevLt = prevFrame.getLt();
                PointF nextLt = nextFrame.getLt();
                if (prevLt == null || nextLt == null) {
                    return;
                }
                lt.set((prevLt.x + (nextLt.x - prevLt.x) * mixFactor) * mOutputSize.width
                        , (prevLt.y + (nextLt.y - prevLt.y) * mixFactor) * mOutputSize.height);

                PointF prevRt = prevFrame.getRt();
                PointF nextRt = nextFrame.getRt();
                rt.set((prevRt.x + (nextRt.x - prevRt.x) * mixFactor) * mOutputSize.width
                        , (prevRt.y + (nextRt.y - prevRt.y) * mixFactor) * mOutputSize.height);

                PointF prevRb = prevFrame.getRb();
                PointF nextRb = nextFrame.getRb();
                rb.set((prevRb.x + (nextRb.x - prevRb.x) * mixFactor) * mOutputSize.width
                        , (prevRb.y + (nextRb.y - prevRb.y) * mixFactor) * mOutputSize.height);

                PointF prevLb = prevFrame.getLb();
                PointF nextLb = nextFrame.getLb();
                lb.set((prevLb.x + (nextLb.x - prevLb.x) * mixFactor) * mOutputSize.width
                        , (prevLb.y + (nextLb.y - prevLb.y) * mixFactor) * mOutputSize.height);
                // The drag view receives the corners clockwise as lt, rt, rb, lb, whereas
                // setShowPointFs below takes them in the order lt, rt, lb, rb.
                ArrayList<PointF> pointFS = new ArrayList<>();
                pointFS.add(lt);
                pointFS.add(rt);
                pointFS.add(rb);
                pointFS.add(lb);

                editDragView.setData(pointFS, -angle);
                mediaObject.setShowAngle((int) angle);
                // The pixel corners are normalized back by the container size before being stored
                // on the media.
                PointF mLt = new PointF();
                mLt.set(lt.x / mOutputSize.width, lt.y / mOutputSize.height);

                PointF mRt = new PointF();
                mRt.set(rt.x / mOutputSize.width, rt.y / mOutputSize.height);

                PointF mRb = new PointF();
                mRb.set(rb.x / mOutputSize.width, rb.y / mOutputSize.height);

                PointF mLb = new PointF();
                mLb.set(lb.x / mOutputSize.width, lb.y / mOutputSize.height);
                mediaObject.setShowPointFs(mLt, mRt, mLb, mRb);
            }
            // Blur is blended only when both neighbouring keyframes carry a blur keyframe;
            // intensity, inner radius and both centre coordinates use the same mixFactor as the
            // geometry.
            BlurKeyframe blurKeyframe = prevFrame.getBlurKeyframe();
            BlurKeyframe nextKeyframe = nextFrame.getBlurKeyframe();
            if (blurKeyframe != null && nextKeyframe != null) {
                float intensity = blurKeyframe.getIntensity() + (nextKeyframe.getIntensity() - blurKeyframe.getIntensity()) * mixFactor;
                float innerRadius = blurKeyframe.getInnerRadius() + (nextKeyframe.getInnerRadius() - blurKeyframe.getInnerRadius()) * mixFactor;
                float centerF_x = blurKeyframe.getCenterPointF().x + (nextKeyframe.getCenterPointF().x - blurKeyframe.getCenterPointF().x) * mixFactor;
                float centerF_y = blurKeyframe.getCenterPointF().y + (nextKeyframe.getCenterPointF().y - blurKeyframe.getCenterPointF().y) * mixFactor;
                VisualFilterConfig.BlurConfig frameConfig = mediaObject.getBlurConfig();
                // A clip without a blur config gets a new one of the previous frame's blur type,
                // attached to the media before its values are set.
                if (frameConfig == null) {
                    frameConfig = new VisualFilterConfig.BlurConfig(blurKeyframe.getBlurType());
                    mediaObject.setBlurConfig(frameConfig);
                }
                frameConfig.setInnerRadius(innerRadius)
                        .setIntensity(intensity)
                        .setCenterPointF(centerF_x, centerF_y);
            }
        }

    }

    /**
     * Copies the listener container's current width and height into mOutputSize, the size every
     * pixel conversion in this class scales by. Reading the container on each call means the drag
     * frames follow layout changes; mVideoHandlerListener must be non-null here.
     */
    private void resetOutputSize() {
        int width = mVideoHandlerListener.getContainer().getWidth();
        int height = mVideoHandlerListener.getContainer().getHeight();
        mOutputSize.set(width, height);
    }

    /**
     * Picture-in-picture version of setMediaProgress: progress must lie within the item's start
     * and end, and its start is the origin of the keyframe times. Without any animation group it
     * draws the item's static placement; with a group of fewer than two frames it draws nothing.
     */
    @Override
    public void setPIPProgress(int progress, CollageInfo pipInfo, EditDragMediaView editDragView) {
        if (mVideoHandlerListener == null || pipInfo == null || editDragView == null
                || progress < pipInfo.getStart() || progress > pipInfo.getEnd())
            return;
        AnimationObject prevFrame = null;
        AnimationObject nextFrame = null;
        if (!pipInfo.isVisible()) {
            editDragView.setVisibility(View.GONE);
            return;
        }

        resetOutputSize();

        List<AnimationGroup> animationGroups = pipInfo.getMediaObject().getAnimGroupList();
        if (animationGroups != null && animationGroups.size() > 0) {
            List<AnimationObject> animationObjectList = animationGroups.get(0).getAnimationObjectList();
            // Two or more keyframes are needed to blend; a group with fewer returns without
            // drawing.
            if (animationObjectList != null && animationObjectList.size() > 1) {
                for (int i = 0; i < animationObjectList.size(); i++) {
                    float atTime = animationObjectList.get(i).getAtTime() + Utils.ms2s(pipInfo.getStart());
                    float progressTime = Utils.ms2s(progress);
                    if (progressTime < atTime) {
                        prevFrame = i == 0 ? null : animationObjectList.get(i - 1);
                        nextFrame = animationObjectList.get(i);
                        break;
                    }
                }

                if (prevFrame == null || nextFrame == null) {
                    return;
                }
            } else {
                return;
            }
        } else {
            // Static placement: an empty show rectangle is replaced with the full frame
            // (0,0)-(1,1) and the media refreshed, so both the item and its drag frame get a
            // usable size.
            MediaObject mediaObject = pipInfo.getMediaObject();
            if (mediaObject.isShowByRectF()) {
                RectF rectF = mediaObject.getShowRectF();
                if (rectF.isEmpty()) {
                    rectF = new RectF(0, 0, 1, 1);
                    mediaObject.setShowRectF(rectF);
                    mediaObject.refresh();
                }
                rectF = rectF2Px(rectF, mOutputSize);
                editDragView.setData(rectF, -mediaObject.getShowAngle());
            } else {
                // Corner mode converts the stored normalized corners to pixels, in the clockwise
                // order the drag view expects, and passes the negated stored angle.
                List<PointF> showPointFS = new ArrayList<>();
                showPointFS.add(new PointF(mediaObject.getLt().x * mOutputSize.width, mediaObject.getLt().y * mOutputSize.height));
                showPointFS.add(new PointF(mediaObject.getRt().x * mOutputSize.width, mediaObject.getRt().y * mOutputSize.height));
                showPointFS.add(new PointF(mediaObject.getRb().x * mOutputSize.width, mediaObject.getRb().y * mOutputSize.height));
                showPointFS.add(new PointF(mediaObject.getLb().x * mOutputSize.width, mediaObject.getLb().y * mOutputSize.height));

                editDragView.setData(showPointFS, -mediaObject.getShowAngle());
            }
            return;
        }

        // From here the blend follows setMediaProgress, with the PIP's start as the time origin
        // and the results written back into its media object.
        float deltaTime = nextFrame.getAtTime() - prevFrame.getAtTime();
        float curTime = Utils.ms2s(progress - pipInfo.getStart());
        float mixFactor = (curTime - prevFrame.getAtTime()) / deltaTime;
        if (Math.abs(prevFrame.getAtTime() - nextFrame.getAtTime()) < Utils.ms2s(100)) {
            mixFactor = 1f;
        }
        float angle = prevFrame.getRotate() + (nextFrame.getRotate() - prevFrame.getRotate()) * mixFactor;
        if (pipInfo.getMediaObject().isShowByRectF()) {
            RectF mRect1 = prevFrame.getRectPosition();
            RectF mRect2 = nextFrame.getRectPosition();
            RectF rectF = fixRect(mRect1, mRect2, mixFactor);
            editDragView.setData(rectF, -angle);
            pipInfo.getMediaObject().setShowAngle((int) angle);
            RectF mShowRectF = new RectF(rectF.left / mOutputSize.width, rectF.top / mOutputSize.height,
                    rectF.right / mOutputSize.width, rectF.bottom / mOutputSize.height);
            pipInfo.getMediaObject().setShowRectF(mShowRectF);
        } else {
            PointF lt = new PointF();
            PointF rt = new PointF();
            PointF rb = new PointF();
            PointF lb = new PointF();
            PointF prevLt = prevFrame.getLt();
            PointF nextLt = nextFrame.getLt();
            lt.set((prevLt.x + (nextLt.x - prevLt.x) * mixFactor) * mOutputSize.width
                    , (prevLt.y + (nextLt.y - prevLt.y) * mixFactor) * mOutputSize.height);

            PointF prevRt = prevFrame.getRt();
            PointF nextRt = nextFrame.getRt();
            rt.set((prevRt.x + (nextRt.x - prevRt.x) * mixFactor) * mOutputSize.width
                    , (prevRt.y + (nextRt.y - prevRt.y) * mixFactor) * mOutputSize.height);

            PointF prevRb = prevFrame.getRb();
            PointF nextRb = nextFrame.getRb();
            rb.set((prevRb.x + (nextRb.x - prevRb.x) * mixFactor) * mOutputSize.width
                    , (prevRb.y + (nextRb.y - prevRb.y) * mixFactor) * mOutputSize.height);

            PointF prevLb = prevFrame.getLb();
            PointF nextLb = nextFrame.getLb();
            lb.set((prevLb.x + (nextLb.x - prevLb.x) * mixFactor) * mOutputSize.width
                    , (prevLb.y + (nextLb.y - prevLb.y) * mixFactor) * mOutputSize.height);
            ArrayList<PointF> pointFS = new ArrayList<>();
            pointFS.add(lt);
            pointFS.add(rt);
            pointFS.add(rb);
            pointFS.add(lb);

            editDragView.setData(pointFS, -angle);
            pipInfo.getMediaObject().setShowAngle((int) angle);
            PointF mLt = new PointF();
            mLt.set(lt.x / mOutputSize.width, lt.y / mOutputSize.height);

            PointF mRt = new PointF();
            mRt.set(rt.x / mOutputSize.width, rt.y / mOutputSize.height);

            PointF mRb = new PointF();
            mRb.set(rb.x / mOutputSize.width, rb.y / mOutputSize.height);

            PointF mLb = new PointF();
            mLb.set(lb.x / mOutputSize.width, lb.y / mOutputSize.height);
            pipInfo.getMediaObject().setShowPointFs(mLt, mRt, mLb, mRb);
        }
        BlurKeyframe blurKeyframe = prevFrame.getBlurKeyframe();
        BlurKeyframe nextKeyframe = nextFrame.getBlurKeyframe();
        // Without blur keyframes on both sides, the geometry update is complete and the blur
        // config is left as it was.
        if (blurKeyframe == null || nextKeyframe == null) {
            return;
        }
        float intensity = blurKeyframe.getIntensity() + (nextKeyframe.getIntensity() - blurKeyframe.getIntensity()) * mixFactor;
        float innerRadius = blurKeyframe.getInnerRadius() + (nextKeyframe.getInnerRadius() - blurKeyframe.getInnerRadius()) * mixFactor;
        float centerF_x = blurKeyframe.getCenterPointF().x + (nextKeyframe.getCenterPointF().x - blurKeyframe.getCenterPointF().x) * mixFactor;
        float centerF_y = blurKeyframe.getCenterPointF().y + (nextKeyframe.getCenterPointF().y - blurKeyframe.getCenterPointF().y) * mixFactor;
        VisualFilterConfig.BlurConfig frameConfig = pipInfo.getMediaObject().getBlurConfig();
        if (frameConfig == null) {
            frameConfig = new VisualFilterConfig.BlurConfig(blurKeyframe.getBlurType());
            pipInfo.getMediaObject().setBlurConfig(frameConfig);
        }
        frameConfig.setInnerRadius(innerRadius)
                .setIntensity(intensity)
                .setCenterPointF(centerF_x, centerF_y);
    }

    /**
     * Draws a sticker's frame. A keyframe within 50 of progress, after converting its absolute
     * time with Utils.s2ms, is shown exactly; otherwise the frames around progress are blended.
     * Every drawn result is also stored as the sticker's rectOriginal and rotateAngle, which the
     * fallback at the end shows when progress lies outside the keyframes or there are none.
     */
    @Override
    public void setStickerProgress(int progress, EditDragView mDragView, StickerInfo mStickerInfo) {
        if (mVideoHandlerListener == null || mStickerInfo == null || mDragView == null || progress < mStickerInfo.getStart() || progress > mStickerInfo.getEnd())
            return;

        AnimationObject prevFrame = null;
        AnimationObject nextFrame = null;
        resetOutputSize();

        // Only the first caption object's keyframes drive the view, even when the sticker holds
        // several objects.
        ArrayList<CaptionLiteObject> list = mStickerInfo.getList();
        if (!list.isEmpty()) {
            List<AnimationObject> animationObjectList = list.get(0).getAnimationList();
            if (animationObjectList != null && !animationObjectList.isEmpty()) {
                for (int i = 0; i < animationObjectList.size(); i++) {
                    float atTime = animationObjectList.get(i).getAtTime() + Utils.ms2s(mStickerInfo.getStart());
                    // Snap window: a keyframe whose converted time is 1000 matches any progress
                    // from 951 to 1049, so scrubbing near a keyframe shows it unblended.
                    if (Math.abs(Utils.s2ms(atTime) - progress) < 50) {
                        AnimationObject animationObject = animationObjectList.get(i);
                        RectF rectF = rectF2Px(animationObject.getRectPosition(), mOutputSize);
                        // Sticker rotation is negated both for the view and for the stored
                        // rotateAngle.
                        float angle = -animationObject.getRotate();
                        mDragView.setData(rectF, angle);
                        mStickerInfo.setRectOriginal(rectF);
                        mStickerInfo.setRotateAngle(angle);
                        return;
                    }
                    if (Utils.ms2s(progress) < atTime) {
                        prevFrame = i == 0 ? null : animationObjectList.get(i - 1);
                        nextFrame = animationObjectList.get(i);
                        break;
                    }
                }

                if (prevFrame != null && nextFrame != null) {
                    RectF mRect1 = prevFrame.getRectPosition();
                    RectF mRect2 = nextFrame.getRectPosition();
                    float deltaTime = nextFrame.getAtTime() - prevFrame.getAtTime();
                    float curTime = Utils.ms2s(progress - mStickerInfo.getStart());
                    // Same linear factor as the media path: frames at 1 and 3 with curTime 2.5
                    // give 0.75, placing the rectangle three quarters of the way to the next
                    // frame.
                    float mixFactor = (curTime - prevFrame.getAtTime()) / deltaTime;
                    RectF rectF = fixRect(mRect1, mRect2, mixFactor);
                    float angle = -(prevFrame.getRotate() + (nextFrame.getRotate() - prevFrame.getRotate()) * mixFactor);
                    mDragView.setData(rectF, angle);
                    mStickerInfo.setRectOriginal(rectF);
                    mStickerInfo.setRotateAngle(angle);
                    return;
                }
            }
        }
        // Fallback: reuses the stored rectangle and angle, which hold whatever the last drawn
        // keyframe result or an earlier edit left there.
        mDragView.setData(mStickerInfo.getRectOriginal(), mStickerInfo.getRotateAngle());

    }

    /**
     * Face-tracking sticker view: zero alpha hides it and any other alpha shows it, and the stored
     * rectangle and angle are passed through as is; keyframes are not read on this path.
     */
    @Override
    public void setStickerProgress(int progress, FaceView faceView, StickerInfo mStickerInfo) {
        if (mVideoHandlerListener == null || mStickerInfo == null || faceView == null || progress < mStickerInfo.getStart() || progress > mStickerInfo.getEnd())
            return;
        if (mStickerInfo.getAlpha() == 0) {
            faceView.setVisibility(View.GONE);
        } else {
            faceView.setVisibility(View.VISIBLE);
        }
        resetOutputSize();
        faceView.setCoreRect(mStickerInfo.getRectOriginal(), mStickerInfo.getRotateAngle());
    }

    /**
     * Draws a text item's frame from its caption keyframes, measured from the item start, after
     * setting up outlines of sibling caption areas and the view's padding. Snapped keyframes are
     * only drawn, while blended and static results are also written back as a normalized show
     * rectangle and caption rotation. Unlike stickers, the angle is passed without negation.
     */
    @Override
    public void setWordExtProgress(int progress, EditDragView editDragView, WordBaseExt wordExt) {
        if (mVideoHandlerListener == null || wordExt == null || editDragView == null || progress < wordExt.getStart() || progress > wordExt.getEnd())
            return;
        resetOutputSize();
        int width = mOutputSize.width, height = mOutputSize.height;
        ArrayList<CaptionItem> itemList = wordExt.getCaption().getCaptionAll();

        boolean captionLite = wordExt.getCaption().isCaptionLite();
        // Other caption areas are outlined only for lite captions, and then only when dashes are
        // not hidden or the caption has more than one item; every other case switches the outlines
        // off.
        if (captionLite && (!wordExt.isHideDashed() || itemList.size() > 1)) {
            Utils.applyOtherAreaList(itemList, editDragView);
        } else {
            editDragView.setOtherShow(false);
        }
        applyCaptionPadding(wordExt.getCaption(), editDragView);

        AnimationObject prevFrame = null;
        AnimationObject nextFrame = null;
        List<AnimationObject> animationObjectList = wordExt.getCaption().getKeyFrameAnimateList();
        // One keyframe is enough to enter the search, but a lone frame can only be drawn through
        // the snap window; otherwise prev stays null and the view is not updated.
        if (animationObjectList != null && animationObjectList.size() > 0) {
            for (int i = 0; i < animationObjectList.size(); i++) {
                float atTime = animationObjectList.get(i).getAtTime() + Utils.ms2s(wordExt.getStart());
                if (Math.abs(Utils.s2ms(atTime) - progress) < 50) {
                    AnimationObject animationObject = animationObjectList.get(i);
                    RectF rectF1 = animationObject.getRectPosition();
                    RectF rectF = rectF2Px(rectF1, mOutputSize);
                    float angle = animationObject.getRotate();
                    editDragView.setData(rectF, angle);
                    return;
                }
                if (Utils.ms2s(progress) < atTime) {
                    prevFrame = i == 0 ? null : animationObjectList.get(i - 1);
                    nextFrame = animationObjectList.get(i);
                    break;
                }
            }

            if (prevFrame != null && nextFrame != null) {
                RectF mRect1 = prevFrame.getRectPosition();
                RectF mRect2 = nextFrame.getRectPosition();
                float deltaTime = nextFrame.getAtTime() - prevFrame.getAtTime();
                float curTime = Utils.ms2s(progress - wordExt.getStart());
                float mixFactor = (curTime - prevFrame.getAtTime()) / deltaTime;
                RectF rectF = fixRect(mRect1, mRect2, mixFactor);
                float angle = (prevFrame.getRotate() + (nextFrame.getRotate() - prevFrame.getRotate()) * mixFactor);
                editDragView.setData(rectF, angle);

                RectF mShowRectF = new RectF(rectF.left / width, rectF.top / height,
                        rectF.right / width, rectF.bottom / height);
                wordExt.setShowRectF(mShowRectF);
                wordExt.getCaption().setRotateCaption(angle);
            }
        } else {
            // Without keyframes the stored rectangle is scaled to pixels for the view and straight
            // back for storage, and the caption rotation is resynced with the item's angle.
            RectF rectF = rectF2Px(wordExt.getShowRectF(), mOutputSize);
            editDragView.setData(rectF, wordExt.getAngle());
            RectF mShowRectF = new RectF(rectF.left / width, rectF.top / height,
                    rectF.right / width, rectF.bottom / height);
            wordExt.setShowRectF(mShowRectF);
            wordExt.getCaption().setRotateCaption(wordExt.getAngle());
        }
    }

    /**
     * Same flow as setWordExtProgress for a text template, except sibling outlines depend only on
     * the caption being lite, and the padding is always cleared to zero rather than taken from the
     * caption.
     */
    public void setWordTemplateProgress(int progress, EditDragView editDragView, WordTemplateInfo wordTemplate) {
        if (mVideoHandlerListener == null || wordTemplate == null || editDragView == null || progress < wordTemplate.getStart() || progress > wordTemplate.getEnd())
            return;
        resetOutputSize();
        int width = mOutputSize.width, height = mOutputSize.height;

        boolean captionLite = wordTemplate.getCaption().isCaptionLite();
        if (captionLite) {
            Utils.applyOtherAreaList(wordTemplate.getCaption().getCaptionAll(), editDragView);
        } else {
            editDragView.setOtherShow(false);
        }
        editDragView.setPaddingRectF(0, 0, 0, 0);

        AnimationObject prevFrame = null;
        AnimationObject nextFrame = null;
        List<AnimationObject> animationObjectList = wordTemplate.getCaption().getKeyFrameAnimateList();
        if (animationObjectList != null && animationObjectList.size() > 0) {
            for (int i = 0; i < animationObjectList.size(); i++) {
                float atTime = animationObjectList.get(i).getAtTime() + Utils.ms2s(wordTemplate.getStart());
                if (Math.abs(Utils.s2ms(atTime) - progress) < 50) {
                    AnimationObject animationObject = animationObjectList.get(i);
                    RectF rectF = rectF2Px(animationObject.getRectPosition(), mOutputSize);
                    editDragView.setData(rectF, animationObject.getRotate());
                    return;
                }
                if (Utils.ms2s(progress) < atTime) {
                    prevFrame = i == 0 ? null : animationObjectList.get(i - 1);
                    nextFrame = animationObjectList.get(i);
                    break;
                }
            }

            if (prevFrame != null && nextFrame != null) {
                RectF mRect1 = prevFrame.getRectPosition();
                RectF mRect2 = nextFrame.getRectPosition();
                float deltaTime = nextFrame.getAtTime() - prevFrame.getAtTime();
                float curTime = Utils.ms2s(progress - wordTemplate.getStart());
                float mixFactor = (curTime - prevFrame.getAtTime()) / deltaTime;
                RectF rectF = fixRect(mRect1, mRect2, mixFactor);
                float angle = (prevFrame.getRotate() + (nextFrame.getRotate() - prevFrame.getRotate()) * mixFactor);
                editDragView.setData(rectF, angle);

                RectF mShowRectF = new RectF(rectF.left / width, rectF.top / height,
                        rectF.right / width, rectF.bottom / height);
                wordTemplate.setShowRectF(mShowRectF);
                wordTemplate.getCaption().setRotateCaption(angle);
            }
        } else {
            RectF rectF = rectF2Px(wordTemplate.getShowRectF(), mOutputSize);
            editDragView.setData(rectF, wordTemplate.getAngle());
            RectF mShowRectF = new RectF(rectF.left / width, rectF.top / height,
                    rectF.right / width, rectF.bottom / height);
            wordTemplate.setShowRectF(mShowRectF);
            wordTemplate.getCaption().setRotateCaption(wordTemplate.getAngle());
        }
    }

    /**
     * Doodle timing stays on the Utils.ms2s scale: progress is converted once and compared with
     * the timeline start, end and keyframe times as stored. With keyframes present the method
     * draws only a snapped or blended frame and then returns, so a playhead outside the keyframe
     * span leaves the view unchanged; the stored rectangle and angle are drawn only when there are
     * no keyframes.
     */
    public void setDoodleProgress(int progress, EditDragView editDragView, DoodleInfo doodleInfo) {
        float progressTime = Utils.ms2s(progress);
        if (mVideoHandlerListener == null || doodleInfo == null || editDragView == null
                || progressTime < doodleInfo.getTimeLineStart() || progressTime > doodleInfo.getTimeLineEnd())
            return;
        resetOutputSize();

        AnimationObject prevFrame = null;
        AnimationObject nextFrame = null;
        List<AnimationObject> animationObjectList = doodleInfo.getDoodle().getKeyFrameList();
        if (animationObjectList != null && animationObjectList.size() > 0) {
            for (int i = 0; i < animationObjectList.size(); i++) {
                float atTime = animationObjectList.get(i).getAtTime() + doodleInfo.getTimeLineStart();
                if (Math.abs(Utils.s2ms(atTime) - progress) < 50) {
                    AnimationObject animationObject = animationObjectList.get(i);
                    RectF rectF = rectF2Px(animationObject.getRectPosition(), mOutputSize);
                    editDragView.setData(rectF, animationObject.getRotate());
                    return;
                }
                if (Utils.ms2s(progress) < atTime) {
                    prevFrame = i == 0 ? null : animationObjectList.get(i - 1);
                    nextFrame = animationObjectList.get(i);
                    break;
                }
            }

            if (prevFrame != null && nextFrame != null) {
                RectF mRect1 = prevFrame.getRectPosition();
                RectF mRect2 = nextFrame.getRectPosition();
                float deltaTime = nextFrame.getAtTime() - prevFrame.getAtTime();
                // The doodle start is already on the keyframe scale, so it is subtracted after
                // converting progress, giving a time from the same origin as the keyframes.
                float curTime = Utils.ms2s(progress) - doodleInfo.getTimeLineStart();
                float mixFactor = (curTime - prevFrame.getAtTime()) / deltaTime;
                RectF rectF = fixRect(mRect1, mRect2, mixFactor);
                float angle = (prevFrame.getRotate() + (nextFrame.getRotate() - prevFrame.getRotate()) * mixFactor);
                editDragView.setData(rectF, angle);

                RectF mShowRectF = new RectF(rectF.left / mOutputSize.width, rectF.top / mOutputSize.height,
                        rectF.right / mOutputSize.width, rectF.bottom / mOutputSize.height);
                doodleInfo.setShowRectF(mShowRectF);
                // Blended results are stored as the doodle's normalized show rectangle and its
                // angle.
                doodleInfo.setShowAngle(angle);
            }
            return;
        }
        editDragView.setData(rectF2Px(doodleInfo.getShowRectF(), mOutputSize), doodleInfo.getAngle());
    }

    /**
     * Draws a watermark's stored normalized rectangle at container scale with its negated angle.
     * It has no keyframes or time bounds, and watermarkInfo and its media object are used without
     * null checks.
     */
    public void setWatermarkProgress(EditDragView editDragView, CollageInfo watermarkInfo) {
        resetOutputSize();
        RectF rectF = rectF2Px(watermarkInfo.getMediaObject().getShowRectF(), mOutputSize);
        editDragView.setData(rectF, -watermarkInfo.getMediaObject().getShowAngle());
    }

    /**
     * Draws an MO item's frame from its object's animation list, snapping or blending like the
     * sticker path with negated rotation, but writes nothing back. The fallback draws the stored
     * show rectangle with rotation 0.
     */
    @Override
    public void setMoInfoProgress(int progress, EditDragView editDragView, MOInfo moInfo) {
        if (mVideoHandlerListener == null || moInfo == null || editDragView == null || progress < moInfo.getStart() || progress > moInfo.getEnd())
            return;
        resetOutputSize();

        AnimationObject prevFrame = null;
        AnimationObject nextFrame = null;
        List<AnimationObject> animationObjectList = moInfo.getObject().getAnimationList();
        if (animationObjectList != null && animationObjectList.size() > 0) {
            for (int i = 0; i < animationObjectList.size(); i++) {
                float atTime = animationObjectList.get(i).getAtTime() + Utils.ms2s(moInfo.getStart());
                if (Math.abs(Utils.s2ms(atTime) - progress) < 50) {
                    AnimationObject animationObject = animationObjectList.get(i);
                    // The snap case scales the keyframe rectangle inline, with the same result
                    // rectF2Px would give.
                    RectF rectF = new RectF();
                    rectF.left = animationObject.getRectPosition().left * mOutputSize.width;
                    rectF.right = animationObject.getRectPosition().right * mOutputSize.width;
                    rectF.top = animationObject.getRectPosition().top * mOutputSize.height;
                    rectF.bottom = animationObject.getRectPosition().bottom * mOutputSize.height;
                    editDragView.setData(rectF, -animationObject.getRotate());
                    return;
                }
                if (Utils.ms2s(progress) < atTime) {
                    prevFrame = i == 0 ? null : animationObjectList.get(i - 1);
                    nextFrame = animationObjectList.get(i);
                    break;
                }
            }

            if (prevFrame != null && nextFrame != null) {
                RectF mRect1 = prevFrame.getRectPosition();
                RectF mRect2 = nextFrame.getRectPosition();
                float deltaTime = nextFrame.getAtTime() - prevFrame.getAtTime();
                float curTime = Utils.ms2s(progress - moInfo.getStart());
                float mixFactor = (curTime - prevFrame.getAtTime()) / deltaTime;
                editDragView.setData(fixRect(mRect1, mRect2, mixFactor),
                        -(prevFrame.getRotate() + (nextFrame.getRotate() - prevFrame.getRotate()) * mixFactor));
                return;
            }
        }
        RectF showRectF = moInfo.getShowRectF();
        editDragView.setData(new RectF(mOutputSize.width * showRectF.left, mOutputSize.height * showRectF.top,
                mOutputSize.width * showRectF.right, mOutputSize.height * showRectF.bottom), 0);
    }

    /**
     * Draws a magnifier's frame from its effect keyframes. MagnifierEffectInfoHelper turns each
     * keyframe's uniform parameters into a rectangle and angle, given the container aspect ratio
     * and the isLastMagnifier flag; rectangles are then blended and scaled like the others and
     * angles blended linearly. Without a snapped keyframe or a usable pair, it draws the info's
     * destination rectangle for the same aspect.
     */
    @Override
    public void setMagnifierProgress(int progress, EditDragView editDragView, MagnifierEffectInfo magnifierInfo) {
        if (mVideoHandlerListener == null || magnifierInfo == null || editDragView == null || progress < magnifierInfo.getStart() || progress > magnifierInfo.getEnd())
            return;
        resetOutputSize();
        boolean lastMagnifier = magnifierInfo.isLastMagnifier();

        EffectKeyFrame prevFrame = null;
        EffectKeyFrame nextFrame = null;
        List<EffectKeyFrame> effectKeyFrameList = magnifierInfo.getKeyFrames();
        if (effectKeyFrameList != null && effectKeyFrameList.size() > 0) {
            // Aspect ratio as width over height, for example 1080 by 1920 gives 0.5625; computed
            // once and passed to every helper call in this pass.
            float asp = mOutputSize.getWidth() * 1.0f / mOutputSize.getHeight();
            for (int i = 0; i < effectKeyFrameList.size(); i++) {
                EffectKeyFrame effectKeyFrame = effectKeyFrameList.get(i);
                float atTime = effectKeyFrame.getAtTime() + Utils.ms2s(magnifierInfo.getStart());
                if (Math.abs(Utils.s2ms(atTime) - progress) < 50) {
                    MagnifierEffectInfoHelper.MagnifierRect magnifierRect = MagnifierEffectInfoHelper.getMagnifierRect(
                            effectKeyFrame.getUniformParamList(), lastMagnifier, asp);
                    editDragView.setData(rectF2Px(magnifierRect.getRectF(), mOutputSize), magnifierRect.getAngle());
                    return;
                }
                if (Utils.ms2s(progress) < atTime) {
                    prevFrame = i == 0 ? null : effectKeyFrameList.get(i - 1);
                    nextFrame = effectKeyFrameList.get(i);
                    break;
                }
            }

            if (prevFrame != null && nextFrame != null) {
                MagnifierEffectInfoHelper.MagnifierRect prevRect = MagnifierEffectInfoHelper.getMagnifierRect(
                        prevFrame.getUniformParamList(), lastMagnifier, asp);
                MagnifierEffectInfoHelper.MagnifierRect nextRect = MagnifierEffectInfoHelper.getMagnifierRect(
                        nextFrame.getUniformParamList(), lastMagnifier, asp);
                RectF mRect1 = prevRect.getRectF();
                RectF mRect2 = nextRect.getRectF();
                float deltaTime = nextFrame.getAtTime() - prevFrame.getAtTime();
                float curTime = Utils.ms2s(progress - magnifierInfo.getStart());
                float mixFactor = (curTime - prevFrame.getAtTime()) / deltaTime;
                editDragView.setData(fixRect(mRect1, mRect2, mixFactor),
                        prevRect.getAngle() + (nextRect.getAngle() - prevRect.getAngle()) * mixFactor);
                return;
            }
        }
        MagnifierEffectInfoHelper.MagnifierRect dstShowRect = magnifierInfo.getDstShowRectF(mOutputSize.width * 1.0f
                / mOutputSize.height);
        editDragView.setData(rectF2Px(dstShowRect.getRectF(), mOutputSize), dstShowRect.getAngle());
    }

    /**
     * Sets the drag view's padding from the caption's first two showExt values scaled to pixels:
     * showExt {0.02, 0.05} on a 1000 by 800 container gives 20 px left and right and 40 px top and
     * bottom. A null array or fewer than two values clears the padding. It reads mOutputSize, so
     * callers run resetOutputSize first.
     */
    private void applyCaptionPadding(CaptionExtObject caption, EditDragView editDragView) {
        int width = mOutputSize.width, height = mOutputSize.height;
        float[] showExt = caption.getShowExt();
        if (showExt != null && showExt.length >= 2) {
            float x_offset = showExt[0] * width;
            float y_offset = showExt[1] * height;
            editDragView.setPaddingRectF(x_offset, y_offset, x_offset, y_offset);
        } else {
            editDragView.setPaddingRectF(0, 0, 0, 0);
        }
    }

    /**
     * Draws the frame of a mask's caption with no keyframes: padding from the caption, sibling
     * outlines off, and the mask angle applied both to the view and to the caption rotation. A
     * mask without a caption leaves the view untouched.
     */
    public void setMaskObjectProgress(EditDragView editDragView, MaskObject maskObject) {
        if (mVideoHandlerListener == null || maskObject == null || editDragView == null)
            return;
        CaptionExtObject caption = maskObject.getCaption();
        if (caption == null) {
            return;
        }
        resetOutputSize();
        applyCaptionPadding(maskObject.getCaption(), editDragView);
        editDragView.setOtherShow(false);
        editDragView.setData(rectF2Px(caption.getShowRectF(), mOutputSize), maskObject.getAngle());
        caption.setRotateCaption(maskObject.getAngle());
    }

    /**
     * Blends two normalized rectangles edge by edge with mixFactor and scales to pixels: left
     * edges 0.1 and 0.3 at factor 0.5 give 0.2, or 200 px on a 1000 px wide container. Factors
     * outside 0 to 1 extrapolate instead of clamping. It reads mOutputSize, so it must follow
     * resetOutputSize.
     */
    private RectF fixRect(RectF mRect1, RectF mRect2, float mixFactor) {
        RectF rectF = new RectF();
        rectF.left = (mRect1.left + (mRect2.left - mRect1.left) * mixFactor) * mOutputSize.width;
        rectF.right = (mRect1.right + (mRect2.right - mRect1.right) * mixFactor) * mOutputSize.width;
        rectF.top = (mRect1.top + (mRect2.top - mRect1.top) * mixFactor) * mOutputSize.height;
        rectF.bottom = (mRect1.bottom + (mRect2.bottom - mRect1.bottom) * mixFactor) * mOutputSize.height;
        return rectF;
    }

    /**
     * Scales a normalized rectangle to the given size into a new RectF, leaving the input
     * unchanged.
     */
    private RectF rectF2Px(RectF rectF, BaseVirtual.Size size) {
        return new RectF(size.width * rectF.left, size.height * rectF.top,
                size.width * rectF.right, size.height * rectF.bottom);
    }

    /**
     * Adds, replaces or removes a keyframe at the current playhead for each caption object of a
     * sticker, then adds volume keyframes for each object's audio. With add true, a keyframe
     * within MIN_DIFFERENCE of the playhead is replaced, or a new one appended, but an object with
     * no keyframes is left alone. With add false, such a keyframe is removed, or one is appended
     * when none is near, which is how the first keyframe gets created.
     */
    @Override
    public void addKeyframeSticker(StickerInfo info, boolean add) {
        if (info == null
                || info.getStart() > mVideoHandlerListener.getCurrentPosition()
                || info.getEnd() < mVideoHandlerListener.getCurrentPosition()) {
            return;
        }

        // Each object's current show rectangle, the full frame if empty, and its angle are
        // captured into mRectF and mAngle; the new keyframe takes its placement from them.
        for (CaptionLiteObject object : info.getList()) {
            RectF rectF = object.getShowRectF();
            if (rectF.isEmpty()) {
                rectF = new RectF(0, 0, 1, 1);
                object.setShowRectF(rectF);
            }
            mRectF.set(rectF);
            mAngle = -object.getAngle();
            List<AnimationObject> animationObjectList = object.getAnimationList();
            // This return leaves the whole method, so later caption objects and their audio are
            // not processed either.
            if (animationObjectList == null || animationObjectList.size() <= 0) {
                if (add) {
                    return;
                }
            }
            AnimationObject curObject = null;
            int curIndex = -1;
            if (animationObjectList == null) animationObjectList = new ArrayList<>();

            // The search skips index 0 and the last index, the boundary frames at zero and at the
            // duration, so only inner keyframes can match. Example: item start 2000, a frame
            // converting to 1500 and a playhead at 3550 give a difference of 50, within
            // MIN_DIFFERENCE.
            for (int i = 1; i < animationObjectList.size() - 1; i++) {
                AnimationObject animationObject = animationObjectList.get(i);
                float atTime = animationObject.getAtTime();
                if (Math.abs(mVideoHandlerListener.getCurrentPosition() - Utils.s2ms(atTime) - info.getStart()) < MIN_DIFFERENCE) {
                    curObject = animationObject;
                    curIndex = i;
                    break;
                }
            }

            float atTime;
            if (curObject == null) {
                atTime = Utils.ms2s(mVideoHandlerListener.getCurrentPosition() - info.getStart());
            } else {
                atTime = curObject.getAtTime();
            }
            // Clamps the new keyframe time into the item: anything before the start becomes 0 and
            // anything at or past the duration becomes the duration.
            if (atTime <= 0) {
                atTime = 0f;
            } else if (atTime >= Utils.ms2s(info.getDuration())) {
                atTime = Utils.ms2s(info.getDuration());
            }
            AnimationObject animationObject = new AnimationObject(atTime);
            animationObject.setRectPosition(mRectF);
            // mAngle holds the negated object angle, so negating again stores the object's own
            // angle, truncated to int.
            animationObject.setRotate(-mAngle);
            animationObject.setAlpha(info.getAlpha());

            // A new time is appended unless the list is empty and add is true; a matched time is
            // replaced on add, or removed on remove unless it lies outside 0 to the duration, in
            // which case the edit stops.
            if (curObject == null) {
                if (animationObjectList.size() > 0 || !add) {
                    animationObjectList.add(animationObject);
                }
            } else {
                if (add) {
                    if (curIndex >= 0) {
                        animationObjectList.set(curIndex, animationObject);
                    }
                } else {
                    if (curObject.getAtTime() < 0 || curObject.getAtTime() > Utils.ms2s(info.getDuration())) {
                        return;
                    }
                    if (curIndex >= 0) animationObjectList.remove(curIndex);
                }
            }

            // A list of exactly one keyframe, the first one created, gets boundary frames at 0 and
            // at end minus start, both copies of the current placement, giving three frames.
            if (animationObjectList.size() == 1) {
                AnimationObject prevObject = new AnimationObject(0);
                prevObject.setRectPosition(mRectF);
                prevObject.setRotate(-mAngle);
                prevObject.setAlpha(info.getAlpha());

                AnimationObject nextObject = new AnimationObject(Utils.ms2s(info.getEnd() - info.getStart()));
                nextObject.setRectPosition(mRectF);
                nextObject.setRotate(-mAngle);
                nextObject.setAlpha(info.getAlpha());
                animationObjectList.add(prevObject);
                animationObjectList.add(nextObject);
            }
            // Two frames or fewer means only boundaries remain, for example after the last inner
            // keyframe was removed, and the else branch clears the list so the object is no longer
            // animated.
            if (animationObjectList.size() > 2) {
                // Sorts by keyframe time; the comparator treats a null entry as equal to anything.
                Collections.sort(animationObjectList, (o1, o2) -> {
                    if (o1 == null || o2 == null) {
                        return 0;
                    }
                    return o1.getAtTime() < o2.getAtTime() ? -1 : (o1.getAtTime() > o2.getAtTime() ? 1 : 0);
                });
                // Boundary rebuild: the first frame is replaced by a copy of the frame at index 1
                // only when an existing keyframe after 0 was matched, and the last frame by a copy
                // of the second-to-last whenever the matched time is before the duration or
                // nothing matched, since atTime1 is then -1. Rebuilt boundaries hold the same
                // values as their nearest inner keyframe.
                if (animationObjectList.size() >= 3) {
                    float atTime1 = -1;
                    if (curObject != null)
                        atTime1 = curObject.getAtTime();
                    AnimationObject prevObject = null;
                    if (atTime1 > 0) {
                        prevObject = new AnimationObject(0);
                        prevObject.setRectPosition(animationObjectList.get(1).getRectPosition());
                        prevObject.setRotate(animationObjectList.get(1).getRotate());
                        prevObject.setAlpha(animationObjectList.get(1).getAlpha());
                    }
                    AnimationObject nextObject = null;
                    if (atTime1 < Utils.ms2s(info.getDuration())) {
                        nextObject = new AnimationObject(Utils.ms2s(info.getDuration()));
                        nextObject.setRectPosition(animationObjectList.get(animationObjectList.size() - 2).getRectPosition());
                        nextObject.setRotate(animationObjectList.get(animationObjectList.size() - 2).getRotate());
                        nextObject.setAlpha(animationObjectList.get(animationObjectList.size() - 2).getAlpha());
                    }
                    if (prevObject != null) {
                        animationObjectList.set(0, prevObject);
                    }
                    if (nextObject != null) {
                        animationObjectList.set(animationObjectList.size() - 1, nextObject);
                    }
                }
                // Unwraps rotations so neighbours differ by at most 180 degrees, starting from 0:
                // angles 10 then 350 differ by 340, so 350 becomes -10 and blending turns 20
                // degrees instead of 340. Values are truncated to int as they are rewritten.
                int lastAngle = 0;
                for (int i = 0; i < animationObjectList.size(); i++) {
                    int curAngle = (int) animationObjectList.get(i).getRotate();
                    int angleDiff = curAngle - lastAngle;
                    if (angleDiff > 180) {
                        curAngle -= 360;
                        animationObjectList.get(i).setRotate(curAngle);
                    } else if (angleDiff < -180) {
                        curAngle += 360;
                        animationObjectList.get(i).setRotate(curAngle);
                    }
                    lastAngle = curAngle;
                }

            } else {
                animationObjectList.clear();
            }
            // Stores the rebuilt list, which may be empty, on the caption object.
            object.setAnimationList_2(animationObjectList);

            // Each audio clip of the object gets the object's timeline range and a volume keyframe
            // at the playhead; the sticker's points are then set from that clip, so with several
            // clips the last clip's points remain.
            List<Music> audioList = object.getAudioList();
            if (audioList != null && audioList.size() > 0) {
                for (Music music : audioList) {
                    music.setTimelineRange(object.getTimelineStart(), object.getTimelineEnd());
                    addKeyframeMusic(music, add);
                    info.setPoints(music.getMixFactorPoints());
                }
            }
        }
    }

    /**
     * Same add, replace and remove flow as addKeyframeSticker for an MO item's animation list,
     * using its show rectangle as is, with no empty-rectangle substitution, and rotation 0,
     * without alpha, scale or audio.
     */
    @Override
    public void addKeyframeMoInfo(MOInfo info, boolean add) {
        if (info == null
                || info.getStart() > mVideoHandlerListener.getCurrentPosition()
                || info.getEnd() < mVideoHandlerListener.getCurrentPosition()) {
            return;
        }
        RectF rectF = info.getShowRectF();
        mRectF.set(rectF);
        mAngle = 0;
        List<AnimationObject> animationObjectList = info.getObject().getAnimationList();
        if (animationObjectList == null || animationObjectList.size() <= 0) {
            if (add) {
                return;
            }
        }
        AnimationObject curObject = null;
        int curIndex = -1;
        if (animationObjectList == null) animationObjectList = new ArrayList<>();

        for (int i = 1; i < animationObjectList.size() - 1; i++) {
            AnimationObject animationObject = animationObjectList.get(i);
            float atTime = animationObject.getAtTime();
            if (Math.abs(mVideoHandlerListener.getCurrentPosition() - Utils.s2ms(atTime) - info.getStart()) < MIN_DIFFERENCE) {
                curObject = animationObject;
                curIndex = i;
                break;
            }
        }

        float atTime;
        if (curObject == null) {
            atTime = Utils.ms2s(mVideoHandlerListener.getCurrentPosition() - info.getStart());
        } else {
            atTime = curObject.getAtTime();
        }
        if (atTime <= 0) {
            atTime = 0f;
        } else if (atTime >= Utils.ms2s(info.getDuration())) {
            atTime = Utils.ms2s(info.getDuration());
        }
        AnimationObject animationObject = new AnimationObject(atTime);
        animationObject.setRectPosition(mRectF);
        animationObject.setRotate(-mAngle);

        if (curObject == null) {
            if (animationObjectList.size() > 0 || !add) {
                animationObjectList.add(animationObject);
            }
        } else {
            if (add) {
                if (curIndex >= 0) {
                    animationObjectList.set(curIndex, animationObject);
                }
            } else {
                if (curObject.getAtTime() < 0 || curObject.getAtTime() > Utils.ms2s(info.getDuration())) {
                    return;
                }
                if (curIndex >= 0) animationObjectList.remove(curIndex);
            }
        }

        if (animationObjectList.size() == 1) {
            AnimationObject prevObject = new AnimationObject(0);
            prevObject.setRectPosition(mRectF);
            prevObject.setRotate(-mAngle);

            AnimationObject nextObject = new AnimationObject(Utils.ms2s(info.getEnd() - info.getStart()));
            nextObject.setRectPosition(mRectF);
            nextObject.setRotate(-mAngle);
            animationObjectList.add(prevObject);
            animationObjectList.add(nextObject);
        }
        if (animationObjectList.size() > 2) {
            Collections.sort(animationObjectList, (o1, o2) -> {
                if (o1 == null || o2 == null) {
                    return 0;
                }
                return o1.getAtTime() < o2.getAtTime() ? -1 : (o1.getAtTime() > o2.getAtTime() ? 1 : 0);
            });
            if (animationObjectList.size() >= 3) {
                float atTime1 = -1;
                if (curObject != null)
                    atTime1 = curObject.getAtTime();
                AnimationObject prevObject = null;
                if (atTime1 > 0) {
                    prevObject = new AnimationObject(0);
                    prevObject.setRectPosition(animationObjectList.get(1).getRectPosition());
                    prevObject.setRotate(animationObjectList.get(1).getRotate());
                }
                AnimationObject nextObject = null;
                if (atTime1 < Utils.ms2s(info.getDuration())) {
                    nextObject = new AnimationObject(Utils.ms2s(info.getDuration()));
                    nextObject.setRectPosition(animationObjectList.get(animationObjectList.size() - 2).getRectPosition());
                    nextObject.setRotate(animationObjectList.get(animationObjectList.size() - 2).getRotate());
                }
                if (prevObject != null) {
                    animationObjectList.set(0, prevObject);
                }
                if (nextObject != null) {
                    animationObjectList.set(animationObjectList.size() - 1, nextObject);
                }
            }
            int lastAngle = 0;
            for (int i = 0; i < animationObjectList.size(); i++) {
                int curAngle = (int) animationObjectList.get(i).getRotate();
                int angleDiff = curAngle - lastAngle;
                if (angleDiff > 180) {
                    curAngle -= 360;
                    animationObjectList.get(i).setRotate(curAngle);
                } else if (angleDiff < -180) {
                    curAngle += 360;
                    animationObjectList.get(i).setRotate(curAngle);
                }
                lastAngle = curAngle;
            }

        } else {
            animationObjectList.clear();
        }
        info.getObject().setAnimationList(animationObjectList);
    }

    /**
     * Keyframe edit for a text template: like addKeyframeSticker, but each frame also carries the
     * caption scale, and an empty show rectangle is replaced by the full frame through
     * refreshShow.
     */
    @Override
    public void addKeyframeWordTemplate(WordTemplateInfo info, boolean add) {
        if (info == null
                || info.getStart() > mVideoHandlerListener.getCurrentPosition()
                || info.getEnd() < mVideoHandlerListener.getCurrentPosition()) {
            return;
        }
        RectF rectF = info.getShowRectF();
        if (rectF.isEmpty()) {
            rectF = new RectF(0, 0, 1, 1);
            info.refreshShow(rectF);
        }
        mRectF.set(rectF);
        // The cast truncates toward zero: angle 30.7 gives mAngle -30, and the frame rotation
        // -mAngle is 30.
        mAngle = (int) -info.getAngle();
        List<AnimationObject> animationObjectList = info.getCaption().getKeyFrameAnimateList();
        if (animationObjectList == null || animationObjectList.size() <= 0) {
            if (add) {
                return;
            }
        }
        AnimationObject curObject = null;
        int curIndex = -1;
        if (animationObjectList == null) animationObjectList = new ArrayList<>();

        for (int i = 1; i < animationObjectList.size() - 1; i++) {
            AnimationObject animationObject = animationObjectList.get(i);
            float atTime = animationObject.getAtTime();
            if (Math.abs(mVideoHandlerListener.getCurrentPosition() - Utils.s2ms(atTime) - info.getStart()) < MIN_DIFFERENCE) {
                curObject = animationObject;
                curIndex = i;
                break;
            }
        }

        float atTime;
        if (curObject == null) {
            atTime = Utils.ms2s(mVideoHandlerListener.getCurrentPosition() - info.getStart());
        } else {
            atTime = curObject.getAtTime();
        }
        if (atTime <= 0) {
            atTime = 0f;
        } else if (atTime >= Utils.ms2s(info.getDuration())) {
            atTime = Utils.ms2s(info.getDuration());
        }
        AnimationObject animationObject = new AnimationObject(atTime);
        animationObject.setRectPosition(mRectF);
        animationObject.setRotate(-mAngle);
        animationObject.setScale(info.getCaption().getScale());

        if (curObject == null) {
            if (animationObjectList.size() > 0 || !add) {
                animationObjectList.add(animationObject);
            }
        } else {
            if (add) {
                if (curIndex >= 0) {
                    animationObjectList.set(curIndex, animationObject);
                }
            } else {
                if (curObject.getAtTime() < 0 || curObject.getAtTime() > Utils.ms2s(info.getDuration())) {
                    return;
                }
                if (curIndex >= 0) animationObjectList.remove(curIndex);
            }
        }

        if (animationObjectList.size() == 1) {
            AnimationObject prevObject = new AnimationObject(0);
            prevObject.setRectPosition(mRectF);
            prevObject.setRotate(-mAngle);
            prevObject.setScale(info.getCaption().getScale());

            AnimationObject nextObject = new AnimationObject(Utils.ms2s(info.getEnd() - info.getStart()));
            nextObject.setRectPosition(mRectF);
            nextObject.setRotate(-mAngle);
            nextObject.setScale(info.getCaption().getScale());
            animationObjectList.add(prevObject);
            animationObjectList.add(nextObject);
        }
        if (animationObjectList.size() > 2) {
            Collections.sort(animationObjectList, (o1, o2) -> {
                if (o1 == null || o2 == null) {
                    return 0;
                }
                return o1.getAtTime() < o2.getAtTime() ? -1 : (o1.getAtTime() > o2.getAtTime() ? 1 : 0);
            });
            if (animationObjectList.size() >= 3) {
                float atTime1 = -1;
                if (curObject != null)
                    atTime1 = curObject.getAtTime();
                AnimationObject prevObject = null;
                if (atTime1 > 0) {
                    prevObject = new AnimationObject(0);
                    prevObject.setRectPosition(animationObjectList.get(1).getRectPosition());
                    prevObject.setRotate(animationObjectList.get(1).getRotate());
                    prevObject.setScale(animationObjectList.get(1).getScale());
                }
                AnimationObject nextObject = null;
                if (atTime1 < Utils.ms2s(info.getDuration())) {
                    nextObject = new AnimationObject(Utils.ms2s(info.getDuration()));
                    nextObject.setRectPosition(animationObjectList.get(animationObjectList.size() - 2).getRectPosition());
                    nextObject.setRotate(animationObjectList.get(animationObjectList.size() - 2).getRotate());
                    nextObject.setScale(animationObjectList.get(animationObjectList.size() - 2).getScale());
                }
                if (prevObject != null) {
                    animationObjectList.set(0, prevObject);
                }
                if (nextObject != null) {
                    animationObjectList.set(animationObjectList.size() - 1, nextObject);
                }
            }
            int lastAngle = 0;
            for (int i = 0; i < animationObjectList.size(); i++) {
                int curAngle = (int) animationObjectList.get(i).getRotate();
                int angleDiff = curAngle - lastAngle;
                if (angleDiff > 180) {
                    curAngle -= 360;
                    animationObjectList.get(i).setRotate(curAngle);
                } else if (angleDiff < -180) {
                    curAngle += 360;
                    animationObjectList.get(i).setRotate(curAngle);
                }
                lastAngle = curAngle;
            }

        } else {
            animationObjectList.clear();
        }
        info.getCaption().setKeyAnimate(animationObjectList);
    }

    /**
     * Keyframe edit for a text item, like the template path plus the alpha of the item's caption
     * item on each generated frame and on the boundary copies.
     */
    @Override
    public void addKeyframeWordExt(WordBaseExt ext, boolean add) {
        if (ext == null
                || ext.getStart() > mVideoHandlerListener.getCurrentPosition()
                || ext.getEnd() < mVideoHandlerListener.getCurrentPosition()) {
            return;
        }
        RectF rectF = ext.getShowRectF();
        if (rectF.isEmpty()) {
            rectF = new RectF(0, 0, 1, 1);
            ext.setShowRectF(rectF);
        }
        mRectF.set(rectF);
        mAngle = (int) -ext.getAngle();
        List<AnimationObject> animationObjectList = ext.getCaption().getKeyFrameAnimateList();
        if (animationObjectList == null || animationObjectList.size() <= 0) {
            if (add) {
                return;
            }
        }
        AnimationObject curObject = null;
        int curIndex = -1;
        if (animationObjectList == null) animationObjectList = new ArrayList<>();

        for (int i = 1; i < animationObjectList.size() - 1; i++) {
            AnimationObject animationObject = animationObjectList.get(i);
            float atTime = animationObject.getAtTime();
            if (Math.abs(mVideoHandlerListener.getCurrentPosition() - Utils.s2ms(atTime) - ext.getStart()) < MIN_DIFFERENCE) {
                curObject = animationObject;
                curIndex = i;
                break;
            }
        }

        float atTime;
        if (curObject == null) {
            atTime = Utils.ms2s(mVideoHandlerListener.getCurrentPosition() - ext.getStart());
        } else {
            atTime = curObject.getAtTime();
        }
        if (atTime <= 0) {
            atTime = 0f;
        } else if (atTime >= Utils.ms2s(ext.getDuration())) {
            atTime = Utils.ms2s(ext.getDuration());
        }
        AnimationObject animationObject = new AnimationObject(atTime);
        animationObject.setRectPosition(mRectF);
        animationObject.setRotate(-mAngle);
        animationObject.setScale(ext.getCaption().getScale());
        // Alpha comes from the caption item, while scale comes from the caption object.
        animationObject.setAlpha(ext.getCaptionItem().getAlpha());

        if (curObject == null) {
            if (animationObjectList.size() > 0 || !add) {
                animationObjectList.add(animationObject);
            }
        } else {
            if (add) {
                if (curIndex >= 0) {
                    animationObjectList.set(curIndex, animationObject);
                }
            } else {
                if (curObject.getAtTime() < 0 || curObject.getAtTime() > Utils.ms2s(ext.getDuration())) {
                    return;
                }
                if (curIndex >= 0) animationObjectList.remove(curIndex);
            }
        }

        if (animationObjectList.size() == 1) {
            AnimationObject prevObject = new AnimationObject(0);
            prevObject.setRectPosition(mRectF);
            prevObject.setRotate(-mAngle);
            prevObject.setScale(ext.getCaption().getScale());
            prevObject.setAlpha(ext.getCaptionItem().getAlpha());

            AnimationObject nextObject = new AnimationObject(Utils.ms2s(ext.getEnd() - ext.getStart()));
            nextObject.setRectPosition(mRectF);
            nextObject.setRotate(-mAngle);
            nextObject.setScale(ext.getCaption().getScale());
            nextObject.setAlpha(ext.getCaptionItem().getAlpha());
            animationObjectList.add(prevObject);
            animationObjectList.add(nextObject);
        }
        if (animationObjectList.size() > 2) {
            Collections.sort(animationObjectList, (o1, o2) -> {
                if (o1 == null || o2 == null) {
                    return 0;
                }
                return o1.getAtTime() < o2.getAtTime() ? -1 : (o1.getAtTime() > o2.getAtTime() ? 1 : 0);
            });
            if (animationObjectList.size() >= 3) {
                float atTime1 = -1;
                if (curObject != null)
                    atTime1 = curObject.getAtTime();
                AnimationObject prevObject = null;
                if (atTime1 > 0) {
                    prevObject = new AnimationObject(0);
                    prevObject.setRectPosition(animationObjectList.get(1).getRectPosition());
                    prevObject.setRotate(animationObjectList.get(1).getRotate());
                    prevObject.setScale(animationObjectList.get(1).getScale());
                    prevObject.setAlpha(animationObjectList.get(1).getAlpha());
                }
                AnimationObject nextObject = null;
                if (atTime1 < Utils.ms2s(ext.getDuration())) {
                    nextObject = new AnimationObject(Utils.ms2s(ext.getDuration()));
                    nextObject.setRectPosition(animationObjectList.get(animationObjectList.size() - 2).getRectPosition());
                    nextObject.setRotate(animationObjectList.get(animationObjectList.size() - 2).getRotate());
                    nextObject.setScale(animationObjectList.get(animationObjectList.size() - 2).getScale());
                    nextObject.setAlpha(animationObjectList.get(animationObjectList.size() - 2).getAlpha());
                }
                if (prevObject != null) {
                    animationObjectList.set(0, prevObject);
                }
                if (nextObject != null) {
                    animationObjectList.set(animationObjectList.size() - 1, nextObject);
                }
            }
            int lastAngle = 0;
            for (int i = 0; i < animationObjectList.size(); i++) {
                int curAngle = (int) animationObjectList.get(i).getRotate();
                int angleDiff = curAngle - lastAngle;
                if (angleDiff > 180) {
                    curAngle -= 360;
                    animationObjectList.get(i).setRotate(curAngle);
                } else if (angleDiff < -180) {
                    curAngle += 360;
                    animationObjectList.get(i).setRotate(curAngle);
                }
                lastAngle = curAngle;
            }

        } else {
            animationObjectList.clear();
        }
        ext.getCaption().setKeyAnimate(animationObjectList);
    }

    /**
     * Rebuilds a text item's keyframes for its current duration through getAnimList; a null list
     * is left alone, while a list with no inner frames before the duration becomes empty.
     */
    public static void freshTextExt(WordBaseExt wordCaption) {
        if (wordCaption == null) return;
        List<AnimationObject> list = wordCaption.getCaption().getKeyFrameAnimateList();
        if (list == null) return;
        list = getAnimList(list, Utils.ms2s(wordCaption.getDuration()));
        wordCaption.getCaption().setKeyAnimate(list);

    }

    /**
     * Template counterpart of freshTextExt, with the same trimming and boundary rebuild.
     */
    public static void freshTextTemplate(WordTemplateInfo wordCaption) {
        if (wordCaption == null) return;
        List<AnimationObject> list = wordCaption.getCaption().getKeyFrameAnimateList();
        if (list == null) return;
        list = getAnimList(list, Utils.ms2s(wordCaption.getDuration()));
        wordCaption.getCaption().setKeyAnimate(list);

    }

    /**
     * Copies the media object's alpha onto every keyframe of every animation group, not just the
     * first group.
     */
    public static void visible(MediaObject object) {
        List<AnimationGroup> animationGroups = object.getAnimGroupList();
        if (animationGroups != null) {
            for (AnimationGroup animationGroup : animationGroups) {
                List<AnimationObject> animationObjectList = animationGroup.getAnimationObjectList();
                if (animationObjectList != null && animationObjectList.size() > 0) {
                    for (AnimationObject animationObject : animationObjectList) {
                        animationObject.setAlpha(object.getAlpha());
                    }
                }
            }

        }
    }


    /**
     * Trims each caption object's keyframes to the sticker's current duration; objects with a null
     * or empty list are skipped.
     */
    public static void freshSticker(StickerInfo sticker) {
        if (sticker == null) return;
        ArrayList<CaptionLiteObject> captionLiteObjects = sticker.getList();
        for (CaptionLiteObject liteObject : captionLiteObjects) {
            List<AnimationObject> list = liteObject.getAnimationList();
            if (list != null && list.size() > 0) {
                list = getAnimList(list, Utils.ms2s(sticker.getDuration()));
                liteObject.setAnimationList_2(list);
            }
        }
    }

    /**
     * Drops the first and last volume points and any inner point at or past the sound's duration,
     * then re-adds copies of the first and last kept points at their own times, not at 0 and the
     * duration. Example: points at 0, 1, 3, 6 and 8 with duration 5 keep 1 and 3 and store 1, 1,
     * 3, 3. Fewer than three points, or none kept, store an empty list.
     */
    public static void freshSound(SoundInfo sound) {
        if (sound == null) return;

        List<Music.MixFactorPoint> list = sound.getMixFactorPoints();
        if (list == null) return;

        List<Music.MixFactorPoint> resultList = new ArrayList<>();
        for (int i = 1; i < list.size() - 1; i++) {
            Music.MixFactorPoint mixFactorPoint = list.get(i);
            if (mixFactorPoint.time >= sound.getDuration()) {
                break;
            }
            resultList.add(mixFactorPoint);
        }
        if (resultList.size() > 0) {
            Music.MixFactorPoint prevObject = resultList.get(0);
            Music.MixFactorPoint pf = new Music.MixFactorPoint(prevObject.time, prevObject.factor);

            Music.MixFactorPoint nextObject = resultList.get(resultList.size() - 1);
            Music.MixFactorPoint nf = new Music.MixFactorPoint(nextObject.time, nextObject.factor);

            resultList.add(0, pf);
            resultList.add(nf);
        }
        sound.setMixFactorPoints(resultList);
    }

    /**
     * Keeps the inner keyframes, skipping the boundary frames at both ends, up to the first one at
     * or past duration, which assumes the list is sorted by time, and wraps them in copies of the
     * first and last moved to 0 and to duration. Example: frames at 0, 1, 2, 5 and 6 with duration
     * 4 give 0, 1, 2, 4. The kept inner frames are the input's own objects; only the boundaries
     * are new.
     */
    private static List<AnimationObject> getAnimList(List<AnimationObject> animationObjectList, float duration) {
        List<AnimationObject> resultList = new ArrayList<>();
        for (int i = 1; i < animationObjectList.size() - 1; i++) {
            AnimationObject animationObject = animationObjectList.get(i);
            if (animationObject.getAtTime() >= duration) {
                break;
            }
            resultList.add(animationObject);
        }
        if (resultList.size() > 0) {
            AnimationObject prevObject = resultList.get(0).copy();
            prevObject.setAtTime(0);

            AnimationObject nextObject = resultList.get(resultList.size() - 1).copy();
            nextObject.setAtTime(duration);

            resultList.add(0, prevObject);
            resultList.add(nextObject);
        }
        return resultList;
    }

    /**
     * Trims the first animation group's keyframes to the media duration; getDuration is passed as
     * is, so it is taken to be on the keyframe time scale, while the text and sticker helpers
     * convert with Utils.ms2s.
     */
    public static void freshMedia(MediaObject object) {
        if (object == null) return;
        List<AnimationGroup> animationGroups = object.getAnimGroupList();
        List<AnimationObject> list = null;
        if (animationGroups != null && animationGroups.size() > 0) {
            list = animationGroups.get(0).getAnimationObjectList();
        }
        if (list == null) return;
        list = getAnimList(list, object.getDuration());
        object.setAnimationList_2(list);

    }

    public static void freshFilter(FilterInfo filterInfo) {
    }

    /**
     * Plain media keyframe edit: no mask keyframe, and filter keyframes are included.
     */
    @Override
    public void addKeyframeMedia(MediaObject media, int[] range, boolean add) {
        addKeyframeMedia(media, null, range, add, false);
    }

    /**
     * Splits a clip's keyframes at a cut; object must already hold the first part's duration and
     * object_2 the second part's. Inner frames before that duration stay on object, the rest move
     * to object_2 with the duration subtracted, which changes the original frame objects. Each
     * side gets boundary frames at 0 and at its own duration, and a side with no frames gets a
     * null list.
     */
    public void splitMedia(MediaObject object, MediaObject object_2) {
        List<AnimationGroup> animationGroups = object.getAnimGroupList();
        if (animationGroups == null || animationGroups.size() <= 0) {
            return;
        }

        List<AnimationObject> animationObjectList = animationGroups.get(0).getAnimationObjectList();
        List<AnimationObject> animationObjectList_1 = new ArrayList<>();
        List<AnimationObject> animationObjectList_2 = new ArrayList<>();
        // Example: first-part duration 4 and inner frames at 1, 3, 5 and 7 leave 1 and 3 on object
        // and give object_2 frames at 1 and 3, that is 5 - 4 and 7 - 4.
        for (int i = 1; i < animationObjectList.size() - 1; i++) {
            AnimationObject animationObject = animationObjectList.get(i);
            if (animationObject.getAtTime() >= object.getDuration()) {
                animationObject.setAtTime(animationObject.getAtTime() - object.getDuration());
                animationObjectList_2.add(animationObject);
            } else {
                animationObjectList_1.add(animationObject);
            }
        }


        // Boundary frames copy only position, as the rectangle or a fresh copy of each corner, and
        // rotation; alpha, blur and mask keyframes are not carried over.
        if (animationObjectList_1.size() > 0) {
            AnimationObject animationObject0 = animationObjectList_1.get(0);
            AnimationObject prevObject = new AnimationObject(0);
            if (object.isShowByRectF()) {
                prevObject.setRectPosition(animationObject0.getRectPosition());
            } else {
                PointF lt = new PointF();
                lt.set(animationObject0.getLt());

                PointF rt = new PointF();
                rt.set(animationObject0.getRt());

                PointF lb = new PointF();
                lb.set(animationObject0.getLb());

                PointF rb = new PointF();
                rb.set(animationObject0.getRb());
                prevObject.setShowPointFs(lt, rt, lb, rb);
            }
            prevObject.setRotate(animationObject0.getRotate());

            AnimationObject animationObject1 = animationObjectList_1.get(animationObjectList_1.size() - 1);
            AnimationObject nextObject = new AnimationObject(object.getDuration());
            if (object.isShowByRectF()) {
                nextObject.setRectPosition(animationObject1.getRectPosition());
            } else {
                PointF lt = new PointF();
                lt.set(animationObject1.getLt());

                PointF rt = new PointF();
                rt.set(animationObject1.getRt());

                PointF lb = new PointF();
                lb.set(animationObject1.getLb());

                PointF rb = new PointF();
                rb.set(animationObject1.getRb());
                nextObject.setShowPointFs(lt, rt, lb, rb);
            }
            nextObject.setRotate(animationObject1.getRotate());
            animationObjectList_1.add(0, prevObject);
            animationObjectList_1.add(nextObject);
            object.setAnimationList_2(animationObjectList_1);
        } else {
            object.setAnimationList_2(null);
        }

        if (animationObjectList_2.size() > 0) {
            AnimationObject animationObject0 = animationObjectList_2.get(0);
            AnimationObject prevObject = new AnimationObject(0);
            // Both halves take their positioning mode from object, on the basis that the two parts
            // share it.
            if (object.isShowByRectF()) {
                prevObject.setRectPosition(animationObject0.getRectPosition());
            } else {
                PointF lt = new PointF();
                lt.set(animationObject0.getLt());

                PointF rt = new PointF();
                rt.set(animationObject0.getRt());

                PointF lb = new PointF();
                lb.set(animationObject0.getLb());

                PointF rb = new PointF();
                rb.set(animationObject0.getRb());
                prevObject.setShowPointFs(lt, rt, lb, rb);
            }
            prevObject.setRotate(animationObject0.getRotate());

            AnimationObject animationObject1 = animationObjectList_2.get(animationObjectList_2.size() - 1);
            AnimationObject nextObject = new AnimationObject(object_2.getDuration());
            if (object.isShowByRectF()) {
                nextObject.setRectPosition(animationObject1.getRectPosition());
            } else {
                PointF lt = new PointF();
                lt.set(animationObject1.getLt());

                PointF rt = new PointF();
                rt.set(animationObject1.getRt());

                PointF lb = new PointF();
                lb.set(animationObject1.getLb());

                PointF rb = new PointF();
                rb.set(animationObject1.getRb());
                nextObject.setShowPointFs(lt, rt, lb, rb);
            }
            nextObject.setRotate(animationObject1.getRotate());
            animationObjectList_2.add(0, prevObject);
            animationObjectList_2.add(nextObject);
            object_2.setAnimationList_2(animationObjectList_2);
        } else {
            object_2.setAnimationList_2(null);
        }

    }

    /**
     * Delegates with no mask keyframe.
     */
    @Override
    public void addKeyframePIP(CollageInfo pipInfo, boolean add) {
        addKeyframePIP(pipInfo, null, add);
    }

    /**
     * Delegates with filter keyframes included.
     */
    public void addKeyframePIP(CollageInfo pipInfo, KeyFrame keyFrame, boolean add) {
        addKeyframePIP(pipInfo, keyFrame, add, false);
    }

    /**
     * @param filterOptimization true:不考虑滤镜的关键帧
     */
    public void addKeyframePIP(CollageInfo pipInfo, KeyFrame keyFrame, boolean add, boolean filterOptimization) {
        // Only acts when the playhead lies within the PIP's start and end. checkKeyFramePIP has to
        // run before keyframePIP because it primes mAngle and mRectF, which the new frames copy.
        int mProg = mVideoHandlerListener.getCurrentPosition();
        if (pipInfo == null || pipInfo.getStart() > mProg || pipInfo.getEnd() < mProg) {
            return;
        }
        MediaObject mediaObject = pipInfo.getMediaObject();
        checkKeyFramePIP(mediaObject);
        // An imported morph animation is discarded before the first manual keyframe edit, and the
        // flag is cleared so this happens once.
        if (pipInfo.isImportMorph()) {
            pipInfo.setImportMorph(false);
            pipInfo.getMediaObject().setAnimationList_2(null);
        }
        keyframePIP(mediaObject, keyFrame, null, add, filterOptimization);

    }

    /**
     * Blur-only edit: always an add, with no mask keyframe and filter keyframes included.
     */
    public void addKeyframePIP(CollageInfo pipInfo, BlurKeyframe blurKeyframe) {
        int mProg = mVideoHandlerListener.getCurrentPosition();
        if (pipInfo == null || pipInfo.getStart() > mProg || pipInfo.getEnd() < mProg) {
            return;
        }
        MediaObject mediaObject = pipInfo.getMediaObject();
        checkKeyFramePIP(mediaObject);
        keyframePIP(mediaObject, null, blurKeyframe, true, false);
    }

    /**
     * Loads the PIP's angle into mAngle and, in rectangle mode, its show rectangle into mRectF,
     * replacing an empty one with the full frame first. In corner mode mRectF keeps its previous
     * value, which keyframePIP does not read in that mode.
     */
    private void checkKeyFramePIP(MediaObject pip) {
        mAngle = pip.getShowAngle();
        if (pip.isShowByRectF()) {
            RectF rectF = pip.getShowRectF();
            if (rectF.isEmpty()) {
                rectF = new RectF(0, 0, 1, 1);
                pip.setShowRectF(rectF);
            }
            mRectF.set(rectF);
        }
    }


    /**
     * Core keyframe edit for a PIP media object, whose keyframe times are relative to
     * getTimelineFrom. It builds a frame from mRectF or the media's corners plus mAngle, alpha and
     * the given mask and blur keyframes, and places it as in the sticker path. It then rebuilds
     * boundaries, fills null geometry and regenerates the mask and blur keyframe lists from the
     * inner frames. Filter keyframes are updated unless filterOptimization is set, and the editor
     * is told about the change.
     */
    public void keyframePIP(MediaObject pipInfo, KeyFrame keyFrame, BlurKeyframe blurKeyframe, boolean add, boolean filterOptimization) {
        int mProg = mVideoHandlerListener.getCurrentPosition();
        List<AnimationGroup> animationGroups = pipInfo.getAnimGroupList();
        AnimationObject keyObject = null;
        int curIndex = -1;
        List<AnimationObject> animationObjectList = null;
        if (animationGroups != null && animationGroups.size() > 0) {
            animationObjectList = animationGroups.get(0).getAnimationObjectList();
        }

        // without keyframes only the mask itself is updated
        if ((animationObjectList == null || animationObjectList.size() <= 0) && add) {
            if (keyFrame != null) {
                MaskObject maskObject = pipInfo.getMaskObject();
                if (maskObject != null) {
                    maskObject.setFeather(keyFrame.getFeather());
                    maskObject.setEdgeSize(keyFrame.getEdgeSize());
                    maskObject.setEdgeColor(keyFrame.getEdgeColor());
                    maskObject.setPointFList(keyFrame.getPointFList());
                    maskObject.setInvert(keyFrame.isInvert());
                    // A keyFrame whose atTime is not -1 also applies angle, centre, size and
                    // corner radius; with -1, only feather, edge, points and invert reach the
                    // mask.
                    if (keyFrame.getAtTime() != -1) {
                        maskObject.setFeather(keyFrame.getFeather());
                        maskObject.setInvert(keyFrame.isInvert());
                        maskObject.setAngle(keyFrame.getAngle());
                        maskObject.setCenter(keyFrame.getCenter());
                        maskObject.setSize(keyFrame.getSize());
                        maskObject.setEdgeSize(keyFrame.getEdgeSize());
                        maskObject.setEdgeColor(keyFrame.getEdgeColor());
                        maskObject.setPointFList(keyFrame.getPointFList());
                        maskObject.setCornerRadius(keyFrame.getCornerRadius());
                    }
                    pipInfo.setMaskObject(maskObject, false);
                }
            }
            return;
        }

        if (animationObjectList == null) animationObjectList = new ArrayList<>();
        for (int i = 1; i < animationObjectList.size() - 1; i++) {
            AnimationObject animationObject = animationObjectList.get(i);
            float atTime = animationObject.getAtTime();
            float curTime = pipInfo.getTimelineFrom();
            // Matches when the playhead minus the converted frame time minus the converted
            // timeline start is within MIN_DIFFERENCE.
            if (Math.abs(mProg - Utils.s2ms(atTime) - Utils.s2ms(curTime)) < MIN_DIFFERENCE) {
                keyObject = animationObject;
                curIndex = i;
                break;
            }
        }

        float atTime;
        if (keyObject == null) {
            atTime = Utils.ms2s(mProg - Utils.s2ms(pipInfo.getTimelineFrom()));
        } else {
            atTime = keyObject.getAtTime();
        }
        // New frames are kept 0.01 inside the clip, so they never coincide with the boundary
        // frames at 0 and the duration and always sort between them.
        if (atTime <= 0) {
            atTime = 0.01f;
        } else if (atTime >= pipInfo.getDuration()) {
            atTime = pipInfo.getDuration() - 0.01f;
        }
        AnimationObject animationObject = new AnimationObject(atTime);
        if (pipInfo.isShowByRectF()) {
            animationObject.setRectPosition(mRectF);
        } else {
            PointF lt = new PointF();
            lt.set(pipInfo.getLt());

            PointF rt = new PointF();
            rt.set(pipInfo.getRt());

            PointF lb = new PointF();
            lb.set(pipInfo.getLb());

            PointF rb = new PointF();
            rb.set(pipInfo.getRb());
            animationObject.setShowPointFs(lt, rt, lb, rb);
        }
        animationObject.setRotate(mAngle);
        animationObject.setKeyFrame(keyFrame);
        animationObject.setBlurKeyframe(blurKeyframe);
        animationObject.setAlpha(pipInfo.getAlpha());

        if (keyObject == null) {
            if (animationObjectList.size() > 0 || !add) {
                animationObjectList.add(animationObject);
            }
        } else {
            if (add) {
                if (keyFrame == null || keyFrame.getAtTime() == -1) { //首先保留相同帧  再获取改帧的关键帧
                    animationObject.setKeyFrame(keyObject.getKeyFrame());
                }
                // With no blur keyframe given, the replacing frame keeps the old one; likewise the
                // old mask keyframe is kept when keyFrame is null or has atTime -1.
                if (blurKeyframe == null) {
                    animationObject.setBlurKeyframe(keyObject.getBlurKeyframe());
                }

                animationObjectList.set(curIndex, animationObject);
            } else {
                // Frames at or beyond the clip edges cannot be removed; with filterOptimization
                // set, the matched frame also stays in place on a remove.
                if (keyObject.getAtTime() <= 0 || keyObject.getAtTime() >= pipInfo.getDuration()) {
                    return;
                }
                if (!filterOptimization) {
                    animationObjectList.remove(curIndex);
                }
            }
        }

        // The first keyframe gets boundary frames at 0 and at timelineTo minus timelineFrom,
        // copies of the current position, rotation and alpha.
        if (animationObjectList.size() == 1) {
            AnimationObject prevObject = new AnimationObject(0);
            if (pipInfo.isShowByRectF()) {
                prevObject.setRectPosition(mRectF);
            } else {
                PointF lt = new PointF();
                lt.set(pipInfo.getLt());

                PointF rt = new PointF();
                rt.set(pipInfo.getRt());

                PointF lb = new PointF();
                lb.set(pipInfo.getLb());

                PointF rb = new PointF();
                rb.set(pipInfo.getRb());
                prevObject.setShowPointFs(lt, rt, lb, rb);
            }
            prevObject.setRotate(mAngle);
            prevObject.setAlpha(pipInfo.getAlpha());

            AnimationObject nextObject = new AnimationObject(pipInfo.getTimelineTo() - pipInfo.getTimelineFrom());
            if (pipInfo.isShowByRectF()) {
                nextObject.setRectPosition(mRectF);
            } else {
                PointF lt = new PointF();
                lt.set(pipInfo.getLt());

                PointF rt = new PointF();
                rt.set(pipInfo.getRt());

                PointF lb = new PointF();
                lb.set(pipInfo.getLb());

                PointF rb = new PointF();
                rb.set(pipInfo.getRb());
                nextObject.setShowPointFs(lt, rt, lb, rb);
            }
            nextObject.setRotate(mAngle);
            nextObject.setAlpha(pipInfo.getAlpha());
            animationObjectList.add(prevObject);
            animationObjectList.add(nextObject);
        }
        if (animationObjectList.size() > 2) {
            Collections.sort(animationObjectList, (o1, o2) -> {
                if (o1 == null || o2 == null) {
                    return 0;
                }
                return o1.getAtTime() < o2.getAtTime() ? -1 : (o1.getAtTime() > o2.getAtTime() ? 1 : 0);
            });
            // When rebuilt, the boundaries copy the neighbour's rectangle or corners, rotation and
            // alpha; a neighbour corner that is null leaves the preset default for that corner.
            if (animationObjectList.size() >= 3) {
                AnimationObject prevObject = null;
                float atTime1 = -1;
                if (keyObject != null)
                    atTime1 = keyObject.getAtTime();
                if (atTime1 > 0) {
                    prevObject = new AnimationObject(0);
                    if (pipInfo.isShowByRectF()) {
                        prevObject.setRectPosition(animationObjectList.get(1).getRectPosition());
                    } else {
                        PointF lt = new PointF(1, 0);
                        if (animationObjectList.get(1).getLt() != null) {
                            lt.set(animationObjectList.get(1).getLt());
                        }

                        PointF rt = new PointF(1, 0);
                        if (animationObjectList.get(1).getRt() != null) {
                            rt.set(animationObjectList.get(1).getRt());
                        }

                        PointF lb = new PointF(0, 1);
                        if (animationObjectList.get(1).getLb() != null) {
                            lb.set(animationObjectList.get(1).getLb());
                        }

                        PointF rb = new PointF(1, 1);
                        if (animationObjectList.get(1).getRb() != null) {
                            rb.set(animationObjectList.get(1).getRb());
                        }
                        prevObject.setShowPointFs(lt, rt, lb, rb);
                    }
                    prevObject.setRotate(animationObjectList.get(1).getRotate());
                    prevObject.setAlpha(animationObjectList.get(1).getAlpha());
                }
                AnimationObject nextObject = null;
                if (atTime1 < pipInfo.getDuration()) {
                    nextObject = new AnimationObject(pipInfo.getDuration());
                    if (pipInfo.isShowByRectF()) {
                        nextObject.setRectPosition(animationObjectList.get(animationObjectList.size() - 2).getRectPosition());
                    } else {
                        PointF lt = new PointF();
                        if (animationObjectList.get(animationObjectList.size() - 2).getLt() != null) {
                            lt.set(animationObjectList.get(animationObjectList.size() - 2).getLt());
                        }

                        PointF rt = new PointF(1, 0);
                        if (animationObjectList.get(animationObjectList.size() - 2).getRt() != null) {
                            rt.set(animationObjectList.get(animationObjectList.size() - 2).getRt());
                        }

                        PointF lb = new PointF(0, 1);
                        if (animationObjectList.get(animationObjectList.size() - 2).getLb() != null) {
                            lb.set(animationObjectList.get(animationObjectList.size() - 2).getLb());
                        }

                        PointF rb = new PointF(1, 1);
                        if (animationObjectList.get(animationObjectList.size() - 2).getRb() != null) {
                            rb.set(animationObjectList.get(animationObjectList.size() - 2).getRb());
                        }
                        nextObject.setShowPointFs(lt, rt, lb, rb);
                    }
                    nextObject.setRotate(animationObjectList.get(animationObjectList.size() - 2).getRotate());
                    nextObject.setAlpha(animationObjectList.get(animationObjectList.size() - 2).getAlpha());
                }
                if (prevObject != null) {
                    animationObjectList.set(0, prevObject);
                }
                if (nextObject != null) {
                    animationObjectList.set(animationObjectList.size() - 1, nextObject);
                }
            }
        } else {
            animationObjectList.clear();
        }

        // Any frame whose geometry is null gets the full frame: rectangle (0,0)-(1,1), or corners
        // on the unit square, with a null rt taken as the sign that corners are unset.
        if (animationObjectList.size() > 0) {
            for (AnimationObject keyObject_2 : animationObjectList) {
                if (pipInfo.isShowByRectF()) {
                    if (keyObject_2.getRectPosition() == null) {
                        keyObject_2.setRectPosition(new RectF(0, 0, 1, 1));
                    }
                } else {
                    if (keyObject_2.getRt() == null) {
                        keyObject_2.setShowPointFs(new PointF(0, 0), new PointF(1, 0), new PointF(0, 1), new PointF(1, 1));
                    }
                }
            }
        }
        pipInfo.setAnimationList_2(animationObjectList);

        // With inner keyframes present, the mask and blur keyframe lists are regenerated from
        // them; otherwise both lists are set to null, which makes mask and blur static.
        if (animationObjectList.size() > 2) {
            MaskObject maskObject = pipInfo.getMaskObject();
            if (maskObject != null) {
                ArrayList<KeyFrame> list = new ArrayList<>();
                for (int i = 1; i < animationObjectList.size() - 1; i++) {
                    AnimationObject animationObject_1 = animationObjectList.get(i);
                    KeyFrame keyFrame_2 = animationObject_1.getKeyFrame();
                    // An inner frame without a mask keyframe gets one that snapshots the mask's
                    // current state at the frame's time, so each inner frame contributes exactly
                    // one entry.
                    if (keyFrame_2 == null) {
                        keyFrame_2 = new KeyFrame();
                        keyFrame_2.setAtTime(animationObject_1.getAtTime());
                        keyFrame_2.setSize(maskObject.getSize());
                        keyFrame_2.setAngle(maskObject.getAngle());
                        keyFrame_2.setFeather(maskObject.getFeather());
                        keyFrame_2.setPointFList(maskObject.getPointFList());//坐标
                        keyFrame_2.setCenter(maskObject.getCenter());
                        keyFrame_2.setCornerRadius(maskObject.getCornerRadius());
                        keyFrame_2.setDisf(maskObject.getDisf());
                        keyFrame_2.setEdgeColor(maskObject.getEdgeColor());
                        keyFrame_2.setEdgeSize(maskObject.getEdgeSize());
                        keyFrame_2.setName(maskObject.getName());
                        keyFrame_2.setInvert(maskObject.isInvert());//是否反向
                        animationObject_1.setKeyFrame(keyFrame_2);
                    }

                    // When an existing frame was matched and a mask keyFrame was given, its invert
                    // and feather are applied to each entry within MIN_DIFFERENCE of the matched
                    // frame's mask keyframe time.
                    if (keyObject != null && keyFrame != null) {
                        KeyFrame keyFrame_1 = keyObject.getKeyFrame();
                        if (keyFrame_1 != null) {
                            //同一帧 可能获取关键帧时 存在误差 故用一个接近的值作比较
                            if (Math.abs(Utils.s2ms(keyFrame_1.getAtTime() - keyFrame_2.getAtTime())) < MIN_DIFFERENCE) {
                                keyFrame_2.setInvert(keyFrame.isInvert()).setFeather(keyFrame.getFeather());
                            }
                        }
                    }
                    list.add(keyFrame_2);

                }
                // The mask list gets its own boundary copies at 0 and at the duration, mirroring
                // the animation list.
                if (list.size() != 0) {
                    KeyFrame prevKeyframe = list.get(0).copy();
                    prevKeyframe.setAtTime(0);
                    list.add(0, prevKeyframe);

                    KeyFrame nextKeyframe = list.get(list.size() - 1).copy();
                    nextKeyframe.setAtTime(pipInfo.getDuration());
                    list.add(nextKeyframe);
                    maskObject.setFrameList(list);
                }

                pipInfo.setMaskObject(maskObject);
            }

            // Blur keyframes are collected only from inner frames that have one, each set to the
            // config's current blur type, then bounded the same way; if none are found the
            // config's previous frame list stays.
            BlurConfig blurConfig = pipInfo.getBlurConfig();
            if (blurConfig != null) {
                ArrayList<BlurKeyframe> list = new ArrayList<>();
                for (int i = 1; i < animationObjectList.size() - 1; i++) {
                    AnimationObject animationObject_1 = animationObjectList.get(i);
                    BlurKeyframe keyframe = animationObject_1.getBlurKeyframe();
                    if (keyframe != null) {
                        keyframe.setBlurType(blurConfig.getBlurType());
                        list.add(keyframe);
                    }
                }
                if (list.size() != 0) {
                    BlurKeyframe prevKeyframe = list.get(0).copy();
                    prevKeyframe.setAtTime(0);
                    list.add(0, prevKeyframe);

                    BlurKeyframe nextKeyframe = list.get(list.size() - 1).copy();
                    nextKeyframe.setAtTime(pipInfo.getDuration());
                    list.add(nextKeyframe);
                    blurConfig.setFrameList(list);
                }
                pipInfo.setBlurConfig(blurConfig);
            }

        } else {
            MaskObject maskObject = pipInfo.getMaskObject();
            if (maskObject != null) {
                maskObject.setFrameList(null);
                pipInfo.setMaskObject(maskObject);
            }
            BlurConfig blurConfig = pipInfo.getBlurConfig();
            if (blurConfig != null) {
                blurConfig.setFrameList(null);
            }
        }

        // Filter keyframes are edited at the playhead across the PIP's timeline span, converted
        // with Utils.s2ms to position units.
        if (!filterOptimization) {
            addMediaFilterKF(pipInfo, mProg, Utils.s2ms(pipInfo.getTimelineFrom()), Utils.s2ms(pipInfo.getTimelineTo()), add);
        }

        // The editor is updated when a new frame was appended or on a remove; replacing a matched
        // frame in place skips this call.
        if (keyObject == null || !add) {
            mVideoHandlerListener.getEditorVideo().updatePIPMediaObject(pipInfo);
        }
    }

    /**
     * Entry point for main-track clip keyframes; arrs holds the clip's start and end in position
     * units and must bracket the playhead. In rectangle mode an empty show rectangle stops the
     * edit instead of being replaced by the full frame, and the media is refreshed afterwards.
     */
    public void addKeyframeMedia(MediaObject mediaObject, KeyFrame keyFrame, int[] arrs, boolean add, boolean filterOptimization) {
        int mProg = mVideoHandlerListener.getCurrentPosition();
        if (mediaObject == null || arrs[0] > mProg || arrs[1] < mProg) {
            return;
        }
        VideoOb videoOb = (VideoOb) mediaObject.getTag();
        if (videoOb != null && videoOb.isImportMorph()) {
            videoOb.setImportMorph(false);
            mediaObject.setAnimationList_2(null);
        }
        mAngle = mediaObject.getShowAngle();
        if (mediaObject.isShowByRectF()) {
            RectF rectF = mediaObject.getShowRectF();
            if (rectF.isEmpty()) {
                return;
            }
            mRectF.set(rectF);
        }
        keyframeMedia(mediaObject, keyFrame, null, arrs, add, filterOptimization);
        mediaObject.refresh();
    }

    /**
     * Blur-only add for a main-track clip, with the same guards as addKeyframeMedia but without
     * the morph reset.
     */
    public void addKeyFrameMedia(MediaObject mediaObject, BlurKeyframe blurKeyframe, int[] arrs) {
        int mProg = mVideoHandlerListener.getCurrentPosition();
        if (mediaObject == null || arrs[0] > mProg || arrs[1] < mProg) {
            return;
        }
        mAngle = mediaObject.getShowAngle();
        if (mediaObject.isShowByRectF()) {
            RectF rectF = mediaObject.getShowRectF();
            if (rectF.isEmpty()) {
                return;
            }
            mRectF.set(rectF);
        }
        keyframeMedia(mediaObject, null, blurKeyframe, arrs, true, false);
        mediaObject.refresh();

    }

    /**
     * Main-track version of keyframePIP: times are relative to arrs[0], end boundaries sit at the
     * converted arrs[1] - arrs[0], rebuilt boundaries take the media's current alpha, and the
     * editor is not notified here. The mask and blur lists are rebuilt before null geometry is
     * filled, and the animation list is stored last.
     */
    private void keyframeMedia(MediaObject media, KeyFrame keyFrame, BlurKeyframe blurKeyframe, int[] arrs,
                               boolean add, boolean filterOptimization) {
        int mProg = mVideoHandlerListener.getCurrentPosition();
        List<AnimationGroup> animationGroups = media.getAnimGroupList();
        AnimationObject keyObject = null;
        int curIndex = -1;
        List<AnimationObject> animationObjectList = null;
        if (animationGroups != null && animationGroups.size() > 0) {
            animationObjectList = animationGroups.get(0).getAnimationObjectList();
        }

        // without keyframes only the mask itself is updated
        if ((animationObjectList == null || animationObjectList.size() <= 0) && add) {
            if (keyFrame != null) {
                MaskObject maskObject = media.getMaskObject();
                if (maskObject != null) {
                    maskObject.setFeather(keyFrame.getFeather());
                    maskObject.setEdgeSize(keyFrame.getEdgeSize());
                    maskObject.setEdgeColor(keyFrame.getEdgeColor());
                    maskObject.setPointFList(keyFrame.getPointFList());
                    maskObject.setInvert(keyFrame.isInvert());
                    if (keyFrame.getAtTime() != -1) {
                        maskObject.setFeather(keyFrame.getFeather());
                        maskObject.setEdgeSize(keyFrame.getEdgeSize());
                        maskObject.setEdgeColor(keyFrame.getEdgeColor());
                        maskObject.setPointFList(keyFrame.getPointFList());
                        maskObject.setInvert(keyFrame.isInvert());
                        maskObject.setAngle(keyFrame.getAngle());
                        maskObject.setCenter(keyFrame.getCenter());
                        maskObject.setSize(keyFrame.getSize());
                        maskObject.setCornerRadius(keyFrame.getCornerRadius());
                    }
                    media.setMaskObject(maskObject, false);
                }
            }
            return;
        }

        if (animationObjectList == null) animationObjectList = new ArrayList<>();
        for (int i = 1; i < animationObjectList.size() - 1; i++) {
            AnimationObject animationObject = animationObjectList.get(i);
            // Example: clip start 10000, a frame converting to 2000 and a playhead at 12080 differ
            // by 80, within MIN_DIFFERENCE, so that frame is edited.
            if (Math.abs(mProg - Utils.s2ms(animationObject.getAtTime()) - arrs[0]) < MIN_DIFFERENCE) {
                keyObject = animationObject;
                curIndex = i;
                break;
            }
        }

        float atTime;
        if (keyObject == null) {
            atTime = Utils.ms2s(mProg - arrs[0]);
        } else {
            atTime = keyObject.getAtTime();
        }
        // Same 0.01 inset as the PIP path, keeping new frames strictly between the boundaries.
        if (atTime <= 0) {
            atTime = 0.01f;
        } else if (atTime >= media.getDuration()) {
            atTime = media.getDuration() - 0.01f;
        }
        AnimationObject animationObject = new AnimationObject(atTime);
        if (media.isShowByRectF()) {
            animationObject.setRectPosition(mRectF);
        } else {
            PointF lt = new PointF();
            lt.set(media.getLt());

            PointF rt = new PointF();
            rt.set(media.getRt());

            PointF lb = new PointF();
            lb.set(media.getLb());

            PointF rb = new PointF();
            rb.set(media.getRb());
            animationObject.setShowPointFs(lt, rt, lb, rb);
        }
        animationObject.setRotate(mAngle);
        animationObject.setKeyFrame(keyFrame);
        animationObject.setBlurKeyframe(blurKeyframe);
        animationObject.setAlpha(media.getAlpha());

        if (keyObject == null) {
            if (animationObjectList.size() > 0 || !add) {
                animationObjectList.add(animationObject);
            }
        } else {
            if (add) {
                if (keyFrame == null || keyFrame.getAtTime() == -1) {
                    animationObject.setKeyFrame(keyObject.getKeyFrame());
                }
                // Here a blur keyframe with atTime -1 also keeps the old one, in addition to the
                // null case.
                if (blurKeyframe == null || blurKeyframe.getAtTime() == -1) {
                    animationObject.setBlurKeyframe(keyObject.getBlurKeyframe());
                }

                animationObjectList.set(curIndex, animationObject);
            } else {
                if (keyObject.getAtTime() <= 0 || keyObject.getAtTime() >= media.getDuration()) {
                    return;
                }
                if (!filterOptimization) {
                    animationObjectList.remove(curIndex);
                }
            }
        }

        if (animationObjectList.size() == 1) {
            AnimationObject prevObject = new AnimationObject(0);
            if (media.isShowByRectF()) {
                prevObject.setRectPosition(mRectF);
            } else {
                PointF lt = new PointF();
                lt.set(media.getLt());

                PointF rt = new PointF();
                rt.set(media.getRt());

                PointF lb = new PointF();
                lb.set(media.getLb());

                PointF rb = new PointF();
                rb.set(media.getRb());
                prevObject.setShowPointFs(lt, rt, lb, rb);
            }
            prevObject.setRotate(mAngle);
            prevObject.setAlpha(media.getAlpha());

            // The first keyframe's end boundary is placed at the clip length taken from arrs, not
            // at media.getDuration().
            AnimationObject nextObject = new AnimationObject(Utils.ms2s(arrs[1] - arrs[0]));
            if (media.isShowByRectF()) {
                nextObject.setRectPosition(mRectF);
            } else {
                PointF lt = new PointF();
                lt.set(media.getLt());

                PointF rt = new PointF();
                rt.set(media.getRt());

                PointF lb = new PointF();
                lb.set(media.getLb());

                PointF rb = new PointF();
                rb.set(media.getRb());
                nextObject.setShowPointFs(lt, rt, lb, rb);
            }
            nextObject.setRotate(mAngle);
            nextObject.setAlpha(media.getAlpha());
            animationObjectList.add(prevObject);
            animationObjectList.add(nextObject);
        }
        if (animationObjectList.size() > 2) {
            Collections.sort(animationObjectList, (o1, o2) -> {
                if (o1 == null || o2 == null) {
                    return 0;
                }
                return o1.getAtTime() < o2.getAtTime() ? -1 : (o1.getAtTime() > o2.getAtTime() ? 1 : 0);
            });
            if (animationObjectList.size() >= 3) {
                AnimationObject prevObject = null;
                float atTime1 = -1;
                if (keyObject != null)
                    atTime1 = keyObject.getAtTime();
                if (atTime1 > 0) {
                    prevObject = new AnimationObject(0);
                    AnimationObject firstObject = animationObjectList.get(1);
                    if (firstObject == null) {
                        return;
                    }
                    if (media.isShowByRectF()) {
                        prevObject.setRectPosition(firstObject.getRectPosition());
                    } else {
                        PointF lt = new PointF();
                        if (firstObject.getLt() != null) {
                            lt.set(firstObject.getLt());
                        }

                        PointF rt = new PointF(1, 0);
                        if (firstObject.getRt() != null) {
                            rt.set(firstObject.getRt());
                        }

                        PointF lb = new PointF(0, 1);
                        if (firstObject.getLb() != null) {
                            lb.set(firstObject.getLb());
                        }

                        PointF rb = new PointF(1, 1);
                        if (firstObject.getRb() != null) {
                            rb.set(firstObject.getRb());
                        }
                        prevObject.setShowPointFs(lt, rt, lb, rb);
                    }
                    prevObject.setRotate(animationObjectList.get(1).getRotate());
                    prevObject.setAlpha(media.getAlpha());
                }
                AnimationObject nextObject = null;
                if (atTime1 < media.getDuration()) {
                    nextObject = new AnimationObject(Utils.ms2s(arrs[1] - arrs[0]));
                    AnimationObject lastObject = animationObjectList.get(animationObjectList.size() - 2);
                    if (media.isShowByRectF()) {
                        nextObject.setRectPosition(animationObjectList.get(animationObjectList.size() - 2).getRectPosition());
                    } else {
                        PointF lt = new PointF();
                        if (lastObject.getLt() != null) {
                            lt.set(lastObject.getLt());
                        }

                        PointF rt = new PointF(1, 0);
                        if (lastObject.getRt() != null) {
                            rt.set(lastObject.getRt());
                        }

                        PointF lb = new PointF(0, 1);
                        if (lastObject.getLb() != null) {
                            lb.set(lastObject.getLb());
                        }

                        PointF rb = new PointF(1, 1);
                        if (lastObject.getRb() != null) {
                            rb.set(lastObject.getRb());
                        }
                        nextObject.setShowPointFs(lt, rt, lb, rb);
                    }
                    nextObject.setRotate(animationObjectList.get(animationObjectList.size() - 2).getRotate());
                    nextObject.setAlpha(media.getAlpha());
                }
                if (prevObject != null) {
                    animationObjectList.set(0, prevObject);
                }
                if (nextObject != null) {
                    animationObjectList.set(animationObjectList.size() - 1, nextObject);
                }
            }
        } else {
            animationObjectList.clear();
        }

        // Mask and blur keyframe regeneration, as in keyframePIP, with end boundaries at the clip
        // length from arrs.
        if (animationObjectList.size() > 2) {
            MaskObject maskObject = media.getMaskObject();
            if (maskObject != null) {
                ArrayList<KeyFrame> list = new ArrayList<>();
                for (int i = 1; i < animationObjectList.size() - 1; i++) {
                    AnimationObject animationObject_1 = animationObjectList.get(i);
                    KeyFrame keyFrame_2 = animationObject_1.getKeyFrame();
                    if (keyFrame_2 == null) {
                        keyFrame_2 = new KeyFrame();
                        keyFrame_2.setAtTime(animationObject_1.getAtTime());
                        keyFrame_2.setSize(maskObject.getSize());
                        keyFrame_2.setAngle(maskObject.getAngle());
                        keyFrame_2.setFeather(maskObject.getFeather());
                        keyFrame_2.setPointFList(maskObject.getPointFList());
                        keyFrame_2.setCenter(maskObject.getCenter());
                        keyFrame_2.setCornerRadius(maskObject.getCornerRadius());
                        keyFrame_2.setDisf(maskObject.getDisf());
                        keyFrame_2.setEdgeColor(maskObject.getEdgeColor());
                        keyFrame_2.setEdgeSize(maskObject.getEdgeSize());
                        keyFrame_2.setName(maskObject.getName());
                        keyFrame_2.setInvert(maskObject.isInvert());
                        animationObject_1.setKeyFrame(keyFrame_2);
                    }

                    if (keyObject != null && keyFrame != null) {
                        KeyFrame keyFrame_1 = keyObject.getKeyFrame();
                        if (keyFrame_1 != null) {
                            if (Math.abs(Utils.s2ms(keyFrame_1.getAtTime() - keyFrame_2.getAtTime())) < MIN_DIFFERENCE) {
                                keyFrame_2.setInvert(keyFrame.isInvert()).setFeather(keyFrame.getFeather());
                            }
                        }
                    }
                    list.add(keyFrame_2);
                }
                if (list.size() != 0) {
                    KeyFrame prevKeyframe = list.get(0).copy();
                    prevKeyframe.setAtTime(0);
                    list.add(0, prevKeyframe);

                    KeyFrame nextKeyframe = list.get(list.size() - 1).copy();
                    // The end copy is timed at the clip length from arrs, converted with
                    // Utils.ms2s.
                    nextKeyframe.setAtTime(Utils.ms2s(arrs[1] - arrs[0]));
                    list.add(nextKeyframe);
                    maskObject.setFrameList(list);
                }

                media.setMaskObject(maskObject, false);
            }

            BlurConfig blurConfig = media.getBlurConfig();
            if (blurConfig != null) {
                ArrayList<BlurKeyframe> list = new ArrayList<>();
                for (int i = 1; i < animationObjectList.size() - 1; i++) {
                    BlurKeyframe keyframe = animationObjectList.get(i).getBlurKeyframe();
                    if (keyframe != null) {
                        keyframe.setBlurType(blurConfig.getBlurType());
                        list.add(keyframe);
                    }
                }
                if (list.size() != 0) {
                    BlurKeyframe prevKeyframe = list.get(0).copy();
                    prevKeyframe.setAtTime(0);
                    list.add(0, prevKeyframe);

                    BlurKeyframe nextKeyframe = list.get(list.size() - 1).copy();
                    nextKeyframe.setAtTime(Utils.ms2s(arrs[1] - arrs[0]));
                    list.add(nextKeyframe);
                    blurConfig.setFrameList(list);
                }
                media.setBlurConfig(blurConfig);
            }
        } else {
            MaskObject maskObject = media.getMaskObject();
            if (maskObject != null) {
                maskObject.setFrameList(null);
                media.setMaskObject(maskObject, false);
            }
            BlurConfig blurConfig = media.getBlurConfig();
            if (blurConfig != null) {
                blurConfig.setFrameList(null);
            }
        }

        if (animationObjectList.size() > 0) {
            for (AnimationObject keyObject_2 : animationObjectList) {
                if (media.isShowByRectF()) {
                    if (keyObject_2.getRectPosition() == null) {
                        keyObject_2.setRectPosition(new RectF(0, 0, 1, 1));
                    }
                } else {
                    if (keyObject_2.getRt() == null) {
                        keyObject_2.setShowPointFs(new PointF(0, 0), new PointF(1, 0), new PointF(0, 1), new PointF(1, 1));
                    }
                }
            }
        }
        media.setAnimationList_2(animationObjectList);

        if (!filterOptimization) {
            addMediaFilterKF(media, mProg, arrs[0], arrs[1], add);
        }
    }

    /**
     * Keyframes for an effect item, on the same add, replace and remove rules as the others, but
     * with EffectKeyFrame objects whose values setParam captures from the current effect settings.
     * Times are relative to the effect start and clamped to 0 through durTime. The finished list,
     * possibly empty, goes through EffectAdjustHelper.fixEffectKeyList before being stored.
     */
    @Override
    public void addKeyframeEffect(ExtEffectInfo info, boolean add) {
        int curPos = mVideoHandlerListener.getCurrentPosition();
        if (info == null || info.getStart() > curPos || info.getEnd() < curPos) {
            return;
        }

        List<EffectKeyFrame> effectKeyFrameList = info.getKeyFrames();
        if (effectKeyFrameList == null || effectKeyFrameList.size() <= 0) {
            if (add) {
                return;
            }
        }

        EffectKeyFrame curObject = null;
        int curIndex = -1;
        if (effectKeyFrameList == null) {
            effectKeyFrameList = new ArrayList<>();
        }

        for (int i = 1; i < effectKeyFrameList.size() - 1; i++) {
            EffectKeyFrame effectKeyFrame = effectKeyFrameList.get(i);
            float atTime = effectKeyFrame.getAtTime();
            if (Math.abs(curPos - Utils.s2ms(atTime) - info.getStart()) < MIN_DIFFERENCE) {
                curObject = effectKeyFrame;
                curIndex = i;
                break;
            }
        }
        float atTime;
        float durTime = Utils.ms2s(info.getEnd() - info.getStart());
        if (curObject == null) {
            atTime = Utils.ms2s(curPos - info.getStart());
        } else {
            atTime = curObject.getAtTime();
        }

        // Unlike the media paths there is no 0.01 inset, so a new frame can land exactly on 0 or
        // durTime.
        if (atTime <= 0) {
            atTime = 0f;
        } else if (atTime >= durTime) {
            atTime = durTime;
        }
        EffectKeyFrame effectKeyFrame = new EffectKeyFrame(atTime);
        effectKeyFrame.setParam(info);

        if (curObject == null) {
            if (effectKeyFrameList.size() > 0 || !add) {
                effectKeyFrameList.add(effectKeyFrame);
            }
        } else {
            if (add) {
                if (curIndex >= 0) {
                    effectKeyFrameList.set(curIndex, effectKeyFrame);
                }
            } else {
                if (curObject.getAtTime() < 0 || curObject.getAtTime() > durTime) {
                    return;
                }
                if (curIndex >= 0) effectKeyFrameList.remove(curIndex);
            }
        }

        // A lone frame gets boundary copies only where it is not already at 0 or durTime: a frame
        // exactly at 0 gets only the end copy, leaving two frames, which the size check below
        // clears.
        if (effectKeyFrameList.size() == 1) {
            EffectKeyFrame prevObject = effectKeyFrameList.get(0);
            if (prevObject.getAtTime() > 0) {
                EffectKeyFrame keyFrame = new EffectKeyFrame(0);
                keyFrame.resetValue(prevObject);
                effectKeyFrameList.add(keyFrame);
            }
            if (prevObject.getAtTime() < durTime) {
                EffectKeyFrame keyFrame = new EffectKeyFrame(durTime);
                keyFrame.resetValue(prevObject);
                effectKeyFrameList.add(keyFrame);
            }
        }
        if (effectKeyFrameList.size() > 2) {
            CollectionsHelper.sort(effectKeyFrameList);
            if (effectKeyFrameList.size() >= 3) {
                EffectKeyFrame prevObject = null;
                float atTime1 = -1;
                if (curObject != null) {
                    atTime1 = curObject.getAtTime();
                }
                // Boundaries here are copy() of their neighbours, so they keep every effect value
                // and only their time changes.
                if (atTime1 > 0) {
                    prevObject = effectKeyFrameList.get(1).copy();
                    prevObject.setAtTime(0);
                }
                EffectKeyFrame nextObject = null;
                if (atTime1 < durTime) {
                    nextObject = effectKeyFrameList.get(effectKeyFrameList.size() - 2).copy();
                    nextObject.setAtTime(durTime);
                }
                if (prevObject != null) {
                    effectKeyFrameList.set(0, prevObject);
                }
                if (nextObject != null) {
                    effectKeyFrameList.set(effectKeyFrameList.size() - 1, nextObject);
                }
            }

        } else {
            effectKeyFrameList.clear();
        }

        // Called on every edit, including when the list has just been cleared.
        EffectAdjustHelper.fixEffectKeyList(effectKeyFrameList, info.getEndTime() - info.getStartTime());

        info.setKeyFrames(effectKeyFrameList);
    }

    /**
     * Same algorithm as addKeyframeEffect, applied to a magnifier's keyframes; the parameters
     * captured by setParam are what setMagnifierProgress later turns into rectangles.
     */
    @Override
    public void addKeyframeMagnifier(MagnifierEffectInfo info, boolean add) {
        int curPos = mVideoHandlerListener.getCurrentPosition();
        if (info == null || info.getStart() > curPos || info.getEnd() < curPos) {
            return;
        }

        List<EffectKeyFrame> effectKeyFrameList = info.getKeyFrames();
        if (effectKeyFrameList == null || effectKeyFrameList.size() <= 0) {
            if (add) {
                return;
            }
        }

        EffectKeyFrame curObject = null;
        int curIndex = -1;
        if (effectKeyFrameList == null) {
            effectKeyFrameList = new ArrayList<>();
        }

        for (int i = 1; i < effectKeyFrameList.size() - 1; i++) {
            EffectKeyFrame effectKeyFrame = effectKeyFrameList.get(i);
            float atTime = effectKeyFrame.getAtTime();
            if (Math.abs(curPos - Utils.s2ms(atTime) - info.getStart()) < MIN_DIFFERENCE) {
                curObject = effectKeyFrame;
                curIndex = i;
                break;
            }
        }
        float atTime;
        float durTime = Utils.ms2s(info.getEnd() - info.getStart());
        if (curObject == null) {
            atTime = Utils.ms2s(curPos - info.getStart());
        } else {
            atTime = curObject.getAtTime();
        }

        if (atTime <= 0) {
            atTime = 0f;
        } else if (atTime >= durTime) {
            atTime = durTime;
        }
        EffectKeyFrame effectKeyFrame = new EffectKeyFrame(atTime);
        effectKeyFrame.setParam(info);

        if (curObject == null) {
            if (effectKeyFrameList.size() > 0 || !add) {
                effectKeyFrameList.add(effectKeyFrame);
            }
        } else {
            if (add) {
                if (curIndex >= 0) {
                    effectKeyFrameList.set(curIndex, effectKeyFrame);
                }
            } else {
                if (curObject.getAtTime() < 0 || curObject.getAtTime() > durTime) {
                    return;
                }
                if (curIndex >= 0) effectKeyFrameList.remove(curIndex);
            }
        }

        if (effectKeyFrameList.size() == 1) {
            EffectKeyFrame prevObject = effectKeyFrameList.get(0);
            if (prevObject.getAtTime() > 0) {
                EffectKeyFrame keyFrame = new EffectKeyFrame(0);
                keyFrame.resetValue(prevObject);
                effectKeyFrameList.add(keyFrame);
            }
            if (prevObject.getAtTime() < durTime) {
                EffectKeyFrame keyFrame = new EffectKeyFrame(durTime);
                keyFrame.resetValue(prevObject);
                effectKeyFrameList.add(keyFrame);
            }
        }
        if (effectKeyFrameList.size() > 2) {
            CollectionsHelper.sort(effectKeyFrameList);
            if (effectKeyFrameList.size() >= 3) {
                EffectKeyFrame prevObject = null;
                float atTime1 = -1;
                if (curObject != null) {
                    atTime1 = curObject.getAtTime();
                }
                if (atTime1 > 0) {
                    prevObject = effectKeyFrameList.get(1).copy();
                    prevObject.setAtTime(0);
                }
                EffectKeyFrame nextObject = null;
                if (atTime1 < durTime) {
                    nextObject = effectKeyFrameList.get(effectKeyFrameList.size() - 2).copy();
                    nextObject.setAtTime(durTime);
                }
                if (prevObject != null) {
                    effectKeyFrameList.set(0, prevObject);
                }
                if (nextObject != null) {
                    effectKeyFrameList.set(effectKeyFrameList.size() - 1, nextObject);
                }
            }

        } else {
            effectKeyFrameList.clear();
        }

        EffectAdjustHelper.fixEffectKeyList(effectKeyFrameList, info.getEndTime() - info.getStartTime());

        info.setKeyFrames(effectKeyFrameList);
    }

    /**
     * Doodle keyframe edit on the Utils.ms2s time scale: the playhead is converted once and
     * compared with the doodle's timeline as stored. New frames keep a 0.01 inset from the edges
     * like the media paths, and rotation is the doodle angle truncated to int, without negation.
     */
    public void addKeyframeDoodle(DoodleInfo info, boolean add) {
        float curPos = Utils.ms2s(mVideoHandlerListener.getCurrentPosition());
        if (info == null || info.getTimeLineStart() > curPos || info.getTimeLineEnd() < curPos) {
            return;
        }

        resetOutputSize();

        mAngle = (int) info.getAngle();
        // Assigns the doodle's rectangle object to mRectF instead of copying its values, so from
        // here mRectF and the doodle's show rectangle are the same instance.
        mRectF = info.getShowRectF();


        ArrayList<AnimationObject> animationObjectList = info.getDoodle().getKeyFrameList();
        if (animationObjectList == null || animationObjectList.size() <= 0) {
            if (add) {
                return;
            }
        }
        AnimationObject curObject = null;
        int curIndex = -1;
        if (animationObjectList == null) animationObjectList = new ArrayList<>();

        for (int i = 1; i < animationObjectList.size() - 1; i++) {
            AnimationObject animationObject = animationObjectList.get(i);
            float atTime = animationObject.getAtTime();
            // Tolerance is MIN_DIFFERENCE converted with Utils.ms2s, because these times are on
            // the doodle's own scale.
            if (Math.abs(curPos - atTime - info.getTimeLineStart()) < Utils.ms2s(MIN_DIFFERENCE)) {
                curObject = animationObject;
                curIndex = i;
                break;
            }
        }

        float atTime;
        if (curObject == null) {
            atTime = curPos - info.getTimeLineStart();
        } else {
            atTime = curObject.getAtTime();
        }
        float duration = info.getDuration();
        if (atTime <= 0) {
            atTime = 0.01f;
        } else if (atTime >= duration) {
            atTime = duration - 0.01f;
        }
        AnimationObject animationObject = new AnimationObject(atTime);
        animationObject.setRectPosition(mRectF);
        animationObject.setRotate(mAngle);

        if (curObject == null) {
            if (animationObjectList.size() > 0 || !add) {
                animationObjectList.add(animationObject);
            }
        } else {
            if (add) {
                if (curIndex >= 0) {
                    animationObjectList.set(curIndex, animationObject);
                }
            } else {
                // Removal refuses frames at or beyond the edges 0 and the duration.
                if (curObject.getAtTime() <= 0 || curObject.getAtTime() >= duration) {
                    return;
                }
                if (curIndex >= 0) animationObjectList.remove(curIndex);
            }
        }

        if (animationObjectList.size() == 1) {
            AnimationObject prevObject = new AnimationObject(0);
            prevObject.setRectPosition(mRectF);
            prevObject.setRotate(mAngle);

            AnimationObject nextObject = new AnimationObject(duration);
            nextObject.setRectPosition(mRectF);
            nextObject.setRotate(mAngle);
            animationObjectList.add(prevObject);
            animationObjectList.add(nextObject);
        }
        if (animationObjectList.size() > 2) {
            Collections.sort(animationObjectList, (o1, o2) -> {
                if (o1 == null || o2 == null) {
                    return 0;
                }
                return o1.getAtTime() < o2.getAtTime() ? -1 : (o1.getAtTime() > o2.getAtTime() ? 1 : 0);
            });
            if (animationObjectList.size() >= 3) {
                float atTime1 = -1;
                if (curObject != null)
                    atTime1 = curObject.getAtTime();
                AnimationObject prevObject = null;
                if (atTime1 > 0) {
                    prevObject = new AnimationObject(0);
                    prevObject.setRectPosition(animationObjectList.get(1).getRectPosition());
                    prevObject.setRotate(animationObjectList.get(1).getRotate());
                    prevObject.setScale(animationObjectList.get(1).getScale());
                }
                AnimationObject nextObject = null;
                if (atTime1 < duration) {
                    nextObject = new AnimationObject(duration);
                    nextObject.setRectPosition(animationObjectList.get(animationObjectList.size() - 2).getRectPosition());
                    nextObject.setRotate(animationObjectList.get(animationObjectList.size() - 2).getRotate());
                    nextObject.setScale(animationObjectList.get(animationObjectList.size() - 2).getScale());
                }
                if (prevObject != null) {
                    animationObjectList.set(0, prevObject);
                }
                if (nextObject != null) {
                    animationObjectList.set(animationObjectList.size() - 1, nextObject);
                }
            }
            int lastAngle = 0;
            for (int i = 0; i < animationObjectList.size(); i++) {
                int curAngle = (int) animationObjectList.get(i).getRotate();
                int angleDiff = curAngle - lastAngle;
                if (angleDiff > 180) {
                    curAngle -= 360;
                    animationObjectList.get(i).setRotate(curAngle);
                } else if (angleDiff < -180) {
                    curAngle += 360;
                    animationObjectList.get(i).setRotate(curAngle);
                }
                lastAngle = curAngle;
            }

        } else {
            animationObjectList.clear();
        }
        info.getDoodle().setKeyFrameList(animationObjectList);
    }

    /**
     * Volume keyframes for a music clip: each point pairs a time from the clip's timeline start
     * with a mix factor. All points, including the first and last, are searched for one within
     * MIN_DIFFERENCE of the playhead. Add replaces it with the current mix factor or appends a new
     * point; remove deletes it or, when none matched, appends one. With no points, remove creates
     * the first and add stores the list unchanged, null included.
     */
    @Override
    public void addKeyframeMusic(Music music, boolean add) {
        int mProg = mVideoHandlerListener.getCurrentPosition();
        if (music == null || MiscUtils.s2ms(music.getTimelineStart()) > mProg
                || MiscUtils.s2ms(music.getTimelineEnd()) < mProg) {
            return;
        }
        // The timeline start is converted with MiscUtils.s2ms so the offset is on the playhead's
        // scale; a negative offset is raised to 0.
        int atTime = mProg - MiscUtils.s2ms(music.getTimelineStart());
        if (atTime <= 0) {
            atTime = 0;
        }
        List<Music.MixFactorPoint> list = music.getMixFactorPoints();
        Music.MixFactorPoint keyPoint = null;
        // curIndex only advances past non-matching points, so after the loop it is the matched
        // point's index.
        int curIndex = 0;
        if (list != null && list.size() > 0) {
            for (Music.MixFactorPoint mixFactorPoint : list) {
                if (Math.abs(Utils.s2ms(mixFactorPoint.time) - atTime) < MIN_DIFFERENCE) {
                    keyPoint = mixFactorPoint;
                    break;
                }
                curIndex++;
            }
            if (add) {
                if (keyPoint != null) {
                    list.set(curIndex, new Music.MixFactorPoint(keyPoint.time, music.getMixFactor()));
                } else {
                    list.add(new Music.MixFactorPoint(Utils.ms2s(atTime), music.getMixFactor()));
                }
            } else {
                if (keyPoint != null) {
                    list.remove(keyPoint);
                } else {
                    list.add(new Music.MixFactorPoint(Utils.ms2s(atTime), music.getMixFactor()));
                }
            }
        } else {
            // Only a remove creates a list here; an add on an empty or null list leaves it as is.
            if (!add) {
                list = new ArrayList<>();
                list.add(new Music.MixFactorPoint(Utils.ms2s(atTime), music.getMixFactor()));
            }
        }
        if (list != null && list.size() > 1) {
            // Sorted by time with Double.compare, so a point appended out of order moves into
            // place.
            Collections.sort(list, (o1, o2) -> {
                if (o1 == null || o2 == null) {
                    return 0;
                }
                return Double.compare(o1.time, o2.time);
            });
        }
        music.setMixFactorPoints(list);
    }

    /**
     * Applies a filter keyframe edit to each filter of the media at the playhead, expressed as a
     * time from startTime clamped to 0 through the span, where startTime and endTime bound the
     * item in position units. Media with no filters only logs.
     */
    private void addMediaFilterKF(MediaObject media, int mProg, int startTime, int endTime, boolean add) {
        List<VisualFilterConfig> list = media.getFilterList();
        if (list == null || list.size() == 0) {
            Log.e(TAG, "addMediaFilterKF: list is null");
            return;
        }

        float atTime, duration;

        atTime = Utils.ms2s(mProg) - Utils.ms2s(startTime);
        duration = Utils.ms2s(endTime - startTime);

        if (atTime <= 0) {
            atTime = 0f;
        } else if (atTime >= duration) {
            atTime = duration;
        }

        for (VisualFilterConfig config : list) {
            FilterHelper.applyItemFilter2KeyFrame(config, add, atTime, duration);
        }
    }

    /**
     * SoundInfo version of addKeyframeMusic: the offset is taken from the sound's start in
     * position units and is also clamped to the converted sound duration.
     */
    @Override
    public void addKeyframeMusic(SoundInfo music, boolean add) {
        int mProg = mVideoHandlerListener.getCurrentPosition();
        if (music == null || music.getStart() > mProg || music.getEnd() < mProg) {
            return;
        }
        // Clamps to the sound: a playhead at its start gives 0, and anything at or past its
        // converted duration gives that duration.
        int atTime = mProg - music.getStart();
        if (atTime <= 0) {
            atTime = 0;
        } else if (atTime >= Utils.s2ms(music.getDuration())) {
            atTime = Utils.s2ms(music.getDuration());
        }
        List<Music.MixFactorPoint> list = music.getMixFactorPoints();
        Music.MixFactorPoint keyPoint = null;
        int curIndex = 0;
        if (list != null && list.size() > 0) {
            for (Music.MixFactorPoint mixFactorPoint : list) {
                if (Math.abs(Utils.s2ms(mixFactorPoint.time) - atTime) < MIN_DIFFERENCE) {
                    keyPoint = mixFactorPoint;
                    break;
                }
                curIndex++;
            }
            if (add) {
                if (keyPoint != null) {
                    list.set(curIndex, new Music.MixFactorPoint(keyPoint.time, music.getMixFactor()));
                } else {
                    list.add(new Music.MixFactorPoint(Utils.ms2s(atTime), music.getMixFactor()));
                }
            } else {
                if (keyPoint != null) {
                    list.remove(keyPoint);
                } else {
                    list.add(new Music.MixFactorPoint(Utils.ms2s(atTime), music.getMixFactor()));
                }
            }
        } else {
            if (!add) {
                list = new ArrayList<>();
                list.add(new Music.MixFactorPoint(Utils.ms2s(atTime), music.getMixFactor()));
            }
        }
        if (list != null && list.size() > 1) {
            Collections.sort(list, (o1, o2) -> {
                if (o1 == null || o2 == null) {
                    return 0;
                }
                return Double.compare(o1.time, o2.time);
            });
        }
        music.setMixFactorPoints(list);
    }

    /**
     * For each effect, places a filter keyframe edit at the playhead, measured from the effect's
     * start on the Utils.ms2s scale and clamped to the effect's span; effects without a filter
     * config are skipped.
     */
    @Override
    public void addKeyframeFilter(List<EffectInfo> infos, boolean add) {
        float atTime;
        float duration;

        int pTime = mVideoHandlerListener.getCurrentPosition();
        float progressTime = Utils.ms2s(pTime);

        for (EffectInfo info : infos) {
            atTime = progressTime - info.getStartTime();
            duration = info.getEndTime() - info.getStartTime();

            if (atTime <= 0) {
                atTime = 0f;
            } else if (atTime >= duration) {
                atTime = duration;
            }

            VisualFilterConfig mFilterConfig = info.getFilterConfig();

            if (mFilterConfig == null)
                continue;

            FilterHelper.applyItemFilter2KeyFrame(mFilterConfig, add, atTime, duration);
        }
    }

    /**
     * Scratch rectangle filled by the geometry add paths, through checkKeyFramePIP for PIPs, and
     * read when building new frames; its value persists between calls.
     */
    private RectF mRectF = new RectF();
    /**
     * Scratch angle set at the start of each geometry add path; its sign differs by path, negated
     * for stickers and text and taken as is for media, PIP and doodles.
     */
    private int mAngle = 0;
    /**
     * Container size in pixels, refreshed in place by resetOutputSize.
     */
    private final BaseVirtual.Size mOutputSize = new BaseVirtual.Size(0, 0);

    /**
     * Source of the playhead position, the container view and the editor; the progress methods
     * check it for null, but the add paths use it directly.
     */
    private final VideoHandlerListener mVideoHandlerListener;

    public static final float KEY_FILTER_LIMIT_RANGE = 0.1f;
    /**
     * Tolerance for matching the playhead to an existing keyframe or volume point, on the scale of
     * getCurrentPosition and Utils.s2ms results; the doodle path converts it with Utils.ms2s
     * first.
     */
    public static final int MIN_DIFFERENCE = 100;

    /**
     * The listener is fixed for the handler's lifetime.
     */
    public EditKeyframeHandler(VideoHandlerListener videoHandlerListener) {
        this.mVideoHandlerListener = videoHandlerListener;
    }

}
