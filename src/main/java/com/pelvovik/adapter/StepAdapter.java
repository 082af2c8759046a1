/*
 * Shows the undo history in a RecyclerView. addAll merges undo steps and reversed redo steps into
 * one list and keeps the undo count, which binding uses to dim the redo rows and to select the
 * current state through the inherited lastCheck. A click hands the row's current position and text
 * to the inherited item listener.
 */
package com.pelvovik.adapter;

import android.content.Context;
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
 * Undo history: the undo steps, oldest first (the last one is the current state, checked), then
 * the redo steps, the next redo first; redo steps are shown dimmed.
 */
public class StepAdapter extends BaseRVAdapter<StepAdapter.StepHolder> {

    private final Context mContext;
    private final ArrayList<String> mList = new ArrayList<>();
    /**
     * Number of undo entries at the head of mList; rows at or past this index are redo steps.
     */
    private int mRevokeSize = 0;

    public StepAdapter(Context context) {
        mContext = context;
    }

    /**
     * @param revokeInfos undo steps, oldest first
     * @param redoInfos   redo steps, in the order they were undone (the next redo last)
     */
    public void addAll(List<String> revokeInfos, List<String> redoInfos) {
        mList.clear();
        mRevokeSize = revokeInfos == null ? 0 : revokeInfos.size();
        if (revokeInfos != null) {
            mList.addAll(revokeInfos);
        }
        if (redoInfos != null) {
            // Reversed so the next redo, which is last in redoInfos, sits right after the current
            // state: redoInfos [c, b] with undo [x, y] gives x, y, b, c.
            for (int i = redoInfos.size() - 1; i >= 0; i--) {
                mList.add(redoInfos.get(i));
            }
        }
        // The newest undo step is the current state; with no undo steps this is -1, so no row is
        // selected.
        lastCheck = mRevokeSize - 1;
        notifyDataSetChanged();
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
    public StepHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vemultitrack_item_step, parent, false);
        return new StepHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StepHolder holder, int position) {
        if (holder.mTvStep != null) {
            holder.mTvStep.setText(mList.get(position));
            holder.mTvStep.setSelected(position == lastCheck);
        }
        holder.itemView.setAlpha(position < mRevokeSize ? 1f : 0.5f);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the click happens, because the one captured at bind time
            // can be stale after the list changes.
            int p = holder.getAdapterPosition();
            if (p < 0 || p >= mList.size()) {
                return;
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(p, mList.get(p));
            }
        });
    }

    static class StepHolder extends RecyclerView.ViewHolder {
        final TextView mTvStep;

        StepHolder(@NonNull View itemView) {
            super(itemView);
            mTvStep = itemView.findViewById(R.id.tv_step);
        }
    }
}
