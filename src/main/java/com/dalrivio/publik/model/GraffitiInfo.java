/*
 * Describes one drawing laid over the video: a picture file with its caption lite object and a
 * start and end in milliseconds. getStart and getEnd return the same fields as getTimelineFrom and
 * getTimelineTo for ITimeLine users, and compareTo orders drawings by start only.
 */
package com.dalrivio.publik.model;

import com.alvaza.models.caption.CaptionLiteObject;
import com.pelvovik.listener.ITimeLine;

/**
 * A drawing (graffiti) over the video: the picture file, its layer and its time on the timeline
 * (milliseconds). Sorted by start time.
 */
public class GraffitiInfo extends ZOrderOnTop implements ITimeLine, Comparable<GraffitiInfo> {

    private final int mId;
    private final String mPath;
    private final CaptionLiteObject mLiteObject;
    private int mTimelineFrom;
    private int mTimelineTo;

    public GraffitiInfo(int id, String path, CaptionLiteObject liteObject, int timelineFrom, int timelineTo) {
        mId = id;
        mPath = path;
        mLiteObject = liteObject;
        mTimelineFrom = timelineFrom;
        mTimelineTo = timelineTo;
    }

    @Override
    public int getId() {
        return mId;
    }

    public String getPath() {
        return mPath;
    }

    public CaptionLiteObject getLiteObject() {
        return mLiteObject;
    }

    public int getTimelineFrom() {
        return mTimelineFrom;
    }

    public int getTimelineTo() {
        return mTimelineTo;
    }

    /**
     * Start and end are set separately with no ordering check, so the caller keeps from at or
     * before to.
     */
    public void setTimelineFrom(int timelineFrom) {
        mTimelineFrom = timelineFrom;
    }

    public void setTimelineTo(int timelineTo) {
        mTimelineTo = timelineTo;
    }

    @Override
    public int getStart() {
        return mTimelineFrom;
    }

    @Override
    public int getEnd() {
        return mTimelineTo;
    }

    @Override
    public int compareTo(GraffitiInfo o) {
        // Integer.compare avoids the overflow a subtraction could hit; equal starts compare as 0,
        // and a drawing from 500 sorts before one from 2000.
        return Integer.compare(mTimelineFrom, o.mTimelineFrom);
    }
}
