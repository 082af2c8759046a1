/*
 * Launches the system Wi-Fi network picker through the fragment each time this callback is
 * invoked.
 */
package org.prirelio.sjcam.zone.ui.fragment.home

import android.content.Intent
import android.provider.Settings

/**
 * 打开WiFi选择器
 */
class WifiPickerAction(private val fragment: ConnectCameraFragment) : () -> Unit {
    override fun invoke() {
        val intent = Intent(android.net.wifi.WifiManager.ACTION_PICK_WIFI_NETWORK)
        // The picker opens as a new task rather than inside the app's own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Fragment.startActivity throws if the fragment is no longer attached to an activity.
        fragment.startActivity(intent)
    }
}
