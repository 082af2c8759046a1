/*
 * Holds the editor's UI settings: resource URLs, minimum resource versions, media selection limits
 * and feature switches. Most URLs and limits are public fields that callers set directly. The rest
 * are private with getters, and only some of them have setters. Some setters return this so they
 * can be chained, while setDeluxe and setMediaLimitMin return void. Nothing is validated.
 */
package com.pelvovik.manager;

/**
 * 编辑界面配置：资源接口地址、最低版本号与界面开关。
 * The URLs stay null until the app sets them; the switches start at the plain phone editor.
 */
public class UIConfiguration {

    /**
     * 资源分类接口
     */
    public String mResTypeUrl;
    /**
     * Each of these URLs stays null until the app assigns it.
     */
    public String filterUrl;
    public String fontUrl;
    public String stickerUrl;
    public String subUrl;
    public String transitionUrl;
    public String soundTypeUrl;
    public String soundUrl;
    public String backgroundUrl;
    public String mEffectUrl;
    public String mPrivateCloudUrl;
    public String mPrivateCloudKey;
    private String mSearchUrl;
    private String mArticleUrl;
    /**
     * 资源最低版本号
     */
    public int mMinVerSub = 0;
    /**
     * Every minimum version starts at 0.
     */
    public int mMinVerEffect = 0;
    public int mMinVerFilter = 0;
    public int mMinVerSticker = 0;
    public int mMinVerTransition = 0;
    /**
     * 最多可选媒体数，0 不限制
     */
    public int mediaCountLimit = 0;
    /**
     * 最少可选媒体数
     */
    private int mMediaLimitMin = 0;
    /**
     * Defaults to false.
     */
    public boolean useCustomAlbum = false;
    /**
     * 视频比例：0 自由，1 竖屏，2 横屏
     */
    public int videoProportion = 0;

    private boolean mIsPad = false;
    /**
     * The member and deluxe switches start true, so their features are on unless the app turns
     * them off.
     */
    private boolean mIsMember = true;
    private boolean mIsDeluxe = true;
    private boolean mIsScreenRecording = false;
    /**
     * No setter in this class changes this value, mIsBooks or mIsAutoDraft, so they keep their
     * defaults: false, false and true.
     */
    private boolean mIsMenuTopMode = false;
    private boolean mIsBooks = false;
    private boolean mIsAutoDraft = true;
    /**
     * Starts at 0 until setEditMode is called.
     */
    private int mEditMode = 0;
    /**
     * 语音识别方式：funasr / fast-whisper / asr_tencent / 本地模型路径
     */
    private String mAsrModel = "asr_tencent";

    public String getEffectUrl() {
        return mEffectUrl;
    }

    public boolean isPad() {
        return mIsPad;
    }

    public UIConfiguration setPad(boolean pad) {
        mIsPad = pad;
        return this;
    }

    public boolean isMember() {
        return mIsMember;
    }

    public UIConfiguration setMember(boolean member) {
        mIsMember = member;
        return this;
    }

    public boolean isDeluxe() {
        return mIsDeluxe;
    }

    /**
     * Returns void, unlike setMember, so it can't be chained.
     */
    public void setDeluxe(boolean deluxe) {
        mIsDeluxe = deluxe;
    }

    public boolean isScreenRecording() {
        return mIsScreenRecording;
    }

    public UIConfiguration setScreenRecording(boolean screenRecording) {
        mIsScreenRecording = screenRecording;
        return this;
    }

    public boolean isMenuTopMode() {
        return mIsMenuTopMode;
    }

    public boolean isBooks() {
        return mIsBooks;
    }

    public boolean isAutoDraft() {
        return mIsAutoDraft;
    }

    public int getEditMode() {
        return mEditMode;
    }

    public UIConfiguration setEditMode(int editMode) {
        mEditMode = editMode;
        return this;
    }

    public String getAsrModel() {
        return mAsrModel;
    }

    /**
     * The value is stored as given, with no check against the modes listed above.
     */
    public UIConfiguration setAsrModel(String asrModel) {
        mAsrModel = asrModel;
        return this;
    }

    public int getMediaLimitMin() {
        return mMediaLimitMin;
    }

    /**
     * The minimum is not checked against mediaCountLimit.
     */
    public void setMediaLimitMin(int min) {
        mMediaLimitMin = min;
    }

    public String getSearchUrl() {
        return mSearchUrl;
    }

    public String getArticleUrl() {
        return mArticleUrl;
    }

    /**
     * Both URLs are set together, so passing null for one of them clears it.
     */
    public UIConfiguration setSearchUrl(String searchUrl, String articleUrl) {
        mSearchUrl = searchUrl;
        mArticleUrl = articleUrl;
        return this;
    }
}
