/*
 * Callback that sleeps one second, blocking the calling thread, then logs and calls refreshVideo
 * on the given activity.
 */
package org.prirelio.sjcam.zone.ui.activity.camerControl

import android.os.SystemClock
import org.prirelio.sjcam.zone.icatch.AppLog

internal class RefreshAfterWifiAvailable(private val activity: NewCameraControlActivity) : () -> Unit {
    override fun invoke() {
        SystemClock.sleep(1000)
        AppLog.e("播放", "重新刷流======onCameraWifiAvailable")
        activity.refreshVideo()
    }
}
