/*
 * Downloads one camera media file over HTTP into the device's shared media collection and reports
 * progress through a LiveData of DownloadState values. downloadMedia runs on the IO dispatcher and
 * follows a fixed order. It opens the connection and posts StartDownload with the reported size.
 * It then picks a MediaStore collection, inserts a row and streams the body into it, posting
 * Downloading after every buffer. Finally it publishes the row and posts DownloadSuccess; for
 * videos this can come after saving a thumbnail JPEG into app storage. Errors reach the caller's
 * onError callback rather than the LiveData, and cancelDownload stops the job stored by the latest
 * downloadMedia call.
 */
package org.prirelio.sjcam.zone.viewmodel

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.prirelio.sjcam.zone.app.AppInit
import org.prirelio.sjcam.zone.entity.FileBean
import org.prirelio.sjcam.zone.expansion.myLog
import org.prirelio.sjcam.zone.ext.createFile
import org.prirelio.sjcam.zone.ext.isDestroy
import org.prirelio.sjcam.zone.icatch.AppLog
import org.prirelio.sjcam.zone.model.DownloadState
import org.prirelio.sjcam.zone.utils.ActivityManager
import org.prirelio.sjcam.zone.utils.FileUtils
import org.prirelio.sjcam.zone.utils.MLog

class MediaDownloadViewModel : ViewModel() {

    /**
     * Observers receive StartDownload, Downloading, DownloadSuccess and DownloadCancel here;
     * failures are never posted to this LiveData and only reach the onError callback.
     */
    val downloadState = MutableLiveData<DownloadState>()
    /**
     * Deleted by cancelDownload half a second after a cancel; while it is null, cancelling deletes
     * nothing.
     */
    var currentCacheFile: File? = null
    /**
     * Overwritten by each downloadMedia call, so cancelDownload only reaches the most recently
     * started download.
     */
    var downloadJob: Job? = null

