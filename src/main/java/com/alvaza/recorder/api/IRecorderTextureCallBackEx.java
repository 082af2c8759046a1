package com.alvaza.recorder.api;

/**
 * A texture callback that also hears the camera's preview size and the end of every frame.
 */
public interface IRecorderTextureCallBackEx extends IRecorderTextureCallBack {

    void onGetCameraPreviewSize(int width, int height, int sensorOrientation);

    void onDrawFrameEnd();
}
