package com.pelvovik.demo.textToSpeech.vm;

import com.alvaza.tts.constant.Error;

/**
 * Result of synthesizing the text list
 */
public interface Callback {

    /**
     * Every segment was synthesized (preview)
     */
    void result();

    /**
     * A segment failed
     */
    void onFailed(Error error, String msg);

    /**
     * Every segment was synthesized while saving; export goes on
     */
    void onAllSuccess();
}
