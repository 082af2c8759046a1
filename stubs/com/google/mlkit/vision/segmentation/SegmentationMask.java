// Stand-in for ML Kit selfie segmentation (com.google.mlkit:segmentation-selfie, not served by any registry): only the members this app calls.
package com.google.mlkit.vision.segmentation;

import java.nio.ByteBuffer;

/**
 * Foreground confidence per pixel (one float, 0..1) of a frame, width x height.
 */
public class SegmentationMask {

    private final ByteBuffer mBuffer;
    private final int mWidth;
    private final int mHeight;

    public SegmentationMask(ByteBuffer buffer, int width, int height) {
        mBuffer = buffer;
        mWidth = width;
        mHeight = height;
    }

    public ByteBuffer getBuffer() {
        return mBuffer;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
