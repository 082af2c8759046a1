package com.sr.uisdk.widget;

/**
 * A floating window that shows the recording state.
 */
public interface IRecordWindow {
    /**
     * Recorded time in milliseconds.
     */
    void setProgress(int progress);

    void setRecording(boolean isRecording);

    void setPaused(boolean pause);
}
