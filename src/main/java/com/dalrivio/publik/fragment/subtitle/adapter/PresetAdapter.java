/*
 * Shows preset subtitle styles as icon thumbnails and tracks one selected entry in lastCheck.
 * addAll replaces the list and sets the selection. A tap updates lastCheck, notifies the item
 * click listener and redraws every row. Binding outlines the selected row in the highlight colour
 * and every other row with a transparent stroke.
 */
package com.dalrivio.publik.fragment.subtitle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.BaseRVAdapter;
import com.pelvovik.model.PresetStyle;
import com.dalrivio.helper.GlideUtils;

import java.util.ArrayList;

/**
 * 预设样式
 */

public class PresetAdapter extends BaseRVAdapter<PresetAdapter.PresetHolder> {

    private final ArrayList<PresetStyle> mArrStyleInfo = new ArrayList<>();

    private Context mContext;
    private final RequestManager mRequestManager;

    public PresetAdapter(Context context, RequestManager circularGlide) {

        mContext = context;
        mRequestManager = circularGlide;
    }

    @Override
    public PresetHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vepub_subtitle_item_preset, parent, false);
        return new PresetHolder(inflate);
    }

    @Override
    public void onBindViewHolder(PresetHolder holder, final int position) {
        // getItem returns null for an out-of-range position, so the image load is skipped rather
        // than throwing.
        PresetStyle styleInfo = getItem(position);
        if (null != styleInfo) {
            GlideUtils.setCover(mRequestManager, holder.mImage,
                    styleInfo.getIcon(), 1);
        }
        // Selection is set before the listener runs, so the listener sees the new lastCheck. The
        // full refresh clears the stroke on the previously selected row as well as drawing it on
        // the new one.
        holder.itemView.setOnClickListener(view -> {
            lastCheck = position;
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onItemClick(position, getItem(position));
            }
            notifyDataSetChanged();
        });
        // The stroke is set on every bind, so a recycled holder never keeps an old highlight.
        holder.mImage.setStrokeColor(AppCompatResources.getColorStateList(mContext,
                lastCheck == position ? R.color.vepub_main_hl_color : R.color.transparent));

    }

    @Override
    public int getItemCount() {
        return mArrStyleInfo.size();
    }

    /**
     * Null or empty input leaves the list empty. check is stored as is, so a value outside
     * 0..size-1 leaves no row highlighted.
     */
    public void addAll(ArrayList<PresetStyle> styleInfos, int check) {

        mArrStyleInfo.clear();
        if (null != styleInfos && styleInfos.size() > 0) {
            mArrStyleInfo.addAll(styleInfos);
        }
        lastCheck = check;
        notifyDataSetChanged();
    }

    /**
     * Bounds-checked lookup: with three styles, 0 to 2 return an item, while -1 or 3 return null.
     */
    public PresetStyle getItem(int check) {
        if (check >= 0 && check < mArrStyleInfo.size()) {
            return mArrStyleInfo.get(check);
        }
        return null;
    }

    static class PresetHolder extends RecyclerView.ViewHolder {
        ShapeableImageView mImage;

        PresetHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.sdv_src);
        }
    }
}
