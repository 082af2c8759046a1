/*
 * Shows a row of splice layout thumbnails loaded from the app's assets and keeps one of them
 * selected. The selected item gets a highlight stroke and its pressed image from getBg_p, the
 * others a transparent stroke and getBg_n. A click on an unselected item moves the selection,
 * redraws all items and reports the new choice to the item listener.
 */
package com.dalrivio.lite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.dalrivio.lite.R;
import com.dalrivio.lite.model.SpliceModeInfo;
import com.dalrivio.publik.adapter.BaseRVAdapter;
import com.dalrivio.helper.GlideUtils;

import java.util.List;

/**
 * 各种拼图排版显示
 */
public class SpliceModeAdapter extends BaseRVAdapter<SpliceModeAdapter.ViewHolder> {
    private final RequestManager mRequestManager;
    private LayoutInflater mLayoutInflater;
    private List<SpliceModeInfo> mList;
    private Context mContext;

    /**
     * select becomes the initially highlighted position; the list is held, not copied.
     */
    public SpliceModeAdapter(List<SpliceModeInfo> list, int select, RequestManager requestManager, Context context) {
        mContext = context;
        mList = list;
        lastCheck = select;
        mRequestManager = requestManager;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created from the first parent and reused for later rows.
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = mLayoutInflater.inflate(R.layout.veliteuisdk_item_splice_mode_layout, parent, false);
        // The click listener is stored as the view tag so each bind can update the position it
        // reports.
        ViewClickListener viewClickListener = new ViewClickListener();
        view.setOnClickListener(viewClickListener);
        view.setTag(viewClickListener);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((ViewClickListener) holder.itemView.getTag()).setPosition(position);
        SpliceModeInfo information = getItem(position);
        holder.mImageView.setStrokeColor(AppCompatResources.getColorStateList(mContext,
                lastCheck == position ? com.dalrivio.publik.R.color.vepub_main_hl_color : com.dalrivio.common.R.color.transparent));
        String imgPath = position == lastCheck ? information.getBg_p() : information.getBg_n();
        GlideUtils.setCover(mRequestManager, holder.mImageView, "file:///android_asset/" + imgPath);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private SpliceModeInfo getItem(int position) {
        return mList.get(position);
    }

    class ViewClickListener extends BaseRVAdapter<ViewHolder>.BaseItemClickListener {
        @Override
        public void onClick(View v) {
            // Clicking the item that is already selected does nothing and reports nothing.
            if (lastCheck != position) {
                lastCheck = position;
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ShapeableImageView mImageView;

        ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.ivItemImage);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Every item uses the same layout, so there is a single view type.
        return 0;
    }

}
