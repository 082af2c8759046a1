/*
 * Pairs a compress flag with an integer file type, both required.
 */
package org.prirelio.sjcam.zone.entity.bean

data class FileCompressBean(
    val isCompress: Boolean,
    val fileType: Int
)
