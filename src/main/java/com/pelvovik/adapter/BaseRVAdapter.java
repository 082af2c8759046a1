package com.pelvovik.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.OnItemClickListener;

/**
 * Base of the single-selection list adapters: the checked position (lastCheck) and the item
 * listener; subclasses bind their rows and use BaseItemClickListener for row taps.
 */
public abstract class BaseRVAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Log tag; a subclass may name itself otherwise.
     */
    protected String TAG = getClass().getSimpleName();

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
     * Shows a short message (e.g. after adding or removing a favourite).
     */
    protected void onToast(Context context, String msg) {
        if (context != null) {
            android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The view with this id under parent.
     */
    protected static <T extends View> T $(View parent, int id) {
        return parent.findViewById(id);
    }

    /**
     * Whether the tablet layouts are used.
     */
    protected boolean isPad(Context context) {
        return SdkEntry.getSdkService().getUIConfig().isPad();
    }
}
