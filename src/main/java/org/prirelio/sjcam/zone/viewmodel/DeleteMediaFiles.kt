/*
 * Deletes the selected media through the content resolver, along with their cover images, and
 * removes them from the raw list. It keeps only types 0 and 1, then rebuilds a display list with a
 * header item of type 10 before each run of equal times. Both lists are published on the main
 * dispatcher.
 */
package org.prirelio.sjcam.zone.viewmodel

import android.content.Context

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import org.prirelio.sjcam.zone.entity.FileBean
import org.prirelio.sjcam.zone.expansion.myLog
import org.prirelio.sjcam.zone.utils.FileUtils

internal suspend fun LocalMediaViewModel.deleteMediaFiles(
    list: List<FileBean>, selectedIndexList: List<String>, context: Context, type: Int
) {
    myLog("list size:" + list.size)

    // Entries are positions in list stored as strings, and each is parsed with toInt, so a
    // non-numeric or out-of-range entry throws.
    for (index in selectedIndexList) {
        myLog("list 删除文件>>>>$index")
        context.contentResolver.delete(list[index.toInt()].mediaUri, null, null)
        val coverPath = list[index.toInt()].coverImgPath
        if (!coverPath.isNullOrEmpty()) {
            FileUtils.delete(File(coverPath).absolutePath)
        }

        // Waits 50 ms after each deletion; this suspend point also lets cancellation stop the
        // loop.
        delay(50)
    }

    val tmpList = ArrayList<FileBean>()
    rawMediaList.value?.let { tmpList.addAll(it) }

    for (index in selectedIndexList) {
        // Removes the first element equal to the selected item; a selected item missing from the
        // raw list is ignored.
        tmpList.remove(list[index.toInt()])
    }

    myLog("list size:" + list.size)

    val mList = tmpList.filter {
        it.type == 0 || it.type == 1
    }
    myLog("filterList size:" + mList.size)

    // The raw list is updated before the grouped list is built, and only from the main thread.
    withContext(Dispatchers.Main) {
        updateRawMediaList(mList)
    }

    var fileList = ArrayList<FileBean>()
    var curDateStr = ""
    var mediaBean: FileBean? = null
    var groupIndex = 0
    var groupCount = 0

    mList.forEach {
        // A type of -1 keeps every item, and only kept items have their flags reset.
        if (it.type == type || type == -1) {
            it.isSelect = false
            it.isDown = true
            it.isLocal = true
            // Only adjacent equal times share a group, so times d1, d2, d1 produce three headers.
            if (curDateStr != it.time) {
                myLog("curDateStr:" + it.time)
                curDateStr = it.time
                // date header entry for a new group
                mediaBean = FileBean().apply {
                    time = it.time
                    this.type = 10
                    mediaCount = 1
                }

                fileList.add(mediaBean!!)

                // The header's position in fileList. For times d1, d1, d2, the second header is at 3.
                groupIndex = fileList.size - 1
                groupCount++

            } else {
                // The header starts at 1 for its first item, so after three items with the same
                // time its count is 3.
                mediaBean!!.apply {
                    mediaCount += 1
                }
            }

            // Each item stores its header's index and its group's 1-based number.
            it.groupIndex = groupIndex
            it.groupCount = groupCount
            fileList.add(it)
        }
    }

    withContext(Dispatchers.Main) {
        publishDeleteResult(fileList)
    }
}
