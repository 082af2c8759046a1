package com.dalrivio.publik.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the panels' single-selection list adapters: the SDK's list adapter base (checked
 * position lastCheck, item listener, BaseItemClickListener for row taps).
 */
public abstract class BaseRVAdapter<VH extends RecyclerView.ViewHolder> extends com.dalrivio.base.BaseRVAdapter<VH> {
}
