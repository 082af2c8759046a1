/*
 * Shows a list of strings as chips, with the checked chip taken from the inherited lastCheck. A
 * tap checks the chip and forwards its text to the item click listener. modifyName writes new text
 * into the checked position and rebinds only that chip.
 */
package com.pelvovik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The texts of a multi-text template, one chip each; the checked chip is the text being edited.
 */
public class SubtitleListAdapter extends BaseRVAdapter<SubtitleListAdapter.TextHolder> {

    private final ArrayList<String> mList = new ArrayList<>();

    public SubtitleListAdapter() {
        // The first chip starts checked, so modifyName edits entry 0 until another chip is tapped.
        lastCheck = 0;
    }

    /**
     * lastCheck is left as it was; if the new list is shorter than that index, no chip shows
     * selected and modifyName does nothing.
     */
    public void addAll(List<String> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Shows the new text on the checked chip.
     */
    public void modifyName(String name) {
        // Does nothing when no chip is checked (negative) or the index is past the end of the
        // list.
        if (lastCheck >= 0 && lastCheck < mList.size()) {
            mList.set(lastCheck, name);
            notifyItemChanged(lastCheck);
        }
    }

    public String getItem(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public TextHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vemultitrack_item_subtitle_list, parent, false);
        return new TextHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TextHolder holder, int position) {
        if (holder.mTvText != null) {
            holder.mTvText.setText(mList.get(position));
            holder.mTvText.setSelected(position == lastCheck);
        }
        // Both the text view and the whole row get the selected state, so either can carry the
        // checked look.
        holder.itemView.setSelected(position == lastCheck);
        holder.itemView.setOnClickListener(v -> {
            int p = holder.getAdapterPosition();
            // A tap on the chip already checked is ignored unless enableRepeatClick is set; a
            // negative position means the row is no longer in the adapter.
            if (p < 0 || (p == lastCheck && !enableRepeatClick)) {
                return;
            }
            setChecked(p);
            if (mOnItemClickListener != null) {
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
