/*
 * Shows flower-text styles in a RecyclerView and tracks one checked position through the base
 * adapter's lastCheck. Callers fill it with addAll, then move the check by position (setIndex) or
 * by style id (setCheckItem). Binding marks the checked row selected, and a tap checks its row
 * before passing position and style to the item listener. Icons load through Glide with the shared
 * request manager.
 */
package com.dalrivio.publik.fragment.subtitle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.dalrivio.helper.GlideUtils;
import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.BaseRVAdapter;
import com.dalrivio.publik.model.flower.Flower;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of flower-text styles; a tap checks the style and goes to the item listener.
 */
public class FlowerAdapter extends BaseRVAdapter<FlowerAdapter.ViewHolder> {

    private final List<Flower> mList = new ArrayList<>();
    private final Context mContext;
    private final RequestManager mRequestManager;

    public FlowerAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mRequestManager = requestManager;
    }

    /**
     * Replaces the list and checks the item at check (-1 for none).
     */
    public void addAll(List<Flower> list, int check) {
        // Clearing first means a null list leaves the grid empty rather than keeping the old
        // styles.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        // The check is set before notifyDataSetChanged so every row is rebound with the new check.
        lastCheck = check;
        notifyDataSetChanged();
    }

    public void setIndex(int index) {
        setChecked(index);
    }

    /**
     * Checks the style whose id is id (none when no item has it).
     */
    public void setCheckItem(String id) {
        // Stays -1 for an empty id or no match, which leaves no row checked; the first style with
        // a matching id wins.
        int index = -1;
        if (!TextUtils.isEmpty(id)) {
            for (int i = 0; i < mList.size(); i++) {
                if (id.equals(mList.get(i).getId())) {
                    index = i;
                    break;
                }
            }
        }
        setChecked(index);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vepub_item_subtitle_flower, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Flower flower = mList.get(position);
        // A nonzero drawable resource id takes priority; otherwise the icon is loaded from the
        // style's icon value.
        if (flower.getIconRes() != 0) {
            GlideUtils.setCover(mRequestManager, holder.mIvIcon, flower.getIconRes());
        } else {
            GlideUtils.setGlideCover(mRequestManager, holder.mIvIcon, flower.getIcon());
        }
        holder.itemView.setSelected(lastCheck == position);
        // The handler captures position at bind time; it stays valid because the list only changes
        // through addAll, which redraws every row.
        holder.itemView.setOnClickListener(v -> {
            setChecked(position);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, flower);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mIvIcon;

        ViewHolder(View view) {
            super(view);
            mIvIcon = view.findViewById(R.id.icon);
        }
    }
}
