/*
 * Holds the mutable export settings for one export run. The constructor seeds the short side,
 * frame rate and bit rate from the SDK's current export configuration, so the SDK service must
 * already be available when it runs. The setters change these values, and getVideoConfig turns
 * them into the engine's VideoConfig.
 */
package com.pelvovik.model;

import com.alvaza.models.VideoConfig;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.manager.ExportConfiguration;

/**
 * 这一次导出的设置：视频或 GIF、短边、帧率、码率与编码类型。
 * Starts from the SDK's export configuration; the export-settings panel changes it.
 */
public class ExportInfo {

    /**
     * 编码：0 H.264，1 H.265
     */
    public static final int VIDEO_TYPE_H264 = 0;
    public static final int VIDEO_TYPE_H265 = 1;

    /**
     * Upper bound on the GIF frame rate, applied in getVideoConfig.
     */
    private static final int GIF_FPS = 10;

    private int mMinSide;
    /**
     * GIF short side, kept separate from the video one and not seeded from the SDK configuration.
     */
    private int mMinGIFSide = 320;
    private int mFps;
    private int mBitrate;
    private int mVideoType = VIDEO_TYPE_H264;
    private boolean mGIFMode = false;

    public ExportInfo() {
        ExportConfiguration config = SdkEntry.getSdkService().getExportConfig();
        mMinSide = config.getVideoMinSide();
        mFps = config.getVideoFrameRate();
        mBitrate = config.getVideoBitRateBps();
    }

    public int getMinSide() {
        return mMinSide;
    }

    public void setMinSide(int minSide) {
        mMinSide = minSide;
    }

    public int getMinGIFSide() {
        return mMinGIFSide;
    }

    public void setMinGIFSide(int minGIFSide) {
        mMinGIFSide = minGIFSide;
    }

    public int getFps() {
        return mFps;
    }

    public void setFps(int fps) {
        // A rate of zero or below is ignored, so the last valid rate is kept.
        if (fps > 0) {
            mFps = fps;
        }
    }

    public int getBitrate() {
        return mBitrate;
    }

    public void setBitrate(int bitrate) {
        mBitrate = bitrate;
    }

    public int getVideoType() {
        return mVideoType;
    }

    public void setVideoType(int videoType) {
        mVideoType = videoType;
    }

    public boolean isGIFMode() {
        return mGIFMode;
    }

    public void setGIFMode(boolean gifMode) {
        mGIFMode = gifMode;
    }

    /**
     * 分辨率文字，例如 "1080P"
     */
    public String getResolution() {
        // In GIF mode with the defaults this gives "320P"; otherwise the video short side is used.
        return (mGIFMode ? mMinGIFSide : mMinSide) + "P";
    }

    /**
     * 导出参数
     *
     * @param gif     是否导出 GIF
     * @param asp     画面宽高比
     * @param bgColor 背景色
     */
    public VideoConfig getVideoConfig(boolean gif, float asp, int bgColor) {
        VideoConfig config = new VideoConfig();
        // The gif argument decides the output, not mGIFMode, so a caller can ask for either output
        // whatever mode the panel is in.
        config.setAspectRatio(gif ? mMinGIFSide : mMinSide, asp);
        // The GIF rate is capped: 30 fps becomes 10, while 8 stays 8. The same bit rate is used
        // for both outputs.
        config.setVideoFrameRate(gif ? Math.min(GIF_FPS, mFps) : mFps);
        config.setVideoEncodingBitRate(mBitrate);
        config.setBackgroundColor(bgColor);
        return config;
    }
}
