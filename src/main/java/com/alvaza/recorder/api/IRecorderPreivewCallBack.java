package com.alvaza.recorder.api;

/**
 * Gets every camera preview frame (NV21 data); data is null with 0x0 size when a frame is missing.
 */
public interface IRecorderPreivewCallBack {

    void onPreviewFrame(byte[] data, int width, int height);
}
