/*
 * Holds an applied theme: its sort and category entries, its unpacked folder and the Material it
 * produced. It can be copied or passed through a Parcel.
 */
package com.pelvovik.model.theme;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvovik.model.ICategoryApi;
import com.pelvovik.model.ISortApi;

/**
 * 应用的主题：分类、主题资源、解压后的目录，以及主题生成的素材（片头片尾、字幕、贴纸、配乐……）
 */
public class ThemeData implements Parcelable {

    private final ISortApi mSortApi;
    private final ICategoryApi mCategoryApi;
    private final String mPath;
    private Material mMaterial;

    public ThemeData(ISortApi sortApi, ICategoryApi categoryApi, String path) {
        mSortApi = sortApi;
        mCategoryApi = categoryApi;
        mPath = path;
    }

    /**
     * 主题 id（同一主题资源相同）
     */
    public int getId() {
        // The id is the hash of the category id when there is one, else of the path, else 0, so
        // two instances with the same category id share an id.
        String key = mCategoryApi != null && mCategoryApi.getId() != null ? mCategoryApi.getId() : mPath;
        return key == null ? 0 : key.hashCode();
    }

    public ISortApi getSortApi() {
        return mSortApi;
    }

    public ICategoryApi getCategoryApi() {
        return mCategoryApi;
    }

    public String getPath() {
        return mPath;
    }

    public Material getMaterial() {
        return mMaterial;
    }

    public void setMaterial(Material material) {
        mMaterial = material;
    }

    public ThemeData copy() {
        ThemeData data = new ThemeData(mSortApi, mCategoryApi, mPath);
        // The copy points at the same Material instance, and the other fields are the same final
        // references.
        data.mMaterial = mMaterial;
        return data;
    }

    /**
     * Fields are read in the order writeToParcel writes them, so a change on one side needs the
     * same change on the other.
     */
    protected ThemeData(Parcel in) {
        mSortApi = in.readParcelable(ISortApi.class.getClassLoader());
        mCategoryApi = in.readParcelable(ICategoryApi.class.getClassLoader());
        mPath = in.readString();
        mMaterial = in.readParcelable(Material.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mSortApi, flags);
        dest.writeParcelable(mCategoryApi, flags);
        dest.writeString(mPath);
        dest.writeParcelable(mMaterial, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ThemeData> CREATOR = new Creator<ThemeData>() {
        @Override
        public ThemeData createFromParcel(Parcel in) {
            return new ThemeData(in);
        }

        @Override
        public ThemeData[] newArray(int size) {
            return new ThemeData[size];
        }
    };
}
