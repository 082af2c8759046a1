/*
 * Shows a single-choice list of MusicEffectInfo names in a RecyclerView. addData replaces the
 * whole list and sets the selected position, which is kept in the inherited lastCheck. Tapping a
 * row moves the selection, redraws every row and reports the position and item to
 * mOnItemClickListener. A tap on the row that is already selected is ignored unless
 * enableRepeatClick is set.
 */
package com.pelvovik.activity.lite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.model.MusicEffectInfo;
import com.pelvovik.ui.ExtListItemStyle;

import java.util.ArrayList;
import java.util.List;

public class ExtVoiceAdapter extends BaseRVAdapter<ExtVoiceAdapter.VoiceHolder> {
    private final List<MusicEffectInfo> mList = new ArrayList<MusicEffectInfo>();
    private final Context mContext;
    private LayoutInflater mLayoutInflater;

    public ExtVoiceAdapter(Context pContext) {
        mContext = pContext;
    }

    @Override
    public VoiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created once from the first parent's context and reused for every later
        // row.
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        View root = mLayoutInflater.inflate(R.layout.item_ext_effect_layout, parent, false);
        return new VoiceHolder(root);
    }

    @Override
    public void onBindViewHolder(VoiceHolder holder, int position) {
        // The click lambda captures the position from bind time. This stays correct because every
        // selection change and every data change calls notifyDataSetChanged, which rebinds the
        // visible rows.
        holder.mBorder.setOnClickListener(v -> {
            if (lastCheck != position || enableRepeatClick) {
                lastCheck = position;
                notifyDataSetChanged();
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(position, mList.get(position));
                }
            }
        });
        final MusicEffectInfo effectInfo = mList.get(position);

        holder.mTvName.setText(effectInfo.getText());

        // Only the row whose position equals lastCheck is drawn as selected.
        holder.mBorder.setSelected(lastCheck == position);
        holder.mBorder.setBackColor(ContextCompat.getColor(mContext, R.color.vemultitrack_recorder_new_272727));

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * A null pData leaves the list empty. pPosition is not range-checked, so a value outside the
     * list simply leaves no row selected.
     */
    public void addData(ArrayList<MusicEffectInfo> pData, int pPosition) {
        mList.clear();
        if (null != pData) {
            mList.addAll(pData);
        }
        lastCheck = pPosition;
        notifyDataSetChanged();
    }

    class VoiceHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        ExtListItemStyle mBorder;

        VoiceHolder(View itemView) {
            super(itemView);
            mTvName = $(itemView, R.id.tv_name);
            mBorder = $(itemView, R.id.item_border);
        }
    }
}
