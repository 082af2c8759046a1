/*
 * Runs deleteMediaFiles on the IO dispatcher so resolver and file deletions stay off the caller's
 * thread, and suspends until the rebuilt lists are published.
 */
package org.prirelio.sjcam.zone.viewmodel

import android.content.Context

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.prirelio.sjcam.zone.entity.FileBean

internal suspend fun LocalMediaViewModel.deleteMediaOnIo(
    list: List<FileBean>,
    selectedIndexList: List<String>,
    context: Context,
    type: Int
) {
    withContext(Dispatchers.IO) {
        deleteMediaFiles(list, selectedIndexList, context, type)
    }
}
