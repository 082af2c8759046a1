/*
 * Receives the Recorder's lifecycle callbacks and turns them into capture work. Once a texture id
 * arrives, it wraps it in a SurfaceTexture, points a mirroring virtual display of the projection
 * at it, and on each tick submits the latest frame with its timestamp. It writes ScreenRecorder's
 * running, stopping and timing fields, and relays start, progress, success and failure to the
 * listeners ScreenRecorder holds.
 */
package com.welnelin.screen;

import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.util.Log;
import android.view.Surface;

import com.alvaza.base.lib.utils.CpuInfoReader;
import com.alvaza.base.lib.utils.LogUtil;

class RecorderCallback implements Recorder.RecordCallback {
    /**
     * System.nanoTime() taken when the virtual display was created; frame timestamps in onTick are
     * offsets from it.
     */
    private long startNanos;
    SurfaceTexture surfaceTexture;
    /**
     * Set by TextureFrameListener once the initial frames have been dropped; onTick submits
     * nothing until then.
     */
    boolean textureReady;
    /**
     * 4x4 texture transform, refilled from the SurfaceTexture before each submitted frame.
     */
    float[] transformMatrix;
    final ScreenRecorder screenRecorder;

    RecorderCallback(ScreenRecorder screenRecorder) {
        this.screenRecorder = screenRecorder;
        textureReady = false;
        transformMatrix = new float[16];
    }

    @Override
    public void onTextureReady(int textureId) {
        screenRecorder.stopping = false;
        screenRecorder.running = true;
        surfaceTexture = new SurfaceTexture(textureId);
        screenRecorder.recorder.setTextureId(textureId);
        // With a clip active, the display is captured at full screen size so the clip rect can
        // select from it; otherwise it is sized to the output video.
        int width = screenRecorder.clipEnabled ? screenRecorder.screenWidth : screenRecorder.videoWidth;
        int height = screenRecorder.clipEnabled ? screenRecorder.screenHeight : screenRecorder.videoHeight;
        surfaceTexture.setDefaultBufferSize(width, height);
        textureReady = false;
        // number of initial frames to drop before recording frames
        int cnt = 0;
        String cpuName = CpuInfoReader.getCpuName();
        // Only CPU names that contain the checked family string and neither of the two excluded
        // model strings get 10 dropped frames; every other CPU, including a null name, drops none.
        if (null != cpuName && cpuName.toLowerCase().contains(("kirin").toLowerCase())) {
            String lower = cpuName.toLowerCase();
            if (!lower.contains(("kirin99").toLowerCase())
                    && !lower.contains(("kirin82").toLowerCase())) {
                cnt = 10;
            }
        }

        long s = System.currentTimeMillis();
        // The listener discards the first cnt frames and then flips textureReady.
        surfaceTexture.setOnFrameAvailableListener(new TextureFrameListener(this, cnt));
        screenRecorder.mediaProjection.registerCallback(new ProjectionStopCallback(this), null);
        // AUTO_MIRROR makes the virtual display mirror the screen into a Surface backed by the
        // SurfaceTexture, so screen updates arrive as frames on that texture.
        screenRecorder.virtualDisplay = screenRecorder.mediaProjection.createVirtualDisplay("ScreenRecord",
                width, height, screenRecorder.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                new Surface(surfaceTexture), null, null);
        // createVirtualDisplay can return null; recording is switched on and the first frame
        // requested only when a display exists.
        if (null != screenRecorder.virtualDisplay) {
            startNanos = System.nanoTime();
            screenRecorder.recorder.setRecording(true);
            screenRecorder.recorder.requestFrame();
        }
    }

    @Override
    public void onRecordStopped() {

        if (screenRecorder.stateListener != null) {
            screenRecorder.stateListener.onSuccess(screenRecorder.recorder.getOutputPaths());
        }
    }

    @Override
    public void onRecordStarted() {
        LogUtil.i("LLScreen", "onRecordStart: " + RecorderCallback.this);
        screenRecorder.startTime = System.currentTimeMillis();
        screenRecorder.running = true;
        // appVolume and micVolume are stored as fractions; multiplying by 100 turns them back into
        // the percent the setters take, e.g. 0.5 becomes 50, reapplying them to the audio thread
        // if it exists.
        screenRecorder.setAppVolume((int) (screenRecorder.appVolume * 100F));
        screenRecorder.setMicVolume((int) (screenRecorder.micVolume * 100F));
        if (screenRecorder.recordListener != null) {
            screenRecorder.recordListener.onBegin();
        }
    }

    @Override
    public void onTick() {
        // Frames are pulled only on ticks, after the initial frames are dropped and while no stop
        // is in progress.
        if (textureReady && !screenRecorder.stopping) {
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(transformMatrix);
            screenRecorder.recorder.submitFrame(System.nanoTime() - startNanos, transformMatrix);
            if (screenRecorder.recordListener != null && screenRecorder.recorder.isRecording()) {
                // pausedDuration sums the time recorded before each pause, and startTime restarts
                // on resume, so this is total recorded ms; e.g. 5000 ms before a pause plus 2000
                // ms since resume reports 7000.
                long time = screenRecorder.pausedDuration + (System.currentTimeMillis() - screenRecorder.startTime);
                screenRecorder.recordListener.onGetRecordStatus((int) time);
            }
        }
    }

    @Override
    public void onRecordError(boolean pushTS, int errorCode, String errorMessage) {
        Log.e("LLScreen", "onFailed: " + pushTS
                + " code:" + errorCode + " msg：" + errorMessage);
        // Cleared before stop so that stop hands running = false to recorder.requestStop.
        screenRecorder.running = false;
        screenRecorder.stop(true, false);
        if (pushTS) {
            if (screenRecorder.recordListener != null) {
                screenRecorder.recordListener.onPush();
            }
        } else {
            if (screenRecorder.stateListener != null) {
                // Posting to stopHandler queues onFailed behind the audio-thread stop message that
                // stop() has just sent, so the audio thread is stopped first.
                screenRecorder.stopHandler.post(() -> screenRecorder.stateListener.onFailed(errorCode, errorMessage));
            }
        }
    }
}
