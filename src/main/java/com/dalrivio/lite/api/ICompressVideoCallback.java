package com.dalrivio.lite.api;

/**
 * Progress and end of a video compression started by SdkEntry.onCompressVideo.
 */
public interface ICompressVideoCallback {

    void onCompressStart();

    /**
     * progress: part done, total: whole length (same unit).
     */
    void onProgress(int progress, int total);

    void onCompressError(String error);

    void onCompressComplete(String path);
}
