/*
 * Callback that logs a restart refresh and then calls refreshVideo on the given activity.
 */
package org.prirelio.sjcam.zone.ui.activity.camerControl

import org.prirelio.sjcam.zone.icatch.AppLog

internal class RefreshAfterRestart(private val activity: NewCameraControlActivity) : () -> Unit {
    override fun invoke() {
        AppLog.e("播放", "重新刷流===changeCameraModel===onRestart")
        activity.refreshVideo()
    }
}
