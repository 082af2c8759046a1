/*
 * Backs the recordings list. addAll replaces the adapter's own copy of the rows and redraws all of
 * them, and onBindViewHolder fills each row from a RecordVideoInfo. Taps on a row's more and play
 * buttons reach the OnVideoLibraryListener as a row position, which getItem maps back to its
 * RecordVideoInfo.
 */
package com.sr.uisdk;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sr.core.DateTimeUtils;
import com.sr.uisdk.bean.RecordVideoInfo;
import com.sr.uisdk.utils.GlideUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Rows of the recordings library: cover, name, length, date and size, with play and more buttons.
 */
public class VideoLibraryAdapter extends RecyclerView.Adapter<VideoLibraryAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * The adapter's own list; the caller's items are copied in, so later changes to the caller's
     * list do not show until addAll is called again.
     */
    private final List<RecordVideoInfo> mList = new ArrayList<>();
    private OnVideoLibraryListener mListener;

    public VideoLibraryAdapter(Context context) {
        this.mContext = context;
    }

    public void setVideoLibraryListener(OnVideoLibraryListener listener) {
        this.mListener = listener;
    }

    /**
     * Replaces the rows with this list.
     */
    public void addAll(List<RecordVideoInfo> list) {
        mList.clear();
        // A null list leaves the adapter empty.
        if (list != null) {
            mList.addAll(list);
        }
        // The whole list is redrawn because any row may have changed.
        notifyDataSetChanged();
    }

    public RecordVideoInfo getItem(int position) {
        return mList.get(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sr_item_video_library, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RecordVideoInfo info = mList.get(position);
        holder.tvName.setText(info.getName());
        // Formatted as mm:ss, or hh:mm:ss from one hour up; for example, 61000 gives "01:01".
        holder.tvDuration.setText(DateTimeUtils.generateTime(info.getDuration()));
        // The creation time is taken as epoch milliseconds through Date and shown as
        // year-month-day and hour:minute on a 24-hour clock.
        holder.tvTime.setText(DateFormat.format("yyyy-MM-dd HH:mm", new Date(info.getCreateTime())));
        holder.tvSize.setText(info.getSize());
        // The cover is loaded by GlideUtils from the video's file path, using a Glide request tied
        // to the adapter's context.
        GlideUtils.setCover(Glide.with(mContext), holder.ivCover, info.getPath());
        // Click listeners are set again on every bind because holders are recycled between rows.
        holder.ivMore.setOnClickListener(v -> {
            // The position is read at click time, so a row that moved since binding reports its
            // current place. NO_POSITION, for a row being removed, is skipped.
            int pos = holder.getBindingAdapterPosition();
            if (mListener != null && pos != RecyclerView.NO_POSITION) {
                mListener.onMore(pos);
            }
        });
        holder.llPlay.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (mListener != null && pos != RecyclerView.NO_POSITION) {
                mListener.onPlay(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the row's views once, so binding does no findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivCover;
        final TextView tvName;
        final TextView tvDuration;
        final TextView tvTime;
        final TextView tvSize;
        final View ivMore;
        final View llPlay;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.ivCover);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDuration = itemView.findViewById(R.id.tv_shichang);
            tvTime = itemView.findViewById(R.id.tv_shijian);
            tvSize = itemView.findViewById(R.id.tv_daxiao);
            ivMore = itemView.findViewById(R.id.iv_more);
            llPlay = itemView.findViewById(R.id.ll_play);
        }
    }

    /**
     * Positions are adapter positions at the time of the tap and can be passed straight to
     * getItem.
     */
    public interface OnVideoLibraryListener {
        void onMore(int pos);

        void onPlay(int pos);
    }
}
