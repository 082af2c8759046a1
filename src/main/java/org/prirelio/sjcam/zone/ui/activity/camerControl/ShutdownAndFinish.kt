/*
 * Suspending extension that shuts down the camera, waits 500 ms without blocking, then finishes
 * the activity.
 */
package org.prirelio.sjcam.zone.ui.activity.camerControl

import kotlinx.coroutines.delay

suspend fun NewCameraControlActivity.shutdownAndFinish() {
    mCamera?.shutdownCamera(null)
    delay(500)
    finish()
}
