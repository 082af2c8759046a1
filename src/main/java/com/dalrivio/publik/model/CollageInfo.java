package com.dalrivio.publik.model;

import com.alvaza.models.MediaObject;
import com.pelvovik.listener.ITimeLine;

/**
 * A picture-in-picture clip (collage) over the main video: its media with its place on the
 * timeline, an optional background and mask, and a unique id. Times in milliseconds.
 */
public class CollageInfo implements ITimeLine {

    private static int sNextId = 1;

    private final int mId;
    private final MediaObject mMediaObject;
    private final MediaObject mBackground;
    private final String mMaskPath;

    public CollageInfo(MediaObject mediaObject, MediaObject background, String maskPath) {
        mId = nextId();
        mMediaObject = mediaObject;
        mBackground = background;
        mMaskPath = maskPath;
    }

    private static synchronized int nextId() {
        return sNextId++;
    }

    public MediaObject getMediaObject() {
        return mMediaObject;
    }

    public MediaObject getBackground() {
        return mBackground;
    }

    public String getMaskPath() {
        return mMaskPath;
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public int getStart() {
        return Math.round(mMediaObject.getTimelineFrom() * 1000);
    }

    @Override
    public int getEnd() {
        return Math.round(mMediaObject.getTimelineTo() * 1000);
    }

    /**
     * After a speed change the clip keeps its start on the timeline and its end follows its new
     * played length.
     */
    public void updateSpeed() {
        float from = mMediaObject.getTimelineFrom();
        mMediaObject.setTimelineRange(from, from + mMediaObject.getDuration());
    }
}
