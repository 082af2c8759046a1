package com.dalrivio.publik.model;

import com.alvaza.models.MediaObject;

/**
 * A clip kept with its time range on the timeline (seconds), e.g. the reversed copy of a clip.
 */
public class VideoObjectPack {

    public final MediaObject mediaObject;
    public final boolean isReverse;
    public final float start;
    public final float end;

    public VideoObjectPack(MediaObject mediaObject, boolean isReverse, float start, float end) {
        this.mediaObject = mediaObject;
        this.isReverse = isReverse;
        this.start = start;
        this.end = end;
    }
}
