/*
 * Holds a brush effect resource by id, icon and URL, and records where it was saved locally once
 * downloaded.
 */
package com.pelvovik.model;

import android.text.TextUtils;

import com.pelvovik.utils.FileUtils;

/**
 * 动画画笔（叠加在动画上的画笔效果资源）：id、图标、资源地址与下载后的本地目录
 */
public class AnimPaint {

    private final String mId;
    private final String mIcon;
    private final String mUrl;
    private String mLocalPath;

    public AnimPaint(String id, String icon, String url) {
        mId = id;
        mIcon = icon;
        mUrl = url;
    }

    public String getId() {
        return mId;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    /**
     * 已下载到本地
     */
    public boolean isDownload() {
        // Counts as downloaded only when a path has been set and FileUtils reports that the path
        // exists, so a deleted folder reads as not downloaded.
        return !TextUtils.isEmpty(mLocalPath) && FileUtils.isExist(mLocalPath);
    }
}
