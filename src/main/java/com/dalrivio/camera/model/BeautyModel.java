package com.dalrivio.camera.model;

import android.content.Context;

import com.alvaza.infer.bean.Sticker;
import com.alvaza.models.BeautyValue;
import com.alvaza.recorder.api.RecorderCore;
import com.dalrivio.camera.listener.AIEffectCallback;
import com.dalrivio.camera.listener.ExtraPreviewFrameListener;

/**
 * The recorder's AI layer on the camera picture: beauty values, face stickers and person
 * segmentation (for templates that replace the background), all drawn by one
 * ExtraPreviewFrameListener attached to the recorder while the screen is showing.
 */
public class BeautyModel {

    private final ExtraPreviewFrameListener mListener;
    private boolean mAttached = false;

    public BeautyModel(Context context, int id, boolean isSlowMotion) {
        mListener = new ExtraPreviewFrameListener(context.getApplicationContext(), id, false, isSlowMotion);
    }

    public void setAIEffectCallback(AIEffectCallback callback) {
        mListener.setAIEffectCallback(callback);
    }

    /**
     * Attaches the layer to the camera picture.
     */
    public void onResume() {
        if (!mAttached) {
            RecorderCore.setCameraExtraDrawListener(mListener);
            mAttached = true;
        }
    }

    /**
     * Detaches the layer while the screen is hidden.
     */
    public void onPause() {
        if (mAttached) {
            RecorderCore.setCameraExtraDrawListener(null);
            mAttached = false;
        }
    }

    public void startSegmentation() {
        mListener.setSegmentation(true);
    }

    public void stopSegmentation() {
        mListener.setSegmentation(false);
    }

    public void setBeautyValue(BeautyValue value) {
        mListener.setBeautyValue(value);
    }

    /**
     * Shows sticker on the faces; null shows none.
     */
    public void addSticker(Sticker sticker) {
        mListener.addSticker(sticker);
    }

    public void removeSticker(Sticker sticker) {
        mListener.removeSticker(sticker);
    }

    public void onSwitchCamera() {
        mListener.onSwitchCamera();
    }

    public ExtraPreviewFrameListener getListener() {
        return mListener;
    }

    public void release() {
        onPause();
        mListener.release();
    }
}
