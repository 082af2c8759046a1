/*
 * Builds the camera's remote media list and publishes it through LiveData. loadMediaList fetches
 * the camera's MOVIE and PHOTO directory pages over HTTP, parses them with loadMediaData, sorts
 * the items and stores the flat list in rawMediaList. It then marks each item found by name among
 * files saved under the camera folder in MediaStore (queryPath), puts a type-10 header before each
 * run of equal time strings and publishes that grouped list in mediaList. updateFilter and both
 * deleteMedia overloads rebuild mediaList from rawMediaList, so they only yield items after
 * loadMediaList has filled it.
 */
package org.prirelio.sjcam.zone.viewmodel

import org.prirelio.sjcam.zone.camera.LYCamera

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager
import android.provider.MediaStore

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.prirelio.sjcam.zone.camera.SCamera
import org.prirelio.sjcam.zone.entity.FileBean
import org.prirelio.sjcam.zone.expansion.myLog
import org.prirelio.sjcam.zone.model.LoadState
import org.prirelio.sjcam.zone.utils.ListUtils
import org.jsoup.Jsoup
import org.jsoup.select.Elements

/**
 * 媒体数据viewModel
 */
class MediaViewModel : ViewModel() {
    /**
     * Loading, Success or Error for loadMediaList and updateFilter; Error is also set when the
     * resulting list is simply empty.
     */
    val loadState = MutableLiveData<LoadState>()
    /**
     * Sorted media items as parsed from the camera, without date headers; updateFilter and both
     * deleteMedia overloads use it as their source.
     */
    val rawMediaList = MutableLiveData<List<FileBean>>() // 远端媒体列表
    /**
     * Grouped list for display: a header FileBean with type 10 before each time group, followed by
     * that group's media items.
     */
    val mediaList = MutableLiveData<MutableList<FileBean>>()
    /**
     * Progress of the index-based deleteMedia; it stays Loading if that deletion throws.
     */
    val deleteState = MutableLiveData<LoadState>()

    /**
     * Loads both remote folders and the local download map, then groups the items by time. Both
     * the raw and the grouped LiveData are replaced, and loadState is set to Success only when the
     * grouped list has at least one entry.
     */
    fun loadMediaList(context: Context, onError: () -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                loadState.value = LoadState.Loading()
            }
            val newList = withContext(Dispatchers.IO) {
                // 库模式
                if (SCamera.getCamera() != null)
                    // Called on the camera object only when SCamera has one; the listing below is
                    // requested either way.
                    SCamera.getCamera().inMediaLib()

                val startTime = System.currentTimeMillis()
                // 远端媒体列表
                val videoList = loadMediaData("${LYCamera.LY_HOST}DCIM/MOVIE/")
                val photoList = loadMediaData("${LYCamera.LY_HOST}DCIM/PHOTO/")

                myLog("load media time:" + (System.currentTimeMillis() - startTime) / 1000)
                myLog("videoList size:" + videoList.size)
                myLog("photoList size:" + photoList.size)

                // 对媒体列表排序
                val list = ArrayList<FileBean>()
                list.addAll(videoList)
                list.addAll(photoList)
                // Ordering comes from FileBean's own comparison. Items with the same time must end
                // up next to each other, because grouping below starts a new header whenever the
                // time string changes.
                list.sort()

                withContext(Dispatchers.Main) {
                    // Published before grouping, so rawMediaList holds plain items only. The
                    // grouping pass below still mutates these same FileBean objects.
                    rawMediaList.value = list
                }

                // 分组排序
                // 说明：时间排序后的媒体列表，每个日期的第一个元素是排序的日期时间，需要设置类型为10；其后的媒体按相同时间的次序排列
                // 对于第一个日期的组，组索引为0；其后的分组的组索引需要依据前一组的媒体总数来递增
                // 组数量要累加
                val groupList = ArrayList<FileBean>()

                var curDateStr = ""
                var dateGroupDate: FileBean? = null
                var tmpGroupCount = 0
                // Position of the current header within groupList; every item in the group stores
                // it as groupIndex.
                var lastDateSize = 0 // 当前日期组header在分组列表中的索引
                myLog("start sort:" + list.size)
                // 本地媒体数据
                var downloadedMedia = queryPath(context, -1, onError)
                list.forEachIndexed { i, v ->
                    // 添加前重置状态
                    v.isSelect = false
                    // 本地已下载状态
                    val hasDown = downloadedMedia[v.name]
                    if (hasDown != null) {
                        v.isDown = true
                        v.mediaUri = hasDown
                    } else {
                        v.isDown = false
                        v.mediaUri = null
                    }

                    // A new group starts only when the time differs from the previous item's time.
                    // Equal times that are not adjacent would therefore get separate headers.
                    if (curDateStr != v.time) {
                        myLog("curDateStr:" + v.time)
                        curDateStr = v.time
                        // 新建一个日期组
                        dateGroupDate = FileBean();
                        dateGroupDate?.time = v.time
                        dateGroupDate?.type = 10
                        // Starts at 1 to count the item that opens the group, so mediaCount equals
                        // the number of items in the group.
                        dateGroupDate?.mediaCount = 1
                        groupList.add(dateGroupDate!!)
                        // 计算header的组索引
                        lastDateSize = i
                        if (i > 0)
                            lastDateSize += tmpGroupCount
                        // tmpGroupCount becomes the 1-based number of this group, and items copy
                        // it as groupCount.
                        tmpGroupCount++
                    } else {
                        // 累积相同日期的媒体数量
                        dateGroupDate?.apply {
                            mediaCount += 1
                        }
                    }
                    v.groupIndex = lastDateSize
                    v.groupCount = tmpGroupCount
                    groupList.add(v)
                }

                myLog("query media time:" + (System.currentTimeMillis() - startTime) / 1000)
                return@withContext groupList
            }

