/*
 * Horizontal tab list of categories: each ISortApi name fills one row, and the row at lastCheck is
 * drawn as selected with its icon shown. A click on a row moves lastCheck there, tells the
 * listener the position and rebinds every row so that only one highlight remains.
 */
package com.pelvovik.demo.textToSpeech.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.ISortApi;

import java.util.ArrayList;

public class TTSSortAdapter extends BaseRVAdapter<TTSSortAdapter.SortHolder> {

    private ArrayList<ISortApi> mSortApis = new ArrayList<>();

    public TTSSortAdapter(Context context) {
    }

    /**
     * Appends to the existing list rather than replacing it, and makes checkPosition the
     * highlighted row.
     */
    public void addAll(ArrayList<ISortApi> sortApis,int checkPosition) {
        mSortApis.addAll(sortApis);
        lastCheck = checkPosition;
        notifyDataSetChanged();
    }

    @Override
    public SortHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View inflate = LayoutInflater.from(context).inflate(R.layout.tts_item_sort_layout, parent, false);
        SortHolder sortHolder = new SortHolder(inflate);
        return sortHolder;
    }

    @Override
    public void onBindViewHolder(SortHolder holder, int position) {
        ISortApi sortApi = mSortApis.get(position);
        holder.mTvName.setText(sortApi.getName());
        // Unselected rows hide the icon with INVISIBLE rather than GONE, so the row keeps its size
        // when the highlight moves.
        if (lastCheck == position) {
            holder.mTvName.setSelected(true);
            holder.mIvIcon.setSelected(true);
            holder.mIvIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mTvName.setSelected(false);
            holder.mIvIcon.setSelected(false);
            holder.mIvIcon.setVisibility(View.INVISIBLE);
        }

        // The position is captured at bind time and the listener gets a null object; the full
        // notifyDataSetChanged is what clears the previously highlighted row.
        holder.mLlSort.setOnClickListener(v -> {
            lastCheck = position;
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onItemClick(position, null);
            }
            notifyDataSetChanged();
        });

    }

    @Override
    public int getItemCount() {
        return mSortApis.size();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Caches the row container, name text and icon for binding.
     */
    public class SortHolder extends RecyclerView.ViewHolder{

        LinearLayout mLlSort;
        TextView mTvName;
        ImageView mIvIcon;

        public SortHolder(View itemView) {
            super(itemView);
            mLlSort = itemView.findViewById(R.id.ll_sort);
            mTvName = itemView.findViewById(R.id.tv_name);
            mIvIcon = itemView.findViewById(R.id.iv_icon);
        }
    }

}
