package com.alvaza.recorder.api;

/**
 * The control of a blend effect (a video blended over the picture) on the camera recording.
 */
public interface RecorderBlendEffectCtrl extends RecorderResourceCtrlBase {
}
