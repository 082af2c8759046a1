package com.dalrivio.lite.model;

/**
 * A picture's slot in the album video (seconds): how long it shows, where the list jumps to for it
 * (preTime) and where the player seeks to show it (seekTo).
 */
public class LayerInfo {

    private final float mDuration;
    private final float mPreTime;
    private final float mSeekTo;

    public LayerInfo(float duration, float preTime, float seekTo) {
        mDuration = duration;
        mPreTime = preTime;
        mSeekTo = seekTo;
    }

    public float getDuration() {
        return mDuration;
    }

    public float getPreTime() {
        return mPreTime;
    }

    public float getSeekTo() {
        return mSeekTo;
    }
}
