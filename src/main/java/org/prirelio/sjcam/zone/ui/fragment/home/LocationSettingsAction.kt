/*
 * Opens the system location-source settings screen from the given activity each time this callback
 * is invoked.
 */
package org.prirelio.sjcam.zone.ui.fragment.home

import android.content.Intent
import android.provider.Settings

import androidx.fragment.app.FragmentActivity

/**
 * 定位设置操作
 */
class LocationSettingsAction(private val activity: FragmentActivity) : () -> Unit {
    override fun invoke() {
        val intent = Intent(
            Settings.ACTION_LOCATION_SOURCE_SETTINGS
        )
        activity.startActivity(intent)
    }
}
