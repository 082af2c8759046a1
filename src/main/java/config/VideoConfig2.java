/*
 * Keeps every video recording setting in one H.264 MediaFormat, and each getter reads its value
 * back from that format. The no-argument constructor writes a value for every key the getters
 * read. The copy constructor starts from those defaults and overwrites only the keys the source
 * holds. Flags and camera values sit beside the standard keys as integers under their own key
 * names. The overridden size methods let code written against VideoConfig read and write the same
 * width and height.
 */
package config;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import media.VideoConfig;

/**
 * Video settings of the recorder, kept in a MediaFormat (H.264): output size, bit rate, frame
 * rate, key frame interval, mirroring, and the camera's preview size and facing.
 */
public class VideoConfig2 extends VideoConfig {
    /**
     * These custom keys share the format with the standard ones; flags are stored as 1 or 0
     * because they are kept as integers.
     */
    private static final String KEY_FLIP = "flip";
    private static final String KEY_CAMERA_WIDTH = "camera-width";
    private static final String KEY_CAMERA_HEIGHT = "camera-height";
    private static final String KEY_FRONT_CAMERA = "front-camera";
    private final MediaFormat format;

    /** The defaults: 720x1280, 4 Mbit/s, 30 fps, a key frame a second, front camera. */
    public VideoConfig2() {
        format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 720, 1280);
        // The surface colour format means the encoder takes frames from an input Surface instead
        // of byte buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 4 * 1000 * 1000);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        // The interval is in seconds, so at the default 30 fps a key frame comes every 30 frames.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        format.setInteger(KEY_FLIP, 0);
        format.setInteger(KEY_CAMERA_WIDTH, 1280);
        format.setInteger(KEY_CAMERA_HEIGHT, 720);
        format.setInteger(KEY_FRONT_CAMERA, 1);
    }

    /** A copy of the settings in the format (null for the defaults). */
    public VideoConfig2(MediaFormat source) {
        // Running the defaults first means that a key missing from source keeps its default, so
        // every getter still finds a value.
        this();
        if (source != null) {
            for (String key : new String[]{MediaFormat.KEY_WIDTH, MediaFormat.KEY_HEIGHT, MediaFormat.KEY_BIT_RATE,
                    MediaFormat.KEY_FRAME_RATE, MediaFormat.KEY_I_FRAME_INTERVAL, KEY_FLIP,
                    KEY_CAMERA_WIDTH, KEY_CAMERA_HEIGHT, KEY_FRONT_CAMERA}) {
                // Only keys present in source are read, because reading an absent key from a
                // MediaFormat fails.
                if (source.containsKey(key)) {
                    format.setInteger(key, source.getInteger(key));
                }
            }
        }
    }

    public MediaFormat getFormat() {
        return format;
    }

    /**
     * The output size goes into the encoder's own width and height keys, so the format passed on
     * carries it.
     */
    @Override
    public void setSize(int width, int height) {
        format.setInteger(MediaFormat.KEY_WIDTH, width);
        format.setInteger(MediaFormat.KEY_HEIGHT, height);
    }

    @Override
    public int getWidth() {
        return format.getInteger(MediaFormat.KEY_WIDTH);
    }

    @Override
    public int getHeight() {
        return format.getInteger(MediaFormat.KEY_HEIGHT);
    }

    /** The same as {@link #getWidth()}: the recorded video's width. */
    public int getVideoWidth() {
        return getWidth();
    }

    public int getVideoHeight() {
        return getHeight();
    }

    public void setBitrate(int bps) {
        format.setInteger(MediaFormat.KEY_BIT_RATE, bps);
    }

    public int getBitrate() {
        return format.getInteger(MediaFormat.KEY_BIT_RATE);
    }

    public int getVideoBitrate() {
        return getBitrate();
    }

    public void setFrameRate(int fps) {
        format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
    }

    public int getFrameRate() {
        return format.getInteger(MediaFormat.KEY_FRAME_RATE);
    }

    /** Seconds between key frames. */
    public void setKeyFrameTime(int seconds) {
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, seconds);
    }

    public int getKeyFrameTime() {
        return format.getInteger(MediaFormat.KEY_I_FRAME_INTERVAL);
    }

    /** Mirrors the recorded picture. */
    public void setFlip(boolean flip) {
        // isFlip treats any nonzero value as true, so a copied format holding another nonzero
        // number still reads as flipped.
        format.setInteger(KEY_FLIP, flip ? 1 : 0);
    }

    public boolean isFlip() {
        return format.getInteger(KEY_FLIP) != 0;
    }

    /** The camera's preview size. */
    public void setCameraSize(int width, int height) {
        // The preview size is kept apart from the output size; the defaults are 1280x720 for the
        // camera against 720x1280 for the video.
        format.setInteger(KEY_CAMERA_WIDTH, width);
        format.setInteger(KEY_CAMERA_HEIGHT, height);
    }

    public int getCameraWidth() {
        return format.getInteger(KEY_CAMERA_WIDTH);
    }

    public int getCameraHeight() {
        return format.getInteger(KEY_CAMERA_HEIGHT);
    }

    public void setFrontCamera(boolean front) {
        format.setInteger(KEY_FRONT_CAMERA, front ? 1 : 0);
    }

    public boolean isFrontCamera() {
        return format.getInteger(KEY_FRONT_CAMERA) != 0;
    }
}
