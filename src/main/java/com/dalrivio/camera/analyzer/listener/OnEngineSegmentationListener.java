package com.dalrivio.camera.analyzer.listener;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * Result of a person segmentation of one frame: the mask as a bitmap (white, foreground
 * confidence as alpha), or as the raw confidence buffer (one float per pixel) with its size.
 */
public interface OnEngineSegmentationListener {

    void onSuccess(Bitmap mask);

    void onSuccess(ByteBuffer buffer, int width, int height);

    void onFail(String errorMessage);
}
