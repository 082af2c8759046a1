/*
 * Re-encodes the picture into one chosen format. The step is met when the file's extension maps to
 * that format. Otherwise the file is decoded and rewritten beside itself, under the same base name
 * with the format's extension.
 */
package org.prirelio.sjcam.zone.utils.compress.picCompress.config

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/**
 * Writes the picture in the given format (the file takes that format's extension).
 */
class FormatConstraint(private val format: Bitmap.CompressFormat) : Constraint {

    override fun isSatisfied(imageFile: File): Boolean = imageFile.compressFormat() == format

    override fun satisfy(imageFile: File): File {
        val bitmap = BitmapFactory.decodeFile(imageFile.absolutePath) ?: return imageFile
        // Example: photo.png with JPEG becomes photo.jpg in the same folder. A file that cannot be
        // decoded is returned as it was.
        val target = File(imageFile.parentFile, "${imageFile.nameWithoutExtension}.${format.extension()}")
        writeBitmap(bitmap, target, format)
        // The old file is removed only when the name changed, so a rewrite onto the same path
        // keeps the file just written.
        if (target.absolutePath != imageFile.absolutePath) {
            imageFile.delete()
        }
        return target
    }
}

fun ConfigHelper.format(format: Bitmap.CompressFormat) {
    constraint(FormatConstraint(format))
}
