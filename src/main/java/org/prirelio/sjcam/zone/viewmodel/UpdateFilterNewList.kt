/*
 * Builds the display list from the raw media list. It keeps items whose type matches the filter,
 * or every item when the filter is -1, and flags each as unselected, downloaded and local. It
 * inserts a type-10 header bean whenever the time differs from the previous kept item, so equal
 * times that are not adjacent get separate headers.
 */
package org.prirelio.sjcam.zone.viewmodel

import org.prirelio.sjcam.zone.entity.FileBean
import org.prirelio.sjcam.zone.expansion.myLog

suspend fun LocalMediaViewModel.updateFilterNewList(type:Int) :List<FileBean>{
    var group: FileBean? = null
    var curTime = ""
    var pos = 0
    var count = 0
    var groupIndex = 0
    // A null raw list yields an empty result.
    val value = rawMediaList.value ?: return emptyList()
    var index = 0
    val list = arrayListOf<FileBean>()
    for (it in value) {
        if (type != it.type && type != -1)
            continue
        pos = index
        index++
        it.isSelect = false
        it.isDown = true
        it.isLocal = true
        if (curTime != it.time) {
            myLog("curDateStr:${it.time}")
            curTime = it.time
            group = FileBean()
            group.time = curTime
            group.type = 10
            group.mediaCount = 1
            list.add(group)
            // With times A,A,B, B's index 2 among the kept items plus one earlier header gives 3,
            // which is its header's output position.
            if (pos > 0) pos += count
            groupIndex = pos
            count++
        } else {
            group!!.mediaCount++
        }
        // groupIndex is the output position of this item's header, and groupCount is that header's
        // 1-based number.
        it.groupIndex = groupIndex
        it.groupCount = count
        list.add(it)
    }
    return list
}