    /**
     * fileBean.fpath must be a full http(s) URL and fileBean.name the display file name. onError
     * is invoked on the IO thread, not the main thread, and at most once per call because the
     * inner catch does not rethrow.
     */
    fun downloadMedia(context: Context, fileBean: FileBean, onError: (e: java.lang.Exception) -> Unit) {
        downloadJob = viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val contentResolver: ContentResolver = context.contentResolver
                    val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager

                    // A malformed fpath throws here and lands in the outer catch, so onError
                    // receives it before any state is posted.
                    val url = URL(fileBean.fpath)
                    // An IOException from openConnection ends the download silently: no state is
                    // posted and onError is not called. A non-HTTP URL fails the cast instead and
                    // does reach onError.
                    val conn = try {
                        (url.openConnection() as HttpURLConnection)
                    } catch (e: IOException) {
                        null
                    } ?: return@withContext

                    // Thresholds in bytes for choosing the copy buffer size below; they are
                    // compared against the reported total, not the bytes actually received.
                    val minSize = 10000000
                    val maxMinSize = 1000000

                    conn.connectTimeout = 60 * 1000
                    conn.readTimeout = 60 * 1000
                    conn.setRequestProperty("Connection", "Keep-Alive")
                    // Asks for an uncompressed body so the reported Content-Length matches the
                    // number of bytes that will be written.
                    conn.setRequestProperty("Accept-Encoding", "identity")
                    conn.useCaches = false
                    conn.defaultUseCaches = false
                    try {
                    // Reading responseCode sends the request. Any code other than 200, including a
                    // 206 partial response, skips all work: no state is posted, onError is not
                    // called, and the finally block only disconnects.
                    val responseCode = conn.responseCode

                    if (responseCode == 200) {

                        //文件大小
                        var totalByte: Long = conn.contentLengthLong
                        // contentLengthLong gives -1 when the size is unknown; the header is then
                        // parsed by hand, and a missing or non-numeric value becomes 0, so every
                        // progress state carries a total of 0.
                        if (totalByte == -1L) {
                            totalByte = try {
                                conn.getHeaderField("Content-Length").toLong()
                            } catch (e: Exception) {
                                0
                            }
                        }
                        MLog.logE("文件下载", "当前文件大小-====$totalByte")
                        // StartDownload is posted before the body is read, so observers can see a
                        // start even when a later step fails.
                        withContext(Dispatchers.Main) {
                            downloadState.value = DownloadState.StartDownload(totalByte)
                        }

                        conn.getHeaderField("Content-Length")
                        val inputStream: InputStream = conn.inputStream
                        var totalBytesRead = 0L
                        try {
                            val externalContentUri: Uri
                            // Android 10+ chooses a collection per storage volume; older versions
                            // use the legacy external collection.
                            externalContentUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                var volumeName: Uri? = null
                                val volumeNames = MediaStore.getExternalVolumeNames(context)
                                // Every mounted volume that is not primary overwrites volumeName,
                                // so the last such volume in the returned set wins, and primary
                                // volumes are never chosen here.
                                for (volumeNa in volumeNames) {
                                    val uri = if (fileBean.isVideo) {
                                        MediaStore.Video.Media.getContentUri(volumeNa)
                                    } else {
                                        MediaStore.Images.Media.getContentUri(volumeNa)
                                    }
                                    val storageVolume = storageManager.getStorageVolume(uri)
                                    if (storageVolume.state == Environment.MEDIA_MOUNTED) {
                                        if (!storageVolume.isPrimary) {
                                            //外置sd卡
                                            volumeName = uri
                                        }
                                    }
                                }
                                // With no mounted secondary volume, the primary external volume is
                                // used.
                                volumeName ?: (if (fileBean.isVideo) {
                                    MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                                } else {
                                    MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                                })
                            } else {
                                if (fileBean.isVideo) {
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                } else {
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                }
                            }

                            val contentValues = ContentValues()
                            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileBean.name)
                            contentValues.put(
                                    MediaStore.MediaColumns.MIME_TYPE,
                                    if (fileBean.isVideo) "video/mp4" else "image/jpeg"
                            )

                            var dcimFile: File? = null
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                //Android 10+
                                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/SJCAM/fun")
                                // IS_PENDING=1 keeps the new row hidden from other apps until the
                                // write finishes and it is cleared again after the copy loop.
                                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1)
                            } else {
                                //Android 9-: the DCIM folder is used with or without a TF card
                                FileUtils.isExternalSDCard()
                                // Before Android 10 the file gets a real path under the public
                                // DCIM directory, and the folder is created when absent.
                                dcimFile =
                                        File(
                                                Environment.getExternalStoragePublicDirectory(
                                                        Environment.DIRECTORY_DCIM
                                                ).absolutePath + File.separator + "SJCAM/fun"
                                        )
                                if (!dcimFile.exists()) {
                                    dcimFile.mkdirs()
                                }
                                val dcimDir: File = dcimFile
                                dcimFile =
                                        File(
                                                dcimFile.absolutePath + File.separator + fileBean.name
                                        )
                                // Rejects names that resolve outside the folder, for example
                                // "../x.jpg", which resolves to DCIM/SJCAM/x.jpg. The IOException
                                // is thrown before any row is inserted and reaches onError.
                                if (!isInsideFolder(dcimDir, dcimFile)) {
                                    throw IOException("Invalid file name: ${fileBean.name}")
                                }
                                contentValues.put(MediaStore.MediaColumns.DATA, dcimFile.absolutePath)
                            }

