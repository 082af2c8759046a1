/*
 * Marks the media load as in progress.
 */
package org.prirelio.sjcam.zone.viewmodel

import org.prirelio.sjcam.zone.model.LoadState

fun LocalMediaViewModel.loadMediaListStart() {
    loadState.value = LoadState.Loading()
}
