/*
 * Binds explorer entries to rows that each show a cover image loaded by Glide, with the
 * placeholder shown while loading and also when the cover fails to load.
 */
package org.prirelio.sjcam.zone.adapter.home

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.entity.HomeExplorerBean

class HomeExplorerAdapter : BaseQuickAdapter<HomeExplorerBean, QuickViewHolder>() {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: HomeExplorerBean?) {
        val imgView: AppCompatImageView = holder.getView(R.id.iv_img)

        Glide.with(context).load(item?.cover)
            .placeholder(R.mipmap.ic_explorer_placeholder)
            .error(R.mipmap.ic_explorer_placeholder)
            .into(imgView)

        // Only the final row shows vv_last; with 3 items, position 2 shows it while positions 0
        // and 1 hide it, which also resets recycled views.
        if (position == items.size-1) {
            holder.getView<View>(R.id.vv_last).visibility = View.VISIBLE
        } else {
            holder.getView<View>(R.id.vv_last).visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_home_explorer, parent)
    }
}
