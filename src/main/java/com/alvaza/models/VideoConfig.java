package com.alvaza.models;

import android.graphics.Color;

import com.alvaza.internal.editor.modal.AudioEncodeConfig;
import com.alvaza.internal.editor.modal.VideoEncodeConfig;

/**
 * Output settings of an export, or the facts read from a media file: video size (or a longest
 * edge and an aspect ratio), frame rate, bit rate, encoder, audio parameters, background colour.
 */
public class VideoConfig {
    /** Video sizes are aligned to this many pixels. */
    public static final int DEFAULT_ALIGN_SIZE = 16;

    private final VideoEncodeConfig video = new VideoEncodeConfig();
    private final AudioEncodeConfig audio = new AudioEncodeConfig();
    private int videoWidth, videoHeight;
    private float aspectRatio;
    private int backgroundColor = Color.BLACK;
    private boolean enableHWEncoder = true;
    private boolean hasAudio = true;
    private int alignSize = DEFAULT_ALIGN_SIZE;
    private String videoDescription;

    public VideoConfig() {
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /** An exact output size; its ratio becomes the aspect ratio. */
    public VideoConfig setVideoSize(int width, int height) {
        videoWidth = Math.max(0, width);
        videoHeight = Math.max(0, height);
        video.setSize(videoWidth, videoHeight);
        if (videoWidth > 0 && videoHeight > 0) {
            aspectRatio = videoWidth / (float) videoHeight;
            video.setAspectRatio(videoWidth, videoHeight);
        }
        return this;
    }

    /**
     * The output by its longest edge and width/height ratio: 1280 and 16:9 give 1280x720, 1280
     * and 9:16 give 720x1280 (each side aligned).
     */
    public VideoConfig setAspectRatio(int maxEdge, float ratio) {
        if (maxEdge <= 0 || !(ratio > 0) || Float.isInfinite(ratio)) {
            return this;
        }
        int w, h;
        if (ratio >= 1f) {
            w = maxEdge;
            h = Math.round(maxEdge / ratio);
        } else {
            h = maxEdge;
            w = Math.round(maxEdge * ratio);
        }
        videoWidth = align(w);
        videoHeight = align(h);
        aspectRatio = ratio;
        video.setSize(videoWidth, videoHeight);
        video.setAspectRatio(videoWidth, videoHeight);
        return this;
    }

    private int align(int v) {
        if (alignSize <= 1) {
            return Math.max(1, v);
        }
        return Math.max(alignSize, Math.round(v / (float) alignSize) * alignSize);
    }

    /** Width / height of the output, 0 when not set. */
    public float getAspectRatio() {
        return aspectRatio;
    }

    public int getAlignSize() {
        return alignSize;
    }

    public int getVideoFrameRate() {
        return video.getFrameRate();
    }

    public VideoConfig setVideoFrameRate(int fps) {
        if (fps > 0) {
            video.setFrameRate(fps);
        }
        return this;
    }

    public int getVideoEncodingBitRate() {
        return video.getBitrate();
    }

    /** Bits per second. */
    public VideoConfig setVideoEncodingBitRate(int bitrate) {
        if (bitrate > 0) {
            video.setBitrate(bitrate);
        }
        return this;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public VideoConfig setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public boolean isEnableHWEncoder() {
        return enableHWEncoder;
    }

    public VideoConfig enableHWEncoder(boolean enable) {
        enableHWEncoder = enable;
        video.setHardwareEncode(enable);
        return this;
    }

    /** Audio output: channels, sample rate (Hz) and bit rate (bps). */
    public VideoConfig setAudioEncodingParameters(int channels, int sampleRate, int bitrate) {
        audio.setChannels(channels);
        audio.setSampleRate(sampleRate);
        audio.setBitrate(bitrate);
        return this;
    }

    public int getAudioNumChannels() {
        return audio.getChannels();
    }

    /** Whether the media read into this config has sound. */
    public boolean hasAudio() {
        return hasAudio;
    }

    public VideoConfig setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
        return this;
    }

    /** Free text written into the output file's description. */
    public String getVideoDescription() {
        return videoDescription;
    }

    public VideoEncodeConfig getVideoConfiguration() {
        return video;
    }

    public AudioEncodeConfig getAudioConfiguration() {
        return audio;
    }

    @Override
    public String toString() {
        return "VideoConfig{" + videoWidth + "x" + videoHeight + ", aspect=" + aspectRatio
                + ", fps=" + getVideoFrameRate() + ", bitrate=" + getVideoEncodingBitRate()
                + ", hw=" + enableHWEncoder + "}";
    }
}
