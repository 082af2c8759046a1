/*
 * Parcelable holder for the paths passed into and out of the simple edit flow: a list of source
 * paths, an edit path, an export path, an album path and a draft id. Two constructors build it
 * with or without a path list, and plain getters and setters expose each field. writeToParcel and
 * the Parcel constructor handle the fields in one fixed order, so CREATOR can rebuild the object.
 */
package com.pelvovik.contracts;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoInfo implements Parcelable {
    /**
     * Starts as an empty list, so the constructor without a path list leaves it empty rather than
     * null.
     */
    private ArrayList<String> mPathList = new ArrayList<>();
    private String mEditPath;//剪辑视频路径
    private String mExportPath;//导出路径
    private String mAlbumPath;//return value
    /**
     * Both public constructors overwrite this -1 default with the given draft id.
     */
    private int mDraftId = -1;//return value

    public ShortVideoInfo(List<String> pathList, String editPath, String exportPath, int draftId, String albumPath) {
        // The given items are copied into this object's own list, so later changes to the caller's
        // list do not show here. A null pathList throws.
        this.mPathList.addAll(pathList);
        mEditPath = editPath;
        mExportPath = exportPath;
        mDraftId = draftId;
        mAlbumPath = albumPath;
    }

    public ShortVideoInfo(String editPath, String exportPath, int draftId, String albumPath) {
        mEditPath = editPath;
        mExportPath = exportPath;
        mDraftId = draftId;
        mAlbumPath = albumPath;
    }

    protected ShortVideoInfo(Parcel in) {
        // Reads must follow the exact order of writeToParcel: list, edit path, export path, draft
        // id, album path. Changing one side without the other scrambles the fields.
        mPathList = in.createStringArrayList();
        mEditPath = in.readString();
        mExportPath = in.readString();
        mDraftId = in.readInt();
        mAlbumPath = in.readString();
    }

    public ArrayList<String> getPathList() {
        return mPathList;
    }

    public void setPathList(ArrayList<String> pathList) {
        // Stores the caller's list itself, unlike the first constructor, which copies the items.
        mPathList = pathList;
    }

    public String getEditPath() {
        return mEditPath;
    }

    public void setEditPath(String editPath) {
        mEditPath = editPath;
    }

    public String getExportPath() {
        return mExportPath;
    }

    public void setExportPath(String exportPath) {
        mExportPath = exportPath;
    }

    public int getDraftId() {
        return mDraftId;
    }

    public void setDraftId(int draftId) {
        mDraftId = draftId;
    }

    public String getAlbumPath() {
        return mAlbumPath;
    }

    public void setAlbumPath(String albumPath) {
        mAlbumPath = albumPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The write order here sets the read order that the Parcel constructor must follow.
        dest.writeStringList(mPathList);
        dest.writeString(mEditPath);
        dest.writeString(mExportPath);
        dest.writeInt(mDraftId);
        dest.writeString(mAlbumPath);
    }

    public static final Creator<ShortVideoInfo> CREATOR = new Creator<ShortVideoInfo>() {
        @Override
        public ShortVideoInfo createFromParcel(Parcel in) {
            return new ShortVideoInfo(in);
        }

        @Override
        public ShortVideoInfo[] newArray(int size) {
            return new ShortVideoInfo[size];
        }
    };
}
