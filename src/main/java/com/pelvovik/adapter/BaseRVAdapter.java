package com.pelvovik.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.OnItemClickListener;

/**
 * Base of the single-selection list adapters: the checked position (lastCheck) and the item
 * listener; subclasses bind their rows and use BaseItemClickListener for row taps.
 */
public abstract class BaseRVAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Position of the checked item, -1 for none.
     */
    protected int lastCheck = -1;

    /**
     * When true a tap on the checked item is reported again.
     */
    protected boolean enableRepeatClick = false;

    protected OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setEnableRepeatClick(boolean enableRepeatClick) {
        this.enableRepeatClick = enableRepeatClick;
    }

    /**
     * Checks the item at position and redraws the list.
     */
    public void setChecked(int position) {
        lastCheck = position;
        notifyDataSetChanged();
    }

    public int getChecked() {
        return lastCheck;
    }

    /**
     * Whether the tablet layouts are used.
     */
    protected boolean isPad(Context context) {
        return SdkEntry.getSdkService().getUIConfig().isPad();
    }
}
