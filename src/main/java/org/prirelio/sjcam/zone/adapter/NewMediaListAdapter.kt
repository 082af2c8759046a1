/*
 * Shows a grid of media files mixed with full-width date header rows, loading images either from
 * camera URLs or from local files depending on isLocal. onItemViewType sends each FileBean to the
 * item binder or the header binder according to its type field. Both binders read isSelectMode and
 * each bean's isSelect flag to draw selection marks, so a change in selection needs the affected
 * rows to be bound again. isLocal also switches the header colours and the unchecked icon between
 * a light style and a dark style.
 */
package org.prirelio.sjcam.zone.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseMultiItemAdapter
import java.text.SimpleDateFormat
import java.util.Locale
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.entity.FileBean
import org.prirelio.sjcam.zone.utils.ConvertUtils

/**
 * isLocal is fixed at construction; it picks the thumbnail sources, hides the downloaded mark and
 * chooses the light header style.
 */
class NewMediaListAdapter(private val isLocal: Boolean = false) : BaseMultiItemAdapter<FileBean>() {
    /**
     * Read only during binding, so a change takes effect on rows as they are bound again.
     */
    var isSelectMode = false

    class ItemVH(val rootView: View) : RecyclerView.ViewHolder(rootView)

    class HeaderVH(val rootView: View) : RecyclerView.ViewHolder(rootView)

    companion object {
        /**
         * View type ids passed to addItemType and returned by onItemViewType; they must stay
         * distinct.
         */
        private const val ITEM_TYPE = 0
        private const val SECTION_TYPE = 1
    }

    init {
        addItemType(
            ITEM_TYPE,
            object : OnMultiItemAdapterListener<FileBean, ItemVH> {
                override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): ItemVH {
                    return ItemVH(
                        LayoutInflater.from(context).inflate(R.layout.item_new_list_media, parent, false),
                    )
                }

                override fun onBind(holder: ItemVH, position: Int, item: FileBean?) {
                    // Local files load coverImgPath when it is present and otherwise mediaUri; for
                    // example, an empty coverImgPath falls back to mediaUri.
                    if (isLocal) {
                        if (item?.coverImgPath.isNullOrEmpty()) {
                            Glide.with(holder.rootView)
                                .load(item?.mediaUri)
                                .placeholder(R.drawable.ic_new_media_placeholder_dark_512)
                                .into(holder.rootView.findViewById(R.id.iv_thumbnail))
                        } else {
                            Glide.with(holder.rootView)
                                .load(item?.coverImgPath)
                                .placeholder(R.drawable.ic_new_media_placeholder_dark_512)
                                .into(holder.rootView.findViewById(R.id.iv_thumbnail))
                        }
                    } else {
                        // Remote files try thumbUrl first, and if that load fails Glide runs the
                        // nested request on fpath, both with the same placeholder.
                        Glide.with(holder.rootView)
                            .load(item?.thumbUrl)
                            .placeholder(R.drawable.ic_new_media_placeholder_dark_512)
                            .error(
                                Glide.with(holder.rootView)
                                    .load(item?.fpath)
                                    .placeholder(R.drawable.ic_new_media_placeholder_dark_512),
                            )
                            .into(holder.rootView.findViewById(R.id.iv_thumbnail))
                    }

                    val selectView: ImageView = holder.rootView.findViewById(R.id.iv_select)

                    val mediaTypeView: ImageView = holder.rootView.findViewById(R.id.iv_media_type)

                    // The downloaded mark applies only to remote files whose isDown is true; local
                    // lists never show it.
                    holder.rootView.findViewById<View>(R.id.iv_media_downloaded).visibility =
                        if (item != null && item.isDown && !isLocal) View.VISIBLE else View.GONE

                    // In select mode every item shows its selector; a selected item also gets the
                    // iv_checked_cover overlay, and an unselected one uses the gray or the plain
                    // unchecked icon depending on isLocal.
                    if (isSelectMode) {
                        selectView.visibility = View.VISIBLE

                        if (item != null && item.isSelect) {
                            holder.rootView.findViewById<View>(R.id.iv_checked_cover).visibility = View.VISIBLE
                            selectView.setImageResource(R.mipmap.ic_new_media_checked)
                        } else {
                            holder.rootView.findViewById<View>(R.id.iv_checked_cover).visibility = View.GONE
                            selectView.setImageResource(
                                if (isLocal) R.mipmap.ic_new_media_uncheck_gray else R.mipmap.ic_new_media_uncheck,
                            )
                        }
                    } else {
                        // Outside select mode the overlay is reset as well, since recycled views
                        // may still show it from an earlier bind.
                        holder.rootView.findViewById<View>(R.id.iv_checked_cover).visibility = View.GONE
                        selectView.visibility = View.GONE
                    }

                    holder.rootView.findViewById<TextView>(R.id.tv_size).text = item?.size
                    // iv_media_type is shown only for beans whose type equals 1.
                    mediaTypeView.visibility = if (item != null && item.type == 1) View.VISIBLE else View.GONE
                }
            },
        ).addItemType(
            SECTION_TYPE,
            object : OnMultiItemAdapterListener<FileBean, HeaderVH> {
                override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): HeaderVH {
                    return HeaderVH(
                        LayoutInflater.from(context).inflate(R.layout.item_new_list_media_head, parent, false),
                    )
                }

                override fun onBind(holder: HeaderVH, position: Int, item: FileBean?) {
                    // Header rows must carry a non-null item and a non-null time, or the
                    // double-bang operators throw here.
                    val dayDiff = ConvertUtils.calculateDayDiff(item!!.time!!)
                    // The weekday name comes from timecode in the device locale, while the day
                    // difference comes from time.
                    val dayOfWeek = SimpleDateFormat("EEEE", Locale.getDefault()).format(item.timecode)
                    holder.rootView.setBackgroundResource(if (isLocal) R.color.colorWhite else R.color.base_black)
                    holder.rootView.findViewById<TextView>(R.id.tv_date).setTextColor(
                        if (isLocal) { ContextCompat.getColor(context, R.color.color_light_text_primary) } else { ContextCompat.getColor(
                            context,
                            R.color.color_dark_text_primary,
                        ) },
                    )

                    // A dayDiff of 0 gives the today string plus the weekday, 1 gives the
                    // yesterday string plus the weekday, and any other value gives the raw time
                    // text; for example, a dayDiff of 3 gives time followed by the weekday.
                    holder.rootView.findViewById<TextView>(R.id.tv_date).text =
                        if (dayDiff == 0) {
                            "${context.getString(R.string.today)} $dayOfWeek"
                        } else if (dayDiff == 1) {
                            "${context.getString(R.string.yesterday)} $dayOfWeek"
                        } else {
                            "${item.time} $dayOfWeek"
                        }

                    val selectView: ImageView = holder.rootView.findViewById(R.id.iv_select)

                    // Header selectors use the same icons as items but have no cover overlay.
                    if (isSelectMode) {
                        selectView.visibility = View.VISIBLE
                        if (item.isSelect) {
                            selectView.setImageResource(R.mipmap.ic_new_media_checked)
                        } else {
                            selectView.setImageResource(if (isLocal) R.mipmap.ic_new_media_uncheck_gray else R.mipmap.ic_new_media_uncheck)
                        }
                    } else {
                        selectView.visibility = View.GONE
                    }
                }

                // Headers span the full row width in a grid layout.
                override fun isFullSpanItem(itemType: Int): Boolean {
                    return true
                }
            },
        ).onItemViewType { position, list ->
            // file type 10 marks a date header row
            if (list[position].type == 10) SECTION_TYPE else ITEM_TYPE
        }
    }
}
