package com.dalrivio.publik.model;

import com.pelvovik.listener.ITimeLine;

/**
 * An on-screen display item (mosaic / blur / OSD) over the video: its style and its time on the
 * timeline (milliseconds).
 */
public class MOInfo implements ITimeLine {

    private final int mId;
    private int mStyleId;
    private int mStart;
    private int mEnd;

    public MOInfo(int id, int styleId, int start, int end) {
        mId = id;
        mStyleId = styleId;
        mStart = start;
        mEnd = end;
    }

    @Override
    public int getId() {
        return mId;
    }

    public int getStyleId() {
        return mStyleId;
    }

    public void setStyleId(int styleId) {
        mStyleId = styleId;
    }

    @Override
    public int getStart() {
        return mStart;
    }

    @Override
    public int getEnd() {
        return mEnd;
    }

    public void setTimeLine(int start, int end) {
        mStart = start;
        mEnd = end;
    }
}
