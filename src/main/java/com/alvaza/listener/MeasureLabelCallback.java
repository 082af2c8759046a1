package com.alvaza.listener;

/**
 * Callback for label measuring
 */
public interface MeasureLabelCallback {
    /**
     * Called when the measuring status updates
     */
    void onStatusUpdated();
}
