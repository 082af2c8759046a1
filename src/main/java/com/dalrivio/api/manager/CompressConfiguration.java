/*
 * Holds one compression's settings as final fields filled from a Builder. The Builder's setters
 * each store a value and return the Builder, so calls can be chained before get(). get() passes
 * the Builder to the private constructor, which copies every field once. Because of that copy,
 * changing the Builder after get() leaves the object already built unchanged, and each get() call
 * returns a separate object.
 */
package com.dalrivio.api.manager;

/**
 * Settings of a video compression: output size, bitrate (Mbps), frame rate, hardware encoding and
 * the save folder. A value of 0 (or an empty folder) keeps the source's value / the export folder.
 */
public class CompressConfiguration {

    private final int mVideoWidth;
    private final int mVideoHeight;
    private final float mBitRate;
    private final int mFrameRate;
    private final boolean mEnableHWCode;
    private final String mSavePath;

    public static class Builder {
        private int mVideoWidth;
        private int mVideoHeight;
        private float mBitRate;
        private int mFrameRate;
        /**
         * Hardware encoding is the only setting on by default. The other fields start at 0 or
         * null, which leaves the size, bitrate, frame rate and folder unset.
         */
        private boolean mEnableHWCode = true;
        private String mSavePath;

        public Builder setVideoSize(int width, int height) {
            mVideoWidth = width;
            mVideoHeight = height;
            return this;
        }

        /**
         * In Mbps.
         */
        public Builder setBitRate(float bitRate) {
            mBitRate = bitRate;
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            mFrameRate = frameRate;
            return this;
        }

        public Builder enableHWCode(boolean enable) {
            mEnableHWCode = enable;
            return this;
        }

        public Builder setSavePath(String savePath) {
            mSavePath = savePath;
            return this;
        }

        /**
         * Builds a new object from the Builder's values at this moment. A Builder can be reused
         * after small changes to make further configurations.
         */
        public CompressConfiguration get() {
            return new CompressConfiguration(this);
        }
    }

    private CompressConfiguration(Builder builder) {
        mVideoWidth = builder.mVideoWidth;
        mVideoHeight = builder.mVideoHeight;
        mBitRate = builder.mBitRate;
        mFrameRate = builder.mFrameRate;
        mEnableHWCode = builder.mEnableHWCode;
        mSavePath = builder.mSavePath;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public float getBitRate() {
        return mBitRate;
    }

    public int getFrameRate() {
        return mFrameRate;
    }

    public boolean isEnableHWCode() {
        return mEnableHWCode;
    }

    public String getSavePath() {
        return mSavePath;
    }
}
