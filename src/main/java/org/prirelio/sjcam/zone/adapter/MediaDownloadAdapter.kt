/*
 * Shows one row per FileBean in a download list. Glide loads the thumbnail, the name is set, and
 * the item's downloadState chooses the progress bar, the action icon and the status text. The
 * bar's maximum comes from the state's length and its value from progress, so a byte count running
 * from 0 to length fills it. Every row is inflated from item_media_download.
 */
package org.prirelio.sjcam.zone.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.entity.FileBean
import org.prirelio.sjcam.zone.expansion.dp2px
import org.prirelio.sjcam.zone.model.DownloadState
import org.prirelio.sjcam.zone.utils.ConvertUtils
import org.prirelio.sjcam.zone.view.progressbar.OvalHorizontalPb

class MediaDownloadAdapter : BaseQuickAdapter<FileBean, QuickViewHolder>() {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: FileBean?) {
        // Glide is bound to the row view, so the request follows that view's lifecycle. The
        // placeholder shows until the thumbnail arrives. The thumbnail is centre-cropped first,
        // and then its corners are rounded by 10 dp.
        Glide.with(holder.itemView)
            .load(item?.thumbUrl)
            .placeholder(R.drawable.ic_new_media_placeholder_dark_512)
            .transform(
                CenterCrop(),
                RoundedCorners(context.dp2px(10))
            )
            .into(holder.getView<ImageView>(R.id.iv_thumbnail))
        holder.setText(R.id.tv_media_name, item?.name)
        val progressBar = holder.getView<OvalHorizontalPb>(R.id.progress_bar)
        val state = item?.downloadState
        // Every handled state sets the bar's visibility, the action icon and the status text.
        // DownloadCancel, a null item and any other state hide the bar and clear the status text,
        // so a recycled row keeps no values from its last binding.
        when (state) {
            is DownloadState.PendingDownload -> {
                // Pending and starting both reset the bar to 0, but only StartDownload carries the
                // file length and sets the maximum.
                holder.setText(R.id.tv_download_status, context.getString(R.string.pending_download))
                holder.setVisible(R.id.progress_bar, true)
                holder.setImageResource(R.id.action_cancel, R.mipmap.ic_new_close)
                progressBar.setProgress(0F)
            }

            is DownloadState.StartDownload -> {
                holder.setText(R.id.tv_download_status, context.getString(R.string.starting_download))
                holder.setVisible(R.id.progress_bar, true)
                holder.setImageResource(R.id.action_cancel, R.mipmap.ic_new_close)
                progressBar.setProgress(0f)
                progressBar.setMaxProgress(state.length.toFloat())
            }

            is DownloadState.Downloading -> {
                holder.setVisible(R.id.progress_bar, true)
                holder.setImageResource(R.id.action_cancel, R.mipmap.ic_new_close)
                progressBar.setMaxProgress(state.length.toFloat())
                // The maximum and the value are both set on every bind, so the bar follows the
                // latest byte counts. For example, a progress of 5,242,880 with a length of
                // 10,485,760 is half the maximum.
                progressBar.setProgress(state.progress.toFloat())
                // The text reads downloaded/total, and each byte count is first passed through
                // ConvertUtils.byte2FitMemorySize2 with 1 as its second argument.
                holder.setText(
                    R.id.tv_download_status,
                    "${ConvertUtils.byte2FitMemorySize2(state.progress, 1)}/${
                        ConvertUtils.byte2FitMemorySize2(state.length, 1)
                    }"
                )
            }

            is DownloadState.DownloadError -> {
                holder.setVisible(R.id.progress_bar, true)
                holder.setImageResource(R.id.action_cancel, R.mipmap.ic_new_close)
                // An error keeps the bar visible but empty, beside the failure text.
                progressBar.setProgress(0f)
                holder.setText(R.id.tv_download_status, context.getString(R.string.failed_download))
            }

            is DownloadState.DownloadSuccess -> {
                // A finished file hides the bar and swaps the close icon for the downloaded icon.
                // The bar's value is left as it was, because the bar is hidden.
                holder.setVisible(R.id.progress_bar, false)
                holder.setImageResource(R.id.action_cancel, R.mipmap.ic_new_media_downloaded)
                holder.setText(R.id.tv_download_status, context.getString(R.string.success_download))
            }

            // DownloadCancel is matched by equality rather than with is, unlike the branches
            // above.
            DownloadState.DownloadCancel -> {
                holder.setVisible(R.id.progress_bar, false)
                holder.setImageResource(R.id.action_cancel, R.mipmap.ic_new_close)
                progressBar.setProgress(0f)
                holder.setText(R.id.tv_download_status, "")
            }

            else -> {
                holder.setVisible(R.id.progress_bar, false)
                holder.setImageResource(R.id.action_cancel, R.mipmap.ic_new_close)
                progressBar.setProgress(0f)
                holder.setText(R.id.tv_download_status, "")
            }
        }
    }

    /**
     * Every row, whatever its view type, is inflated from item_media_download.
     */
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_media_download, parent)
    }
}
