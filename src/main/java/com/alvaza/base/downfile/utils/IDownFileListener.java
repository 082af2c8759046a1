package com.alvaza.base.downfile.utils;

/**
 * Progress and end of one download; id is the one given to DownLoadUtils.
 */
public interface IDownFileListener {
    /** progress in the range set by DownLoadUtils.setConfig (0..100 by default) */
    void onProgress(long id, int progress);

    void Finished(long id, String path);

    void Canceled(long id);
}
