/*
 * Shows a fixed ten-band equalizer whose rows each hold a vertical seek bar. Bar progress 0–100
 * maps linearly to gain 0–20. Each SlideChangeListener writes the gain straight into the shared
 * array, which getData returns as is, then rebinds its row and forwards the start, progress and
 * stop events to ChangeListener.
 */
package com.pelvovik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.model.equalizer.EqualizerItem;
import com.pelvovik.ui.VerticalSeekBar;

public class EqualizerAdapter extends BaseRVAdapter<EqualizerAdapter.ViewHolder> {

    /**
     * Slots are null until addDataAll fills them, and no rows are shown before that.
     */
    private final EqualizerItem[] mEqualizerList = new EqualizerItem[10];
    private ChangeListener mListener;

    @NonNull
    @Override
    public EqualizerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewtype) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_equalizer, viewGroup, false);
        return new EqualizerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // Bands under 1000 Hz show their number; 1000 and up use integer division by 1000, so 2500
        // shows "2k".
        EqualizerItem item = mEqualizerList[position];
        int frequency = item.getFrequency();
        String name = String.valueOf(frequency);
        if (frequency >= 1000) {
            name = frequency / 1000 + "k";
        }
        viewHolder.tvName.setText(name);
        viewHolder.tvValue.setText(String.valueOf(item.getGain()));
        // The gain is scaled to bar progress: a gain of 10 gives (10 / 20) * 100 = 50.
        viewHolder.seekBar.setProgress((item.getGain() / 20.0f) * 100);
        viewHolder.seekBar.setOnSlideChangeListener(new SlideChangeListener(position));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        VerticalSeekBar seekBar;
        TextView tvName, tvValue;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            seekBar = itemView.findViewById(R.id.seekBar);
            tvName = itemView.findViewById(R.id.tvName);
            tvValue = itemView.findViewById(R.id.tvValue);
        }
    }


    @Override
    public int getItemCount() {
        // Only the first slot is tested: the list is empty until data arrives, then always ten
        // rows.
        return mEqualizerList[0] == null ? 0 : mEqualizerList.length;
    }

    public void addDataAll(EqualizerItem[] list) {
        // An array of any other length is ignored, yet the adapter still refreshes.
        if (list != null && list.length == mEqualizerList.length) {
            System.arraycopy(list, 0, mEqualizerList, 0, mEqualizerList.length);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the backing array itself, so it reflects gains changed by the seek bars.
     */
    public EqualizerItem[] getData() {
        return mEqualizerList;
    }

    //==============================================================================================
    public class SlideChangeListener implements VerticalSeekBar.SlideChangeListener {
        private final int position;

        public SlideChangeListener(int position) {
            this.position = position;
        }

        @Override
        public void onStart(VerticalSeekBar seekBar, float progress) {
            // The progress is converted back to an int gain with truncation: a progress of 37
            // gives 7.4, which becomes 7.
            mEqualizerList[position].setGain((int) ((progress / 100.0f) * 20));
            if (mListener != null) {
                mListener.onStart();
            }
        }

        @Override
        public void onProgress(VerticalSeekBar seekBar, float progress) {
            mEqualizerList[position].setGain((int) ((progress / 100.0f) * 20));
            // The rebind updates the gain text and snaps the bar to the truncated gain.
            notifyItemChanged(position);
            if (mListener != null) {
                mListener.onProgress();
            }
        }

        @Override
        public void onStop(VerticalSeekBar seekBar, float progress) {
            notifyItemChanged(position);
            if (mListener != null) {
                mListener.onStop();
            }
        }
    }

    public void setListener(ChangeListener listener) {
        mListener = listener;
    }

    public interface ChangeListener {
        void onStart();

        void onProgress();

        void onStop();
    }
}
