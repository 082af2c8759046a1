// Stand-in for ML Kit selfie segmentation (com.google.mlkit:segmentation-selfie, not served by any registry): only the members this app calls.
package com.google.mlkit.vision.segmentation;

/**
 * Entry point: a segmenter for the given options.
 */
public class Segmentation {

    private Segmentation() {
    }

    public static Segmenter getClient(SegmenterOptionsBase options) {
        return new Segmenter(options);
    }
}
