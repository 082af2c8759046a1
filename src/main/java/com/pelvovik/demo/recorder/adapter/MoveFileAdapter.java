/*
 * Shows RecordAudioInfo entries as single-choice rows. Tapping a row stores its position in the
 * inherited lastCheck, reports it to the inherited mOnItemClickListener with a null second
 * argument, and redraws so only that row shows the selected icon. addAll replaces the whole list
 * and resets lastCheck to -1, which matches no row, so nothing is selected after a reload.
 */
package com.pelvovik.demo.recorder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.demo.recorder.bean.RecordAudioInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 移动路径适配器
 *
 */

public class MoveFileAdapter extends BaseRVAdapter<MoveFileAdapter.ViewHolder> {

    private ArrayList<RecordAudioInfo> audioList = new ArrayList<>();

    public void addAll(List<RecordAudioInfo> list){
        audioList.clear();
        audioList.addAll(list);
        lastCheck = -1;
        notifyDataSetChanged();
    }

    public RecordAudioInfo getAudio(int position){
        return audioList.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_move_file, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final RecordAudioInfo info = audioList.get(position);

        if (info.isDirectory()){
            viewHolder.mName.setText(info.getName());
        }

        // Both images are set explicitly because a recycled holder may still show the previous
        // row's selected state.
        if (lastCheck==position){
            viewHolder.cbChoice.setImageResource(R.drawable.ic_select_p);
        } else {
            viewHolder.cbChoice.setImageResource(R.drawable.ic_select_n);
        }

        viewHolder.rl_item.setOnClickListener(view -> {
            lastCheck = position;
            // The listener is optional; the selection change and the redraw happen whether or not
            // one is set.
            if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(lastCheck,null);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return audioList.size();
    }

    /**
     * Holds the row container that receives taps, the name text and the selection image, each
     * looked up once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_item;
        private TextView mName;

        ImageView cbChoice;

        public ViewHolder(View v) {
            super(v);
            rl_item = (RelativeLayout) v.findViewById(R.id.rl_item);
            mName = (TextView) v.findViewById(R.id.tv_name);
            cbChoice =  v.findViewById(R.id.holdChoice);
        }
    }
}
