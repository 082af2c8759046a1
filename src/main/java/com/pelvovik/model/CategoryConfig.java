/*
 * Settings for one resource selection page: which resource type and URLs to query, which category
 * is current, and how items are laid out and labelled. It is Parcelable so it can travel inside a
 * Parcel. copy gives a separate object, but its sortApi and hideNameList are the same objects as
 * the original's.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 资源选择页（DataSelectionFragment 一页）的配置：分类、接口、排列与显示方式
 */
public class CategoryConfig implements Parcelable {

    /**
     * 资源类型（接口参数）与接口地址
     */
    public String type;
    public String typeUrl;
    public String dataUrl;
    /**
     * 当前分类及其页序号
     */
    public ISortApi sortApi;
    public int currentIndex = 0;
    /**
     * 横向一行或网格（列数）
     */
    public boolean isHorizontal = false;
    public int spanCount = 4;
    /**
     * 是否有“无”选项
     */
    public boolean isNone = false;
    /**
     * 隐藏名称；hideNameList 中的分类 id 隐藏名称
     */
    public boolean hideName = false;
    public java.util.List<String> hideNameList;
    /**
     * 背景色，0 为默认
     */
    public int backgroundColor = 0;

    /**
     * 该名称是否不显示
     */
    public boolean hideName(String name) {
        // Returns true for every name when hideName is set. Otherwise it is true only for names in
        // hideNameList, and a null name or a null list never hides anything.
        return hideName || (hideNameList != null && name != null && hideNameList.contains(name));
    }

    public CategoryConfig copy() {
        // Fields are assigned one by one, so a field added to the class has to be added here too,
        // or copies will keep its default.
        CategoryConfig config = new CategoryConfig();
        config.type = type;
        config.typeUrl = typeUrl;
        config.dataUrl = dataUrl;
        config.sortApi = sortApi;
        config.currentIndex = currentIndex;
        config.isHorizontal = isHorizontal;
        config.spanCount = spanCount;
        config.isNone = isNone;
        config.hideName = hideName;
        config.hideNameList = hideNameList;
        config.backgroundColor = backgroundColor;
        return config;
    }

    public CategoryConfig() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; booleans are single bytes, and any
     * nonzero value means true.
     */
    protected CategoryConfig(Parcel in) {
        type = in.readString();
        typeUrl = in.readString();
        dataUrl = in.readString();
        sortApi = in.readParcelable(ISortApi.class.getClassLoader());
        currentIndex = in.readInt();
        isHorizontal = in.readByte() != 0;
        spanCount = in.readInt();
        isNone = in.readByte() != 0;
        hideName = in.readByte() != 0;
        // A null list written by writeStringList comes back as null, which hideName(String) allows
        // for.
        hideNameList = in.createStringArrayList();
        backgroundColor = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(typeUrl);
        dest.writeString(dataUrl);
        dest.writeParcelable(sortApi, flags);
        dest.writeInt(currentIndex);
        dest.writeByte((byte) (isHorizontal ? 1 : 0));
        dest.writeInt(spanCount);
        dest.writeByte((byte) (isNone ? 1 : 0));
        dest.writeByte((byte) (hideName ? 1 : 0));
        dest.writeStringList(hideNameList);
        dest.writeInt(backgroundColor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CategoryConfig> CREATOR = new Creator<CategoryConfig>() {
        @Override
        public CategoryConfig createFromParcel(Parcel in) {
            return new CategoryConfig(in);
        }

        @Override
        public CategoryConfig[] newArray(int size) {
            return new CategoryConfig[size];
        }
    };
}
