package com.dalrivio.publik.model;

import android.graphics.Bitmap;

/**
 * A timeline thumbnail in the memory cache: its picture, or the mark that it is being made.
 */
public class ThumbInfo {

    private final Bitmap mBmp;
    private boolean mIsloading = false;

    public ThumbInfo(Bitmap bmp) {
        mBmp = bmp;
    }

    public Bitmap getBmp() {
        return mBmp;
    }

    public boolean isIsloading() {
        return mIsloading;
    }

    public void setIsloading(boolean isloading) {
        mIsloading = isloading;
    }
}
