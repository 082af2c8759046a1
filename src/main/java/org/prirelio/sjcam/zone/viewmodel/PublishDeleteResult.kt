/*
 * Sets the grouped display list and then marks deletion successful; deleteMediaFiles calls this on
 * the main dispatcher.
 */
package org.prirelio.sjcam.zone.viewmodel

import org.prirelio.sjcam.zone.entity.FileBean
import org.prirelio.sjcam.zone.model.LoadState

internal fun LocalMediaViewModel.publishDeleteResult(newList: List<FileBean>) {
    mediaList.value = newList
    deleteState.value = LoadState.Success()
}
