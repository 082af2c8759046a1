/*
 * Shows a strip of camera mode entries in which one position is highlighted. On each bind, the
 * adapter compares its checkedIndex with the row's position. The matching row gets red text and
 * the selected icon, and every other row gets white text and the normal icon. The item's model
 * number decides which pair of icons is used.
 */
package org.prirelio.sjcam.zone.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.model.CameraModelCategory

class NewCameraModelAdapter :
    BaseQuickAdapter<CameraModelCategory, QuickViewHolder>() {

    /**
     * Starts at 0, so the first row is highlighted until a caller changes it.
     */
    private var checkedIndex = 0

    fun getCheckedIndex(): Int {
        return checkedIndex
    }

    /**
     * Only stores the index. Rows show the new highlight only when they are bound again, so the
     * caller has to notify the adapter about the old and new positions or about a full change.
     */
    fun setCheckedIndex(index: Int) {
        checkedIndex = index
    }

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: CameraModelCategory?
    ) {
        val textView = holder.getView<TextView>(R.id.tv_model_title)
        val imageView = holder.getView<ImageView>(R.id.iv_model_image)
        val model = item?.model
        textView.text = item?.title
        // The text colour is set in both branches, so a recycled row does not keep a red title.
        if (checkedIndex == position) {
            textView.setTextColor(ContextCompat.getColor(context,R.color.redColor))
        }else {
            textView.setTextColor(ContextCompat.getColor(context,R.color.colorWhite))
        }
        // Each handled model has a selected and a normal icon. For example, with checkedIndex 2,
        // the row at position 2 with model 1 shows ic_new_model_record_selected. A model with no
        // branch here, such as 2, or a null item, leaves the image from the previous binding.
        when (model) {
            0 -> {
                if (checkedIndex == position) {
                    imageView.setImageResource(R.mipmap.ic_new_model_capture_selected)
                } else {
                    imageView.setImageResource(R.mipmap.ic_new_model_capture_normal)
                }
            }

            1 -> {
                if (checkedIndex == position) {
                    imageView.setImageResource(R.mipmap.ic_new_model_record_selected)
                } else {
                    imageView.setImageResource(R.mipmap.ic_new_model_record_normal)
                }
            }

            3 -> {
                if (checkedIndex == position) {
                    imageView.setImageResource(R.mipmap.ic_new_model_record_timelapse_selected)
                } else {
                    imageView.setImageResource(R.mipmap.ic_new_model_record_timelapse_normal)
                }
            }

            4 -> {
                if (checkedIndex == position) {
                    imageView.setImageResource(R.mipmap.ic_new_model_capture_timelapse_selected)
                } else {
                    imageView.setImageResource(R.mipmap.ic_new_model_capture_timelapse_normal)
                }
            }

            5 -> {
                if (checkedIndex == position) {
                    imageView.setImageResource(R.mipmap.ic_new_model_slow_selected)
                } else {
                    imageView.setImageResource(R.mipmap.ic_new_model_slow_normal)
                }
            }

            6 -> {
                if (checkedIndex == position) {
                    imageView.setImageResource(R.mipmap.ic_new_model_capture_shoot_selected)
                } else {
                    imageView.setImageResource(R.mipmap.ic_new_model_capture_shoot_normal)
                }
            }

            9 -> {
                if (checkedIndex == position) {
                    imageView.setImageResource(R.mipmap.ic_new_model_capture_record_selected)
                } else {
                    imageView.setImageResource(R.mipmap.ic_new_model_capture_record_normal)
                }
            }

            10 -> {
                if (checkedIndex == position) {
                    imageView.setImageResource(R.mipmap.ic_new_model_car_selected)
                } else {
                    imageView.setImageResource(R.mipmap.ic_new_model_car_normal)
                }
            }

            11 -> {
                if (checkedIndex == position) {
                    imageView.setImageResource(R.mipmap.ic_new_model_vertical_record_selected)
                } else {
                    imageView.setImageResource(R.mipmap.ic_new_model_vertical_record_normal)
                }
            }
        }
    }

    /**
     * All rows share item_new_camera_model_layout.
     */
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_new_camera_model_layout, parent)
    }
}
