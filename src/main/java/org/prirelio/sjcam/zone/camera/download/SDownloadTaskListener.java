package org.prirelio.sjcam.zone.camera.download;

/**
 * Progress is a rounded percentage, and farish is true only on the last progress call of a
 * download.
 */
public interface SDownloadTaskListener {


    /**
     * 开始下载任务
     */
    void onStartDownload();

    /**
     * 下载进度改变
     *
     * @param taskId
     * @param progress
     * @param downloadSize
     * @param farish
     */
    void onProgress(int taskId, int progress, long downloadSize,boolean farish);

    /**
     * 结束下载任务
     *
     * @param failMsg
     * @param errorCode
     */
    void onFinishDownload(String failMsg, int errorCode);

    /**
     * 错误消息
     */
    void onErrorDownload();

    /***
     * 文件大小
     * @param fileSize
     */
    void onDownLoadFileTotal(long fileSize);
}
