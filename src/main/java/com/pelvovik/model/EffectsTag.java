/*
 * Carries the editor-side facts about one effect: the resource it came from, where that resource
 * is stored locally, its timeline colour, its layer, and the picture-in-picture or theme that owns
 * it. Every field is plain mutable state with a getter and a setter. copy duplicates all fourteen
 * fields, and the Parcel constructor and writeToParcel move the same fourteen in one fixed order.
 * Adding a field therefore means updating all three in step.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 特效（放大镜、滤镜特效、特效贴纸）附在引擎 EffectInfo 上的标记：资源、分类、层级与所属画中画
 */
public class EffectsTag implements Parcelable {

    /**
     * 编辑中的 id
     */
    private int mNId = 0;
    /**
     * 资源文件地址
     */
    private String mUrl;
    private String mName;
    /**
     * 特效类型
     */
    private String mEffectType;
    /**
     * 分类 id
     */
    private String mCategory;
    /**
     * 资源 id
     */
    private String mResourceId;
    /**
     * 本地目录
     */
    private String mLocalPath;
    /**
     * 时间线上的颜色
     */
    private int mColor = 0;
    private int mDataId = 0;
    private int mIndex = 0;
    /**
     * 层级
     */
    private int mLevel = 0;
    /**
     * 资源默认时长（毫秒），0 为不限
     */
    private int mDuration = 0;
    /**
     * 所属画中画 id，0 为主轨
     */
    private int mPipId = 0;
    /**
     * 所属主题 id
     */
    private int mThemeId = 0;

    /**
     * Used by copy, which then fills every field directly; otherwise the fields keep the defaults
     * above, zeros and nulls.
     */
    public EffectsTag() {
    }

    /**
     * Sets only the resource address, name, type and editor id. Category, resource id, local path
     * and the numeric fields keep their defaults until their setters run.
     */
    public EffectsTag(String url, String name, String effectType, int id) {
        mUrl = url;
        mName = name;
        mEffectType = effectType;
        mNId = id;
    }

    public int getNId() {
        return mNId;
    }

    /**
     * Writes the same field that getNId reads.
     */
    public void setId(int value) {
        mNId = value;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String value) {
        mUrl = value;
    }

    public String getName() {
        return mName;
    }

    public void setName(String value) {
        mName = value;
    }

    public String getEffectType() {
        return mEffectType;
    }

    public void setEffectType(String value) {
        mEffectType = value;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String value) {
        mCategory = value;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public void setResourceId(String value) {
        mResourceId = value;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String value) {
        mLocalPath = value;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int value) {
        mColor = value;
    }

    public int getDataId() {
        return mDataId;
    }

    public void setDataId(int value) {
        mDataId = value;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int value) {
        mIndex = value;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int value) {
        mLevel = value;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int value) {
        mDuration = value;
    }

    public int getPipId() {
        return mPipId;
    }

    public void setPipId(int value) {
        mPipId = value;
    }

    public int getThemeId() {
        return mThemeId;
    }

    public void setThemeId(int value) {
        mThemeId = value;
    }


    /**
     * All fields are strings or ints, so a field-by-field copy is fully independent: strings are
     * immutable and ints are values.
     */
    public EffectsTag copy() {
        EffectsTag other = new EffectsTag();
        other.mNId = mNId;
        other.mUrl = mUrl;
        other.mName = mName;
        other.mEffectType = mEffectType;
        other.mCategory = mCategory;
        other.mResourceId = mResourceId;
        other.mLocalPath = mLocalPath;
        other.mColor = mColor;
        other.mDataId = mDataId;
        other.mIndex = mIndex;
        other.mLevel = mLevel;
        other.mDuration = mDuration;
        other.mPipId = mPipId;
        other.mThemeId = mThemeId;
        return other;
    }

    /**
     * Must read in exactly the order writeToParcel writes. A mismatch shifts every later field;
     * for example, swapping two int reads would put the colour into the data id.
     */
    protected EffectsTag(Parcel in) {
        mNId = in.readInt();
        mUrl = in.readString();
        mName = in.readString();
        mEffectType = in.readString();
        mCategory = in.readString();
        mResourceId = in.readString();
        mLocalPath = in.readString();
        mColor = in.readInt();
        mDataId = in.readInt();
        mIndex = in.readInt();
        mLevel = in.readInt();
        mDuration = in.readInt();
        mPipId = in.readInt();
        mThemeId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format. The ints and strings must follow the exact sequence the
        // Parcel constructor reads.
        dest.writeInt(mNId);
        dest.writeString(mUrl);
        dest.writeString(mName);
        dest.writeString(mEffectType);
        dest.writeString(mCategory);
        dest.writeString(mResourceId);
        dest.writeString(mLocalPath);
        dest.writeInt(mColor);
        dest.writeInt(mDataId);
        dest.writeInt(mIndex);
        dest.writeInt(mLevel);
        dest.writeInt(mDuration);
        dest.writeInt(mPipId);
        dest.writeInt(mThemeId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EffectsTag> CREATOR = new Creator<EffectsTag>() {
        @Override
        public EffectsTag createFromParcel(Parcel in) {
            return new EffectsTag(in);
        }

        @Override
        public EffectsTag[] newArray(int size) {
            return new EffectsTag[size];
        }
    };
}
