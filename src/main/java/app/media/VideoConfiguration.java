/*
 * Stores video capture settings in a twenty-slot int array, with frame rate, key frame interval,
 * video size and preview size at fixed indices. Preview width and height fall back to the video
 * size while their slots hold zero.
 */
package app.media;

import java.util.Arrays;

public class VideoConfiguration {
    private int[] values = new int[20];

    public void setFrameRate(int frameRate) {
        this.values[3] = frameRate;
    }

    public void setKeyFrameInterval(int seconds) {
        // Values below 5 are raised to 5; e.g. 2 stores 5.
        this.values[4] = Math.max(5, seconds);
    }

    // Falls back to the video size when no preview size is set
    public int getPreviewWidth() {
        int i = values[7];
        return i == 0 ? getVideoWidth() : i;
    }

    public int getPreviewHeight() {
        int i = values[8];
        return i == 0 ? getVideoHeight() : i;
    }

    public int getVideoHeight() {
        return values[6];
    }

    public int getVideoWidth() {
        return values[5];
    }

    @Override
    public String toString() {
        return "VideoConfiguration{" +
                "preview  = " + values[7] + "*" + values[8] +
                " video = " + values[5] + "*" + values[6] +
                "configuration=" + Arrays.toString(values) +
                '}';
    }


    public void setPreviewSize(int w, int h) {
        setPreviewSizeAndSyncVideo(w, h, false);
    }

    public void setVideoSize(int w, int h) {
        this.values[5] = w;
        this.values[6] = h;

    }
    /**
     * With syncVideo, the video size is replaced only when its longer side exceeds the preview's
     * longer side; e.g. video 1920x1080 and preview 1280x720 give video 1280x720.
     */
    public void setPreviewSizeAndSyncVideo(int w, int h, boolean syncVideo) {
        this.values[7] = w;
        this.values[8] = h;
        if (syncVideo && Math.max(getVideoWidth(), getVideoHeight()) >
                Math.max(getPreviewWidth(), getPreviewHeight())) {
            setVideoSize(w, h);
        }
    }

    /**
     * Returns the backing array itself, so writes to it change this configuration.
     */
    public int[] getValues() {
        return values;
    }
}
