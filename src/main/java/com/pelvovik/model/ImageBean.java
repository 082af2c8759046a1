/*
 * Holds an image resource whose file address and cover are fixed when it is created, while the
 * resource id and local path are filled in later. The cover is either a URL, with the cover id set
 * to 0, or a built-in drawable, with the cover path null.
 */
package com.pelvovik.model;

/**
 * 图片资源（如跳动字幕的图片）：文件地址、封面（地址或内置 drawable）、资源 id 与下载后的本地路径
 */
public class ImageBean {

    private final String mFileUrl;
    private final String mCoverPath;
    private final int mCoverId;
    private String mResourceId;
    private String mLocalPath;

    /**
     * @param fileUrl   文件地址
     * @param coverPath 封面地址
     */
    public ImageBean(String fileUrl, String coverPath) {
        // A cover id of 0 marks "no built-in cover", so callers use the cover path instead.
        mFileUrl = fileUrl;
        mCoverPath = coverPath;
        mCoverId = 0;
    }

    /**
     * 内置图片
     *
     * @param fileUrl 例如 "res://drawable-xhdpi/" + id
     * @param coverId drawable id
     */
    public ImageBean(String fileUrl, int coverId) {
        // The cover path is null here, so callers must check getCoverId before loading a cover
        // URL.
        mFileUrl = fileUrl;
        mCoverPath = null;
        mCoverId = coverId;
    }

    public String getFileUrl() {
        return mFileUrl;
    }

    public String getCoverPath() {
        return mCoverPath;
    }

    /**
     * 内置封面的 drawable id，0 为没有
     */
    public int getCoverId() {
        return mCoverId;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public void setResourceId(String resourceId) {
        mResourceId = resourceId;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }
}
