package com.dalrivio.camera.model.bean;

/**
 * A favourite of the recorder (e.g. a recording template): its url (the key), name, cover and
 * update time, and the kind of favourite (type).
 * <p>
 * The argument order is the one BaseLikeViewModel.addLike passes on from its callers
 * (TemplateFragment: url, name, icon, update time): cover first, then url, name, update time.
 */
public class LikeInfo {

    private final String mCover;
    private final String mUrl;
    private final String mName;
    private final String mUpdateTime;
    private final int mType;

    public LikeInfo(String cover, String url, String name, String updateTime, int type) {
        mCover = cover;
        mUrl = url;
        mName = name;
        mUpdateTime = updateTime;
        mType = type;
    }

    public String getCover() {
        return mCover;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getName() {
        return mName;
    }

    public String getUpdateTime() {
        return mUpdateTime;
    }

    public int getType() {
        return mType;
    }
}
