package com.pelvovik.model;

/**
 * An animation file registered with the engine: its path, the id the engine gave it, its kok flag
 * and whether it draws a pen (paint mode).
 */
public class RegisteredInfo {

    private final String mPath;
    private final int mRegisterId;
    private final boolean mKok;
    private final boolean mPaintMode;

    public RegisteredInfo(String path, int registerId, boolean kok, boolean paintMode) {
        mPath = path;
        mRegisterId = registerId;
        mKok = kok;
        mPaintMode = paintMode;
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

    public boolean isPaintMode() {
        return mPaintMode;
    }
}
