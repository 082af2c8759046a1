/*
 * Called with the subtitle entry whose text or duration has changed.
 */
package com.pelvovik.fragment.subtitle.helper.callback;

import com.pelvovik.model.WordBaseExt;

public interface TextChangeCallback {

    /**
     * 监听文字时长变化
     * @param mWordBaseExt
     */
    void onTextChanged(WordBaseExt mWordBaseExt);

}
