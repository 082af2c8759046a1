package com.dalrivio.camera.model;

import com.alvaza.models.MediaObject;

/**
 * A background clip of a recording template, played behind the camera picture.
 */
public class BackgroundMedia {

    private final MediaObject mMediaObject;

    public BackgroundMedia(MediaObject mediaObject) {
        mMediaObject = mediaObject;
    }

    public String getPath() {
        return mMediaObject.getMediaPath();
    }

    /**
     * A new copy of the clip, for one use by the recorder.
     */
    public MediaObject toMediaObject() {
        return new MediaObject(mMediaObject);
    }
}
