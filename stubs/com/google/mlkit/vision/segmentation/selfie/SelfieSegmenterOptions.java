// Stand-in for ML Kit selfie segmentation (com.google.mlkit:segmentation-selfie, not served by any registry): only the members this app calls.
package com.google.mlkit.vision.segmentation.selfie;

import com.google.mlkit.vision.segmentation.SegmenterOptionsBase;

/**
 * Options of the selfie segmenter.
 */
public class SelfieSegmenterOptions extends SegmenterOptionsBase {

    public static final int STREAM_MODE = 1;
    public static final int SINGLE_IMAGE_MODE = 2;

    private SelfieSegmenterOptions(int detectorMode, boolean rawSizeMask) {
        super(detectorMode, rawSizeMask);
    }

    public static class Builder {
        private int mDetectorMode = STREAM_MODE;
        private boolean mRawSizeMask = false;

        public Builder setDetectorMode(int detectorMode) {
            mDetectorMode = detectorMode;
            return this;
        }

        public Builder enableRawSizeMask() {
            mRawSizeMask = true;
            return this;
        }

        public SelfieSegmenterOptions build() {
            return new SelfieSegmenterOptions(mDetectorMode, mRawSizeMask);
        }
    }
}
