package com.dalrivio.publik.model;

/**
 * An animation of the catalog (clip or caption in / out / loop animation): its name, icon,
 * download url and local folder, the engine's id once registered (and whether it is a looping
 * "kok" one), its type and its durations (seconds).
 */
public class AnimInfo {

    private String mName;
    private final String mIcon;
    private final int mCode;
    private final String mUrl;
    private String mLocalFilePath;
    private boolean mDownloaded;
    private int mAnimId = -1;
    private boolean mKok = false;
    private int mAnimType;
    private float mAnimDuration;
    private float mCycleDuration;
    private String mSortId;
    private String mNetworkId;
    private boolean mApplyScreen = false;

    /**
     * A local entry (e.g. "none") with its icon (drawable id as text).
     */
    public AnimInfo(String name, String icon) {
        this(name, icon, 0, null);
        mDownloaded = true;
    }

    public AnimInfo(String name, String icon, int code, String url) {
        mName = name;
        mIcon = icon;
        mCode = code;
        mUrl = url;
    }

    public AnimInfo copy() {
        AnimInfo info = new AnimInfo(mName, mIcon, mCode, mUrl);
        info.mLocalFilePath = mLocalFilePath;
        info.mDownloaded = mDownloaded;
        info.mAnimId = mAnimId;
        info.mKok = mKok;
        info.mAnimType = mAnimType;
        info.mAnimDuration = mAnimDuration;
        info.mCycleDuration = mCycleDuration;
        info.mSortId = mSortId;
        info.mNetworkId = mNetworkId;
        info.mApplyScreen = mApplyScreen;
        return info;
    }

    public String getName() {
        return mName;
    }

    /**
     * Renames the entry (shown name).
     */
    public void update(String name) {
        mName = name;
    }

    public String getIcon() {
        return mIcon;
    }

    public int getCode() {
        return mCode;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Id of the resource in the catalog (its url), used to find it again in the lists.
     */
    public String getResourceId() {
        return mNetworkId != null ? mNetworkId : mUrl;
    }

    public String getLocalFilePath() {
        return mLocalFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        mLocalFilePath = localFilePath;
    }

    public boolean isDownloaded() {
        return mDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        mDownloaded = downloaded;
    }

    /**
     * Engine id of the registered animation, -1 before registering.
     */
    public int getAnimId() {
        return mAnimId;
    }

    public void setAnimId(int animId, boolean kok) {
        mAnimId = animId;
        mKok = kok;
    }

    public boolean isKok() {
        return mKok;
    }

    public int getAnimType() {
        return mAnimType;
    }

    public void setAnimType(int animType) {
        mAnimType = animType;
    }

    public float getAnimDuration() {
        return mAnimDuration;
    }

    public void setAnimDuration(float animDuration) {
        mAnimDuration = animDuration;
    }

    public float getCycleDuration() {
        return mCycleDuration;
    }

    public void setCycleDuration(float cycleDuration) {
        mCycleDuration = cycleDuration;
    }

    public String getSortId() {
        return mSortId;
    }

    public String getNetworkId() {
        return mNetworkId;
    }

    public void setNetworkId(String sortId, String networkId) {
        mSortId = sortId;
        mNetworkId = networkId;
    }

    /**
     * Whether the animation applies to the whole screen rather than the clip's frame.
     */
    public boolean isApplyScreen() {
        return mApplyScreen;
    }

    public void setApplyScreen(boolean applyScreen) {
        mApplyScreen = applyScreen;
    }
}
