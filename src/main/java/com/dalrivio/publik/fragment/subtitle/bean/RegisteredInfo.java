package com.dalrivio.publik.fragment.subtitle.bean;

/**
 * A file registered with the engine: its path, the id the engine gave it and its kok flag
 */
public class RegisteredInfo {

    private final String mPath;
    private final int mRegisterId;
    private final boolean mKok;

    public RegisteredInfo(String path, int registerId, boolean kok) {
        mPath = path;
        mRegisterId = registerId;
        mKok = kok;
    }

    public String getPath() {
        return mPath;
    }

    public int getRegisterId() {
        return mRegisterId;
    }

    public boolean isKok() {
        return mKok;
    }
}
