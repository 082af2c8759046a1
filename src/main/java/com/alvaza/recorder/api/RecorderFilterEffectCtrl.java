package com.alvaza.recorder.api;

/**
 * The control of a filter effect on the camera recording.
 */
public interface RecorderFilterEffectCtrl extends RecorderResourceCtrlBase {
}
