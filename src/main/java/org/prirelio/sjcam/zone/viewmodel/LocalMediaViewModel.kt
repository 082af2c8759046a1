/*
 * Collects SJCAM photos and videos from MediaStore, plus jpg covers from app-private storage, and
 * publishes the album state through LiveData. The video and photo loaders query each external
 * volume for paths containing DCIM/SJCAM/fun. They keep only file names long enough to carry a
 * timestamp, and they turn that timestamp into the display time. The public methods do their heavy
 * work on Dispatchers.IO inside viewModelScope and return to the main thread for the start and
 * result callbacks, so all of it is cancelled when the ViewModel is cleared. Deletion either
 * removes items through the ContentResolver and reloads everything, or regroups the current data
 * without a new query.
 */
package org.prirelio.sjcam.zone.viewmodel

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager
import android.provider.MediaStore
import android.provider.MediaStore.Images
import android.provider.MediaStore.Video
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alvaza.utils.Log
import java.io.File
import java.text.SimpleDateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.prirelio.sjcam.zone.app.AppInit
import org.prirelio.sjcam.zone.entity.CoverImgBean
import org.prirelio.sjcam.zone.entity.FileBean
import org.prirelio.sjcam.zone.expansion.myLog
import org.prirelio.sjcam.zone.model.LoadState
import org.prirelio.sjcam.zone.utils.ConvertUtils
import org.prirelio.sjcam.zone.utils.FileUtils

/**
 * Holds no Context of its own: each loader takes one per call, and loadCoverData reaches the
 * application context through AppInit.
 */
class LocalMediaViewModel : ViewModel() {

    // LiveData 管理 UI 状态
    val loadState = MutableLiveData<LoadState>()
    val rawMediaList = MutableLiveData<List<FileBean>>()
    val mediaList = MutableLiveData<List<FileBean>>()
    /**
     * Only the first deleteMedia overload posts here. It sets Loading before the IO work and
     * Success after it, so a delete that throws leaves observers at Loading.
     */
    val deleteState = MutableLiveData<LoadState>()

    // 加载媒体列表（协程版）
    fun loadMediaList(context: Context) {
        // viewModelScope already runs on the main dispatcher, so the explicit Main switches only
        // make the thread of each callback visible. Two quick calls run side by side, and each
        // hands its own result to loadMediaListResult as it finishes.
        viewModelScope.launch {
            withContext(Dispatchers.Main) { loadMediaListStart() }

            // Sorted newest first and grouped by date under type 10 headers (LoadMediaListNewList.kt);
            // rawMediaList keeps the media without headers.
            val groupList = withContext(Dispatchers.IO) { // 子线程执行
                loadMediaListNewList(context)
            }

            withContext(Dispatchers.Main) { // 切回主线程 回调
                loadMediaListResult(groupList)
            }
        }
    }

    /**
     * type uses 1 for video, 0 for photo and -1 for both, as the album tabs pass it.
     */
    fun updateFilter(type: Int) {
        viewModelScope.launch {
            // The filtered list is built off the main thread and handed to updateFilterResult on
            // Main. Nothing here checks type, so values other than 1, 0 and -1 pass through
            // unchanged.
            val list = withContext(Dispatchers.IO) {
                updateFilterNewList(type)
            }
            withContext(Dispatchers.Main) { updateFilterResult(list) }
        }
    }

