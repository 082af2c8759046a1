/*
 * Lists the options of a choice dialog as rows, each with an optional icon and a name. No row is
 * kept checked; a tap only passes the row's position and the option's name to the inherited item
 * listener.
 */
package com.pelvovik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.ui.SelectDialog.SelectOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Options of a choice dialog (icon and name), one row each; a tap reports the row's position
 * and its name.
 */
public class DialogOptionAdapter extends BaseRVAdapter<DialogOptionAdapter.OptionHolder> {

    private final ArrayList<SelectOption> mList = new ArrayList<>();

    public void addAll(List<SelectOption> list) {
        // Replaces the options rather than appending; a null list leaves the adapter empty.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public SelectOption getItem(int position) {
        // Returns null outside 0..size-1 instead of throwing.
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public OptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_option, parent, false);
        return new OptionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OptionHolder holder, int position) {
        SelectOption option = mList.get(position);
        if (holder.mTvOption != null) {
            holder.mTvOption.setText(option.name);
        }
        if (holder.mIvIcon != null) {
            holder.mIvIcon.setImageDrawable(option.drawable);
            // The icon view is hidden when the option has no drawable, so name-only rows lose the
            // icon's space.
            holder.mIvIcon.setVisibility(option.drawable != null ? View.VISIBLE : View.GONE);
        }
        holder.itemView.setOnClickListener(v -> {
            int p = holder.getAdapterPosition();
            // The position is read at tap time, and a holder that is no longer bound (-1) is
            // skipped. The name comes from the list at that position, not from the option bound
            // earlier.
            if (p >= 0 && mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(p, mList.get(p).name);
            }
        });
    }

    static class OptionHolder extends RecyclerView.ViewHolder {
        final TextView mTvOption;
        final ImageView mIvIcon;

        OptionHolder(@NonNull View itemView) {
            super(itemView);
            mTvOption = itemView.findViewById(R.id.tv_option);
            mIvIcon = itemView.findViewById(R.id.iv_icon);
        }
    }
}
