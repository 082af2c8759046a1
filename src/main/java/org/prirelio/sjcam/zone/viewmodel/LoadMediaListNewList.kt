/*
 * Builds the grouped local media list. It loads videos, photos and covers, gives each video the
 * cover whose base name matches, merges them and sorts newest first by timeCodeUs, and saves this
 * flat list to rawMediaList on the main thread. It then inserts a type 10 header before each run
 * of equal time values and returns the result.
 */
package org.prirelio.sjcam.zone.viewmodel

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.prirelio.sjcam.zone.entity.FileBean
import org.prirelio.sjcam.zone.expansion.myLog

suspend fun LocalMediaViewModel.loadMediaListNewList(context: Context): List<FileBean> {
    val start = System.currentTimeMillis()
    val videoList = loadVideoData(context)
    val photoList = loadPhotoData(context)
    val coverList = loadCoverData()
    val end = System.currentTimeMillis()
    // Durations use integer seconds, so a load under one second logs 0.
    myLog("load media time:${(end-start) / 1000}")
    myLog("videoList size:${videoList.size}")
    myLog("photoList size:${photoList.size}")
    val mediaList = mutableListOf<FileBean>()
    if (coverList.isNotEmpty()) {
        videoList.forEach { video ->
            val videoName = if (video.name.contains(".MP4")) {
                video.name.replace(".MP4", "")
            } else {
                video.name.replace(".mp4", "")
            }
            // This is a linear search for each video, and the first cover whose name without .jpg
            // equals the base name wins.
            val coverItem = coverList.find { cover ->
                cover.fileName.replace(".jpg", "") == videoName
            }
            if (coverItem != null) {
                video.coverImgPath = coverItem.filePath
            }
        }
    }
    mediaList.addAll(videoList)
    mediaList.addAll(photoList)
    if (mediaList.size > 1) {
        mediaList.sortByDescending { it.timeCodeUs }
    }
    withContext(Dispatchers.Main) {
        // rawMediaList keeps the sorted media without headers; regroupAfterDelete starts from it.
        rawMediaList.value = mediaList
    }

    // 按日期分组，每组前插入一个 type 为 10 的组头
    var curDateStr: String = ""
    var curGroupHeader: FileBean? = null
    var groupIndex: Int = 0
    var groupItemCount: Int = 0
    val groupList = mutableListOf<FileBean>()
    myLog("start sort:${mediaList.size}")
    mediaList.forEachIndexed { index, media ->
        media.isSelect = false
        media.isDown = true
        media.isLocal = true
        if (curDateStr != media.time) {
            myLog("curDateStr:${media.time}")
            curDateStr = media.time
            val item = FileBean()
            item.time = media.time
            item.type = 10
            item.mediaCount = 1
            groupList.add(item)
            curGroupHeader = item
            // groupIndex is the header's position in groupList: earlier headers (groupItemCount)
            // plus earlier media (index); with one prior group and index 3, the header lands at
            // 1+3=4.
            groupIndex = if (index > 0) {
                groupItemCount + index
            } else {
                index
            }
            groupItemCount++
        } else {
            // The header's mediaCount ends as the number of media in its group.
            curGroupHeader?.mediaCount = curGroupHeader?.mediaCount!!.plus(1)
        }
        media.groupIndex = groupIndex
        // groupCount is the 1-based number of the current group, not its size.
        media.groupCount = groupItemCount
        groupList.add(media)
    }
    val end1 = System.currentTimeMillis()
    myLog("query media time:${(end1-start) / 1000}")
    return groupList
}
