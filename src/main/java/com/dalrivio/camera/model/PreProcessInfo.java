package com.dalrivio.camera.model;

/**
 * A preparation step a recording template asks of the camera picture, e.g. "segment" (cut the
 * person out of the background).
 */
public class PreProcessInfo {

    public static final String TYPE_SEGMENT = "segment";

    private final String mType;

    public PreProcessInfo(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

    public boolean isSegment() {
        return TYPE_SEGMENT.equals(mType);
    }
}
