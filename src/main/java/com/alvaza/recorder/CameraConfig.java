package com.alvaza.recorder;

/**
 * The recorder engine's settings: the app's config with the preview limits of this engine (the
 * preview renders between 720 and 1920 pixels on its longest side; the camera is asked for
 * 1920).
 */
class CameraConfig extends RecorderParams {
    private final int maxPreviewSize = 1920;
    private final int minPreviewSize = 720;
    private final int targetSize = 1920;

    @Override
    public int getMaxPreviewSize() {
        return maxPreviewSize;
    }

    @Override
    public int getMinPreviewSize() {
        return minPreviewSize;
    }

    @Override
    public int getTargetSize() {
        return targetSize;
    }
}
