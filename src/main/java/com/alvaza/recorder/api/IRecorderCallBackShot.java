package com.alvaza.recorder.api;

/**
 * A recorder callback that also hears of screen shots.
 */
public interface IRecorderCallBackShot extends IRecorderCallBack {

    /** A screen shot was saved to path (error 0 or more) or failed. */
    void onScreenShot(int error, String path);
}
