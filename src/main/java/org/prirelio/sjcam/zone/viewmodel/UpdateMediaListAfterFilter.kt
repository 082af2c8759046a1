/*
 * Replaces the displayed media list with newList and leaves rawMediaList unchanged.
 */
package org.prirelio.sjcam.zone.viewmodel

import org.prirelio.sjcam.zone.entity.FileBean

internal fun LocalMediaViewModel.updateMediaListAfterFilter(newList: List<FileBean>) {
    mediaList.value = newList
}
