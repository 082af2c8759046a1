/*
 * Shows numbered cover entries with their names, in single-choice or multiple-choice mode. In
 * single-choice mode the highlight follows the inherited lastCheck index and a repeated tap on the
 * selected row is ignored. In multiple-choice mode every tap is reported and the highlight comes
 * from each CoverInfo's own choose flag, which this adapter does not change. A tap updates
 * lastCheck, calls the inherited item listener and rebinds every row.
 */
package com.pelvovik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.model.CoverInfo;
import com.pelvovik.ui.ExtRoundRectSimpleDraweeView;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;

import java.util.ArrayList;

public class RoleAdapter extends BaseRVAdapter<RoleAdapter.RoleHolder> {
    private final ArrayList<CoverInfo> mCoverList = new ArrayList<>();
    private final RequestManager mRequestManager;
    private final boolean mMultipleChoice;
    private boolean mHideName = false;

    /**
     * Single-choice mode.
     */
    public RoleAdapter(RequestManager requestManager){
        mRequestManager = requestManager;
        mMultipleChoice = false;
    }

    public RoleAdapter(RequestManager requestManager, boolean multipleChoice) {
        mRequestManager = requestManager;
        mMultipleChoice = multipleChoice;
    }

    @NonNull
    @Override
    public RoleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_role, parent, false);
        final RoleHolder holder = new RoleHolder(view);
        // Created once per holder and stored as the item view's tag so onBindViewHolder can set
        // the position it reports.
        BaseItemClickListener itemClickListener = new BaseItemClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // In single-choice mode a tap on the already selected row does nothing; in
                // multiple-choice mode every tap passes through.
                if (lastCheck != position || mMultipleChoice) {
                    lastCheck = position;
                    mOnItemClickListener.onItemClick(position, mCoverList.get(position));

                    notifyDataSetChanged();
                }
            }
        };

        holder.itemView.setOnClickListener(itemClickListener);
        holder.itemView.setTag(itemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RoleHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);

        // Shown numbers start at 1, so position 0 reads "1".
        holder.mTvPosition.setText(String.valueOf(position + 1));

        CoverInfo coverInfo = mCoverList.get(position);
        GlideUtils.setCover(mRequestManager,holder.mIvIcon,coverInfo.getPath());

        holder.mTvName.setText(coverInfo.getName());

        // Multiple-choice rows take their checked state from the data item; single-choice rows
        // compare their position with lastCheck.
        if (mMultipleChoice) {
            holder.mIvIcon.setChecked(coverInfo.isChoose());
            holder.mTvName.setSelected(coverInfo.isChoose());

        } else {
            holder.mIvIcon.setChecked(position == lastCheck);
            holder.mTvName.setSelected(position == lastCheck);
        }

        if (mHideName) {
            holder.mTvName.setVisibility(View.GONE);
        } else {
            holder.mTvName.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mCoverList.size();
    }

    /**
     * Replaces the contents and clears the selection to -1; a null or empty list leaves the
     * adapter empty.
     */
    public void addAdd(ArrayList<CoverInfo> list) {
        mCoverList.clear();
        lastCheck = -1;

        if (null != list && list.size() > 0) {
            mCoverList.addAll(list);
        }

        notifyDataSetChanged();
    }

    /**
     * Does not refresh by itself; the change takes effect on the next bind.
     */
    public void setHideName(boolean hideName) {
        mHideName = hideName;
    }

    static class RoleHolder extends RecyclerView.ViewHolder {
        ExtRoundRectSimpleDraweeView mIvIcon;
        TextView mTvName;
        TextView mTvPosition;

        RoleHolder(View parent) {
            super(parent);

            mTvName = (TextView) Utils.$(parent, R.id.tv_name);
            mTvPosition = (TextView) Utils.$(parent, R.id.tvPosition);

            mIvIcon = (ExtRoundRectSimpleDraweeView) Utils.$(parent, R.id.iv_icon);

            mIvIcon.setBackground(true);
        }
    }
}
