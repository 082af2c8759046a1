/*
 * Describes an effect resource from a list and carries it through download and engine
 * registration. The constructor fixes what the list provides, and setNetworkId and setLocalPath
 * add where the resource came from and where it is stored. setCoreFilterId, setColor, setDuration
 * and setParamList record what registration produced. toEffect then turns that state into a new
 * engine EffectInfo; with a core filter id of 0 it builds an effect for an unregistered filter.
 */
package com.pelvovik.model;

import android.content.Context;
import android.text.TextUtils;

import com.alvaza.models.EffectInfo;
import com.alvaza.models.UniformParam;
import com.pelvovik.utils.FileUtils;

import java.util.ArrayList;

/**
 * 特效资源（列表中的一项）：名称、资源地址、封面、更新时间、类型，下载后的本地目录，
 * 以及注册到引擎后的 id、颜色、默认时长与可调参数。
 */
public class EffectFilterInfo {

    /**
     * Editor-side id, separate from mCoreFilterId; it stays 0 until setId is called.
     */
    private int mId;
    private final String mName;
    private final String mFile;
    private final String mCover;
    private final long mUpdatetime;
    private final String mType;
    private String mCategory;
    private String mResourceId;
    private String mLocalPath;
    /**
     * 注册到引擎后的 id，0 为未注册
     */
    private int mCoreFilterId = 0;
    private int mColor = 0;
    /**
     * 默认时长（秒），0 为不限
     */
    private float mDuration = 0;
    /**
     * Never null: setParamList replaces null with an empty list, so isAdjust and toEffect can
     * iterate without checks.
     */
    private ArrayList<UniformParam> mParamList = new ArrayList<>();
    /**
     * Never null for the same reason: setEffectRepeats turns null into an empty list.
     */
    private ArrayList<ItemEffectRepeat> mEffectRepeats = new ArrayList<>();
    /**
     * 定格特效的画面文件
     */
    private String mFreezePath;

    /**
     * @param file       资源地址
     * @param updatetime 更新时间
     * @param type       类型
     */
    public EffectFilterInfo(String name, String file, String cover, long updatetime, String type) {
        mName = name;
        mFile = file;
        mCover = cover;
        mUpdatetime = updatetime;
        mType = type;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public String getFile() {
        return mFile;
    }

    /**
     * 资源地址（同 getFile）
     */
    public String getUrl() {
        return mFile;
    }

    public String getCover() {
        return mCover;
    }

    public long getUpdatetime() {
        return mUpdatetime;
    }

    public String getType() {
        return mType;
    }

    /**
     * @param category   分类 id
     * @param resourceId 资源 id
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

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    /**
     * 已下载到本地
     */
    public boolean isExistFile(Context context) {
        // A null or empty path returns false before FileUtils is asked, so a resource that was
        // never downloaded is not looked up on disk.
        return !TextUtils.isEmpty(mLocalPath) && FileUtils.isExist(context, mLocalPath);
    }

    public int getCoreFilterId() {
        return mCoreFilterId;
    }

    public void setCoreFilterId(int coreFilterId) {
        mCoreFilterId = coreFilterId;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public float getDuration() {
        return mDuration;
    }

    public void setDuration(float duration) {
        mDuration = duration;
    }

    /**
     * Returns the live list, so changes made by the caller change this resource's default
     * parameters.
     */
    public ArrayList<UniformParam> getAllParamList() {
        return mParamList;
    }

    public void setParamList(ArrayList<UniformParam> list) {
        mParamList = list == null ? new ArrayList<>() : list;
    }

    /**
     * 有可调参数
     */
    public boolean isAdjust() {
        return !mParamList.isEmpty();
    }

    public ArrayList<ItemEffectRepeat> getEffectRepeats() {
        return mEffectRepeats;
    }

    public void setEffectRepeats(ArrayList<ItemEffectRepeat> list) {
        mEffectRepeats = list == null ? new ArrayList<>() : list;
    }

    public String getFreeZePath() {
        return mFreezePath;
    }

    public void setFreeZePath(String path) {
        mFreezePath = path;
    }

    /**
     * 引擎的特效：注册的 id、默认时长与参数
     */
    public EffectInfo toEffect() {
        EffectInfo info = new EffectInfo(mCoreFilterId);
        info.setDuration(mDuration);
        // Each parameter is copied. Adjusting the returned effect therefore leaves the defaults
        // kept here unchanged, and the next toEffect call starts from them again.
        ArrayList<UniformParam> params = new ArrayList<>();
        for (UniformParam param : mParamList) {
            params.add(param.copy());
        }
        info.setUniformParamList(params);
        return info;
    }
}
