package com.alvaza.recorder.api;

/**
 * An on-screen-display overlay registered for the recording (RecorderCore.registerOSD,
 * deprecated): while one is registered the recorder draws an OSD layer.
 */
public abstract class OSDBuilder {
}
