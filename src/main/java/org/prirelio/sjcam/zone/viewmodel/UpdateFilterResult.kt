/*
 * Sets the filtered list and sets Success for a non-empty result, or Error for an empty one.
 */
package org.prirelio.sjcam.zone.viewmodel

import org.prirelio.sjcam.zone.entity.FileBean
import org.prirelio.sjcam.zone.model.LoadState

fun LocalMediaViewModel.updateFilterResult(newList: List<FileBean>) {
    mediaList.value = newList
    if (newList.isNotEmpty()) {
        loadState.value = LoadState.Success()
    } else {
        loadState.value = LoadState.Error()
    }
}
