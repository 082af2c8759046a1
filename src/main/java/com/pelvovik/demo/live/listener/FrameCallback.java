package com.pelvovik.demo.live.listener;

import android.graphics.Bitmap;

/**
 * Receives camera preview frames (upright) for matting; called on a pool thread
 */
public interface FrameCallback {

    /**
     * @param bitmap the frame; it may be recycled after the call returns
     */
    void frame(Bitmap bitmap);
}
