/*
 * Wraps the engine's CaptionObject for a plain caption, fixed at construction. Its stacking order
 * comes from ZOrderOnTop's last bring-to-top time.
 */
package com.dalrivio.publik.model;

import com.alvaza.models.caption.CaptionObject;

/**
 * A plain caption on the video.
 */
public class WordInfo extends ZOrderOnTop {

    private final CaptionObject mCaptionObject;

    public WordInfo(CaptionObject captionObject) {
        mCaptionObject = captionObject;
    }

    public CaptionObject getCaptionObject() {
        return mCaptionObject;
    }
}
