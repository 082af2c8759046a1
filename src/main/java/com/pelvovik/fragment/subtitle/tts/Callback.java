/*
 * Host contract that a speech handler uses to read the text, the TTS item and the sort id.
 */
package com.pelvovik.fragment.subtitle.tts;

import com.pelvovik.model.tts.TTSItem;

public interface Callback {
    void setTTSType(String type);

    void preview();

    String getText();

    TTSItem getTTSItem();

    String getTTSSortId();
}
