package com.alvaza.base.gallery;

/**
 * A photo or video of the device's media store.
 */
public interface IImage {
    long getId();

    String getDataPath();

    String getTitle();

    String getMimeType();

    int getWidth();

    int getHeight();

    long getDateTaken();

    String getBucketId();

    /** Length in ms (0 for a photo). */
    long getDuration();

    /** Whether the file is still there and not empty. */
    boolean isValid();
}
