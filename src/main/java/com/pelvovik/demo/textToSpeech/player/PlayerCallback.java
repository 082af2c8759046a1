package com.pelvovik.demo.textToSpeech.player;

/**
 * Sound settings the TTS players read each time they prepare
 */
public interface PlayerCallback {

    /**
     * voice volume (x10 gives the mix factor)
     */
    int getAnchorVolume();

    float getSpeakingSpeed();

    float getAnchorIntonation();

    /**
     * seconds before the voice starts
     */
    float getTextDelay();

    /**
     * seconds before the background music starts
     */
    float getMusicDelay();

    /**
     * background music volume (x10 gives the mix factor)
     */
    float getMusicVolume();
}
