/*
 * Shows a fixed set of six cells from one layout with nothing bound per position. A tap on a cell
 * reports its layout position to the listener given to the constructor.
 */
package org.prirelio.sjcam.zone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.prirelio.sjcam.zone.R;

public class BeautyAdapter extends RecyclerView.Adapter<BeautyAdapter.BeautyViewHolder> {

    private final OnBeautyClickListener mOnBeautyClickListener;

    public interface OnBeautyClickListener {
        void onBeautyClick(int position);
    }

    public BeautyAdapter(OnBeautyClickListener listener) {
        mOnBeautyClickListener = listener;
    }

    @Override
    public BeautyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_beauty_item, parent, false);
        // The listener goes into each holder so the click handler can be set once, when the cell
        // is created.
        return new BeautyViewHolder(view, mOnBeautyClickListener);
    }

    @Override
    public void onBindViewHolder(BeautyViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // The count is fixed and does not depend on any data.
        return 6;
    }

    public static class BeautyViewHolder extends RecyclerView.ViewHolder {

        public BeautyViewHolder(View itemView, OnBeautyClickListener listener) {
            super(itemView);
            // The position is read at click time; the listener is called directly, so a null
            // listener would throw on the first tap.
            itemView.setOnClickListener(v -> listener.onBeautyClick(getLayoutPosition()));
        }
    }
}
