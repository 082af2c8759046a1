package com.dalrivio.publik.analyzer.engine;

import android.graphics.Bitmap;

import com.dalrivio.camera.analyzer.listener.OnEngineSegmentationListener;

/**
 * Person segmentation of the preview frames: made ready by create, let go by release; for an
 * upright picture it reports the person's mask (as a picture, or as the raw confidence buffer
 * with flag FLAG_USE_RAW_BUFFER_RESULT).
 */
public abstract class SegmentationEngine {

    public static final int FLAG_USE_RAW_BUFFER_RESULT = 1;

    public abstract void create();

    public abstract void asyncProcess(Bitmap bitmap, OnEngineSegmentationListener listener, int flag);

    public abstract void release();
}
