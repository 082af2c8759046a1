/*
 * Holds one item of a resource category (font, magnifier, brush and so on) as a mutable bean: id,
 * name, remote file, two covers, a built-in drawable cover id, local path, update time and
 * duration. The remote constructor fills file, cover and name. The built-in constructor uses the
 * name as the id and takes a drawable cover. copy() duplicates all nine fields, and the parcel
 * code writes and reads the same nine in one fixed order.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 资源分类下的一项（字体、放大镜、涂鸦笔刷……）：id、名称、文件地址、封面与本地路径
 */
public class ICategoryApi implements Parcelable {

    /**
     * 资源 id
     */
    private String mId;
    private String mName;
    /**
     * 资源文件的网络地址
     */
    private String mFile;
    /**
     * 封面（网络地址）
     */
    private String mCover;
    /**
     * 第二封面（例如选中状态）
     */
    private String mCover2;
    /**
     * 内置封面的 drawable id，0 为无
     */
    private int mCoverId = 0;
    /**
     * 下载后的本地路径
     */
    private String mLocalPath;
    /**
     * Kept as plain text; it is copied and parceled but never parsed here.
     */
    private String mUpdatetime;
    /**
     * 时长（毫秒）
     */
    private int mDuration = 0;

    /**
     * Leaves every string null and both ints at 0; copy() and subclasses start from this state.
     */
    public ICategoryApi() {
    }

    /**
     * @param file  资源文件地址
     * @param cover 封面
     * @param name  名称
     */
    public ICategoryApi(String file, String cover, String name) {
        // The id stays null here; MaterialLibrary, for one, sets it to the file address right
        // after calling this.
        mFile = file;
        mCover = cover;
        mName = name;
    }

    /**
     * 内置项：名称与 drawable 封面
     */
    public ICategoryApi(String name, int coverId) {
        // The name doubles as the id, so a lookup by id finds a built-in item under its own name.
        mId = name;
        mName = name;
        mCoverId = coverId;
    }

    public String getId() {
        return mId;
    }

    public void setId(String value) {
        mId = value;
    }

    public String getName() {
        return mName;
    }

    public void setName(String value) {
        mName = value;
    }

    public String getFile() {
        return mFile;
    }

    public void setFile(String value) {
        mFile = value;
    }

    public String getCover() {
        return mCover;
    }

    public void setCover(String value) {
        mCover = value;
    }

    public String getCover2() {
        return mCover2;
    }

    public void setCover2(String value) {
        mCover2 = value;
    }

    public int getCoverId() {
        return mCoverId;
    }

    public void setCoverId(int value) {
        mCoverId = value;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String value) {
        mLocalPath = value;
    }

    public String getUpdatetime() {
        return mUpdatetime;
    }

    public void setUpdatetime(String value) {
        mUpdatetime = value;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int value) {
        mDuration = value;
    }


    /**
     * Copies field by field into a plain ICategoryApi, so a MaterialLibrary copy comes back as the
     * base type. The strings are immutable, so a setter on the copy never changes the original.
     */
    public ICategoryApi copy() {
        ICategoryApi other = new ICategoryApi();
        other.mId = mId;
        other.mName = mName;
        other.mFile = mFile;
        other.mCover = mCover;
        other.mCover2 = mCover2;
        other.mCoverId = mCoverId;
        other.mLocalPath = mLocalPath;
        other.mUpdatetime = mUpdatetime;
        other.mDuration = mDuration;
        return other;
    }

    /**
     * Reads in exactly the order writeToParcel writes: seven strings with two ints at positions
     * six and nine. A field added to one method must be added at the same place in the other, or
     * every later field is read from the wrong slot.
     */
    protected ICategoryApi(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        mFile = in.readString();
        mCover = in.readString();
        mCover2 = in.readString();
        mCoverId = in.readInt();
        mLocalPath = in.readString();
        mUpdatetime = in.readString();
        mDuration = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeString(mFile);
        dest.writeString(mCover);
        dest.writeString(mCover2);
        dest.writeInt(mCoverId);
        dest.writeString(mLocalPath);
        dest.writeString(mUpdatetime);
        dest.writeInt(mDuration);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is the right flag.
        return 0;
    }

    /**
     * Android uses this to rebuild items from a Parcel and to size arrays of them.
     */
    public static final Creator<ICategoryApi> CREATOR = new Creator<ICategoryApi>() {
        @Override
        public ICategoryApi createFromParcel(Parcel in) {
            return new ICategoryApi(in);
        }

        @Override
        public ICategoryApi[] newArray(int size) {
            return new ICategoryApi[size];
        }
    };
}
