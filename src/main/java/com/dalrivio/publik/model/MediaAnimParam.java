package com.dalrivio.publik.model;

/**
 * Animation applied to a clip: the animation's name and how long it lasts (seconds).
 */
public class MediaAnimParam {

    private final String mName;
    private float mAnimationDuration;

    public MediaAnimParam(String name) {
        mName = name;
    }

    public MediaAnimParam(MediaAnimParam other) {
        mName = other.mName;
        mAnimationDuration = other.mAnimationDuration;
    }

    public String getName() {
        return mName;
    }

    public float getAnimationDuration() {
        return mAnimationDuration;
    }

    public void setAnimationDuration(float duration) {
        mAnimationDuration = duration;
    }
}
