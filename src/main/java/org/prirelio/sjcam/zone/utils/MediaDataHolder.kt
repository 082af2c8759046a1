/*
 * Keeps process-wide shared media state: gallery files, download files, a map from path to Uri for
 * download states, and deleted files. The single instance is created lazily, under a lock, on
 * first access.
 */
package org.prirelio.sjcam.zone.utils

import android.net.Uri
import org.prirelio.sjcam.zone.entity.FileBean

class MediaDataHolder private constructor() {

    // 相册数据
    var mediaData: MutableList<FileBean> = mutableListOf()

    // 下载数据
    var downloadData: MutableList<FileBean> = mutableListOf()

    // 下载状态数据 path:uri
    var downloadStateMap: MutableMap<String, Uri> = mutableMapOf()

    // 删除的数据
    var deleteStateData: MutableList<FileBean> = mutableListOf()

    companion object {
        val instance: MediaDataHolder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            MediaDataHolder()
        }
    }

}
