/*
 * Lists WordInfoExt entries as plain text lines and reports taps with the entry to the inherited
 * item click listener. There is no checked state; binding only sets the text and the click
 * handler.
 */
package com.pelvovik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.model.WordInfoExt;

import java.util.ArrayList;
import java.util.List;

/**
 * The texts added on a picture-in-picture of a template, one line each, in the track info list.
 */
public class TrackInfoPipTextAdapter extends BaseRVAdapter<TrackInfoPipTextAdapter.TextHolder> {

    private final ArrayList<WordInfoExt> mList = new ArrayList<>();

    /**
     * Replaces the whole list; a null list leaves it empty.
     */
    public void addAll(List<WordInfoExt> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing for out-of-range positions.
     */
    public WordInfoExt getItem(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public TextHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_track_info_pip_text, parent, false);
        return new TextHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TextHolder holder, int position) {
        WordInfoExt info = mList.get(position);
        if (holder.mTvText != null) {
            holder.mTvText.setText(info.getText());
        }
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, as the bound one can be stale; a negative value
            // means the row is gone and the tap is ignored.
            int p = holder.getAdapterPosition();
            if (p >= 0 && mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(p, mList.get(p));
            }
        });
    }

    static class TextHolder extends RecyclerView.ViewHolder {
        final TextView mTvText;

        TextHolder(@NonNull View itemView) {
            super(itemView);
            mTvText = itemView.findViewById(R.id.tv_text);
        }
    }
}
