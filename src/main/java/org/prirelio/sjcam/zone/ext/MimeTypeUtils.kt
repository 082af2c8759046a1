/*
 * Classifies a path as an image or a video by the MIME type FileUtils reports, using the lowercase
 * prefix of its top-level type.
 */
package org.prirelio.sjcam.zone.ext

import com.alvaza.base.lib.utils.FileUtils

import java.util.Locale

fun isImageFile(filePath: String?): Boolean {
    val mimeType = FileUtils.getMimeType(filePath)
    return mimeType.lowercase(Locale.getDefault()).startsWith("image/")
}

fun isVideoFile(filePath: String?): Boolean {
    val mimeType = FileUtils.getMimeType(filePath)
    return mimeType.lowercase(Locale.getDefault()).startsWith("video/")
}
