/*
 * Lists voice-changer effects by their text, with one selected row. addData replaces the list and
 * sets the selected index. A click on a row's border view selects it, redraws and reports the
 * item. Clicking the already selected row does nothing unless enableRepeatClick is set.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.model.MusicEffectInfo;
import com.pelvovik.ui.ExtListItemStyle;

import java.util.ArrayList;
import java.util.List;

public class VoiceChangerAdapter extends BaseRVAdapter<VoiceChangerAdapter.VoiceHolder> {

    private final Context mContext;
    private final List<MusicEffectInfo> mList = new ArrayList<>();
    private android.view.LayoutInflater mLayoutInflater;

    public VoiceChangerAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public VoiceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created from the first parent's context and reused for later rows.
        if (mLayoutInflater == null)
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = mLayoutInflater.inflate(R.layout.item_music_effect_layout, parent,
                false);
        return new VoiceHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VoiceHolder holder, int position) {

        // Selection is updated and redrawn before the listener runs, so the callback already sees
        // the new lastCheck.
        holder.mBorder.setOnClickListener(v -> {
            if (lastCheck != position || enableRepeatClick) {
                lastCheck = position;
                notifyDataSetChanged();
                if (null != mOnItemClickListener)
                    mOnItemClickListener.onItemClick(position, mList.get(position));
            }
        });
        MusicEffectInfo item = mList.get(position);
        holder.mTvName.setText(item.getText());
        holder.mBorder.setSelected(lastCheck == position);
        // The background color is set again on every bind, so it applies to recycled rows too.
        holder.mBorder.setBackColor(ContextCompat.getColor(mContext,
                R.color.vemultitrack_recorder_new_272727));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * A null list empties the adapter; the selection index is stored as given.
     */
    public void addData(ArrayList<MusicEffectInfo> list, int lastCheck) {
        mList.clear();
        if (null != list)
            mList.addAll(list);
        this.lastCheck = lastCheck;
        notifyDataSetChanged();
    }

    class VoiceHolder extends RecyclerView.ViewHolder {

        TextView mTvName;
        ExtListItemStyle mBorder;

        VoiceHolder(@NonNull View itemView) {
            super(itemView);
            mTvName = $(itemView, R.id.tv_name);
            mBorder = $(itemView, R.id.item_border);
        }
    }
}
