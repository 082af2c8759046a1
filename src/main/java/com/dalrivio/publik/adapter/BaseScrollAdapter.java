package com.dalrivio.publik.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Base of the timeline item strips (graffiti, OSD...): the items, a saved copy of them
 * (mBackup), and the player position that marks the items under it.
 */
public abstract class BaseScrollAdapter<E, VH extends RecyclerView.ViewHolder> extends BaseRVAdapter<VH> {

    protected ArrayList<E> list = new ArrayList<>();
    protected ArrayList<E> mBackup = new ArrayList<>();
    /**
     * Player position (milliseconds).
     */
    protected int mProgress = 0;

    public E getItem(int position) {
        if (position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    /**
     * Moves the marker to the player position and redraws.
     */
    public void setProgress(int progress) {
        if (mProgress != progress) {
            mProgress = progress;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
