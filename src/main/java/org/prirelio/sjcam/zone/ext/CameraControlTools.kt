package org.prirelio.sjcam.zone.ext

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * Whether the app may post notifications (needed by the foreground Wi-Fi keep-alive service).
 */
fun isNotifyOpen(context: Context): Boolean =
    NotificationManagerCompat.from(context).areNotificationsEnabled()

/**
 * The reverse of SCUtils.formatTime: "HH:mm:ss" (or "mm:ss", or plain seconds) back to a number of
 * seconds, e.g. "00:01:30" gives 90. Text that is not a time gives 0.
 */
fun formatTimeHHmmssReverse(time: String): Int {
    if (time.isBlank()) return 0
    var seconds = 0
    for (part in time.trim().split(":")) {
        val value = part.trim().toIntOrNull() ?: return 0
        seconds = seconds * 60 + value
    }
    return seconds
}