    /**
     * Returns one FileBean of type 1 per matching video, with name, item URI, size and a display
     * time parsed from the file name. The method blocks on provider queries, so callers run it on
     * Dispatchers.IO.
     */
    internal fun loadVideoData(context: Context): List<FileBean> {
        val resolver = context.contentResolver
        var videoList: ArrayList<FileBean> = arrayListOf<FileBean>()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //Android10以上
            try {


                // 获取 StorageManager 实例
                val storageManager =
                    context.getSystemService(Context.STORAGE_SERVICE) as StorageManager

                // Each external volume, such as primary storage or a mounted SD card, has its own
                // content URI. Row ids are therefore only unique within a volume, and the item URI
                // below is built from that volume's URI.
                val volumeNames = MediaStore.getExternalVolumeNames(context)

                // The selection matches the _data path column against %DCIM/SJCAM/fun%, so any
                // file whose full path contains that segment is returned, subfolders included.
                // Passing null as the sort order leaves the order to the provider.
                volumeNames.forEach { volumeName ->
                    val videoUri = MediaStore.Video.Media.getContentUri(volumeName)

                    // 检查存储卷是否可用
                    val storageVolume = storageManager.getStorageVolume(videoUri)
                    // Volumes that are listed but not mounted are skipped without a query.
                    if (storageVolume.state != Environment.MEDIA_MOUNTED) {
                        return@forEach // 跳过不可用的存储卷
                    }

                    // 媒体库中想要拿到的字段
                    val projection =
                        arrayOf(Video.Media._ID, Video.Media.DISPLAY_NAME, Video.Media.SIZE, Video.Media.DATE_ADDED)
                    //过滤目录下的文件
                    val queryArgs =
                        arrayOf("%" + Environment.DIRECTORY_DCIM + "/SJCAM/" + "fun" + "%")

                    // 查询
                    resolver.query(videoUri, projection, "_data LIKE ? ", queryArgs, null)?.use { cursor ->
                        while (cursor.moveToNext()) {
                            // 获取每个字段对应列的索引
                            val id = cursor.getColumnIndex(Video.Media._ID)
                            // Only the _ID and name columns are checked. A row where either is
                            // missing adds no entry.
                            val name = cursor.getColumnIndex(Video.Media.DISPLAY_NAME)
                            val size = cursor.getColumnIndex(Video.Media.SIZE)

                            // 通过索引获取到对应的内容
                            if (id >= 0 && name >= 0) {

                                val current_id: Int = cursor.getInt(id)
                                val current_name = cursor.getString(name)

                                myLog("$current_id-----$current_name")

                                // Appending the row id to the volume's content URI gives the item
                                // URI that deleteMedia later passes to ContentResolver.delete.
                                val uri: Uri = Uri.withAppendedPath(videoUri, "$current_id")
                                myLog("$current_name is downloaded mediaUri=$uri")
                                Log.e("视频列表", "名字===$current_name====length===${current_name.length}")

                                // Names of 15 characters or fewer are skipped. Longer names still
                                // need 14 characters left once underscores are removed: a
                                // 16-character name with 3 underscores keeps 13, substring throws,
                                // and the catch drops the file.
                                if (current_name.length > 15) {
                                    try {
                                        // 将上边获取到的展示在界面中
                                        val videoBean = FileBean().apply {
                                            this.name = current_name
                                            mediaUri = uri
                                            this.size = ConvertUtils.byte2FitMemorySize(cursor.getLong(size), 1)
                                            this.type = 1
                                        }

                                        // The timestamp comes from the file name rather than from
                                        // a MediaStore column. All underscores are removed and the
                                        // first 14 characters are read as yyyyMMddHHmmss.
                                        val date =
                                            current_name.replace("_", "").substring(0, "yyyyMMddHHmmss".length)
                                        // 设置时间格式
                                        val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss")
                                        // Both formats use the default locale and time zone, so
                                        // parsing and formatting cancel out and only the layout
                                        // changes: 14 digits become yyyy/MM/dd HH:mm:ss. A prefix
                                        // that cannot be parsed throws, and this catch drops the
                                        // file without logging.
                                        val dateStr = simpleDateFormat.parse(date)
                                        val format = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                                        val time = format.format(dateStr)
                                        Log.e("视频列表", "名字===$current_name=====时间====$time")

                                        videoBean.time = time

                                        // The bean is added only after every step above has
                                        // succeeded, so the list never holds a bean without a
                                        // time.
                                        videoList.add(videoBean)
                                    } catch (e: Exception) {

                                    }

                                }


                            }
                        }
                        cursor.close()
                    }
                }

            } catch (e: Exception) {
                // This catch sits outside the volume loop, so an exception on one volume stops the
                // volumes after it. Whatever was collected up to that point is still returned.
                e.printStackTrace()
            }
        } else {
            // 根据具体业务场景，尝试查询MediaStore数据库，获取视频资源
            val videoUri =  MediaStore.Video.Media.EXTERNAL_CONTENT_URI

            // 媒体库中想要拿到的字段
            val projection =
                arrayOf(Video.Media._ID, Video.Media.DISPLAY_NAME, Video.Media.SIZE, Video.Media.DATE_ADDED)
            //过滤目录下的文件
            val queryArgs =
                arrayOf("%" + Environment.DIRECTORY_DCIM + "/SJCAM/" + "fun" + "%")

            // 查询
            val cursor = resolver.query(videoUri, projection, "_data LIKE ? ", queryArgs, null)
            // Below Android 10, one query on EXTERNAL_CONTENT_URI covers the external volume with
            // the same path filter. A null cursor leaves the list empty.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // 获取每个字段对应列的索引
                    val id = cursor.getColumnIndex(Video.Media._ID)
                    val name = cursor.getColumnIndex(Video.Media.DISPLAY_NAME)
                    val size = cursor.getColumnIndex(Video.Media.SIZE)

                    // 通过索引获取到对应的内容
                    if (id >= 0 && name >= 0) {

                        val current_id: Int = cursor.getInt(id)
                        val current_name = cursor.getString(name)
                        myLog("$current_id-----$current_name")
                        val uri: Uri = Uri.withAppendedPath(videoUri, "$current_id")
                        myLog("$current_name is downloaded mediaUri=$uri")

                        // Uses the same length rule and timestamp parse as the Android 10 branch,
                        // but failures here print a stack trace.
                        if (current_name.length > 15) {
                            try {
                                // 将上边获取到的展示在界面中
                                val videoBean = FileBean().apply {
                                    this.name = current_name
                                    mediaUri = uri
                                    this.size = ConvertUtils.byte2FitMemorySize(cursor.getLong(size), 1)
                                    this.type = 1

                                }
                                val date =
                                    current_name.replace("_", "").substring(0, "yyyyMMddHHmmss".length)
                                // 设置时间格式
                                val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss")
                                val dateStr = simpleDateFormat.parse(date)
                                val format = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                                val time = format.format(dateStr)
                                videoBean.time = time

                                videoList.add(videoBean)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                    }
                }
                cursor.close()
            }

        }
        // Results follow the provider's order within each volume, one volume after another, and
        // are not sorted here.
        return videoList
    }

    /**
     * Mirrors loadVideoData against the Images tables and marks each bean with type 0, which
     * updateFilter uses to tell photos from videos.
     */
    internal fun loadPhotoData(context: Context): List<FileBean> {
        val resolver = context.contentResolver
        var videoList: ArrayList<FileBean> = arrayListOf<FileBean>()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //Android10以上

            // 获取 StorageManager 实例
            val storageManager =
                context.getSystemService(Context.STORAGE_SERVICE) as StorageManager

            val volumeNames = MediaStore.getExternalVolumeNames(context)

            // No try surrounds this loop, so an exception from a volume lookup or query leaves
            // this method and reaches its caller.
            volumeNames.forEach { volumeName ->
                val videoUri = MediaStore.Images.Media.getContentUri(volumeName)

                // 检查存储卷是否可用
                val storageVolume = storageManager.getStorageVolume(videoUri)
                if (storageVolume.state != Environment.MEDIA_MOUNTED) {
                    return@forEach // 跳过不可用的存储卷
                }

                // 媒体库中想要拿到的字段
                val projection =
                    arrayOf(Images.Media._ID, Images.Media.DISPLAY_NAME, Images.Media.SIZE, Images.Media.DATE_ADDED)
                //过滤目录下的文件
                val queryArgs =
                    arrayOf("%" + Environment.DIRECTORY_DCIM + "/SJCAM/" + "fun" + "%")

                // 查询
                val cursor = resolver.query(videoUri, projection, "_data LIKE ? ", queryArgs, null)
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // 获取每个字段对应列的索引
                        val id = cursor.getColumnIndex(Images.Media._ID)
                        val name = cursor.getColumnIndex(Images.Media.DISPLAY_NAME)
                        val size = cursor.getColumnIndex(Images.Media.SIZE)

                        // 通过索引获取到对应的内容
                        if (id >= 0 && name >= 0) {

                            val current_id: Int = cursor.getInt(id)
                            val current_name = cursor.getString(name)

                            myLog("$current_id-----$current_name")

                            val uri: Uri = Uri.withAppendedPath(videoUri, "$current_id")
                            myLog("$current_name is downloaded mediaUri=$uri")

                            // Follows the same rule as for videos: more than 15 characters, with
                            // at least 14 left once underscores are removed, or the catch drops
                            // the file.
                            if (current_name.length > 15) {
                                try {
                                    // 将上边获取到的展示在界面中
                                    val videoBean = FileBean().apply {
                                        this.name = current_name
                                        mediaUri = uri
                                        this.size = ConvertUtils.byte2FitMemorySize(cursor.getLong(size), 1)
                                        this.type = 0
                                    }
                                    val date =
                                        current_name.replace("_", "").substring(0, "yyyyMMddHHmmss".length)
                                    // 设置时间格式
                                    val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss")
                                    val dateStr = simpleDateFormat.parse(date)
                                    val format = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                                    val time = format.format(dateStr)
                                    videoBean.time = time

                                    videoList.add(videoBean)

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                        }
                    }
                    cursor.close()
                }
            }


        } else {
            // 根据具体业务场景，尝试查询MediaStore数据库，获取图片资源
            val videoUri =  MediaStore.Images.Media.EXTERNAL_CONTENT_URI

            // 媒体库中想要拿到的字段
            val projection =
                arrayOf(Images.Media._ID, Images.Media.DISPLAY_NAME, Images.Media.SIZE, Images.Media.DATE_ADDED)
            //过滤目录下的文件
            val queryArgs =
                arrayOf("%" + Environment.DIRECTORY_DCIM + "/SJCAM/" + "fun" + "%")

            // 查询
            val cursor = resolver.query(videoUri, projection, "_data LIKE ? ", queryArgs, null)
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // 获取每个字段对应列的索引
                    val id = cursor.getColumnIndex(Images.Media._ID)
                    val name = cursor.getColumnIndex(Images.Media.DISPLAY_NAME)
                    val size = cursor.getColumnIndex(Images.Media.SIZE)

                    // 通过索引获取到对应的内容
                    if (id >= 0 && name >= 0) {

                        val current_id: Int = cursor.getInt(id)
                        val current_name = cursor.getString(name)
                        myLog("$current_id-----$current_name")
                        val uri: Uri = Uri.withAppendedPath(videoUri, "$current_id")
                        myLog("$current_name is downloaded mediaUri=$uri")
                        if (current_name.length > 15) {
                            try {
                                // 将上边获取到的展示在界面中
                                val videoBean = FileBean().apply {
                                    this.name = current_name
                                    mediaUri = uri
                                    this.size = ConvertUtils.byte2FitMemorySize(cursor.getLong(size), 1)
                                    this.type = 0
                                }
                                val date =
                                    current_name.replace("_", "").substring(0, "yyyyMMddHHmmss".length)
                                // 设置时间格式
                                val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss")
                                val dateStr = simpleDateFormat.parse(date)
                                val format = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                                val time = format.format(dateStr)
                                videoBean.time = time

                                videoList.add(videoBean)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                    }
                }
                cursor.close()
            }

        }
        return videoList
    }

    /**
     * Lists the jpg covers stored under SJCAM/temp in filesDir. A missing directory, or a null
     * result from listFiles, gives an empty list, and the order is whatever File.listFiles
     * returns.
     */
    internal fun loadCoverData(): List<CoverImgBean> {
        val coverPath =
            AppInit.getContext().filesDir.absolutePath + File.separator + "SJCAM/temp" + File.separator
        val file = File(coverPath)
        var imgList = ArrayList<CoverImgBean>()
        if (file.isDirectory) {
            file.listFiles()?.forEach { childFlie ->
                if (childFlie.isDirectory) {
                    return@forEach
                } else if ("jpg".equals(FileUtils.getFileExtension(childFlie), true)) {
                    try {
                        val filename = childFlie.name
                        val filepath = childFlie.absolutePath
                        imgList?.add(
                            CoverImgBean(filename, filepath)
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return imgList
    }

    // 删除媒体文件（协程版）
    fun deleteMedia(   // 删除
        context: Context,
        selectedIndexList: List<String>,
        list: List<FileBean>,
        type: Int,
    ) {
        // Set synchronously before the launch, so this overload must be called on the main thread,
        // because LiveData.setValue throws on any other thread.
        deleteState.value = LoadState.Loading() // 协程状态:加载

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Each string is read as an index into list, and non-numeric or out-of-range
                // entries are dropped: ["2","x","9"] on a 3-item list deletes only the item at
                // index 2. Beans without a mediaUri are skipped, and a repeated index sends a
                // second delete for the same URI.
                selectedIndexList.mapNotNull { it.toIntOrNull()?.let(list::getOrNull) }.forEach { bean ->
                    bean.mediaUri?.let { context.contentResolver.delete(it, null, null) }
                }
            }
            // Runs back on the main thread after the IO block. If any delete throws, the coroutine
            // ends first, so Success is never posted and no reload follows.
            deleteState.value = LoadState.Success()
            // A full MediaStore reload follows, so the album shows what the provider still holds
            // rather than a locally edited list.
            loadMediaList(context)
        }
    }

    /**
     * Unlike the other overload, this one does not query again. It removes the deleted beans from
     * the cached list instead and regroups what is left of the given type (-1 for both).
     */
    fun deleteMedia(
        deleteData: List<FileBean>,
        type: Int,
    ) {
        // Runs regroupAfterDelete on the IO dispatcher and posts nothing to deleteState, so
        // observers of that field see no change from this path.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                regroupAfterDelete(deleteData, type)
            }
        }
    }


}
