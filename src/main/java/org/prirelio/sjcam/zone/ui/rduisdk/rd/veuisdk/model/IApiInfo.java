/*
 * A Parcelable holding one music item. It has two constructors, one per kind of cover: a string
 * cover leaves coverRes at 0, and a drawable id leaves cover null. localPath is the only field
 * that can change after construction. The parcel constructor reads the fields in the same order
 * writeToParcel writes them.
 */
package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One music of the older music screens: its name, cover (a url or a drawable id), the local file
 * and the time it was last updated. It travels in intents ("music_info").
 */
public class IApiInfo implements Parcelable {

    private String name;
    private String cover;
    /**
     * A drawable id; 0 when the string constructor was used.
     */
    private int coverRes;
    private String localPath;
    /**
     * A long, so it is parcelled with writeLong rather than writeInt.
     */
    private long updatetime;

    public IApiInfo(String name, String cover, String localPath, long updatetime) {
        this.name = name;
        this.cover = cover;
        this.localPath = localPath;
        this.updatetime = updatetime;
    }

    public IApiInfo(String name, int coverRes, String localPath, long updatetime) {
        // Delegates with a null cover, then sets the drawable id.
        this(name, (String) null, localPath, updatetime);
        this.coverRes = coverRes;
    }

    /**
     * Used by CREATOR; the read order must match writeToParcel: name, cover, coverRes, localPath,
     * updatetime.
     */
    protected IApiInfo(Parcel in) {
        name = in.readString();
        cover = in.readString();
        coverRes = in.readInt();
        localPath = in.readString();
        updatetime = in.readLong();
    }

    /**
     * The Parcelable factory Android uses to rebuild instances and arrays from a parcel.
     */
    public static final Creator<IApiInfo> CREATOR = new Creator<IApiInfo>() {
        @Override
        public IApiInfo createFromParcel(Parcel in) {
            return new IApiInfo(in);
        }

        @Override
        public IApiInfo[] newArray(int size) {
            return new IApiInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(cover);
        dest.writeInt(coverRes);
        dest.writeString(localPath);
        dest.writeLong(updatetime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public int getCoverRes() {
        return coverRes;
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * Lets the file path be replaced after construction.
     */
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getUpdatetime() {
        return updatetime;
    }
}
