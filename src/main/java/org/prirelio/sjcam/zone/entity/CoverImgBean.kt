/*
 * Pairs an image file's name with its path as immutable values.
 */
package org.prirelio.sjcam.zone.entity

data class CoverImgBean(
    val fileName: String,
    val filePath: String
)
