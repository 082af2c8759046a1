package com.alvaza.recorder.api;

import android.graphics.SurfaceTexture;

/**
 * A recorder callback for an external source: when prepared it gets the SurfaceTexture the source
 * draws into.
 */
public interface IRecorderExtSourceCallBack extends IRecorderCallBack {

    void onPrepared(int result, String resultInfo, SurfaceTexture surfaceTexture);
}
