/*
 * Carries whether the camera Wi-Fi link is connected, defaulting to false.
 */
package org.prirelio.sjcam.zone.entity

data class CameraWifiConnectEvent(
    val isWifiConnect: Boolean = false
)
