/*
 * Playback contract for one resource: update follows timeline time, rewind restarts, release
 * frees; ResourceProvider supplies it to managers.
 */
package com.alvaza.recorder;

import com.alvaza.recorder.api.RecorderResourceCtrlBase;

import recorderbase.PlaybackControl;

interface ResourceCtrl extends PlaybackControl,
        RecorderResourceCtrlBase {
    void update(long time);

    void rewind();

    void release();

    public interface ResourceProvider {
        ResourceCtrl get();
    }
}
