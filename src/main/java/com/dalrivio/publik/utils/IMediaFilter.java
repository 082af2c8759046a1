package com.dalrivio.publik.utils;

import com.dalrivio.camera.utils.IMediaParamImp;

/**
 * Host of the toning panel: the toning values being edited, and the slider's moves (applied to
 * the preview).
 */
public interface IMediaFilter {

    IMediaParamImp getFilterConfig();

    /**
     * A slider is touched: which one (its label) and its value.
     */
    void onStartTrackingTouch(int textId, float progress);

    void onProgressChanged(float progress);

    void onStopTrackingTouch();
}
