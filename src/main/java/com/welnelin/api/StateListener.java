package com.welnelin.api;

import java.util.List;

/**
 * Events of one screen recording, as CaptureManager and ScreenRecorder deliver them.
 */
public interface StateListener {

    /**
     * The recording stopped and its files (the main output first, then the split clips) are saved.
     */
    void onSuccess(List<String> fileList);

    /**
     * Path for the next split clip; null when no clips are wanted.
     */
    String getClipPath();

    /**
     * Pushing the live stream failed.
     */
    void onPushFailed();

    /**
     * The encoder started writing.
     */
    void onRecordBegin();

    /**
     * Recorded time in milliseconds, pauses left out.
     */
    void onGetRecordStatus(int duration);

    /**
     * Encoded data when the data callback is enabled.
     */
    void onGetData(byte[] data, int length);

    /**
     * The recording could not start or broke off.
     */
    void onFailed(int nError, String strMsg);
}
