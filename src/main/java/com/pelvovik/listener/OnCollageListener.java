/*
 * Four callbacks with no arguments that return nothing.
 */
package com.pelvovik.listener;

public interface OnCollageListener {
    void onAddWatermark();
    void onExtractMusic();
    void onCanvasStyle();
    void setPipAlbumVisibility();
}
