package com.pelvovik.demo.textimage;

/**
 * Progress of one text-to-video item (ExtRunnable)
 */
public interface Callback {

    /**
     * @param progress 0~1
     */
    void onProgress(float progress);

    /**
     * The item is done
     *
     * @param nId the item's index
     */
    void onEnd(int nId);

    /**
     * The item could not be made
     */
    void failed();
}
