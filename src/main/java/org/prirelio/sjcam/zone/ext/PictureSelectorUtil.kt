/*
 * Opens a PictureSelector gallery that shows only videos, allows at most count selections and
 * starts with selectData already chosen. Thumbnails load through GlideEngine and compression runs
 * through Luban. Each compression outcome, success or error, is passed back to PictureSelector's
 * callback. The final selection or the cancellation goes to onResult or onCancel.
 */
package org.prirelio.sjcam.zone.ext

import android.content.Context

import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

import java.io.File

import org.prirelio.sjcam.zone.utils.GlideEngine

import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener

fun openGallery(
    ctx: Context,
    count: Int = 1,
    selectData: MutableList<LocalMedia?> = ArrayList(),
    onResult: (result: ArrayList<LocalMedia>) -> Unit,
    onCancel: () -> Unit,
) {
    // The gallery mode is SelectMimeType.ofVideo(), so the image engine only serves previews of
    // the listed media.
    PictureSelector.create(ctx)
        .openGallery(SelectMimeType.ofVideo())
        .setMaxSelectNum(count)
        .setSelectedData(selectData)
        .setImageEngine(GlideEngine.createGlideEngine())
        .setCompressEngine(CompressFileEngine { context, source, call ->
            Luban.with(context).load(source).ignoreBy(100).setCompressListener(
                object : OnNewCompressListener {
                    override fun onStart() {
                    }

                    override fun onSuccess(source: String?, compressFile: File?) {
                        // Returns the original source together with the compressed file's absolute
                        // path, or null if no file was produced.
                        call.onCallback(source, compressFile?.absolutePath)
                    }

                    override fun onError(source: String?, e: Throwable?) {
                        // On failure a null path is returned, so the compression callback still
                        // completes for that source.
                        call.onCallback(source, null)
                    }
                }
            ).launch()
        })
        .forResult(object : OnResultCallbackListener<LocalMedia?> {
            override fun onResult(result: ArrayList<LocalMedia?>?) {
                // Invoke the outer callback, not this member
                onResult.invoke(result as ArrayList<LocalMedia>)
            }

            override fun onCancel() {
                // Cancelling the picker calls only onCancel; onResult is not called.
                onCancel.invoke()
            }
        })
}
