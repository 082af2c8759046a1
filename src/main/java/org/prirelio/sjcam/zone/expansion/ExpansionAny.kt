/*
 * Provides varargs logging and a version-aware Serializable extra reader for Intents. Logging ends
 * in a private function with an empty body.
 */
package org.prirelio.sjcam.zone.expansion

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build

import java.io.Serializable

fun myLog(vararg msgs: Any?) {
    val t = msgs.joinToString(separator = " ")
        .run {
            // Zero messages join to an empty string, which is replaced by one space.
            this.ifEmpty {
                " "
            }
        }
    log("e", t)
}

@Suppress("NOTHING_TO_INLINE")
@SuppressLint("NewApi")
inline fun <T : Serializable?> Intent.intentSerializable(key: String, clazz: Class<T>): T =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getSerializableExtra(key, clazz) as T
    } else {
        getSerializableExtra(key) as T
    }

// 空实现，不输出日志
private fun log(
    logType: String,
    msg: String
) {
}
