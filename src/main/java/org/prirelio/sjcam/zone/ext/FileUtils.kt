package org.prirelio.sjcam.zone.ext

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/** The app's file provider, as the manifest declares it. */
private const val FILE_PROVIDER = "org.prirelio.sjcam.zone.fileProvider"

/**
 * A new empty file named [fileName] in folder [dirPath] (made if missing); an older file of that
 * name is replaced.
 */
fun createFile(dirPath: String, fileName: String): File {
    val dir = File(dirPath)
    if (!dir.exists()) {
        dir.mkdirs()
    }
    val file = File(dir, fileName)
    if (file.exists()) {
        file.delete()
    }
    file.createNewFile()
    return file
}

/**
 * A content uri for a file of the app, through its file provider, to hand to other code.
 */
fun getUriFromFile(context: Context, path: String): Uri =
    FileProvider.getUriForFile(context, FILE_PROVIDER, File(path))
