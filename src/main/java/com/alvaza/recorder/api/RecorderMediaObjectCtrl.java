package com.alvaza.recorder.api;

/**
 * The control of a medium (a background picture or video) drawn with the camera recording.
 */
public interface RecorderMediaObjectCtrl extends RecorderResourceCtrlBase {
}
