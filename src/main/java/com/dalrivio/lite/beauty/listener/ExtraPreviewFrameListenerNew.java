/*
 * Applies per-face beauty adjustments to each preview frame through an AIEffect, and reports the
 * detected face count once. The constructor copies the media object's beauty settings into the
 * effect, and setBeautyValue pushes later changes. onDrawFrame runs the effect on each frame's
 * texture and writes the returned texture id back into the frame. These paths share the effect
 * instance, the last applied BeautyValue and the one-shot report flag.
 */
package com.dalrivio.lite.beauty.listener;

import android.content.Context;

import com.alvaza.infer.AIEffect;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.BeautyValue;
import com.alvaza.models.ExtraDrawFrame;
import com.alvaza.models.MediaObject;

import java.util.ArrayList;

public class ExtraPreviewFrameListenerNew implements ExtraDrawFrameListener {

    /**
     * Created in the constructor, and recreated by confirmAIEffect if it is null when a frame
     * arrives.
     */
    private AIEffect mAIEffect;
    /**
     * Set only once a face count has been delivered to a listener, so the report happens at most
     * once per instance.
     */
    private boolean isInit = false;
    /**
     * Most recently applied settings, which confirmAIEffect reapplies in full to a recreated
     * effect.
     */
    private BeautyValue mBeautyValues;
    private Context mContext;
    private FaceResultListener mFaceResultListener;

    public ExtraPreviewFrameListenerNew(MediaObject object, Context context) {
        mContext = context;
        mAIEffect = new AIEffect(context, 10);

        // With a non-empty list, only entries flagged as modified are applied, one after another.
        // Each sets its own face index before its adjustments, and the last one applied stays in
        // mBeautyValues. The object is refreshed even if no entry was modified.
        if (object.getBeautyValueList().size() > 0) {
            ArrayList<BeautyValue> beautyValues = object.getBeautyValueList();
            if (beautyValues.size() > 0) {
                for (BeautyValue value : beautyValues) {
                    if (value.isModify()) {
                        this.setBeautyValue(value);
                    }
                }
                object.refresh();
            }
        } else {
            if (object.getBeautyValue() != null) {
                this.setBeautyValue(object.getBeautyValue());
                object.refresh();
            }
        }
    }

    @Override
    public long onDrawFrame(ExtraDrawFrame extraDrawFrame, long l, Object o) {
        if (extraDrawFrame == null) {
            return 0;
        }
        confirmAIEffect();
        // The processed texture id comes back as a long; it is narrowed to int and stored in the
        // frame, and also returned unchanged.
        l = mAIEffect.processTexture(extraDrawFrame, false, l);
        extraDrawFrame.textureId = (int) l;
        // Frames drawn before a listener is set do not use up the one-shot report, so the count
        // comes from the first frame processed after setFaceResultListener.
        if (!isInit) {
            if (mFaceResultListener != null) {
                isInit = true;
                mFaceResultListener.onResult(mAIEffect.getFaceInferenceResult().getNumFace());
            }
        }
        return l;
    }

    /**
     * 设置脸部信息回调
     */
    public void setFaceResultListener(FaceResultListener listener) {
        mFaceResultListener = listener;
    }

    /**
     * Takes effect immediately when the effect exists; otherwise the value is kept and applied by
     * confirmAIEffect.
     */
    public void setBeautyValue(BeautyValue beautyValue) {
        mBeautyValues = beautyValue;
        if (mAIEffect != null) {
            setBeautyValueNew();
        }

    }

    private void setBeautyValueNew() {
        // The face index is set first so that the adjustments that follow target that face.
        mAIEffect.getFaceAdjustment().setFaceIndex(mBeautyValues.mIndex);
        // 美颜
        mAIEffect.getFaceAdjustment().adjustBeauty(mBeautyValues.beauty);
        // 瘦脸
        mAIEffect.getFaceAdjustment().adjustThinFace(mBeautyValues.thin_face);
        // 小脸
        mAIEffect.getFaceAdjustment().adjustSmallFace(mBeautyValues.small_face);
        // 窄脸
        mAIEffect.getFaceAdjustment().adjustNarrowFace(mBeautyValues.narrow_face);
        //眼角
        mAIEffect.getFaceAdjustment().adjustEyeTail(mBeautyValues.eyetail_elevation);
        //大眼
        mAIEffect.getFaceAdjustment().adjustEyeSize(mBeautyValues.eye_size);
        // 眉毛粗细
        mAIEffect.getFaceAdjustment().adjustBrowThin(mBeautyValues.eyebrow_thickness);
        // 眉尾
        mAIEffect.getFaceAdjustment().adjustBrowTail(mBeautyValues.eyebrow_tail_elevation);
        // 美白
        mAIEffect.getFaceAdjustment().adjustWhitening(mBeautyValues.whitening);
        // 红润
        mAIEffect.getFaceAdjustment().adjustSkinRuddy(mBeautyValues.ruddy);
        // 嘴巴
        mAIEffect.getFaceAdjustment().adjustSmallMouth(mBeautyValues.small_mouth);
        // 鼻子宽度
        mAIEffect.getFaceAdjustment().adjustNoseWidth(mBeautyValues.nose_width);
        // 鼻子高度
        mAIEffect.getFaceAdjustment().adjustNoseHeight(mBeautyValues.nose_height);
        // 眉毛间距
        mAIEffect.getFaceAdjustment().adjustBrowDistance(mBeautyValues.eyebrow_spacing);
        // 眉毛高度
        mAIEffect.getFaceAdjustment().adjustBrowHeight(mBeautyValues.eyebrow_height);
        // 眼睛间距
        mAIEffect.getFaceAdjustment().adjustEyeDistance(mBeautyValues.binocular_spacing);
        // 眼睛高度
        mAIEffect.getFaceAdjustment().adjustEyeHeight(mBeautyValues.eye_height);
        //眼睛角度
        mAIEffect.getFaceAdjustment().adjustEyeTail(mBeautyValues.eyetail_elevation);
    }

    private void confirmAIEffect() {
        if (mAIEffect == null) {
            mAIEffect = new AIEffect(mContext, 10);
            setBeautyValueNew();
        }
    }


    public AIEffect getAIEffect() {
        return mAIEffect;
    }

    public BeautyValue getBeautyValues() {
        return mBeautyValues;
    }

}
