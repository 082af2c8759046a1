package com.pelvovik.demo.textToSpeech.listener;

import com.pelvovik.fragment.subtitle.tts.ItemVoice;

/**
 * Host of the anchor (voice) list: holds the chosen voice and the text to preview it with.
 */
public interface IAnchor {

    /**
     * Leave the anchor list
     */
    void onSure();

    /**
     * A voice was chosen
     */
    void refreshAnchor(ItemVoice itemVoice);

    /**
     * The chosen voice, null when none
     */
    ItemVoice getAnchor();

    /**
     * Text used to preview a voice
     */
    String getText();
}
