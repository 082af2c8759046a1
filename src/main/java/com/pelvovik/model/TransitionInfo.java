/*
 * Describes one transition for the editor. The constructor copies the resource address into both
 * mFile and mUrl, so mFile keeps the original while setUrl can point mUrl elsewhere, such as an
 * asset, and getId follows the current mUrl. Download state is the local path, which isExistFile
 * checks. The three set methods for file kinds record which kind of file was loaded. After the
 * transition is registered with the engine, its filter id is kept in mCoreFilterId.
 */
package com.pelvovik.model;

import android.content.Context;
import android.text.TextUtils;

import com.alvaza.models.TransitionType;
import com.pelvovik.utils.FileUtils;

/**
 * 转场资源：名称、资源地址、封面、更新时间、下载后的本地路径与文件类型（glsl、json、jpg 遮罩）。
 * A built-in transition (url is the asset) needs no download; type is set only for the engine's
 * own transitions and is null for resource transitions.
 */
public class TransitionInfo {

    /**
     * File-kind codes stored in mFileType. FILE_UNKNOWN stays until setGlsl, setJson or setJpg
     * runs, and each call overwrites the last.
     */
    public static final int FILE_UNKNOWN = 0;
    public static final int FILE_GLSL = 1;
    public static final int FILE_JSON = 2;
    public static final int FILE_JPG = 3;

    private final String mFile;
    private String mCover;
    private final String mName;
    private String mLocalPath;
    private long mUpdatetime;
    private String mUrl;
    private String mCategory;
    private String mResourceId;
    private boolean mBuiltIn = false;
    private int mFileType = FILE_UNKNOWN;
    private TransitionType mType;
    /**
     * 资源转场注册到引擎后的滤镜 id；0 为未注册
     */
    private int mCoreFilterId;

    /**
     * @param file       资源地址
     * @param localPath  本地路径，可为空
     * @param updatetime 更新时间
     */
    public TransitionInfo(String file, String cover, String name, String localPath, long updatetime) {
        mFile = file;
        mCover = cover;
        mName = name;
        mLocalPath = localPath;
        mUpdatetime = updatetime;
        // mUrl starts equal to mFile, and only setUrl changes it, so getFile and getUrl return the
        // same value until that call.
        mUrl = file;
    }

    /**
     * 转场 id（同一资源相同）
     */
    public int getId() {
        // The id is the hash of the current url, so instances with equal urls get equal ids, and a
        // null or empty url gives 0. The id changes if setUrl is called later, so callers that
        // keyed on the old id no longer match.
        return TextUtils.isEmpty(mUrl) ? 0 : mUrl.hashCode();
    }

    public String getName() {
        return mName;
    }

    public String getFile() {
        return mFile;
    }

    public String getCover() {
        return mCover;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    public long getUpdatetime() {
        return mUpdatetime;
    }

    public void setUpdatetime(long updatetime) {
        mUpdatetime = updatetime;
    }

    /**
     * 实际使用的地址：内置转场为 asset 地址，其余为资源地址
     */
    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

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

    public boolean isBuiltIn() {
        return mBuiltIn;
    }

    public void setBuiltIn() {
        mBuiltIn = true;
    }

    public boolean isExistFile(Context context) {
        // An empty or null path short-circuits to false before FileUtils is asked whether the file
        // exists.
        return !TextUtils.isEmpty(mLocalPath) && FileUtils.isExist(context, mLocalPath);
    }

    public void setGlsl() {
        mFileType = FILE_GLSL;
    }

    public void setJson() {
        mFileType = FILE_JSON;
    }

    public void setJpg() {
        mFileType = FILE_JPG;
    }

    public int getFileType() {
        return mFileType;
    }

    public boolean isJpg() {
        return mFileType == FILE_JPG;
    }

    /**
     * 引擎自带的转场类型；资源转场为 null
     */
    public TransitionType getType() {
        return mType;
    }

    public void setType(TransitionType type) {
        mType = type;
    }

    public int getCoreFilterId() {
        return mCoreFilterId;
    }

    public void setCoreFilterId(int coreFilterId) {
        mCoreFilterId = coreFilterId;
    }
}
