/*
 * Lists graffiti items as image tiles with a single selection held in lastCheck, and sorts each
 * new list before showing it. At bind time, a tile is visible only while the shared progress value
 * lies inside its timeline range. Clicking a tile other than the selected one selects it, redraws
 * the list and reports the item.
 */
package com.dalrivio.publik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.alvaza.base.lib.ui.ExtTextView;
import com.alvaza.base.lib.utils.LogUtil;
import com.dalrivio.publik.R;
import com.dalrivio.publik.model.GraffitiInfo;
import com.dalrivio.publik.ui.CheckSimpleView;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.helper.GlideUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GraffitiAdapter extends BaseScrollAdapter<GraffitiInfo, GraffitiAdapter.ViewHolder> {
    private String TAG = "GraffitiAdapter";

    private final RequestManager mRequestManager;

    private LayoutInflater mLayoutInflater;

    public GraffitiAdapter(Context context, RequestManager requestManager) {
        mRequestManager = requestManager;
        // The list field comes from the base class and must exist before addAll or getItemCount
        // runs.
        this.list = new ArrayList<>();
    }

    /**
     * Collections.sort orders the caller's own list in place by GraffitiInfo's natural order, then
     * copies it. mBackup is also emptied, and mCheck becomes the selection.
     */
    public void addAll(List<GraffitiInfo> mList, int mCheck) {
        list.clear();
        mBackup.clear();
        if (mList != null && mList.size() > 0) {
            Collections.sort(mList);
            list.addAll(mList);
        }
        this.lastCheck = mCheck;
        notifyDataSetChanged();
    }

    public void setChecked(GraffitiInfo value) {
        // The item is found by id, and setChecked(int) is called only when that index differs from
        // the current selection.
        int position = Utils.getIndex(list, value.getId());
        if (lastCheck != position)
            setChecked(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (null == mLayoutInflater) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        View v = mLayoutInflater.inflate(R.layout.vepub_item_mo_layout, parent, false);
        ViewClickListener listener = new ViewClickListener();
        // The whole row is clickable, and its listener sits in the row's tag so each bind can set
        // the position.
        v.setOnClickListener(listener);
        v.setTag(listener);
        return new ViewHolder(v);
    }

    /**
     * 获得选中的下标
     */
    public int getCheckedIndex() {
        return lastCheck;
    }

    @Override
    public void onBindViewHolder(GraffitiAdapter.ViewHolder holder, int position) {
        ViewClickListener listener = (ViewClickListener) holder.itemView.getTag();
        listener.setPosition(position);
        GraffitiInfo index = getItem(position);

        GlideUtils.setCover(mRequestManager, holder.mImageView, index.getPath());
        holder.mImageView.setChecked(position == lastCheck);

        // Both bounds are inclusive: a range of 1000 to 3000 shows the tile at progress 1000 and
        // at 3000, and hides it at 3001.
        if (index.getTimelineFrom() <= mProgress && index.getTimelineTo() >= mProgress) {
            holder.mImageView.setBelong(true);
            holder.mImageView.setVisibility(View.VISIBLE);
        } else {
            holder.mImageView.setBelong(false);
            holder.mImageView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        CheckSimpleView mImageView;

        ExtTextView edText;

        ViewHolder(View v) {
            super(v);
            mImageView = Utils.$(v, R.id.ivItemImage);
            edText = v.findViewById(R.id.edText);
            // The text view in the shared layout is hidden because these tiles show only an image.
            edText.setVisibility(View.GONE);
        }
    }

    class ViewClickListener extends BaseItemClickListener {

        @Override
        public void onClick(View v) {
            LogUtil.i(TAG, "onClick: >>" + position + " " + lastCheck);
            // Clicking the tile that is already selected does nothing. A different tile becomes
            // selected, every row redraws, and the item is reported.
            if (lastCheck != position) {
                lastCheck = position;
                notifyDataSetChanged();
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            }
        }
    }
}