            withContext(Dispatchers.Main) {
                // 更新状态
                mediaList.value = newList
                // An empty result, including one caused by an unreachable camera, is reported as
                // Error.
                if (newList.isNotEmpty())
                    loadState.value = LoadState.Success()
                else
                    loadState.value = LoadState.Error()

            }
        }
    }

    // 查找相册中该app下载的文件
    private fun queryPath(context: Context, type: Int, errorListener: () -> Unit): MutableMap<String, Uri> {
        // Maps display name to content Uri for files whose data path contains the camera folder.
        // type -1 queries videos and images, 1 only videos, 0 only images. A name found in both is
        // mapped to the image Uri, because images are queried second. On failure errorListener is
        // invoked on the calling thread, which in this class is an IO dispatcher thread. The
        // entries found so far are still returned.
        val resolver: ContentResolver = context.contentResolver
        val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
        val downloadedMap = mutableMapOf<String, Uri>()

        //查找所有的Video
        if (type == -1 || type == 1) {
            // On Android Q and later, the collection of the last mounted non-primary external
            // volume is used. If no such volume exists, the primary external volume is used.
            var videoCollection: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                var secondary: Uri? = null
                val volumeNames: Set<String> = MediaStore.getExternalVolumeNames(context)
                for (volumeName in volumeNames) {
                    val uri = MediaStore.Video.Media.getContentUri(volumeName)
                    val volume = storageManager.getStorageVolume(uri)
                    if (volume != null && Environment.MEDIA_MOUNTED == volume.state) {
                        if (!volume.isPrimary) secondary = uri
                    }
                }
                secondary ?: MediaStore.Video.Media.getContentUri("external_primary")
            } else {
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            }
            // The LIKE pattern wraps this path in %, so any DATA path containing it matches,
            // including paths in subfolders.
            val relativePath = "DCIM/ExampleCam/fun" // 相机的媒体文件夹
            try {
                val cursor: Cursor? = resolver.query(
                    videoCollection, arrayOf(
                        MediaStore.MediaColumns._ID,
                        MediaStore.MediaColumns.DISPLAY_NAME
                    ), MediaStore.MediaColumns.DATA + " LIKE ? ", arrayOf(
                        "%$relativePath%"
                    ), null
                )

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        val indexId: Int = cursor.getColumnIndex(MediaStore.MediaColumns._ID)
                        val indexName: Int = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                        if (indexId >= 0 && indexName >= 0) {
                            val largeContentId: Int = cursor.getInt(indexId)
                            val name = cursor.getString(indexName)
                            myLog("$largeContentId-----$name")
                            // The content Uri is the collection Uri with the row id appended as
                            // the last path segment.
                            val mediaUri = Uri.withAppendedPath(videoCollection, largeContentId.toString())
                            myLog("$name is downloaded mediaUri=$mediaUri")
                            // Keyed only by display name, so a later row with the same name
                            // replaces an earlier one.
                            downloadedMap[name] = mediaUri
                        }
                    }
                    cursor.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                errorListener()
            }
        }

        //查找所有的Image
        if (type == -1 || type == 0) {
            // Same volume selection as for videos, applied to the image collection.
            var imageCollection: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                var secondary: Uri? = null
                val volumeNames: Set<String> = MediaStore.getExternalVolumeNames(context)
                for (volumeName in volumeNames) {
                    val uri = MediaStore.Images.Media.getContentUri(volumeName)
                    val volume = storageManager.getStorageVolume(uri)
                    if (volume != null && Environment.MEDIA_MOUNTED == volume.state) {
                        if (!volume.isPrimary) secondary = uri
                    }
                }
                secondary ?: MediaStore.Images.Media.getContentUri("external_primary")
            } else {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }

            val relativePath = "DCIM/ExampleCam/fun"
            try {
                val cursor: Cursor? = resolver.query(
                    imageCollection, arrayOf(
                        MediaStore.MediaColumns._ID,
                        MediaStore.MediaColumns.DISPLAY_NAME
                    ), MediaStore.MediaColumns.DATA + " LIKE ? ", arrayOf(
                        "%$relativePath%"
                    ), null
                )

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        val indexId: Int = cursor.getColumnIndex(MediaStore.MediaColumns._ID)
                        val indexName: Int = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                        if (indexId >= 0 && indexName >= 0) {
                            val largeContentId: Int = cursor.getInt(indexId)
                            val name = cursor.getString(indexName)
                            myLog("$largeContentId-----$name")
                            val mediaUri = Uri.withAppendedPath(imageCollection, largeContentId.toString())
                            myLog("$name is downloaded mediaUri=$mediaUri")
                            downloadedMap[name] = mediaUri
                        }
                    }
                    cursor.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                errorListener()
            }
        }
        return downloadedMap
    }

    // 更新过滤项后刷新列表
    fun updateFilter(context: Context, type: Int, onError: () -> Unit) {
        // Rebuilds mediaList from rawMediaList, keeping only items whose type equals the given
        // type, or every item when type is -1. It does not contact the camera and does not set
        // Loading first.
        viewModelScope.launch {
            val newList = withContext(Dispatchers.IO) {
                // 分组排序
                val groupList = ArrayList<FileBean>()

                var groupIndexCount = 0 // 当前日期组header在分组列表中的索引

                var curDateStr = ""
                var dateGroupDate: FileBean? = null
                var tmpGroupCount = 0

                // 本地媒体数据
                var downloadedMedia = queryPath(context, type, onError)
                // If loadMediaList has not set rawMediaList, nothing is added and the state below
                // becomes Error.
                rawMediaList.value?.apply {
                    forEach { v ->
                        if (v.type == type || type == -1) {
                            // 添加前重置状态
                            v.isSelect = false
                            // 本地已下载状态
                            val hasDown = downloadedMedia[v.name]
                            if (hasDown != null) {
                                v.isDown = true
                                v.mediaUri = hasDown
                            } else {
                                v.isDown = false
                                v.mediaUri = null
                            }

                            if (curDateStr != v.time) {
                                myLog("curDateStr:" + v.time)
                                curDateStr = v.time
                                // 新建一个日期组
                                dateGroupDate = FileBean();
                                dateGroupDate!!.time = v.time
                                dateGroupDate!!.type = 10
                                dateGroupDate!!.mediaCount = 1
                                groupList.add(dateGroupDate!!)
                                // 计算header的组索引
                                groupIndexCount = groupList.size - 1
                                // Counts only the groups that survive the filter, so groupCount
                                // numbers the visible groups from 1.
                                tmpGroupCount++
                            } else {
                                // 累积相同日期的媒体数量
                                dateGroupDate!!.mediaCount += 1
                            }
                            v.groupIndex = groupIndexCount
                            v.groupCount = tmpGroupCount
                            groupList.add(v)
                        }
                    }
                }

                return@withContext groupList
            }

            withContext(Dispatchers.Main) {
                // 更新状态
                mediaList.value = newList
                if (newList.isNotEmpty())
                    loadState.value = LoadState.Success()
                else
                    loadState.value = LoadState.Error()

            }
        }
    }

    // 从相机网页目录解析媒体文件列表
    private fun loadMediaData(url: String): MutableList<FileBean> {
        // Downloads one directory page and turns each table row that holds a link into a FileBean.
        // It never throws: connection failures return an empty list, and parse failures return the
        // rows collected so far.
        val list = mutableListOf<FileBean>()
        var reader: InputStreamReader? = null
        var conn: HttpURLConnection? = null
        try {
            val u = URL(url)
            conn = u.openConnection() as HttpURLConnection
            reader = InputStreamReader(conn.inputStream)
        } catch (e: Exception) {
            myLog(url + ":" + e.message)
            e.printStackTrace()
            try {
                reader?.close()
            } catch (ioException: IOException) {
                ioException.printStackTrace()
            }
            conn?.disconnect()
            myLog("media list size:" + list.size)
            // Returns early because there is no stream to read. The finally block below would
            // otherwise dereference a null reader.
            return list
        }
        try {
            val sb = StringBuilder()
            var numRead = 0
            val buf = CharArray(8192)
            // Reads the whole response body into memory in 8192-char chunks, using the platform
            // default charset.
            while (reader!!.read(buf).also { numRead = it } > 0)
                sb.append(buf, 0, numRead)
            try {
                val document = Jsoup.parse(sb.toString())
                val doc: Elements = document.select("tr")
                for (tr in doc) {
                    val td = tr.select("td")
                    // Rows without td cells, such as header rows made of th cells, are skipped.
                    if (ListUtils.isEmpty(td)) continue
                    val html = td.toString()
                    // Only rows whose cells contain a link are treated as files. The first three
                    // cells are read as name, size and date, so a row with fewer than three cells
                    // throws. The catch below then ends parsing of the remaining rows.
                    if (html.contains("href")) {
                        val fb = FileBean()
                        val td1 = td[0] // name
                        val td2 = td[1] // size
                        val td3 = td[2] // date
                        val name = td1.select("a[href]").get(0).text()
                        val href = td1.select("a[href]").get(0).attr("href")
                        val size = td2.text()
                        val date = td3.text()
                        // href is appended to the host with its trailing slash removed. Example:
                        // href "/DCIM/MOVIE/A.MP4" gives host + "/DCIM/MOVIE/A.MP4" with a single
                        // slash.
                        fb.setFpath("${LYCamera.LY_HOST.trimEnd('/')}$href", true, false)
                        fb.name = name
                        fb.size = size
                        // mp4 gives type 1 and jpg gives type 0, in either all-lower or all-upper
                        // case. Other extensions keep FileBean's default type.
                        if (name.endsWith(".mp4") || name.endsWith(".MP4"))
                            fb.type = 1
                        else if (name.endsWith(".jpg") || name.endsWith(".JPG"))
                            fb.type = 0
                        // 默认日期时间
                        fb.time = date
                        // The listing's date text is kept as-is for wav files. setTime2 is applied
                        // to every other file.
                        if (!name.lowercase(Locale.getDefault()).endsWith(".wav"))
                            fb.setTime2()
                        // 过滤raw文件
                        if (!name.lowercase(Locale.getDefault()).endsWith("raw"))
                            list.add(fb)

                    }
                }
            } catch (e: java.lang.Exception) {
                myLog(e.message)
                e.printStackTrace()
            }
        } catch (e: Exception) {
            myLog(url + ":" + e.message)
            e.printStackTrace()
        } finally {
            try {
                reader!!.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            conn?.disconnect()
        }
        myLog("media list size:" + list.size)
        return list
    }

    fun deleteMedia(
        context: Context, selectedIndexList: List<String>, list: List<FileBean>, type: Int,
        onError: () -> Unit
    ) {
        // Sets the LiveData value directly, so this overload must be called on the main thread.
        deleteState.value = LoadState.Loading()

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    myLog("list size:" + list.size)
                    // Each entry is a decimal index into list. A non-numeric string or an
                    // out-of-range index throws, which ends the whole operation in onError. The
                    // pause of 200 ms separates consecutive delete requests to the camera.
                    for (v in selectedIndexList) {
                        myLog("list 删除文件>>>>$v")
                        SCamera.getCamera()?.deleteMediaFile(list[v.toInt()].fpath)
                        delay(200L)
                    }
                    val listAll = ArrayList<FileBean>()
                    rawMediaList.value?.apply {
                        listAll.addAll(toList())
                    }
                    // 删除媒体列表项
                    selectedIndexList.forEach {
                        // Removal uses FileBean equality and removes at most one matching entry
                        // per selected index.
                        listAll.remove(list[it.toInt()])
                    }
                    myLog("list size:" + list.size)

                    // Keeps only types 0 and 1. Headers (type 10) and items of any other type are
                    // dropped from rawMediaList from here on.
                    val filterList = listAll.filter { it.type == 0 || it.type == 1 }
                    myLog("filterList size:" + filterList.size)

                    withContext(Dispatchers.Main) {
                        rawMediaList.value = filterList
                    }

                    // 分组排序
                    val newList = ArrayList<FileBean>()

                    var groupIndexCount = 0 // 当前日期组header在分组列表中的索引

                    var curDateStr = ""
                    var dateGroupHeader: FileBean? = null
                    var tmpGroupCount = 0

                    // 本地媒体数据
                    val downloadedMedia = queryPath(context, type, onError)
                    // Regrouping follows the same rules as updateFilter, applied to the reduced
                    // list.
                    filterList.forEach { v ->
                        if (v.type == type || type == -1) {
                            // 添加前重置状态
                            v.isSelect = false
                            // 本地已下载状态
                            val hasDown = downloadedMedia[v.name]
                            if (hasDown != null) {
                                v.isDown = true
                                v.mediaUri = hasDown
                            } else {
                                v.isDown = false
                                v.mediaUri = null
                            }

                            if (curDateStr != v.time) {
                                myLog("curDateStr:" + v.time)
                                curDateStr = v.time
                                // 新建一个日期组
                                dateGroupHeader = FileBean();
                                dateGroupHeader!!.time = v.time
                                dateGroupHeader!!.type = 10
                                dateGroupHeader!!.mediaCount = 1
                                newList.add(dateGroupHeader!!)
                                // 计算header的组索引
                                groupIndexCount = newList.size - 1
                                tmpGroupCount++
                            } else {
                                // 累积相同日期的媒体数量
                                dateGroupHeader!!.mediaCount += 1
                            }
                            // 更新每个媒体的组信息
                            v.groupIndex = groupIndexCount
                            v.groupCount = tmpGroupCount
                            newList.add(v)
                        }
                    }

                    withContext(Dispatchers.Main) {
                        mediaList.value = newList
                        deleteState.value = LoadState.Success()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // deleteState is left at Loading when this path is taken.
                    onError()
                }
            }
        }

    }

    fun deleteMedia(
        context: Context,
        deleteData : List<FileBean>,
        type: Int,
        onError: (()->Unit)? = null
    ) {
        // Removes the given items from the local lists only; no delete request is sent to the
        // camera, and deleteState and loadState are not changed. Matching uses FileBean equality
        // through a set, so the result depends on FileBean's equals and hashCode.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // 删除媒体列表项
                val listAll = ArrayList<FileBean>()
                rawMediaList.value?.apply {
                    // 更新远端列表
                    listAll.addAll(toList())
                }

                val itemsToDelete = deleteData.toSet()
                listAll.removeIf {
                    itemsToDelete.contains(it)
                }
                // 过滤处理后的新远端列表
                val filterList = listAll.filter { it.type == 0 || it.type == 1 }
                myLog("filterList size:" + filterList.size)

                withContext(Dispatchers.Main) {
                    rawMediaList.value = filterList
                }

                // 分组排序
                val newList = ArrayList<FileBean>()

                var groupIndexCount = 0 // 当前日期组header在分组列表中的索引

                var curDateStr = ""
                var dateGroupHeader: FileBean? = null
                var tmpGroupCount = 0

                // 本地媒体数据
                val downloadedMedia = queryPath(context, type) { onError?.invoke() }
                // Items are regrouped for the given type filter, with -1 keeping every item.
                // Header indexes and group numbers are recomputed from scratch.
                filterList.forEach { v ->
                    if (v.type == type || type == -1) {
                        // 添加前重置状态
                        v.isSelect = false
                        // 本地已下载状态
                        val hasDown = downloadedMedia[v.name]
                        if (hasDown != null) {
                            v.isDown = true
                            v.mediaUri = hasDown
                        } else {
                            v.isDown = false
                            v.mediaUri = null
                        }

                        if (curDateStr != v.time) {
                            myLog("curDateStr:" + v.time)
                            curDateStr = v.time
                            // 新建一个日期组
                            dateGroupHeader = FileBean();
                            dateGroupHeader!!.time = v.time
                            dateGroupHeader!!.type = 10
                            dateGroupHeader!!.mediaCount = 1
                            newList.add(dateGroupHeader!!)
                            // 计算header的组索引
                            groupIndexCount = newList.size - 1
                            tmpGroupCount++
                        } else {
                            // 累积相同日期的媒体数量
                            dateGroupHeader?.apply {
                                mediaCount += 1
                            }
                        }
                        // 更新每个媒体的组信息
                        v.groupIndex = groupIndexCount
                        v.groupCount = tmpGroupCount
                        newList.add(v)
                    }
                }

                // Only mediaList is published here. An empty result does not change loadState.
                withContext(Dispatchers.Main) {
                    mediaList.value = newList
                }
            }
        }
    }

}
