package org.prirelio.sjcam.zone.utils.compress.videoCompress.util;

/**
 * Progress of a video compression, 0..1.
 */
public interface VideoProgressListener {
    void onProgress(float progress);
}
