/*
 * Binds each CamItemBean to a row of item_new_camera_setting, showing its title. The checked row
 * gets a faint white background and a visible check icon. An unchecked row or a null item gets a
 * transparent background, and its icon is removed from the layout.
 */
package org.prirelio.sjcam.zone.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.model.CamItemBean

class CameraSettingAdapter : BaseQuickAdapter<CamItemBean, QuickViewHolder>() {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: CamItemBean?) {
        holder.getView<TextView>(R.id.title).text = item?.title
        if (item?.isChecked == true) {
            // Alpha 26 out of 255 gives white at about 10% opacity.
            holder.itemView.setBackgroundColor(Color.argb(26, 255, 255, 255))
            holder.getView<View>(R.id.iv_check).visibility = View.VISIBLE
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT)
            holder.getView<View>(R.id.iv_check).visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_new_camera_setting, parent)
    }
}
