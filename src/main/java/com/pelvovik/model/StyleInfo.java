/*
 * Plain holder for a sticker or caption-bubble style. Most data sits in public fields filled from
 * the listing and from the downloaded config. The text rect, nine-patch rect, size flag and audio
 * flag are private behind setters. The two setters for rects store copies and replace null with
 * defaults: the full 0..1 rect for text and an empty rect for nine-patch. The local and custom-API
 * flags are fixed at construction.
 */
package com.pelvovik.model;

import android.graphics.RectF;
import android.util.SparseArray;

import com.pelvovik.utils.CommonStyleUtils;

import java.util.ArrayList;

/**
 * 贴纸或字幕气泡的样式资源：列表信息（名称、图标、分类、资源 id、更新时间）与下载后读出的
 * config.json（原图大小、显示区域、文字区域、九宫格拉伸、帧与循环段）。
 */
public class StyleInfo {

    /**
     * 资源地址与名称
     */
    public String caption;
    public String code;
    public String icon;
    public String category;
    public String resourceId;
    public long nTime;
    public int pid;
    public int index;
    public CommonStyleUtils.STYPE st = CommonStyleUtils.STYPE.normal;
    public boolean isdownloaded = false;
    public String mlocalpath;
    public String shelterId;

    /**
     * 原图大小与帧图片大小
     */
    public double srcWidth;
    public double srcHeight;
    public int w;
    public int h;
    /**
     * 默认缩放（config 的 rectW），isSetSizeW 时使用
     */
    public float disf = 1f;
    /**
     * Stays false until setSizeW is called, and disf keeps its default of 1 until then.
     */
    private boolean mSetSizeW = false;
    /**
     * 显示区域（相对预览），文字区域与九宫格拉伸区域（相对原图，0~1）
     */
    public RectF mShowRectF = new RectF();
    /**
     * Defaults to the whole image, so text spans the full style unless the config narrows it.
     */
    private RectF mTextRectF = new RectF(0, 0, 1, 1);
    private RectF mNinePitch = new RectF();
    public boolean lashen = false;
    public boolean onlyOne = false;
    public boolean vertical = false;
    /**
     * 文件类型：0 图片，1 mp4，2 webm，3 动图（gif/apng）
     */
    public int fileType = 0;
    private boolean mHasAudio = false;
    /**
     * 一轮的时长（毫秒）、帧与循环段
     */
    public int du;
    /**
     * Final references: frames and loop segments are filled in place, and the containers are never
     * replaced.
     */
    public final SparseArray<FrameInfo> frameArray = new SparseArray<>();
    public final ArrayList<TimeArray> timeArrays = new ArrayList<>();

    private final boolean mIsLocal;
    private final boolean mUseCustomApi;

    /**
     * @param bUseCustomApi 来自自定义接口
     * @param isLocal         本地（相册）贴纸
     */
    public StyleInfo(boolean bUseCustomApi, boolean isLocal) {
        mIsLocal = isLocal;
        mUseCustomApi = bUseCustomApi;
    }

    public boolean isLocal() {
        return mIsLocal;
    }

    public boolean isbUseCustomApi() {
        return mUseCustomApi;
    }

    public boolean isSetSizeW() {
        return mSetSizeW;
    }

    public void setSizeW(float rectW) {
        // The value is stored as given, with no range check.
        disf = rectW;
        mSetSizeW = true;
    }

    public RectF getTextRectF() {
        // Returns the stored rect itself, so changing it changes the style. The same holds for
        // getNinePitch.
        return mTextRectF;
    }

    public void setTextRectF(RectF rectF) {
        // A copy is kept, so the caller's rect can be reused. Null resets to the full image.
        mTextRectF = rectF == null ? new RectF(0, 0, 1, 1) : new RectF(rectF);
    }

    public RectF getNinePitch() {
        return mNinePitch;
    }

    public void setNinePitch(RectF rectF) {
        mNinePitch = rectF == null ? new RectF() : new RectF(rectF);
    }

    /**
     * 视频贴纸带声音
     */
    public boolean hasAudio() {
        return mHasAudio;
    }

    public void setHasAudio(boolean hasAudio) {
        mHasAudio = hasAudio;
    }
}
