package com.dalrivio.camera.model;

/**
 * A sound file of the device: its path (a file path or a content uri), title and length (ms).
 */
public class MusicItem {

    private final String mPath;
    private final String mTitle;
    private final long mDuration;

    public MusicItem(String path, String title, long duration) {
        mPath = path;
        mTitle = title;
        mDuration = duration;
    }

    public String getPath() {
        return mPath;
    }

    public String getTitle() {
        return mTitle;
    }

    public long getDuration() {
        return mDuration;
    }
}
