package com.pelvovik.demo.recorder;

import android.graphics.Bitmap;

/**
 * An image processor (OCR) that takes bitmaps and reports through its own listener.
 */
public interface VisionImageProcessor {

    /**
     * Processes one bitmap asynchronously
     */
    void processBitmap(Bitmap bitmap);

    /**
     * Stops the processor and releases its resources
     */
    void stop();
}
