/*
 * Compresses videos and pictures on background IO coroutines tied to the ViewModel's lifetime,
 * with the work itself done by a CompressRepository. Each finished job's FileCompressBean goes out
 * through the single loadState LiveData, so video and picture results share one channel. Progress
 * is reported separately, through the listener or callback the caller passes in. A failed job is
 * printed and posts nothing. For pictures, the output format is picked from the source file's
 * extension.
 */
package org.prirelio.sjcam.zone.viewmodel

import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.common.io.Files
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.prirelio.sjcam.zone.entity.bean.FileCompressBean
import org.prirelio.sjcam.zone.utils.compress.picCompress.config.destination
import org.prirelio.sjcam.zone.utils.compress.picCompress.config.format
import org.prirelio.sjcam.zone.utils.compress.picCompress.config.quality
import org.prirelio.sjcam.zone.utils.compress.picCompress.config.resolution
import org.prirelio.sjcam.zone.utils.compress.videoCompress.util.VideoProgressListener
import org.prirelio.sjcam.zone.viewmodel.repository.CompressRepository

class ComPressViewModel : ViewModel() {

    private val compressRepository = CompressRepository()
    /**
     * Written with postValue from IO threads. If two jobs finish before the main thread runs,
     * LiveData delivers only the latest pending value.
     */
    val loadState = MutableLiveData<FileCompressBean>()

    fun compressVideo(
        compressWidth: Int, compressHeight: Int,
        bitrate: Int,
        frameRate: Int,
        selectedVideoUri: Uri,
        outPutFile: File,
        listener: VideoProgressListener
    ) {
        // Each call starts its own coroutine, so several compressions can run at once. All of them
        // are cancelled when the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val fileCompressBean = compressRepository.compressVideo(
                    compressWidth,
                    compressHeight,
                    bitrate,
                    frameRate,
                    selectedVideoUri,
                    outPutFile,
                    listener
                )
                loadState.postValue(fileCompressBean)
            } catch (e: Exception) {
                // On an exception loadState is not updated, so observers of it receive nothing for
                // this job.
                e.printStackTrace()
            }
        }
    }

    fun compressPic(
        imageFile: File,
        compressFile: File,
        compressWidth: Int, compressHeight: Int,
        quality: Int, onProgressCallBack: (Int) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The compressionPatch block is handed to the repository as the picture
                // configuration: target resolution, quality, an output format derived from the
                // input, and the destination file.
                val fileCompressBean = compressRepository.compressPic(
                    imageFile,
                    compressionPatch = {
                        resolution(width = compressWidth, height = compressHeight)
                        quality(quality)
                        format(getPicCompressFormat(imageFile))
                        destination(compressFile)
                    },
                    onProgressCallBack
                )
                loadState.postValue(fileCompressBean)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The extension match is case-sensitive, and Guava returns an empty string when there is no
     * dot. So "a.JPG" and "a" both map to WEBP.
     */
    private fun getPicCompressFormat(imgFile: File): Bitmap.CompressFormat {
        return when (Files.getFileExtension(imgFile.absolutePath)) {
            "jpg", "jpeg" -> Bitmap.CompressFormat.JPEG
            "png" -> Bitmap.CompressFormat.PNG
            else -> Bitmap.CompressFormat.WEBP
        }
    }
}
