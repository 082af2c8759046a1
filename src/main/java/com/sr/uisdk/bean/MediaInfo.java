/*
 * Immutable holder of a video's duration in milliseconds and its frame width and height, set once
 * by the constructor and read through getters; toString prints them as the duration followed by
 * width*height.
 */
package com.sr.uisdk.bean;

/**
 * Duration (ms) and frame size of a video file.
 */
public class MediaInfo {
    private final int duration;
    private final int width;
    private final int height;

    public MediaInfo(int duration, int width, int height) {
        this.duration = duration;
        this.width = width;
        this.height = height;
    }

    public int getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "MediaInfo{duration=" + duration + ", " + width + "*" + height + '}';
    }
}
