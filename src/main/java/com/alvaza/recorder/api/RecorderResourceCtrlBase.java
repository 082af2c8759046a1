package com.alvaza.recorder.api;

/**
 * The control of something drawn on the camera recording (an effect, a template, a medium): it
 * can be hidden and shown again.
 */
public interface RecorderResourceCtrlBase {

    boolean isVisibility();

    void setVisibility(boolean visible);
}
