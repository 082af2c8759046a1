/*
 * Describes one animation resource through its whole use: where it is listed (name, cover, URL),
 * whether it is downloaded and to where, the engine id it gets from setAnimId, and how it plays
 * (type, durations, begin time, script params). toAnimBean hands the id and duration to the engine
 * and tags the bean with this object. copy, the Parcel constructor and writeToParcel each carry
 * every field, with the custom paint animation nested as another AnimInfo.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.models.AnimBean;
import com.alvaza.models.ScriptParam;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 一个动画（字幕、贴纸、媒体的入场、出场或循环动画）：资源、注册到引擎后的 id、时长与参数。
 * animId is -1 until the animation's files are registered with the engine.
 */
public class AnimInfo implements Parcelable {

    /**
     * 动画类型：1 入场，2 出场，3 组合（循环）
     */
    public static final int TYPE_IN = 1;
    public static final int TYPE_OUT = 2;
    public static final int TYPE_GROUP = 3;

    private String mName;
    /**
     * 资源文件的网络地址、封面、下载解压后的本地目录
     */
    private String mInternetFile;
    private String mCover;
    private String mLocalFilePath;
    /**
     * List type, set only by the second constructor; the first constructor leaves it 0. It is
     * separate from mAnimType, which holds TYPE_IN, TYPE_OUT or TYPE_GROUP.
     */
    private int mType;
    private boolean mDownloaded;
    /**
     * 分类 id 与资源 id
     */
    private String mCategory;
    private String mResourceId;
    /**
     * Set only together with mNeedPosition through setAnimId. toAnimBean passes it on unchanged,
     * so a bean built before registration carries -1.
     */
    private int mAnimId = -1;
    /**
     * 往返动画的反向动画 id，-1 为没有
     */
    private int mAnimId2 = -1;
    private boolean mNeedPosition;
    private boolean mPaintMode;
    private int mWriteMode;
    /**
     * Starts as TYPE_IN. setAnimType stores any int without checking it against the three
     * constants.
     */
    private int mAnimType = TYPE_IN;
    /**
     * 动画时长、循环一次的时长与开始时间（秒）
     */
    public float mAnimDuration = 0.5f;
    private float mCycleDuration = 0;
    private float mBeginTime = 0;
    /**
     * 卡拉 OK（逐字）动画
     */
    public boolean mIsKok;
    /**
     * 画笔动画（自定义动画叠加的画笔）
     */
    private AnimInfo mCustomPaint;
    /**
     * Script parameters by name; adding an existing key replaces its value. getParams returns this
     * live map, so callers that edit it edit this animation.
     */
    private final HashMap<String, ScriptParam> mParams = new HashMap<>();

    /**
     * @param name         名称
     * @param internetFile 资源文件地址
     * @param cover        封面（地址或 drawable id 的文字）
     */
    public AnimInfo(String name, String internetFile, String cover) {
        mName = name;
        mInternetFile = internetFile;
        mCover = cover;
    }

    /**
     * 网络列表中的动画
     *
     * @param cover        封面
     * @param type         类型
     * @param internetFile 资源文件地址
     */
    public AnimInfo(String name, String cover, int type, String internetFile) {
        mName = name;
        mCover = cover;
        mType = type;
        mInternetFile = internetFile;
    }

    public String getName() {
        return mName;
    }

    public String getCover() {
        return mCover;
    }

    public String getInternetFile() {
        return mInternetFile;
    }

    public String getLocalFilePath() {
        return mLocalFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        mLocalFilePath = localFilePath;
    }

    public int getType() {
        return mType;
    }

