/*
 * Converts between dp and pixels by display density, rounding half up: 22 dp at density 2.75 gives
 * 61 px.
 */
package org.prirelio.sjcam.zone.expansion

import android.content.Context

/**
 * dp 转 px
 */
fun Context.dp2px(dp: Int): Int {
    val scale = resources.displayMetrics.density
    return (dp * scale + 0.5f).toInt()
}

/**
 * px 转 dp
 */
fun android.content.Context.px2dp(px:Int): Int {
    val scale: Float = resources.displayMetrics.density
    return (px / scale + 0.5f).toInt()
}
