/*
 * Handles the confirm button of a bottom dialog by building a download summary from two shared
 * counters and the fragment's current selection. It then opens the download screen with that text
 * and leaves selection mode. The counters are Ref.IntRef holders, so the values used are those at
 * click time, not at construction.
 */
package org.prirelio.sjcam.zone.ui.fragment.home

import android.content.Intent
import kotlin.jvm.internal.Ref
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.ui.activity.NewMediaDownloadActivity
import org.prirelio.sjcam.zone.ui.widget.dialog.AlertBottomDialog

class MediaEditDialogListener(
    private val preDownloadCount: Ref.IntRef,
    private val fragment: LocalMediaFragment,
    private val downloadedCount: Ref.IntRef
) : AlertBottomDialog.DialogInterface {
    override fun onPositiveClick() {
        super.onPositiveClick()
        // 创建包含下载数量的提示消息

        val msg =
            if (preDownloadCount.element == fragment.selectedIndexList.size) {
                val msg =
                    fragment.getString(
                        R.string.d_files_have_been_added_to_the_download_list
                    )
                String.format(msg, preDownloadCount.element)
            } else {
                val previouslyDownloadedMsg =
                    fragment.getString(R.string.d_files_have_been_downloaded)
                val previouslyDownloadedMsg2 =
                    String.format(previouslyDownloadedMsg, downloadedCount.element)
                val addToDownloadListMsg =
                    fragment.getString(
                        R.string.d_files_have_been_added_to_the_download_list
                    )
                previouslyDownloadedMsg2 +
                        "," +
                        String.format(
                            addToDownloadListMsg,
                            preDownloadCount.element
                        )
            }
        val intent = Intent(fragment.mActivity,NewMediaDownloadActivity::class.java)
        // The receiving activity must read the text under this same key.
        intent.putExtra("KEY_TO_DOWNLOAD_MESSAGE", msg)
        fragment.startDownloadForResult.launch(intent)
        fragment.isNeedEdit = true
        fragment.outSelectMode()
    }

    override fun onNegativeClick() {
        super.onNegativeClick()

    }
}
