/*
 * A RecyclerView adapter that shows a list of text options, one TextView per row, with at most one
 * row marked as chosen through the lastCheck index. addAll replaces the list and the chosen index
 * together, and a tap on a row moves the choice to that row and redraws the list.
 */
package com.dalrivio.lite.demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.lite.R;
import com.dalrivio.publik.adapter.BaseRVAdapter;

import java.util.ArrayList;

/**
 * 格式选项列表Adapter
 */
public class FormatAdapter extends BaseRVAdapter<FormatAdapter.FormatHolder> {

    //格式列表，由文字组成
    private final ArrayList<String> mFormatList = new ArrayList<>();
    //上下文
    private final Context mContext;

    public FormatAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public FormatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.velite_item_format_layout, parent, false);
        return new FormatHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FormatHolder holder, int position) {
        holder.tvFormat.setText(mFormatList.get(position));
        holder.tvFormat.setOnClickListener(view -> {
            // The position is the one captured when this row was bound; it becomes the new choice
            // before the listener is told.
            lastCheck = position;
            // The listener gets only the position, with null as the second argument.
            mOnItemClickListener.onItemClick(position, null);
            // Rebinds every row so the previously chosen row loses its orange background.
            notifyDataSetChanged();
        });
        //选中项使用橙色背景
        if (lastCheck == position) {
            holder.tvFormat.setBackground(mContext.getResources().getDrawable(com.dalrivio.publik.R.drawable.vepub_format_text_bg_orange));
            holder.tvFormat.setSelected(true);
        } else {
            holder.tvFormat.setBackground(mContext.getResources().getDrawable(com.dalrivio.publik.R.drawable.vepub_format_text_bg_transparent));
            holder.tvFormat.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return mFormatList.size();
    }

    /**
     * A null or empty list leaves the adapter empty. The index is kept as given, so a value such
     * as -1 matches no row and nothing is highlighted.
     */
    public void addAll(ArrayList<String> realMusicList, int lastCheck) {
        mFormatList.clear();
        if (realMusicList != null && realMusicList.size() > 0) {
            mFormatList.addAll(realMusicList);
        }
        this.lastCheck = lastCheck;
        notifyDataSetChanged();
    }

    static class FormatHolder extends RecyclerView.ViewHolder {
        TextView tvFormat;

        FormatHolder(View itemView) {
            super(itemView);
            tvFormat = itemView.findViewById(R.id.tvFormat);
        }
    }
}
