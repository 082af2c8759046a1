package com.welnelin.api;

/**
 * Convert callback.
 */
public interface ConvertCallback {

    /**
     * On progress boolean.
     *
     * @param progress the progress
     * @return the boolean
     */
    boolean onProgress(float progress);

    /**
     * On end.
     *
     * @param result the result
     */
    void onEnd(int result);
}
