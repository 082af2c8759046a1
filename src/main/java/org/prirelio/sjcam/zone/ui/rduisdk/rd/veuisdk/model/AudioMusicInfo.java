/*
 * Carries one chosen music part between screens as an immutable Parcelable. The parcel constructor
 * reads the fields in exactly the order writeToParcel writes them: three strings, then three ints.
 */
package org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The part of a music chosen on the older music screens: its file, cover and name, the range used
 * (start, end, in milliseconds) and the music's update time. It travels back in the result intent.
 */
public class AudioMusicInfo implements Parcelable {

    private final String path;
    private final String cover;
    private final String name;
    private final int start;
    private final int end;
    private final int updatetime;

    /**
     * Stores the values as given, with no checks, so a start at or after the end is kept as is.
     */
    public AudioMusicInfo(String path, String cover, String name, int start, int end, int updatetime) {
        this.path = path;
        this.cover = cover;
        this.name = name;
        this.start = start;
        this.end = end;
        this.updatetime = updatetime;
    }

    /**
     * Used only by CREATOR; its read order must match writeToParcel field for field, or every
     * later value shifts.
     */
    protected AudioMusicInfo(Parcel in) {
        path = in.readString();
        cover = in.readString();
        name = in.readString();
        start = in.readInt();
        end = in.readInt();
        updatetime = in.readInt();
    }

    /**
     * The Parcelable factory Android uses to rebuild instances and arrays from a parcel.
     */
    public static final Creator<AudioMusicInfo> CREATOR = new Creator<AudioMusicInfo>() {
        @Override
        public AudioMusicInfo createFromParcel(Parcel in) {
            return new AudioMusicInfo(in);
        }

        @Override
        public AudioMusicInfo[] newArray(int size) {
            return new AudioMusicInfo[size];
        }
    };

    /**
     * Path, cover and name are written as strings, then start, end and updatetime as ints.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(cover);
        dest.writeString(name);
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeInt(updatetime);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are set.
        return 0;
    }

    public String getPath() {
        return path;
    }

    public String getCover() {
        return cover;
    }

    public String getName() {
        return name;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getUpdatetime() {
        return updatetime;
    }
}
