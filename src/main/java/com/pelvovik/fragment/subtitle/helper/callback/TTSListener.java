/*
 * Result callback for a request: success delivers the resulting WordBaseExt, and failure delivers
 * the library's Error value.
 */
package com.pelvovik.fragment.subtitle.helper.callback;

import com.pelvovik.model.WordBaseExt;
import com.alvaza.tts.constant.Error;

public interface TTSListener {

    /**
     * 成功
     * @param wordBaseExt
     */
    void success(WordBaseExt wordBaseExt);

    /**
     * 失败
     * @param error
     */
    void failed(Error error);

}
