/*
 * Shows IStyle entries as checkable image tiles with one selection held in lastCheck. Each tile
 * loads its picture from a drawable resource id when that id is non-zero, and from a Glide path
 * otherwise. A click selects a tile, redraws all rows and reports the item; a tap on position 1
 * reports even when that tile is already selected.
 */
package com.dalrivio.publik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.dalrivio.publik.R;
import com.dalrivio.publik.model.IStyle;
import com.dalrivio.publik.ui.ExtRoundRectSimpleDraweeView;
import com.dalrivio.helper.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseRVAdapter<ImageAdapter.ImageHolder> {

    /**
     * These are the values setShowType accepts; mShowType starts as TYPE_CANVAS.
     */
    public static final int TYPE_CANVAS = 1;
    public static final int TYPE_PICTURE_ASSET = 2;

    private ArrayList<IStyle> mList = new ArrayList<>();
    private final RequestManager mRequestManager;
    private Context mContext;

    public ImageAdapter(Context context, RequestManager requestManager) {
        mRequestManager = requestManager;
        mContext = context;
    }

    private int mShowType = TYPE_CANVAS;

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.vepub_item_image_layout, parent, false);
        ViewClickListener listener = new ViewClickListener();
        view.setOnClickListener(listener);
        view.setTag(listener);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        ViewClickListener listener = (ViewClickListener) holder.itemView.getTag();
        listener.setPosition(position);

        if (position == lastCheck) {
            holder.mImage.setChecked(true);
        } else {
            holder.mImage.setChecked(false);
        }

        IStyle style = getItem(position);

        // A drawable id of 0 means no bundled resource, so the style's Glide path is loaded
        // instead.
        if (style.getDrawableId() != 0) {
            GlideUtils.setCover(mRequestManager, holder.mImage, style.getDrawableId());
        } else {
            GlideUtils.setCover(mRequestManager, holder.mImage, style.getGlidePath());
        }
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // The full bind below runs only when the payload list is empty; an update that carries
        // payloads goes no further than the super call.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }
    }

    /**
     * Replaces the contents: a null or empty argument leaves the list empty. The given index
     * becomes the selection, and everything is redrawn.
     */
    public void addAll(ArrayList<IStyle> mediaList, int lastCheck) {
        mList.clear();
        if (mediaList != null && mediaList.size() > 0) {
            mList.addAll(mediaList);
        }
        this.lastCheck = lastCheck;
        notifyDataSetChanged();
    }

    public void setCheck(int lastCheck) {
        this.lastCheck = lastCheck;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        private ExtRoundRectSimpleDraweeView mImage;

        public ImageHolder(View v) {
            super(v);
            mImage = v.findViewById(R.id.sdv_src);
        }
    }

    /**
     * There is no bounds check: an index outside mList throws IndexOutOfBoundsException.
     */
    private IStyle getItem(int position) {
        return mList.get(position);
    }

    class ViewClickListener extends BaseItemClickListener {

        @Override
        public void onClick(View v) {
            // Other positions react only when the selection changes, while position 1 reacts on
            // every tap. For example, tapping it twice reports it twice.
            if (lastCheck != position || position == 1) {
                lastCheck = position;
                notifyDataSetChanged();
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            }
        }
    }

    /**
     * The stored value is one of TYPE_CANVAS or TYPE_PICTURE_ASSET; setting it does not refresh
     * the list.
     */
    public void setShowType(int showType) {
        mShowType = showType;
    }
}
