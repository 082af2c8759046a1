/*
 * Formats numbers for display: byte counts become sized strings, seconds become hh:mm:ss, and a
 * yyyy-MM-dd date becomes the whole days since then. Every function is stateless.
 */
package org.prirelio.sjcam.zone.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object ConvertUtils {

    /**
     * Divides by 1024 for each unit step and uses the first range that fits, so 1536 bytes at
     * precision 1 gives 1536/1024 = 1.5, which prints as "1.5KB". Negative sizes give "0MB".
     */
    fun byte2FitMemorySize(byteSize: Long, precision: Int): String {
        require(precision >= 0) { "precision shouldn't be less than zero!" }
        return if (byteSize < 0) {
            "0MB"
        } else if (byteSize < 1024) {
            String.format("%." + precision.toString() + "fB", byteSize.toDouble())
        } else if (byteSize < 1048576) {
            String.format("%." + precision.toString() + "fKB", byteSize.toDouble() / 1024)
        } else if (byteSize < 1073741824) {
            String.format("%." + precision.toString() + "fMB", byteSize.toDouble() / 1048576)
        } else {
            String.format("%." + precision.toString() + "fGB", byteSize.toDouble() / 1073741824)
        }
    }


    /**
     * Matches byte2FitMemorySize below 1073741824 bytes. At or above that, the output stays in MB,
     * so 2147483648 at precision 0 gives "2048MB".
     */
    fun byte2FitMemorySize2(byteSize: Long, precision: Int): String {
        require(precision >= 0) { "precision shouldn't be less than zero!" }
        return if (byteSize < 0) {
            "0MB"
        } else if (byteSize < 1024) {
            String.format("%." + precision.toString() + "fB", byteSize.toDouble())
        } else if (byteSize < 1048576) {
            String.format("%." + precision.toString() + "fKB", byteSize.toDouble() / 1024)
        } else if (byteSize < 1073741824) {
            String.format("%." + precision.toString() + "fMB", byteSize.toDouble() / 1048576)
        } else {
            String.format("%." + precision.toString() + "fMB", byteSize.toDouble() / 1048576)
        }
    }


    /**
     * For 3725 this gives 5 s, 2 min and 1 h, so "01:02:05". Hours don't wrap at 24, so 360000
     * gives "100:00:00".
     */
    fun seconds2hhmmss(time: Long): String {
        val leftTime = time
        var second: Long = 0
        var minute: Long = 0
        var hour: Long = 0
        second = leftTime % 60
        minute = leftTime / 60 % 60
        hour = leftTime / 3600
        return (if (hour < 10) "0$hour" else hour).toString() + ":" +
                (if (minute < 10) "0$minute" else minute).toString() + ":" +
                if (second < 10) "0$second" else second
    }


    /**
     * Measures from local midnight of the given date to now, and TimeUnit truncates, so today's
     * date gives 0 and earlier dates count up from there. A null parse result gives -1.
     */
    fun calculateDayDiff(dateStr: String): Int {
        val currentDate = Date()
        val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val date = formatter.parse(dateStr)
        if (date != null) {
            val timeDiff = currentDate.time - date.time
            return TimeUnit.DAYS.convert(timeDiff, TimeUnit.MILLISECONDS).toInt()
        }
        return -1
    }
}
