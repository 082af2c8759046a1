package com.alvaza.recorder;

import com.alvaza.recorder.api.RecorderConfig;

import config.AudioConfig2;
import config.VideoConfig2;

/**
 * The recorder's settings as its parts (preview, camera, encoder) read them: the app's
 * {@link RecorderConfig} plus the preview size limits and the camera's preview size.
 */
abstract class RecorderParams extends RecorderConfig {

    @Override
    public VideoConfig2 getVideoConfiguration() {
        return super.getVideoConfiguration();
    }

    @Override
    public AudioConfig2 getAudioConfig() {
        return super.getAudioConfig();
    }

    /** Takes the app's settings. */
    @Override
    public void applyChange(RecorderConfig config) {
        super.applyChange(config);
    }

    /** Width / height of the recorded video (NaN while both are 0). */
    public float getAspectRatio() {
        return getVideoWidth() / (float) getVideoHeight();
    }

    public int getCameraPreviewWidth() {
        return getVideoConfiguration().getCameraWidth();
    }

    public int getCameraPreviewHeight() {
        return getVideoConfiguration().getCameraHeight();
    }

    /** Longest side of the preview rendering, at most. */
    public abstract int getMaxPreviewSize();

    /** Longest side of the preview rendering, at least. */
    public abstract int getMinPreviewSize();

    /** Longest side wanted from the camera when the camera picks the size (auto clip). */
    public abstract int getTargetSize();
}
