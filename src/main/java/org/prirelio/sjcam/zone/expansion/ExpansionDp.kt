package org.prirelio.sjcam.zone.expansion

import android.content.Context

/**
 * dp 转 px, called with the context as an argument.
 */
fun dp2px(context: Context, dp: Int): Int = context.dp2px(dp)
