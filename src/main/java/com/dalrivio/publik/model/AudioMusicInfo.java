/*
 * Holds one chosen music track, unchanged after construction, and packs it into a Parcel so it can
 * pass between screens. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them: path, name, start, end, duration.
 */
package com.dalrivio.publik.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A music chosen for the video: its file, its name and the part of it used (start, end) with its
 * whole length, in milliseconds. It travels in intents.
 */
public class AudioMusicInfo implements Parcelable {

    private final String mPath;
    private final String mName;
    private final int mStart;
    private final int mEnd;
    private final int mDuration;

    /**
     * For example, the 5 s to 20 s part of a 30 s song gives start 5000, end 20000 and duration
     * 30000.
     */
    public AudioMusicInfo(String path, String name, int start, int end, int duration) {
        mPath = path;
        mName = name;
        mStart = start;
        mEnd = end;
        mDuration = duration;
    }

    /**
     * Reads back what writeToParcel wrote; any added field must be written and read at the same
     * place in both.
     */
    protected AudioMusicInfo(Parcel in) {
        mPath = in.readString();
        mName = in.readString();
        mStart = in.readInt();
        mEnd = in.readInt();
        mDuration = in.readInt();
    }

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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPath);
        dest.writeString(mName);
        dest.writeInt(mStart);
        dest.writeInt(mEnd);
        dest.writeInt(mDuration);
    }

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    public String getPath() {
        return mPath;
    }

    public String getName() {
        return mName;
    }

    public int getStart() {
        return mStart;
    }

    public int getEnd() {
        return mEnd;
    }

    public int getDuration() {
        return mDuration;
    }
}
