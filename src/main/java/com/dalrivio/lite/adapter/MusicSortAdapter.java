/*
 * Shows music source menu entries as an icon with a name and reports icon taps together with the
 * tapped entry. addAll copies the entries into an owned list and sets lastCheck, and getItem
 * returns the entry at lastCheck, while binding does not use lastCheck for drawing.
 */
package com.dalrivio.lite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.dalrivio.lite.R;
import com.dalrivio.publik.adapter.BaseRVAdapter;
import com.dalrivio.publik.model.IMusicApi;
import com.dalrivio.helper.GlideUtils;

import java.util.ArrayList;

public class MusicSortAdapter extends BaseRVAdapter<MusicSortAdapter.SortHolder> {

    private Context mContext;

    private final ArrayList<IMusicApi> mIMusicApis = new ArrayList<>();
    private final RequestManager mRequestManager;

    public MusicSortAdapter(RequestManager requestManager, Context context) {
        this.mContext = context;
        this.mRequestManager = requestManager;
    }

    @Override
    public @NonNull
    SortHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.velite_item_music_sort_layout, parent, false);
        return new SortHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SortHolder holder, final int postion) {
        holder.mTvName.setText(mIMusicApis.get(postion).getMenu());

        GlideUtils.setCover(mRequestManager, holder.mSrc, mIMusicApis.get(postion).getIcon(), 0);

        // The lambda captures this bind's position and reads the entry only at tap time; with no
        // listener set, a tap does nothing.
        holder.mSrc.setOnClickListener(v -> {
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(postion, mIMusicApis.get(postion));
        });
    }

    /**
     * Copies the entries, so later changes to the caller's list are not seen; a null or empty list
     * leaves the adapter empty.
     */
    public void addAll(ArrayList<IMusicApi> arrayList, int lastCheck) {
        mIMusicApis.clear();
        if (arrayList != null && arrayList.size() > 0)
            mIMusicApis.addAll(arrayList);
        this.lastCheck = lastCheck;
        notifyDataSetChanged();
    }

    public IMusicApi get(int position) {
        if (position >= 0 && position < mIMusicApis.size())
            return mIMusicApis.get(position);
        return null;
    }

    /**
     * Returns the checked entry, or null when lastCheck is out of range, for example -1 or an
     * index past a shorter list given to addAll.
     */
    public IMusicApi getItem() {
        if (lastCheck >= 0 && lastCheck < mIMusicApis.size())
            return mIMusicApis.get(lastCheck);
        return null;
    }


    /**
     * Sets the index read by getItem and rebinds every cell.
     */
    public void setLastCheck(int lastCheck) {
        this.lastCheck = lastCheck;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mIMusicApis.size();
    }

    static class SortHolder extends RecyclerView.ViewHolder {
        private final ShapeableImageView mSrc;
        private final TextView mTvName;

        SortHolder(View view) {
            super(view);
            mSrc = view.findViewById(R.id.icon);
            mTvName = view.findViewById(R.id.tv_name);
        }
    }
}
