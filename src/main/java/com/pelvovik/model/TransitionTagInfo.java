/*
 * A plain mutable holder for the tags attached to an engine transition. Every field starts as null
 * or 0 and changes only through its setter, and nothing here is derived or validated.
 */
package com.pelvovik.model;

/**
 * 转场附在引擎 Transition 上的标记：分类、资源、地址、类型、主题与显示路径
 */
public class TransitionTagInfo {

    private String mSortId;
    private String mResourceId;
    private String mUrl;
    private String mPath;
    /**
     * A plain int here, unlike TransitionInfo, which keeps the engine's TransitionType object.
     */
    private int mType;
    private int mThemeId;

    public String getSortId() {
        return mSortId;
    }

    public void setSortId(String sortId) {
        mSortId = sortId;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public void setResourceId(String resourceId) {
        mResourceId = resourceId;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public int getThemeId() {
        return mThemeId;
    }

    public void setThemeId(int themeId) {
        mThemeId = themeId;
    }
}
