package com.pelvovik.demo.music;

import com.pelvovik.model.SoundInfo;

/**
 * Result of the music picker
 */
public interface OnMusicListener {

    /**
     * A music was chosen
     */
    void onMusic(SoundInfo info);

    /**
     * The picker was closed without choosing
     */
    void onClose();
}
