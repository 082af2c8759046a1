/*
 * Drops the first maxFrames frames arriving on the capture SurfaceTexture, latching each so the
 * next one can arrive. Every later frame marks the texture ready and asks the Recorder for a
 * frame, leaving the latching to onTick.
 */
package com.welnelin.screen;

import android.graphics.SurfaceTexture;

class TextureFrameListener implements SurfaceTexture.OnFrameAvailableListener {
    final RecorderCallback recorderCallback;
    int frameCount;
    final int maxFrames;

    TextureFrameListener(RecorderCallback l, int cnt) {
        recorderCallback = l;
        maxFrames = cnt;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // With maxFrames 10, calls at frameCount 0 to 9 discard, and the 11th call onward marks
        // ready; with 0, the first frame does.
        if (frameCount >= maxFrames) {
            recorderCallback.textureReady = true;
            recorderCallback.screenRecorder.recorder.requestFrame();
        } else {
            ++frameCount;
            recorderCallback.surfaceTexture.updateTexImage();
            recorderCallback.surfaceTexture.getTransformMatrix(recorderCallback.transformMatrix);
        }
    }
}
