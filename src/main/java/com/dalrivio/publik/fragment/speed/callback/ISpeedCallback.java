/*
 * Callback contract that supplies index times and play-button state, and receives preview ranges
 * and speed results.
 */
package com.dalrivio.publik.fragment.speed.callback;

public interface ISpeedCallback {
    int[] getIndexTime();

    boolean enablePlayBtn();

    void onPreview(int start, int end, int progress);

    void onSpeed(boolean isComplete, int[] timeArr);
}
