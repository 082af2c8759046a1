package com.dalrivio.publik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.gallery.IVideo;
import com.dalrivio.publik.model.ImageItem;
import com.dalrivio.publik.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of a gallery page: the thumbnails (with the length of the videos); a tap gives the media.
 */
public class GalleryAdapter extends BaseRVAdapter<GalleryAdapter.GalleryHolder> {

    private final Context mContext;
    private final boolean mIsVideo;
    private final GalleryImageFetcher mFetcher;
    private final List<ImageItem> mList = new ArrayList<>();

    public GalleryAdapter(Context context, boolean isVideo, GalleryImageFetcher fetcher) {
        mContext = context;
        mIsVideo = isVideo;
        mFetcher = fetcher;
    }

    /**
     * Adds the media; clear: replaces the ones shown.
     */
    public void addAll(boolean clear, List<ImageItem> list) {
        if (clear) {
            mList.clear();
        }
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public GalleryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout root = new FrameLayout(mContext);
        int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : ViewGroup.LayoutParams.WRAP_CONTENT;
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        ImageView thumb = new ImageView(mContext);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(thumb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView label = new TextView(mContext);
        label.setTextColor(Color.WHITE);
        label.setTextSize(11);
        label.setGravity(Gravity.END | Gravity.BOTTOM);
        root.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new GalleryHolder(root, thumb, label);
    }

    @Override
    public void onBindViewHolder(@NonNull GalleryHolder holder, int position) {
        ImageItem item = mList.get(position);
        if (mFetcher != null) {
            mFetcher.loadImage(item.image, holder.thumb);
        }
        if (mIsVideo && item.image instanceof IVideo) {
            holder.label.setText(DateTimeUtils.stringForTime(((IVideo) item.image).getDuration()));
        } else {
            holder.label.setText("");
        }
        holder.itemView.setOnClickListener(v -> {
            int p = holder.getAdapterPosition();
            if (mOnItemClickListener != null && p >= 0 && p < mList.size()) {
                mOnItemClickListener.onItemClick(p, mList.get(p));
            }
        });
    }

    static class GalleryHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView label;

        GalleryHolder(View itemView, ImageView thumb, TextView label) {
            super(itemView);
            this.thumb = thumb;
            this.label = label;
        }
    }
}
