package com.pelvovik.handler.analyzer;

import android.content.Context;

import com.dalrivio.camera.listener.ExtraPreviewFrameListener;

/**
 * 录音/录像页的相机画面绘制：the camera library's preview listener (segmentation off until
 * setSegmentation), no slow motion.
 */
public class CameraDrawListener extends ExtraPreviewFrameListener {

    public CameraDrawListener(Context context) {
        super(context, 0, false, false);
    }
}
