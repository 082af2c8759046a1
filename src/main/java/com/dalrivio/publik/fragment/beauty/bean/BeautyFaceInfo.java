package com.dalrivio.publik.fragment.beauty.bean;

import android.graphics.PointF;
import android.graphics.RectF;

import com.alvaza.models.VisualFilterConfig;

/**
 * Beauty of one face found in a picture: which face (index), the picture's aspect ratio, the
 * face's key points and box, the big-eyes and thin-face strengths (0..1) and the fine
 * adjustments of the features (face lift, chin, forehead, nose, smile, eyes, mouth), 0 for none.
 */
public class BeautyFaceInfo {

    private int mIndex;
    private float mAsp;
    private PointF[] mFivePoints;
    private RectF mFaceRect;
    private float mValueEyes = 0;
    private float mValueFace = 0;
    private float mFaceLift = 0;
    private float mChinWidth = 0;
    private float mChinHeight = 0;
    private float mForehead = 0;
    private float mNoseWidth = 0;
    private float mNoseHeight = 0;
    private float mSmile = 0;
    private float mEyeDistance = 0;
    private float mEyeHeight = 0;
    private float mEyeTilt = 0;
    private float mEyeWidth = 0;
    private float mMouthLower = 0;
    private float mMouthUpper = 0;
    private float mMouthWidth = 0;

    public BeautyFaceInfo(int index, float asp, PointF[] fivePoints, RectF faceRect) {
        mIndex = index;
        mAsp = asp;
        mFivePoints = fivePoints;
        mFaceRect = faceRect;
    }

    public int getIndex() {
        return mIndex;
    }

    public float getAsp() {
        return mAsp;
    }

    public RectF getFaceRect() {
        return mFaceRect;
    }

    public float getValueEyes() {
        return mValueEyes;
    }

    public void setValueEyes(float valueEyes) {
        mValueEyes = valueEyes;
    }

    public float getValueFace() {
        return mValueFace;
    }

    public void setValueFace(float valueFace) {
        mValueFace = valueFace;
    }

    public float getFaceLift() {
        return mFaceLift;
    }

    public void setFaceLift(float value) {
        mFaceLift = value;
    }

    public float getChinWidth() {
        return mChinWidth;
    }

    public void setChinWidth(float value) {
        mChinWidth = value;
    }

    public float getChinHeight() {
        return mChinHeight;
    }

    public void setChinHeight(float value) {
        mChinHeight = value;
    }

    public float getForehead() {
        return mForehead;
    }

    public void setForehead(float value) {
        mForehead = value;
    }

    public float getNoseWidth() {
        return mNoseWidth;
    }

    public void setNoseWidth(float value) {
        mNoseWidth = value;
    }

    public float getNoseHeight() {
        return mNoseHeight;
    }

    public void setNoseHeight(float value) {
        mNoseHeight = value;
    }

    public float getSmile() {
        return mSmile;
    }

    public void setSmile(float value) {
        mSmile = value;
    }

    public float getEyeDistance() {
        return mEyeDistance;
    }

    public void setEyeDistance(float value) {
        mEyeDistance = value;
    }

    public float getEyeHeight() {
        return mEyeHeight;
    }

    public void setEyeHeight(float value) {
        mEyeHeight = value;
    }

    public float getEyeTilt() {
        return mEyeTilt;
    }

    public void setEyeTilt(float value) {
        mEyeTilt = value;
    }

    public float getEyeWidth() {
        return mEyeWidth;
    }

    public void setEyeWidth(float value) {
        mEyeWidth = value;
    }

    public float getMouthLower() {
        return mMouthLower;
    }

    public void setMouthLower(float value) {
        mMouthLower = value;
    }

    public float getMouthUpper() {
        return mMouthUpper;
    }

    public void setMouthUpper(float value) {
        mMouthUpper = value;
    }

    public float getMouthWidth() {
        return mMouthWidth;
    }

    public void setMouthWidth(float value) {
        mMouthWidth = value;
    }

    /**
     * Big eyes and thin face back to none.
     */
    public void resetFace() {
        mValueEyes = 0;
        mValueFace = 0;
    }

    /**
     * Every fine adjustment of the features back to none.
     */
    public void resetFiveSenses() {
        mFaceLift = 0;
        mChinWidth = 0;
        mChinHeight = 0;
        mForehead = 0;
        mNoseWidth = 0;
        mNoseHeight = 0;
        mSmile = 0;
        mEyeDistance = 0;
        mEyeHeight = 0;
        mEyeTilt = 0;
        mEyeWidth = 0;
        mMouthLower = 0;
        mMouthUpper = 0;
        mMouthWidth = 0;
    }

    /**
     * Takes the strengths and adjustments of other (none when other is null); the face itself
     * (index, points, box) stays.
     */
    public void setFaceInfo(BeautyFaceInfo other) {
        if (other == null) {
            resetFace();
            resetFiveSenses();
            return;
        }
        mValueEyes = other.mValueEyes;
        mValueFace = other.mValueFace;
        mFaceLift = other.mFaceLift;
        mChinWidth = other.mChinWidth;
        mChinHeight = other.mChinHeight;
        mForehead = other.mForehead;
        mNoseWidth = other.mNoseWidth;
        mNoseHeight = other.mNoseHeight;
        mSmile = other.mSmile;
        mEyeDistance = other.mEyeDistance;
        mEyeHeight = other.mEyeHeight;
        mEyeTilt = other.mEyeTilt;
        mEyeWidth = other.mEyeWidth;
        mMouthLower = other.mMouthLower;
        mMouthUpper = other.mMouthUpper;
        mMouthWidth = other.mMouthWidth;
    }

    /**
     * Whether anything is adjusted on this face.
     */
    public boolean isAdjust() {
        return mValueEyes != 0 || mValueFace != 0 || mFaceLift != 0 || mChinWidth != 0 || mChinHeight != 0 || mForehead != 0 || mNoseWidth != 0 || mNoseHeight != 0 || mSmile != 0 || mEyeDistance != 0 || mEyeHeight != 0 || mEyeTilt != 0 || mEyeWidth != 0 || mMouthLower != 0 || mMouthUpper != 0 || mMouthWidth != 0;
    }

    /**
     * The fine adjustments of the features as an engine filter, for the face at fivePoints in a
     * picture of aspect ratio asp (both kept as this face's). Big eyes and thin face are not in it:
     * they go in their own face adjustment.
     */
    public VisualFilterConfig.FaceAdjustmentExtra getFiveSensesConfig(float asp, PointF[] fivePoints) {
        mAsp = asp;
        mFivePoints = fivePoints;
        VisualFilterConfig.FaceAdjustmentExtra config = new VisualFilterConfig.FaceAdjustmentExtra();
        config.setFacePoints(fivePoints);
        config.setValue("faceShape", mFaceLift);
        config.setValue("chinWidth", mChinWidth);
        config.setValue("chinHeight", mChinHeight);
        config.setValue("forehead", mForehead);
        config.setValue("noseWidth", mNoseWidth);
        config.setValue("noseHeight", mNoseHeight);
        config.setValue("smile", mSmile);
        config.setValue("eyeDistance", mEyeDistance);
        config.setValue("eyeHeight", mEyeHeight);
        config.setValue("eyeTilt", mEyeTilt);
        config.setValue("eyeWidth", mEyeWidth);
        config.setValue("mouthLower", mMouthLower);
        config.setValue("mouthUpper", mMouthUpper);
        config.setValue("mouthWidth", mMouthWidth);
        return config;
    }
}
