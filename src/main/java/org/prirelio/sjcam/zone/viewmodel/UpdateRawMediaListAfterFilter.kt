/*
 * Replaces the raw media list with filterList and leaves mediaList unchanged.
 */
package org.prirelio.sjcam.zone.viewmodel

import org.prirelio.sjcam.zone.entity.FileBean

internal fun LocalMediaViewModel.updateRawMediaListAfterFilter(filterList: List<FileBean>) {
    rawMediaList.value = filterList
}
