/*
 * Holds the export settings an editor reads when it saves a video: output size, bitrate and frame
 * rate, the picture and text watermark, an optional trailer, and where the file goes. The private
 * settings are read through getters, and only the frame rate and the watermark switch have setters
 * here. The public fields are plain values that callers set and read directly. The class has no
 * logic beyond a guard on the frame rate and building the album folder paths.
 */
package com.pelvovik.manager;

import android.graphics.RectF;
import android.os.Environment;

/**
 * 导出配置：输出尺寸、码率、帧率，水印、片尾与保存位置。
 */
public class ExportConfiguration {

    /**
     * 默认输出短边 1080，码率 6 Mbps，30 帧
     */
    private int mVideoMinSide = 1080;
    /**
     * 6 * 1000 * 1000 = 6,000,000 bits per second, using decimal megabits; the product fits easily
     * in an int.
     */
    private int mVideoBitRateBps = 6 * 1000 * 1000;
    private int mVideoFrameRate = 30;
    private String mArtist = "VideoEditor";
    /**
     * No setter in this class changes this value or the next one, so their getters return these
     * defaults.
     */
    private boolean mExportDialog = true;
    private boolean mUseCustomExportGuide = false;
    private boolean mWatermark = true;

    /**
     * 保存目录（为空时用编辑器的默认目录）与是否写入相册
     */
    public String saveDir;
    /**
     * When saveDir is left null, the editor falls back to its own default folder.
     */
    public boolean saveToAlbum = true;

    /**
     * 图片水印
     */
    public String watermarkPath;
    public boolean isGravityMode = false;
    public int mWatermarkGravity = 0;
    public float xAdj = 0;
    public float yAdj = 0;
    public RectF watermarkShowRectF;
    public RectF watermarkLandLayoutRectF;
    public RectF watermarkPortLayoutRectF;
    public int watermarkShowMode = 0;

    /**
     * 文字水印
     */
    public boolean enableTextWatermark = false;
    public String textWatermarkContent;
    public int textWatermarkSize = 10;
    /**
     * The colour is an ARGB int, so 0xFFFFFFFF is opaque white.
     */
    public int textWatermarkColor = 0xFFFFFFFF;
    public int textWatermarkShadowColor = 0;

    /**
     * 片尾：文件、时长与淡出时长（秒）
     */
    public String trailerPath;
    /**
     * A trailer lasts 2 seconds by default, and its last 0.5 seconds fade out.
     */
    public float trailerDuration = 2f;
    public float trailerFadeDuration = 0.5f;

    public int getVideoMinSide() {
        return mVideoMinSide;
    }

    public int getVideoBitRateBps() {
        return mVideoBitRateBps;
    }

    public int getVideoFrameRate() {
        return mVideoFrameRate;
    }

    /**
     * A zero or negative rate is ignored and the old value is kept; for example, 0 leaves the
     * default of 30. The method returns void, so it can't be chained the way setWatermark can.
     */
    public void setExportVideoFrameRate(int frameRate) {
        if (frameRate > 0) {
            mVideoFrameRate = frameRate;
        }
    }

    public String getArtist() {
        return mArtist;
    }

    /**
     * 相册中的相对目录，例如 "Movies/VideoEditor"
     */
    public String getRelativePath() {
        // The folder is built from mArtist, so changing the artist also changes the album folder.
        return Environment.DIRECTORY_MOVIES + "/" + mArtist;
    }

    public String getRelative_path_audio() {
        // The audio folder comes from PathUtils rather than from mArtist, so it does not follow
        // getRelativePath.
        return com.pelvovik.utils.PathUtils.getRelative_path() + "/audio";
    }

    public boolean isExportDialog() {
        return mExportDialog;
    }

    public boolean isUseCustomExportGuide() {
        return mUseCustomExportGuide;
    }

    public boolean isWatermark() {
        return mWatermark;
    }

    /**
     * Returns this so that calls can be chained.
     */
    public ExportConfiguration setWatermark(boolean watermark) {
        mWatermark = watermark;
        return this;
    }

    public String getWatermarkPath() {
        return watermarkPath;
    }
}
