/*
 * Builds the camera settings list from JFCameraSettingItem entries using two view types: entries
 * whose type is -1 become section headers, and all others become setting rows. How a setting row
 * looks depends on its type. For type 0 it also depends on its cmd and on the current values in
 * the SCamera setting map, which can cover the row, block clicks or collapse it to zero height.
 * Both types are registered in init, and onItemViewType maps every entry to one of them.
 */
package org.prirelio.sjcam.zone.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.camera.LYCamera
import org.prirelio.sjcam.zone.camera.SCamera
import org.prirelio.sjcam.zone.entity.JFCameraSettingItem
import org.prirelio.sjcam.zone.expansion.dp2px

class NewCameraSettingAdapter(data: List<JFCameraSettingItem>) :
    BaseMultiItemAdapter<JFCameraSettingItem>(data) {
    /**
     * Holder for a setting row. Its views are looked up with findViewById on each bind.
     */
    class ItemVH(val rootView: View) : RecyclerView.ViewHolder(rootView)

    class HeaderVH(val rootView: View) : RecyclerView.ViewHolder(rootView)

    /**
     * Registers setting rows under ITEM_TYPE and headers under SECTION_TYPE, then chooses a type
     * per position. An entry with type -1 becomes a header, and any other type, for example 0, 7
     * or -8, becomes a setting row.
     */
    init {
        addItemType(ITEM_TYPE, object : OnMultiItemAdapterListener<JFCameraSettingItem, ItemVH> {
            override fun onCreate(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): ItemVH {
                // The row is inflated with attachToRoot false, leaving RecyclerView to add it to
                // the parent.
                val itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_new_list_camera_setting, parent, false)
                return ItemVH(itemView)
            }

            override fun onBind(
                holder: ItemVH,
                position: Int,
                item: JFCameraSettingItem?
            ) {
                // Any exception during the bind, such as params that are not
                // RecyclerView.LayoutParams or a missing view id, is printed. The row then keeps
                // whatever was set before the failure.
                try {
                    // The height is changed on this params object, and every branch below sets it,
                    // so a recycled row never keeps another row's height.
                    val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
                    if (item?.type == 0) {
                        holder.itemView.findViewById<View>(R.id.iv_chevron_right).visibility =
                            View.VISIBLE
                        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
                        holder.itemView.findViewById<TextView>(R.id.tv_value).text =
                            item.defaultValue
                        // Setting values are strings keyed by command id. A key with no entry
                        // compares unequal to both "1" and "0".
                        val settingMap = SCamera.getCamera().getSCameraInfo().settingValue
                        when (item.cmd) {
                            "9005" -> {
                                layoutParams.height = context.dp2px(60)
                                // The row is covered and not clickable when either linked setting
                                // is "1". For example, 2022 = "0" with 9003 = "1" still shows
                                // cover_view.
                                val isAutoNightShootOn = settingMap["2022"] == "1"
                                val isPMUOn = settingMap["9003"] == "1"
                                holder.itemView.findViewById<View>(R.id.cover_view).visibility =
                                    if (isAutoNightShootOn || isPMUOn) View.VISIBLE else View.GONE
                                holder.itemView.isClickable = !(isAutoNightShootOn || isPMUOn)
                            }

                            "9022" -> {
                                layoutParams.height = context.dp2px(60)
                                val isPMUOn = settingMap["9041"] == "1"
                                holder.itemView.findViewById<View>(R.id.cover_view).visibility =
                                    if (isPMUOn) View.VISIBLE else View.GONE
                                holder.itemView.isClickable = !isPMUOn
                            }

                            "9031" -> {
                                // cover_view is hidden first for 9031, whatever height the row
                                // gets below.
                                holder.itemView.findViewById<View>(R.id.cover_view).visibility =
                                    View.GONE
                                // On SJ20 the row is only shown in certain camera modes
                                val cameraModelName = SCamera.getCamera().getSCameraInfo().cameraVersion
                                // A null cameraVersion fails this check and takes the else branch,
                                // which gives a full-height row.
                                if (cameraModelName?.contains(LYCamera.SJ20) == true) {
                                    val pulseWheelOff = settingMap["9041"] == "0"
                                    val cameraModel = SCamera.getCamera().cameraModel
                                    // For example, with 9041 = "0" and cameraModel 3, the row is
                                    // 60 dp and clickable. With cameraModel 2, or with 9041 set to
                                    // "1" or missing, the row collapses.
                                    if (pulseWheelOff && (cameraModel == 1 ||
                                                cameraModel == 3 ||
                                                cameraModel == 8 ||
                                                cameraModel == 9 ||
                                                cameraModel == 10 ||
                                                cameraModel == 11)
                                    ){
                                        layoutParams.height = context.dp2px(60)
                                        holder.itemView.isClickable = true
                                    }else {
                                        // The row collapses to zero height instead of being
                                        // removed, so the list keeps the same positions. The
                                        // cover_view stays hidden here.
                                        layoutParams.height = 0
                                        holder.itemView.isClickable = false
                                    }
                                }else {
                                    layoutParams.height = context.dp2px(60)
                                    holder.itemView.isClickable = true
                                }

                            }

                            else -> {
                                holder.itemView.findViewById<View>(R.id.cover_view).visibility =
                                    View.GONE
                                layoutParams.height = context.dp2px(60)
                                holder.itemView.isClickable = true
                            }
                        }
                    } else if (item?.type == 7) {
                        layoutParams.height = context.dp2px(60)
                        holder.itemView.findViewById<View>(R.id.cover_view).visibility = View.GONE
                        holder.itemView.findViewById<View>(R.id.iv_chevron_right).visibility =
                            View.INVISIBLE
                        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
                        holder.itemView.findViewById<TextView>(R.id.tv_value).text =
                            SCamera.getCamera().getSCameraInfo().fwVersion
                    } else if (item?.type == -8) {
                        layoutParams.height = context.dp2px(56)
                        holder.itemView.findViewById<View>(R.id.cover_view).visibility = View.GONE
                        holder.itemView.findViewById<View>(R.id.iv_chevron_right).visibility =
                            View.VISIBLE
                        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
                        holder.itemView.findViewById<TextView>(R.id.tv_value).text =
                            context.getString(R.string.opertion_not_support)
                    } else {
                        holder.itemView.findViewById<View>(R.id.cover_view).visibility = View.GONE
                        layoutParams.height = context.dp2px(60)
                        holder.itemView.findViewById<View>(R.id.iv_chevron_right).visibility =
                            View.VISIBLE
                        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item?.title
                        holder.itemView.findViewById<TextView>(R.id.tv_value).text =
                            ""
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }).addItemType(SECTION_TYPE, object : OnMultiItemAdapterListener<JFCameraSettingItem, HeaderVH> {
            override fun onCreate(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): HeaderVH {
                return HeaderVH(
                    LayoutInflater.from(context)
                        .inflate(R.layout.item_new_list_camera_setting_head, parent, false)
                )
            }

            // A header bind sets only the title, so a null item sets a null title.
            override fun onBind(
                holder: HeaderVH,
                position: Int,
                item: JFCameraSettingItem?
            ) {
                holder.itemView.findViewById<TextView>(R.id.tv_title).text = item?.title
            }

            // Returning true makes headers span the full width when the list uses a grid or
            // staggered layout.
            override fun isFullSpanItem(itemType: Int): Boolean {
                return true
            }

        })
            .onItemViewType { position, list ->
                if (list[position].type == -1) SECTION_TYPE else ITEM_TYPE
            }
    }

    /**
     * View-type ids given to addItemType and returned from onItemViewType; the two values only
     * need to differ.
     */
    companion object {
        private const val ITEM_TYPE = 0
        private const val SECTION_TYPE = 1
    }
}
