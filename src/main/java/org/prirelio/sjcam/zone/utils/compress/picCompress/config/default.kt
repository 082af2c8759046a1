package org.prirelio.sjcam.zone.utils.compress.picCompress.config

import android.graphics.Bitmap

/**
 * The usual compression: at most about 612x816, JPEG, quality 80.
 */
fun ConfigHelper.default(
    width: Int = 612,
    height: Int = 816,
    format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    quality: Int = 80
) {
    resolution(width, height)
    format(format)
    quality(quality)
}
