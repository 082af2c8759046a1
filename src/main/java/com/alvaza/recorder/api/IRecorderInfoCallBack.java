package com.alvaza.recorder.api;

/**
 * Extra information from the recorder and its renderer, told on the thread it happens on.
 */
public interface IRecorderInfoCallBack {

    void onInfo(int what, int extra, Object obj);
}
