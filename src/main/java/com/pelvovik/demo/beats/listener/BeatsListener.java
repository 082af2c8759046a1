package com.pelvovik.demo.beats.listener;

import com.pelvovik.model.SoundInfo;

/**
 * Host of the beats screen: holds the chosen music and moves between the steps.
 */
public interface BeatsListener {

    /**
     * The music being given beats; null when none is chosen
     */
    SoundInfo getSoundInfo();

    /**
     * The music was removed
     */
    void onDeleteMusic();

    /**
     * Pick another music
     */
    void onAddMusic();

    /**
     * Go on to the next step
     */
    void onClickNext();

    /**
     * Close the beats screen
     */
    void onClose();
}
