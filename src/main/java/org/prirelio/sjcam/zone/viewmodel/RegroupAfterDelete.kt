/*
 * Rebuilds the grouped list after a delete. It copies rawMediaList, removes the deleted items and
 * keeps entries of type 0 or 1, then saves them as the new raw list on the main thread. It
 * regroups the entries matching type, or all of them when type is -1, under type 10 date headers
 * and publishes the result on the main thread.
 */
package org.prirelio.sjcam.zone.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.prirelio.sjcam.zone.entity.FileBean
import org.prirelio.sjcam.zone.expansion.myLog

suspend fun LocalMediaViewModel.regroupAfterDelete(deleteData: List<FileBean>, type: Int) {
    val oldList = mutableListOf<FileBean>()
    rawMediaList.value?.let{
        oldList.addAll(it)
    }
    // remove drops only the first equal element for each deleted item.
    deleteData.forEach { fileBean ->
        oldList.remove(fileBean)
    }

    val filterList = mutableListOf<FileBean>()

    // 按类型过滤
    oldList.filter { fileBean ->
        fileBean.type == 0 || fileBean.type == 1
    }.forEach {
        filterList.add(it)
    }


    myLog("filterList size:${filterList.size}")
    withContext(Dispatchers.Main) {
        updateRawMediaList(filterList)
    }

    // 按日期分组，每组前插入一个 type 为 10 的组头
    var curDateStr: String = ""
    var curGroupHeader: FileBean? = null
    var groupIndex: Int = 0
    var groupItemCount: Int = 0
    val groupList = mutableListOf<FileBean>()
    filterList.forEach { media ->
        if ((media.type == type || type == -1)) {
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
                // The header was just appended, so this equals the count formula used in the
                // initial load.
                groupIndex = groupList.size - 1
                groupItemCount++
            } else {
                curGroupHeader?.mediaCount = curGroupHeader?.mediaCount!!.plus(1)
            }
            media.groupIndex = groupIndex
            media.groupCount = groupItemCount
            groupList.add(media)
        }
    }
    withContext(Dispatchers.Main) {
        publishDeleteResult(groupList)
    }
}
