package com.pelvovik.demo.picture;

import android.graphics.Color;
import android.graphics.RectF;

/**
 * Edit state of one picture: rotation, scale, centre, mirror, background colour and the crop
 * (fractions 0~1 of the picture; null means the whole picture).
 */
public class EditDataModel {

    private int mOriginalW, mOriginalH;
    private int mBgColor = Color.BLACK;
    private float mAngle = 0f;
    private float mScale = 1f;
    private float mCenterX = 0.5f, mCenterY = 0.5f;
    private boolean mMirrorH = false, mMirrorV = false;
    private RectF mCrop;

    /**
     * Size of the picture being edited (after rotation)
     */
    public void setOriginalInfo(int width, int height) {
        mOriginalW = width;
        mOriginalH = height;
    }

    public int getOriginalW() {
        return mOriginalW;
    }

    public int getOriginalH() {
        return mOriginalH;
    }

    public int getBgColor() {
        return mBgColor;
    }

    public void setBgColor(int bgColor) {
        mBgColor = bgColor;
    }

    public float getAngle() {
        return mAngle;
    }

    public void setAngle(float angle) {
        mAngle = angle;
    }

    public float getScale() {
        return mScale;
    }

    public void setScale(float scale) {
        mScale = scale;
    }

    public float getCenterX() {
        return mCenterX;
    }

    public void setCenterX(float centerX) {
        mCenterX = centerX;
    }

    public float getCenterY() {
        return mCenterY;
    }

    public void setCenterY(float centerY) {
        mCenterY = centerY;
    }

    public boolean isMirrorH() {
        return mMirrorH;
    }

    public void setMirrorH(boolean mirrorH) {
        mMirrorH = mirrorH;
    }

    public boolean isMirrorV() {
        return mMirrorV;
    }

    public void setMirrorV(boolean mirrorV) {
        mMirrorV = mirrorV;
    }

    /**
     * @return the crop as fractions of the picture; the whole picture (0,0,1,1) when none is set
     */
    public RectF getCrop() {
        if (mCrop == null) {
            return new RectF(0, 0, 1, 1);
        }
        return new RectF(mCrop);
    }

    /**
     * @param crop fractions of the picture, null for the whole picture
     */
    public void setCrop(RectF crop) {
        mCrop = crop == null ? null : new RectF(crop);
    }

    /**
     * Clears the state
     */
    public void recycler() {
        mCrop = null;
        mOriginalW = 0;
        mOriginalH = 0;
    }
}
