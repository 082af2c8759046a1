package com.alvaza.tts;

import com.alvaza.tts.constant.Error;

import java.util.List;

/**
 * Result of a text-to-speech request, told on the main thread.
 */
public interface Callback {

    /**
     * The audio was written.
     *
     * @param path      the audio file
     * @param shortName the voice that spoke it
     */
    void onSuccess(String path, String shortName);

    void onFailed(Error error, String message);

    /**
     * The word boundaries of the spoken text (only when asked for), before onSuccess.
     *
     * @param textNodes the words with their times
     * @param locale    the voice's locale
     */
    void onText(List<TextNode> textNodes, String locale);
}
