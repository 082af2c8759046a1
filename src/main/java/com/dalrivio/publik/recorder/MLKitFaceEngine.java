package com.dalrivio.publik.recorder;

import android.graphics.Bitmap;

/**
 * Every override has an empty body. asyncProcess never calls its listener.
 */
public class MLKitFaceEngine extends FaceEngine {

    public MLKitFaceEngine() {
    }

    @Override
    public void create() {

    }

    @Override
    public void syncProcess(Bitmap bitmap, final OnEngineFaceListener listener) {

    }

    @Override
    public void asyncProcess(Bitmap bitmap, final OnEngineFaceListener listener) {

    }


    @Override
    public void release() {
    }

}
