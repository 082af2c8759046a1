package org.prirelio.sjcam.zone.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.entity.FileBean
import org.prirelio.sjcam.zone.view.MoxGeekImageView

/**
 * The pages of the media preview: the picture (zoomable) or the video's cover with a play
 * button. `isLocal` takes pictures from the album (cover or media uri), else from the camera
 * (thumbnail url, then the file url).
 */
class NewMediaPreviewAdapter(private val isLocal: Boolean = false) : BaseQuickAdapter<FileBean, QuickViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_new_media_preview, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: FileBean?) {
        val image: MoxGeekImageView = holder.getView(R.id.iv_thumbnail)
        image.reset()
        if (isLocal || item?.isDown == true) {
            val source: Any? = if (item?.coverImgPath.isNullOrEmpty()) item?.mediaUri else item?.coverImgPath
            Glide.with(image)
                .load(source)
                .error(R.drawable.ic_new_media_placeholder_dark_16_9)
                .into(image)
        } else {
            Glide.with(image)
                .load(item?.thumbUrl)
                .error(
                    Glide.with(image).load(item?.fpath)
                )
                .into(image)
        }
        // only videos can be played; pictures are zoomed in place
        holder.getView<View>(R.id.action_play).visibility =
            if (item?.isVideo == true) View.VISIBLE else View.GONE
        image.setZoomable(item?.isVideo != true)
    }
}
