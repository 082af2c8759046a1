package com.dalrivio.publik.recorder;

import android.graphics.Bitmap;

/**
 * Face finder of the preview frames: made ready by create, let go by release; it reports the
 * face's landmarks for a picture, on the calling thread (sync) or a worker one (async).
 */
public abstract class FaceEngine {

    public static final String ERROR_INIT = "no_init";
    public static final String ERROR_NO_FACE = "no_face";

    public abstract void create();

    public abstract void syncProcess(Bitmap bitmap, OnEngineFaceListener listener);

    public abstract void asyncProcess(Bitmap bitmap, OnEngineFaceListener listener);

    public abstract void release();
}
