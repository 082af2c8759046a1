/*
 * Binds each CameraHelpBean to a row of item_new_camera_list_layout, setting the title text and
 * setting the image from the item's resId.
 */
package org.prirelio.sjcam.zone.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.model.CameraHelpBean

class NewCameraListAdapter :
    BaseQuickAdapter<CameraHelpBean, QuickViewHolder>() {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: CameraHelpBean?) {
        // A null item skips both setters, so a recycled row keeps the title and image from its
        // previous binding.
        item?.let {
            holder.setText(R.id.title, it.title)
            holder.setImageResource(R.id.camera_image, it.resId)
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_new_camera_list_layout, parent)
    }
}