    public boolean isDownloaded() {
        return mDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        mDownloaded = downloaded;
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

    /**
     * 同一资源的标识
     */
    public int getCode() {
        // Objects.hash accepts nulls, so an animation without a resource id still gets a code from
        // its name and URL. Different resources can still hash to the same code.
        return Objects.hash(mResourceId, mName, mInternetFile);
    }

    public int getAnimId() {
        return mAnimId;
    }

    public int getAnimId2() {
        return mAnimId2;
    }

    public void setAnimId2(int animId2) {
        mAnimId2 = animId2;
    }

    /**
     * 注册到引擎后的 id
     *
     * @param needPosition 动画是否需要文字位置
     */
    public void setAnimId(int animId, boolean needPosition) {
        // The id and the position flag are always replaced together; the flag has no setter of its
        // own.
        mAnimId = animId;
        mNeedPosition = needPosition;
    }

    public boolean isNeedPosition() {
        return mNeedPosition;
    }

    public boolean isPaintMode() {
        return mPaintMode;
    }

    public void setPaintMode(boolean paintMode) {
        mPaintMode = paintMode;
    }

    public int getWriteMode() {
        return mWriteMode;
    }

    public void setWriteMode(int writeMode) {
        mWriteMode = writeMode;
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

    /**
     * 动画占用的时长（秒）：入场动画为开始后的长度，出场动画为结束前的长度
     */
    public float getOut() {
        return mAnimDuration;
    }

    public float getCycleDuration() {
        return mCycleDuration;
    }

    public void setCycleDuration(float cycleDuration) {
        mCycleDuration = cycleDuration;
    }

    public float getBeginTime() {
        return mBeginTime;
    }

    public void setBeginTime(float beginTime) {
        mBeginTime = beginTime;
    }

    public boolean isKok() {
        return mIsKok;
    }

    public void setKok(boolean kok) {
        mIsKok = kok;
    }

    public AnimInfo getCustomPaint() {
        return mCustomPaint;
    }

    public void setCustomPaint(AnimInfo customPaint) {
        mCustomPaint = customPaint;
    }

    public void addParam(String key, ScriptParam param) {
        mParams.put(key, param);
    }

    public ScriptParam getParam(String key) {
        return mParams.get(key);
    }

    public void removeParam(String key) {
        mParams.remove(key);
    }

    public Map<String, ScriptParam> getParams() {
        return mParams;
    }

    /**
     * 交给字幕的动画：id 与时长，tag 为本动画
     */
    public AnimBean toAnimBean() {
        // The tag lets code that holds only the bean get back to this AnimInfo. A new bean is made
        // on each call, so later duration changes here do not reach beans made earlier.
        AnimBean bean = new AnimBean(mAnimId);
        bean.setDuration(mAnimDuration);
        bean.setTag(this);
        return bean;
    }

    public AnimInfo copy() {
        // Starts from the three-argument constructor and then copies the rest. The custom paint is
        // copied deeply and recursively, but the params map is a new map holding the same
        // ScriptParam objects.
        AnimInfo info = new AnimInfo(mName, mInternetFile, mCover);
        info.mLocalFilePath = mLocalFilePath;
        info.mType = mType;
        info.mDownloaded = mDownloaded;
        info.mCategory = mCategory;
        info.mResourceId = mResourceId;
        info.mAnimId = mAnimId;
        info.mAnimId2 = mAnimId2;
        info.mNeedPosition = mNeedPosition;
        info.mPaintMode = mPaintMode;
        info.mWriteMode = mWriteMode;
        info.mAnimType = mAnimType;
        info.mAnimDuration = mAnimDuration;
        info.mCycleDuration = mCycleDuration;
        info.mBeginTime = mBeginTime;
        info.mIsKok = mIsKok;
        info.mCustomPaint = mCustomPaint == null ? null : mCustomPaint.copy();
        info.mParams.putAll(mParams);
        return info;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with booleans sent as ints
     * where 1 means true. A new field must go in at the same position in both methods.
     */
    protected AnimInfo(Parcel in) {
        mName = in.readString();
        mInternetFile = in.readString();
        mCover = in.readString();
        mLocalFilePath = in.readString();
        mType = in.readInt();
        mDownloaded = in.readInt() == 1;
        mCategory = in.readString();
        mResourceId = in.readString();
        mAnimId = in.readInt();
        mAnimId2 = in.readInt();
        mNeedPosition = in.readInt() == 1;
        mPaintMode = in.readInt() == 1;
        mWriteMode = in.readInt();
        mAnimType = in.readInt();
        mAnimDuration = in.readFloat();
        mCycleDuration = in.readFloat();
        mBeginTime = in.readFloat();
        mIsKok = in.readInt() == 1;
        // A null custom paint written by writeParcelable reads back as null.
        mCustomPaint = in.readParcelable(AnimInfo.class.getClassLoader());
        // Params come as a count followed by that many key and parcelable pairs. A pair whose key
        // or value reads as null is dropped, so the map can end up smaller than the count.
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            ScriptParam param = in.readParcelable(ScriptParam.class.getClassLoader());
            if (key != null && param != null) {
                mParams.put(key, param);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mInternetFile);
        dest.writeString(mCover);
        dest.writeString(mLocalFilePath);
        dest.writeInt(mType);
        dest.writeInt(mDownloaded ? 1 : 0);
        dest.writeString(mCategory);
        dest.writeString(mResourceId);
        dest.writeInt(mAnimId);
        dest.writeInt(mAnimId2);
        dest.writeInt(mNeedPosition ? 1 : 0);
        dest.writeInt(mPaintMode ? 1 : 0);
        dest.writeInt(mWriteMode);
        dest.writeInt(mAnimType);
        dest.writeFloat(mAnimDuration);
        dest.writeFloat(mCycleDuration);
        dest.writeFloat(mBeginTime);
        dest.writeInt(mIsKok ? 1 : 0);
        dest.writeParcelable(mCustomPaint, flags);
        // The size goes first so the reader knows how many pairs follow. HashMap order is not
        // fixed, which is harmless because entries are looked up by key.
        dest.writeInt(mParams.size());
        for (Map.Entry<String, ScriptParam> entry : mParams.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AnimInfo> CREATOR = new Creator<AnimInfo>() {
        @Override
        public AnimInfo createFromParcel(Parcel in) {
            return new AnimInfo(in);
        }

        @Override
        public AnimInfo[] newArray(int size) {
            return new AnimInfo[size];
        }
    };

    @Override
    public String toString() {
        return "AnimInfo{name='" + mName + "', animId=" + mAnimId + ", type=" + mAnimType + ", duration=" + mAnimDuration + "}";
    }
}
