/*
 * Lowers the resolution by power-of-two decoding. sampleSize reads only the bounds, and
 * isSatisfied holds when that size is 1. satisfy decodes at that size and writes over the same
 * file.
 */
package org.prirelio.sjcam.zone.utils.compress.picCompress.config

import android.graphics.BitmapFactory
import java.io.File

/**
 * Shrinks the picture by halves until it is no more than twice the given size (0 = any size).
 */
class ResolutionConstraint(private val width: Int, private val height: Int) : Constraint {

    private fun sampleSize(imageFile: File): Int {
        // A zero or negative bound turns the step off, because size 1 counts as met.
        if (width <= 0 || height <= 0) {
            return 1
        }
        val (w, h) = imageFile.imageSize()
        var inSampleSize = 1
        if (h > height || w > width) {
            val halfHeight = h / 2
            val halfWidth = w / 2
            // Doubles while both halved sides still reach the bounds. Example, 4000x3000 against
            // 612x816: at 1, halves 2000 and 1500 reach both bounds; at 2, 750 < 816 stops the
            // loop, giving 2. The rewritten 2000x1500 file then yields 1.
            while (halfHeight / inSampleSize >= height && halfWidth / inSampleSize >= width) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    override fun isSatisfied(imageFile: File): Boolean = sampleSize(imageFile) <= 1

    override fun satisfy(imageFile: File): File {
        val options = BitmapFactory.Options().apply { inSampleSize = sampleSize(imageFile) }
        val bitmap = BitmapFactory.decodeFile(imageFile.absolutePath, options) ?: return imageFile
        // Written in the format of the file's own extension at quality 100.
        return writeBitmap(bitmap, imageFile)
    }
}

fun ConfigHelper.resolution(width: Int, height: Int) {
    constraint(ResolutionConstraint(width, height))
}
