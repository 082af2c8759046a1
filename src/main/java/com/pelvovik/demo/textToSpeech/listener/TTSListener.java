package com.pelvovik.demo.textToSpeech.listener;

import com.pelvovik.fragment.subtitle.tts.ItemText;

/**
 * Host of the TTS studio panels (sound settings, copywriting materials and the anchor list).
 */
public interface TTSListener extends IAnchor {

    /**
     * Sound settings confirmed
     *
     * @param anchorVolume     voice volume
     * @param speakingSpeed    speaking speed
     * @param anchorIntonation pitch
     * @param musicVolume      background music volume
     * @param musicTime        background music delay
     * @param textTime         voice delay
     */
    void onSoundSure(int anchorVolume, float speakingSpeed, float anchorIntonation, int musicVolume, int musicTime, int textTime);

    /**
     * A copywriting material was chosen as the text
     */
    void refreshText(ItemText copywriting);

    /**
     * @return true when no background music is set
     */
    boolean isBackground();
}
