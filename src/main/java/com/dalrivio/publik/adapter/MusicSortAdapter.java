/*
 * Shows a list of music categories, each as a cover image plus a title, and loads the covers
 * through the given Glide RequestManager. Callers replace the whole list with addAll and move the
 * checked index with setCheck. Both store the index in the inherited lastCheck and redraw every
 * row. A tap on a row's image reports that row's position and item to the inherited item click
 * listener.
 */
package com.dalrivio.publik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.dalrivio.publik.R;
import com.dalrivio.publik.model.IMusicApi;
import com.dalrivio.helper.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class MusicSortAdapter extends BaseRVAdapter<MusicSortAdapter.ImageHolder> {

    private final RequestManager mRequestManager;
    /**
     * The adapter owns this list: addAll clears it and copies the caller's entries into it rather
     * than keeping the caller's list.
     */
    private ArrayList<IMusicApi> mList = new ArrayList<>();
    private Context mContext;

    public MusicSortAdapter(Context context, RequestManager requestManager) {
        mRequestManager = requestManager;
        mContext = context;
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.vepub_music_sort_layout, viewGroup, false);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder viewHolder, int i) {
        IMusicApi iMusicApi = getItem(i);
        // The cover comes from the item's icon and the title from its menu text.
        GlideUtils.setCover(mRequestManager, viewHolder.mImage, iMusicApi.getIcon());
        viewHolder.mName.setText(iMusicApi.getMenu());
        // The lambda captures the bound index i, so a click reports the position the row had when
        // it was last bound.
        viewHolder.mImage.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(i, getItem(i));
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // A full rebind happens only for updates without a payload; payload updates are left
        // entirely to the super call above.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }
    }

    public void addAll(ArrayList<IMusicApi> arrSort, int checkSort) {
        mList.clear();
        // Null or empty input leaves the adapter empty, but checkSort is still stored and every
        // row is refreshed.
        if (arrSort != null && arrSort.size() > 0) {
            mList.addAll(arrSort);
        }
        lastCheck = checkSort;
        notifyDataSetChanged();
    }

    public void setCheck(int check) {
        lastCheck = check;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private IMusicApi getItem(int position) {
        return mList.get(position);
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        private ShapeableImageView mImage;
        private TextView mName;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.iv_icon);
            mName = itemView.findViewById(R.id.tv_name);
        }
    }

}
