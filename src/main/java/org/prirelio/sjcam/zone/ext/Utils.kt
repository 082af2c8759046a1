/*
 * Small app-wide helpers for screen state, activity liveness and dotted version comparison.
 * sanitizeVersion turns a version string into integer parts. isVersionNewer pads the shorter list
 * with zeros and compares the parts from left to right.
 */
package org.prirelio.sjcam.zone.ext

import android.app.Activity
import android.content.Context
import android.os.PowerManager

import org.prirelio.sjcam.zone.app.AppInit

/**
 * @Desc: 一些工具类
 */

fun isScreenOn(): Boolean =
    try {
        (AppInit.context.getSystemService(Context.POWER_SERVICE) as PowerManager).isScreenOn
    } catch (e: Exception) {
        // Any exception, such as a failed service lookup or cast, is reported as screen off.
        false
    }


fun isDestroy(mActivity: Activity?): Boolean {
    // A null activity counts as destroyed, as does one that is finishing or already destroyed.
    return mActivity?.run {
        isFinishing || isDestroyed
    } ?: true
}

// 辅助函数：将版本字符串转换为整数列表
private fun sanitizeVersion(v: String): List<Int> {
    // Only a single leading v or V is removed; a v anywhere else stays in its part, and that part
    // then parses to 0.
    val cleaned = if (v.contains("v") || v.contains("V")) {
        v.replace(Regex("^[vV]"), "").split(".")
    } else {
        v.split(".")
    }
    // Parts that are not numbers, such as "3-beta" or an empty part from "1..2", become 0.
    return cleaned.map { it.toIntOrNull() ?: 0 }
}

// 判断版本号是否比目标版本新
fun isVersionNewer(versionStr: String, targetStr: String): Boolean {
    val v1 = sanitizeVersion(versionStr)
    val v2 = sanitizeVersion(targetStr)
    val maxLength = maxOf(v1.size, v2.size)
    // Example: "v1.2.10" against "1.2.9" gives [1,2,10] and [1,2,9]; they first differ at index 2,
    // and 10 > 9 returns true.
    for (i in 0 until maxLength) {
        val num1 = if (i in v1.indices) v1[i] else 0
        val num2 = if (i in v2.indices) v2[i] else 0
        if (num1 != num2) {
            return num1 > num2
        }
    }
    // Versions that are equal part by part, such as "1.2" and "1.2.0", are not newer.
    return false
}
