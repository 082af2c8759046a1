package org.prirelio.sjcam.zone.utils.compress.picCompress.config

import java.io.File

/**
 * One step of a picture compression: whether the file already meets it, and making it meet it.
 */
interface Constraint {
    fun isSatisfied(imageFile: File): Boolean

    fun satisfy(imageFile: File): File
}
