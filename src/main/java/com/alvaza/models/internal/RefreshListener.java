package com.alvaza.models.internal;

/**
 * Asked to redraw the current frame after the model changed.
 */
public interface RefreshListener {
    void refresh();
}
