/*
 * Replaces the raw media list; deleteMediaFiles calls this on the main dispatcher.
 */
package org.prirelio.sjcam.zone.viewmodel

import org.prirelio.sjcam.zone.entity.FileBean

internal fun LocalMediaViewModel.updateRawMediaList(filterList: List<FileBean>) {
    rawMediaList.value = filterList
}
