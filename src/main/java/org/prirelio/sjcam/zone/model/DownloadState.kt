/*
 * States of one download: pending, started with a total length, progress against that length,
 * cancelled, failed, or finished with a Uri.
 */
package org.prirelio.sjcam.zone.model

import android.net.Uri

sealed class DownloadState {

    object PendingDownload : DownloadState()

    class StartDownload(val length:Long) : DownloadState()

    class Downloading(val progress:Long,val length: Long) : DownloadState()

    /**
     * 下载中断
     */
    object DownloadCancel : DownloadState()

    class DownloadError(errorCode:Int = 0) : DownloadState()

    class DownloadSuccess(val uri: Uri) : DownloadState()

}
