package com.welnelin.utils;

import app.media.VideoConfiguration;

import com.welnelin.api.CaptureInfo;

/**
 * Loads the recorder's native library and builds the encoder's video settings.
 */
public class NativeUtil {
    private static boolean loaded;

    /**
     * Loads the native library once; later calls do nothing.
     */
    public static synchronized void init() {
        if (!loaded) {
            System.loadLibrary("VEBase");
            loaded = true;
        }
    }

    /**
     * Video size and frame rate from the capture settings; a key frame every second (raised to
     * the minimum the configuration allows).
     */
    public static VideoConfiguration createVideoConfiguration(CaptureInfo info) {
        VideoConfiguration configuration = new VideoConfiguration();
        configuration.setVideoSize(info.getWidth(), info.getHeight());
        configuration.setFrameRate(info.getFrameRate());
        configuration.setKeyFrameInterval(1);
        return configuration;
    }
}
