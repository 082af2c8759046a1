package com.pelvovik.model;

import com.alvaza.base.gallery.IImage;

/**
 * A folder (bucket) of the device gallery in the album picker: its bucket id ("0" for all), its
 * name, how many items it holds (as text) and the item shown as its cover.
 */
public class DirectoryInfo {

    private final String mBucketId;
    private final String mName;
    private final String mSize;
    private final IImage mCover;

    public DirectoryInfo(String bucketId, String name, String size, IImage cover) {
        mBucketId = bucketId;
        mName = name;
        mSize = size;
        mCover = cover;
    }

    public String getBucketId() {
        return mBucketId;
    }

    public String getName() {
        return mName;
    }

    public String getSize() {
        return mSize;
    }

    public IImage getCover() {
        return mCover;
    }
}
