package com.alvaza.listener;

import com.alvaza.models.ExtraDrawFrame;

/**
 * Draws over a clip's frame before it is composed; the return value goes back to the renderer.
 */
public interface ExtraDrawFrameListener {
    long onDrawFrame(ExtraDrawFrame frame, long timestamp, Object param);
}
