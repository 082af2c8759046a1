package com.welnelin.screen;

/**
 * What ScreenRecorder reports back to CaptureManager while it records.
 */
public interface RecordListener {

    void onBegin();

    /**
     * Recorded time in milliseconds.
     */
    void onGetRecordStatus(int state);

    void onPush();
}
