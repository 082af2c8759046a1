/*
 * Binds a list of setting choices, showing each choice's value as its title and a check mark only
 * on the row whose position equals checkedIndex.
 */
package org.prirelio.sjcam.zone.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.entity.JFCameraSettingItem

class NewCameraSettingListAdapter : BaseQuickAdapter<JFCameraSettingItem.Items, QuickViewHolder>() {

    /**
     * Position of the selected row, defaulting to the first; a new value shows only on rows bound
     * afterward, so the caller must refresh the list.
     */
    var checkedIndex=0


    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: JFCameraSettingItem.Items?) {
        holder.getView<TextView>(R.id.title).text = item?.value
        holder.getView<View>(R.id.iv_check).visibility = if (checkedIndex == position) View.VISIBLE else View.GONE
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_new_camera_setting_list, parent)
    }
}
