/*
 * Runs video and image compression and reports each outcome as a FileCompressBean flag, tagged 2
 * for video and 1 for images.
 */
package org.prirelio.sjcam.zone.viewmodel.repository

import android.media.MediaMetadataRetriever
import android.net.Uri

import java.io.File

import org.prirelio.sjcam.zone.app.AppInit
import org.prirelio.sjcam.zone.entity.bean.FileCompressBean
import org.prirelio.sjcam.zone.icatch.AppLog
import org.prirelio.sjcam.zone.utils.compress.picCompress.copyToCache
import org.prirelio.sjcam.zone.utils.compress.picCompress.config.ConfigHelper
import org.prirelio.sjcam.zone.utils.compress.picCompress.config.default
import org.prirelio.sjcam.zone.utils.compress.videoCompress.VideoProcessor
import org.prirelio.sjcam.zone.utils.compress.videoCompress.util.VideoProgressListener

/**
 * Holds no state, so each call builds its own retriever, processor chain or config helper.
 */
class CompressRepository() {

    //压缩视频
    fun compressVideo(
        compressWidth: Int,
        compressHeight: Int,
        bitrate: Int,
        frameRate: Int,
        selectedVideoUri: Uri,
        outPutFile : File,
        listener : VideoProgressListener ): FileCompressBean {

        var isSuccess = false
        try {
            var retriever = MediaMetadataRetriever()
            try {
                // An unreadable URI throws here and is reported as a failure before the processor
                // is built.
                retriever.setDataSource(AppInit.context, selectedVideoUri)
            } finally {
                retriever.release()
            }
            VideoProcessor.processor(AppInit.context)
                .input(selectedVideoUri)
                .output(outPutFile.absolutePath)
                .outWidth(compressWidth)
                .outHeight(compressHeight)
                .bitrate(bitrate)
                .frameRate(frameRate)
                .progressListener(listener)
                .process()
            // Success is recorded only once process() has returned without throwing.
            isSuccess = true
            AppLog.e("视频压缩","====视频压缩成功：")
            return FileCompressBean(isSuccess, 2)
        } catch (e: Exception) {
            AppLog.e("视频压缩","====视频压缩失败：")
            e.printStackTrace()

        }
        // Reached only after an exception, so isSuccess is still false here.
        return FileCompressBean(isSuccess, 2)
    }

    suspend fun compressPic(
        imageFile: File,
        compressionPatch: ConfigHelper.() -> Unit = {default()},
        progressCallback: (progress: Int) -> Unit = {}
    ): FileCompressBean {
        var isSuccess = false
        return try {
            // The default patch applies default() to the fresh helper.
            val configHelper = ConfigHelper().apply(compressionPatch)
            // Compression works on the cached copy, and each satisfy step replaces file with its
            // result.
            var file = imageFile.copyToCache()
            for (index in 0..99) {
                // Steps 0–24 map to constraint 0, 25–49 to 1, 50–74 to 2 and 75–99 to 3. For
                // example, index 60 gives 240/100 = 2, so configList needs at least four entries.
                val constraintIndex =
                    index * 4 / 100 //按照进度0-99%分成4份, constraintIndex 就是当前进度对应的压缩约束数组的下标
                AppLog.e("图片压缩","====constraintIndex："+constraintIndex)
                val config = configHelper.configList[constraintIndex]
                // Once a constraint is met, its later steps only recheck it before reporting
                // progress.
                while (!config.isSatisfied(file)) { //如果配置不满足压缩条件
                    file = config.satisfy(file) //去执行压缩
                }
                // Callers receive progress values from 1 to 100.
                progressCallback(index + 1)
            }
            isSuccess = true
            return FileCompressBean(isSuccess, 1)
        } catch (e: Exception) {
            e.printStackTrace()
            FileCompressBean(isSuccess, 1)
        }
    }

}
