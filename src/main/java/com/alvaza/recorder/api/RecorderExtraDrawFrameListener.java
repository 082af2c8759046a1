package com.alvaza.recorder.api;

import com.alvaza.listener.ExtraDrawFrameListener;

/**
 * Draws on the camera frames (see {@link ExtraDrawFrameListener#onDrawFrame}) and hears where each
 * frame begins and ends and when the renderer goes away. The hooks do nothing unless overridden.
 */
public abstract class RecorderExtraDrawFrameListener implements ExtraDrawFrameListener {

    /** A frame begins drawing (GL thread). */
    public void onDrawFrameBegin() {
    }

    /** A frame finished drawing (GL thread). */
    public void onDrawFrameEnd() {
    }

    /** The renderer was destroyed; GL resources made in onDrawFrame are gone. */
    public void onDestroyed() {
    }
}
