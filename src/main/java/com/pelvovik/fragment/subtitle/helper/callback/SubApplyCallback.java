/*
 * Callback that hands one subtitle entry over to be applied to all subtitles.
 */
package com.pelvovik.fragment.subtitle.helper.callback;

import com.pelvovik.model.WordBaseExt;

public interface SubApplyCallback {

    /**
     * 应用到全部字幕
     * @param wordBaseExt
     */
    void applyAll(WordBaseExt wordBaseExt);

}
