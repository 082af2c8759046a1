package com.dalrivio.camera.model;

import android.text.TextUtils;

import java.io.File;

/**
 * A downloadable resource of the catalog: name, file url, cover, update time, the local path once
 * downloaded, and its catalog ids (category and resource).
 */
public class IApiInfo extends EffectInfo {

    private String mName;
    private String mFile;
    private String mCover;
    private String mFilter;
    private long mUpdatetime;
    private String mLocalPath;
    private String mCategory;
    private String mResourceId;

    public IApiInfo(String name, String file, String cover, long updatetime) {
        this(name, file, cover, "", updatetime);
    }

    public IApiInfo(String name, String file, String cover, String filter, long updatetime) {
        mName = name;
        mFile = file;
        mCover = cover;
        mFilter = filter;
        mUpdatetime = updatetime;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * Url of the resource file.
     */
    public String getFile() {
        return mFile;
    }

    public String getUrl() {
        return mFile;
    }

    public void setUrl(String url) {
        mFile = url;
    }

    public String getCover() {
        return mCover;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    public String getFilter() {
        return mFilter;
    }

    public long getUpdatetime() {
        return mUpdatetime;
    }

    public void setUpdatetime(long updatetime) {
        mUpdatetime = updatetime;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    /**
     * Catalog ids: the category the resource was listed in and its own id.
     */
    public void setNetworkId(String category, String resourceId) {
        mCategory = category;
        mResourceId = resourceId;
    }

    public String getCategory() {
        return mCategory;
    }

    public String getResourceId() {
        return mResourceId;
    }

    /**
     * Whether the resource was downloaded and is still there.
     */
    public boolean isExistFile() {
        return !TextUtils.isEmpty(mLocalPath) && new File(mLocalPath).exists();
    }
}
