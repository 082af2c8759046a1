package com.meltelin.un.tool.download;

/**
 * What the download queue reports to the app, by file name, on the main thread.
 */
public interface UNDLToolCallbackListener {
    void downloadStartRtn(String name);

    void downloadCancelRtn(String name);

    void downloadSuccessRtn(String name);

    /**
     * The last file of the queue finished.
     */
    void downloadallSuccess(String name);

    void downloadFailRtn(String name);

    /**
     * @param progress percent, 0..100
     */
    void downloadProgressRtn(String name, int progress);
}
