/*
 * Rewrites the picture once at a fixed quality, in the format its extension names. A flag, not the
 * file, records that the step ran.
 */
package org.prirelio.sjcam.zone.utils.compress.picCompress.config

import android.graphics.BitmapFactory
import java.io.File

/**
 * Writes the picture once at the given quality (0..100).
 */
class QualityConstraint(private val quality: Int) : Constraint {
    private var done = false

    override fun isSatisfied(imageFile: File): Boolean = done

    override fun satisfy(imageFile: File): File {
        // Set before decoding, so an undecodable file also counts as done. One instance serves one
        // picture: afterwards isSatisfied is true for any file.
        done = true
        val bitmap = BitmapFactory.decodeFile(imageFile.absolutePath) ?: return imageFile
        return writeBitmap(bitmap, imageFile, imageFile.compressFormat(), quality)
    }
}

fun ConfigHelper.quality(quality: Int) {
    constraint(QualityConstraint(quality))
}
