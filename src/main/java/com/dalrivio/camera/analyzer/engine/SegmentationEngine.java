/*
 * Abstract contract for a segmentation backend: call create() before use, then asyncProcess() on a
 * Bitmap or a raw byte frame with a rotation, and release() afterwards. Results and errors arrive
 * through the listener, and the flag chooses the form of the result.
 */
package com.dalrivio.camera.analyzer.engine;

import android.graphics.Bitmap;

import com.dalrivio.camera.analyzer.listener.OnEngineSegmentationListener;

public abstract class SegmentationEngine {

    public static final int FLAG_USE_RAW_BUFFER_RESULT = 1;

    public static final String ERROR_INIT = "no_init";

    public abstract void release();

    public abstract void create();

    public abstract void asyncProcess(Bitmap bitmap, int iRotate, OnEngineSegmentationListener listener, int flag);

    public abstract void asyncProcess(byte[] data, int width, int height, int iRotate, OnEngineSegmentationListener listener, int flag);
}