                            // A null insert result skips the copy entirely and posts neither
                            // success nor an error.
                            val videoUri: Uri? = contentResolver.insert(externalContentUri, contentValues)
                            if (videoUri != null) {
                                try {
                                // use closes the descriptor when the block ends, even if the copy
                                // throws; the explicit closes below run first on success.
                                contentResolver.openFileDescriptor(videoUri, "w", null).use { videoFd ->
                                    val fos = FileOutputStream(videoFd?.fileDescriptor)

                                    // Example: a reported total of 5,000,000 is not above
                                    // 10,000,000 but is above 1,000,000, so a 256 KiB buffer is
                                    // used; an unknown size of 0 gets 8 KiB.
                                    val bufferSize = when {
                                        totalByte > minSize -> { 1024 * 1024 }
                                        totalByte > maxMinSize -> { 256 * 1024 }
                                        else -> { 8 * 1024 }
                                    }

                                    val buffer = ByteArray(bufferSize)
                                    var len: Int

                                    // 循环读取输入流中的数据并写入文件
                                    while (inputStream.read(buffer).also { len = it } != -1) {
                                        fos.write(buffer, 0, len)
                                        fos.flush()
                                        totalBytesRead += len.toLong()
                                        // After cancelDownload this switch throws
                                        // CancellationException, which is an Exception, so the
                                        // catch below deletes the row, and onError then receives
                                        // the cancellation.
                                        withContext(Dispatchers.Main) {
                                            downloadState.value =
                                                    (DownloadState.Downloading(totalBytesRead, totalByte))
                                        }
                                    }

                                    fos.close()
                                    videoFd?.close()
                                    contentValues.clear()
                                    // On Android 10+ clearing IS_PENDING publishes the row. Older
                                    // versions store the file size and update the row once right
                                    // away and again when the media scan of the DCIM path
                                    // completes.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
                                        contentResolver.update(videoUri, contentValues, null, null)
                                    } else {
                                        contentValues.put(MediaStore.MediaColumns.SIZE, dcimFile?.length())
                                        MediaScannerConnection.scanFile(
                                                context,
                                                arrayOf(dcimFile?.absolutePath ?: ""),
                                                if (fileBean.isVideo) arrayOf(
                                                        "video/mp4",
                                                        "video/mov",
                                                        "video/ts"
                                                ) else arrayOf("image/jpeg")
                                        ) { _, _ ->
                                            contentResolver.update(videoUri, contentValues, null, null)
                                        }
                                        contentResolver.update(videoUri, contentValues, null, null)
                                    }
                                }
                                } catch (e: Exception) {
                                    // Removes the partly written row; runCatching keeps a failing
                                    // delete from replacing the original exception, which is
                                    // rethrown to the catch that calls onError.
                                    runCatching { contentResolver.delete(videoUri, null, null) }
                                    throw e
                                }
                                // hasThumbnail is set for any video with a thumbnail URL. The generic
                                // success post below is then skipped even when the thumbnail
                                // branch posts nothing.
                                var hasThumbnail = false
                                if (fileBean.isVideo) {
                                    val thumbUrl = fileBean.thumbUrl
                                    if (!thumbUrl.isNullOrEmpty()) {
                                        hasThumbnail = true
                                        // The current activity supplies the UI thread for the
                                        // success posts in this branch.
                                        val activity = ActivityManager.getInstance().currentActivity
                                        // no success state is posted when the current activity is gone
                                        if (!isDestroy(activity)) {
                                            try {
                                                var videoFileName = fileBean.name
                                                // Strips the extension, for example "CLIP001.MP4"
                                                // becomes "CLIP001", which is then saved as
                                                // "CLIP001.jpg".
                                                videoFileName = if (videoFileName.contains(".MP4")) videoFileName.replace(".MP4", "") else videoFileName.replace(".mp4", "")

                                                // get() blocks this IO thread until Glide has loaded
                                                // the full-size thumbnail; a load failure goes to
                                                // the catch, which still posts success for the
                                                // video.
                                                val tempBitmap =
                                                        (Glide.with(context)
                                                                .asBitmap()
                                                                .load(fileBean.thumbUrl)
                                                                .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                                                .get())

                                                // Success is posted from the save callback, which
                                                // runs on every path where saveImageToGallery
                                                // returns normally with a non-null file.
                                                saveImageToGallery(tempBitmap, videoFileName) {
                                                    activity.runOnUiThread {
                                                        downloadState.setValue(DownloadState.DownloadSuccess(videoUri))
                                                    }
                                                }
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                                activity.runOnUiThread {
                                                    downloadState.setValue(DownloadState.DownloadSuccess(videoUri))
                                                }
                                            }
                                        }
                                    }
                                }
                                if (!hasThumbnail) {
                                    withContext(Dispatchers.Main) {
                                        downloadState.setValue(DownloadState.DownloadSuccess(videoUri))
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            onError(e)
                            e.printStackTrace()
                            myLog("下载 exception:${e}")
                        } finally {
                            // Closes the response stream whether the copy succeeded or failed.
                            inputStream.close()
                        }
                    }
                    } finally {
                        // Runs for every response code, after the body has been handled or
                        // skipped.
                        conn.disconnect()
                    }
                } catch (e: Exception) {
                    onError(e)
                }
            }
        }
    }

    /**
     * Logs every header, then walks header keys by index from 1 until a null key and returns the
     * first value whose key is exactly "Content-Length". The match is case-sensitive, so a
     * lowercase "content-length" key is passed over and 0 is returned.
     */
    private fun getContentSize(conn: HttpURLConnection): Long {
        val map: Map<String?, List<String>> = conn.headerFields
        for ((key, value) in map) {
            if (key != null) {
                for (s in value) {
                    MLog.logE("文件下载响应", "====key=====${key}===========value====${s}")
                }
            }
        }
        for (i in 1..Int.MAX_VALUE) {
            val mine = conn.getHeaderFieldKey(i) ?: break
            if (mine == "Content-Length") {
                return conn.getHeaderField(i).toLong()
            }
        }
        return 0
    }

    /**
     * Writes the bitmap as a JPEG into the app's private files directory under SJCAM/temp, not
     * into the shared gallery. onRes runs on the rejected-name path and after a successful write
     * or an IO failure, so callers continue either way.
     */
    private fun saveImageToGallery(bmp: Bitmap, fileName: String, onRes: () -> Unit) {
        // 首先保存图片
        val appDir =
                File(AppInit.context.filesDir.absolutePath + File.separator + "SJCAM/temp" + File.separator).path
        // A name that escapes the temp folder saves nothing but still calls onRes, so the video is
        // still reported as downloaded.
        if (!isInsideFolder(File(appDir), File(appDir, "$fileName.jpg"))) {
            onRes.invoke()
            return
        }
        val file = createFile(appDir, "$fileName.jpg")
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
            AppLog.e("缩略图", "缩略图保存路径=====${file?.absolutePath}")
            // Quality 100 is the highest JPEG setting.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            if (file != null) {
                onRes.invoke()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            onRes.invoke()
        } catch (e: IOException) {
            e.printStackTrace()
            onRes.invoke()
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The appended separator
     * stops a sibling such as /a/fun2/x from counting as inside /a/fun, because "/a/fun2/x" does
     * not start with "/a/fun/". The target must lie strictly below base, and an IOException counts
     * as outside.
     */
    private fun isInsideFolder(base: File, target: File): Boolean {
        return try {
            target.canonicalPath.startsWith(base.canonicalPath + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Sets the LiveData value directly, so it must be called on the main thread. DownloadCancel is
     * posted at once, even if no download is running.
     */
    fun cancelDownload() {
        downloadJob?.cancel()
        downloadState.value = DownloadState.DownloadCancel
        viewModelScope.launch {
            // The cache file is deleted on the IO dispatcher 500 ms after the cancel request, in a
            // new coroutine that does not depend on the cancelled job.
            delay(500)
            withContext(Dispatchers.IO) {
                currentCacheFile?.delete()
            }
        }
    }
}
