package org.prirelio.sjcam.zone.utils.compress.picCompress

import org.prirelio.sjcam.zone.app.AppInit
import java.io.File

/**
 * A copy of this picture in the app's cache ("compressor" folder), which the compression steps
 * then change in place; the original is never touched.
 */
fun File.copyToCache(): File {
    val dir = File(AppInit.context.cacheDir, "compressor")
    if (!dir.exists()) {
        dir.mkdirs()
    }
    return copyTo(File(dir, name), true)
}
