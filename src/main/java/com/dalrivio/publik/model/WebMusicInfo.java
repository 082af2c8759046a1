package com.dalrivio.publik.model;

import android.text.TextUtils;

import java.io.File;

/**
 * A music of the cloud or local library: its url, name, length (milliseconds) and the local file
 * (downloaded or on the device), with whether that file is there.
 */
public class WebMusicInfo {

    private String mMusicUrl;
    private String mMusicName;
    private long mDuration;
    private String mLocalPath;
    private boolean mExists = false;
    private long mId;

    /**
     * The id the server gives the music.
     */
    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getMusicUrl() {
        return mMusicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        mMusicUrl = musicUrl;
    }

    public String getMusicName() {
        return mMusicName;
    }

    public void setMusicName(String musicName) {
        mMusicName = musicName;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
        checkExists();
    }

    /**
     * Whether the local file was there at the last check.
     */
    public boolean exists() {
        return mExists;
    }

    /**
     * Same as {@link #exists()}.
     */
    public boolean isExists() {
        return mExists;
    }

    /**
     * Checks again whether the local file is there.
     */
    public void checkExists() {
        mExists = !TextUtils.isEmpty(mLocalPath) && new File(mLocalPath).exists();
    }
}
