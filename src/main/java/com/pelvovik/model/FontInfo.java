/*
 * Links a font entry from the category api to a sort id and a local font file path, and carries
 * them through a Parcel. The constructor derives the local path from the api's file through
 * PathUtils. readFromParcel restores the fields behind a tag and version header that older
 * untagged data may lack.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvovik.utils.PathUtils;

public class FontInfo implements Parcelable {

    private static final String VER_TAG = "240308FontInfo";
    private static final int VER = 1;

    public static final Creator<FontInfo> CREATOR = new Creator<FontInfo>() {
        @Override
        public FontInfo createFromParcel(Parcel source) {
            return new FontInfo(source);
        }

        @Override
        public FontInfo[] newArray(int size) {
            return new FontInfo[size];
        }
    };

    private ICategoryApi mCategoryApi;

    private String mSortId;

    /**
     * Local font file path
     */
    private String mLocalPath;

    public FontInfo(String sortId, ICategoryApi categoryApi) {
        mSortId = sortId;
        mCategoryApi = categoryApi;
        if (null != categoryApi) {
            // With a null api, the local path stays null until setLocalPath is called.
            mLocalPath = PathUtils.getFontPath(categoryApi.getFile());
        }
    }

    public ICategoryApi getCategoryApi() {
        return mCategoryApi;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public String getId() {
        if (null == mCategoryApi) {
            // When no api is set, "0" is returned as the id.
            return "0";
        }
        return mCategoryApi.getId();
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    public String getSortId() {
        return mSortId;
    }

    public FontInfo copy() {
        // The local path is recomputed from the api's file rather than copied, so a value set
        // through setLocalPath is not kept.
        return new FontInfo(mSortId, getCategoryApi());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        dest.writeString(mSortId);
        dest.writeParcelable(mCategoryApi, flags);
        dest.writeString(mLocalPath);
    }

    public void readFromParcel(Parcel in) {
        int position = in.dataPosition();
        if (VER_TAG.equals(in.readString())) {
            int ver = in.readInt();
            if (ver >= 1) {
                mSortId = in.readString();
            }
        } else {
            // Untagged data starts with the category api, so the probe position is restored and
            // the sort id stays unset.
            in.setDataPosition(position);
        }
        mCategoryApi = in.readParcelable(ICategoryApi.class.getClassLoader());
        mLocalPath = in.readString();
    }

    protected FontInfo(Parcel in) {
        readFromParcel(in);
    }

}
