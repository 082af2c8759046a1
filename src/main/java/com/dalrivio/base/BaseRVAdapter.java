package com.dalrivio.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.listener.OnItemClickListener;

/**
 * RecyclerView adapter with one checked row (lastCheck) and an item-click callback.
 */
public abstract class BaseRVAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected String TAG = getClass().getSimpleName();

    /**
     * Index of the checked row; -1 when none is checked.
     */
    protected int lastCheck = -1;

    /**
     * When true, a click on the already-checked row is reported again.
     */
    protected boolean enableRepeatClick = false;

    protected OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setEnableRepeatClick(boolean enableRepeatClick) {
        this.enableRepeatClick = enableRepeatClick;
    }

    public int getChecked() {
        return lastCheck;
    }

    public void setChecked(int position) {
        lastCheck = position;
        notifyDataSetChanged();
    }

    /**
     * Clears the selection and redraws the list.
     */
    public void clearChecked() {
        lastCheck = -1;
        notifyDataSetChanged();
    }

    /**
     * Click listener kept per holder (usually as the view's tag); each bind points it at the
     * holder's current position.
     */
    public abstract class BaseItemClickListener implements View.OnClickListener {
        protected int position;

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
