package com.dalrivio.publik.utils;

import com.alvaza.models.caption.CaptionLiteObject;

/**
 * Values of the editing session that the panels read: the video's duration (milliseconds) and
 * the filter chosen.
 */
public interface IParamData {

    int getDuration();

    int getFilterIndex();

    /**
     * Whether the clips are drawn over a background (kept in their proportion) rather than
     * filling the frame.
     */
    boolean isEnableBackground();

    /**
     * Whether the clips' own sound is muted.
     */
    boolean isMediaMute();

    /**
     * The cover's caption (title text put on the cover), null when none.
     */
    CaptionLiteObject getCoverCaption();

    void setCoverCaption(CaptionLiteObject coverCaption);
}
