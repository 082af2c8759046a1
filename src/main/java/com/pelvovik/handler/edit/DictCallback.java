/*
 * Passes the outcome of a VEDictHelper run back to EditTextHandler, which turns the stored text
 * list into subtitles.
 */
package com.pelvovik.handler.edit;

import com.pelvovik.utils.helper.VEDictHelper;

import java.util.ArrayList;

class DictCallback implements VEDictHelper.Callback {
    final ArrayList textList;
    final EditTextHandler handler;

    DictCallback(EditTextHandler handler, ArrayList textList) {
        this.handler = handler;
        this.textList = textList;
    }

    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onResult(boolean total) {
        // The boolean result becomes doWordList's isLabel flag.
        handler.doWordList(textList, total);
    }

    @Override
    public void start() {
    }
}
