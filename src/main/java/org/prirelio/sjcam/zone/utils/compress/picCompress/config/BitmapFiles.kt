package org.prirelio.sjcam.zone.utils.compress.picCompress.config

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/** The format a file's extension stands for. */
internal fun File.compressFormat(): Bitmap.CompressFormat = when (extension.lowercase()) {
    "png" -> Bitmap.CompressFormat.PNG
    "webp" -> Bitmap.CompressFormat.WEBP
    else -> Bitmap.CompressFormat.JPEG
}

/** The extension of a format. */
internal fun Bitmap.CompressFormat.extension(): String = when (this) {
    Bitmap.CompressFormat.PNG -> "png"
    Bitmap.CompressFormat.JPEG -> "jpg"
    else -> "webp"
}

/** Writes the bitmap to the file (replacing it) in the format at the quality, and gives the file. */
internal fun writeBitmap(
    bitmap: Bitmap,
    file: File,
    format: Bitmap.CompressFormat = file.compressFormat(),
    quality: Int = 100
): File {
    file.parentFile?.mkdirs()
    FileOutputStream(file).use { bitmap.compress(format, quality, it) }
    return file
}

/** The picture's size without decoding it. */
internal fun File.imageSize(): Pair<Int, Int> {
    val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(absolutePath, options)
    return Pair(options.outWidth, options.outHeight)
}
