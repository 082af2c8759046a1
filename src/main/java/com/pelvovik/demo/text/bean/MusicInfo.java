/*
 * Carries a music clip together with its display name and its source type, and makes them
 * Parcelable so they can pass between Android components.
 */
package com.pelvovik.demo.text.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.Music;

public class MusicInfo implements Parcelable {
    /**
     * This field must be non-null, since writeToParcel calls ordinal on it.
     */
    private final MusicType mMusicType;
    private final Music mMusic;
    private final String mMusicName;

    public MusicInfo(Music music, String musicName, MusicType musicType) {
        mMusic = music;
        mMusicName = musicName;
        mMusicType = musicType;
    }

    protected MusicInfo(Parcel in) {
        // Fields are read in the same order writeToParcel writes them, and the type is stored by
        // ordinal, so changing either order or reordering the MusicType constants breaks
        // unparcelling.
        mMusicType = MusicType.values()[in.readInt()];
        mMusic = in.readParcelable(Music.class.getClassLoader());
        mMusicName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mMusicType.ordinal());
        dest.writeParcelable(mMusic, flags);
        dest.writeString(mMusicName);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    public static final Creator<MusicInfo> CREATOR = new Creator<MusicInfo>() {
        @Override
        public MusicInfo createFromParcel(Parcel in) {
            return new MusicInfo(in);
        }

        @Override
        public MusicInfo[] newArray(int size) {
            return new MusicInfo[size];
        }
    };

    public Music getMusic() {
        return mMusic;
    }

    public String getMusicName() {
        return mMusicName;
    }

    public MusicType getMusicType() {
        return mMusicType;
    }

    public enum MusicType {
        DEFAULT, NETWORK, LOCAL, VIDEO
    }

    @Override
    public String toString() {
        return "MusicInfo{" + "mMusic=" + mMusic + ", mMusicName='" + mMusicName + '\'' + ", mMusicType=" + mMusicType + '}';
    }
}
