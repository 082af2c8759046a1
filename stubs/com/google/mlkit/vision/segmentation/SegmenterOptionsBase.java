// Stand-in for ML Kit selfie segmentation (com.google.mlkit:segmentation-selfie, not served by any registry): only the members this app calls.
package com.google.mlkit.vision.segmentation;

/**
 * Options shared by the segmenters: stream or single-image mode, raw-size mask.
 */
public abstract class SegmenterOptionsBase {

    private final int mDetectorMode;
    private final boolean mRawSizeMask;

    protected SegmenterOptionsBase(int detectorMode, boolean rawSizeMask) {
        mDetectorMode = detectorMode;
        mRawSizeMask = rawSizeMask;
    }
}
