/*
 * Adapts the camera library's ML Kit segmentation engine to this package's SegmentationEngine.
 * Each of create, asyncProcess and release forwards to one wrapped engine instance, which is made
 * with this object and used for its whole lifetime.
 */
package com.dalrivio.publik.analyzer.engine.segmentation;

import android.graphics.Bitmap;

import com.dalrivio.camera.analyzer.listener.OnEngineSegmentationListener;
import com.dalrivio.publik.analyzer.engine.SegmentationEngine;

/**
 * Segmentation by ML Kit's selfie segmenter, through the camera library's engine (pictures are
 * upright, rotation 0).
 */
public class MLKitSegmentationEngine extends SegmentationEngine {

    private final com.dalrivio.camera.analyzer.engine.segmentation.MLKitSegmentationEngine mEngine =
            new com.dalrivio.camera.analyzer.engine.segmentation.MLKitSegmentationEngine();

    @Override
    public void create() {
        mEngine.create();
    }

    @Override
    public void asyncProcess(Bitmap bitmap, OnEngineSegmentationListener listener, int flag) {
        // Rotation is always passed as 0 because the base class takes upright pictures; the
        // listener and flag pass through unchanged.
        mEngine.asyncProcess(bitmap, 0, listener, flag);
    }

    @Override
    public void release() {
        mEngine.release();
    }
}
