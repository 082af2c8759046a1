package com.pelvovik.demo.beats.listener;

import com.pelvovik.model.SoundInfo;

/**
 * Host of the music trim screens.
 */
public interface TrimListener {

    /**
     * The music being trimmed
     */
    SoundInfo getMusic();

    /**
     * Trimming done, go on to the next step
     */
    void onClickNext();

    /**
     * Leave the trim screen
     */
    void onClose();
}
