/*
 * Moves the result to a fixed file. The step is met once the current file's absolute path equals
 * the destination's absolute path.
 */
package org.prirelio.sjcam.zone.utils.compress.picCompress.config

import java.io.File

/**
 * Puts the result at the given file.
 */
class DestinationConstraint(private val destination: File) : Constraint {

    override fun isSatisfied(imageFile: File): Boolean = imageFile.absolutePath == destination.absolutePath

    /**
     * Overwrites any file already at the destination and leaves the source file in place, so later
     * steps work on the copy.
     */
    override fun satisfy(imageFile: File): File = imageFile.copyTo(destination, true)
}

fun ConfigHelper.destination(destination: File) {
    constraint(DestinationConstraint(destination))
}
