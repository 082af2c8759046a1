package com.dalrivio.publik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.gallery.IVideo;
import com.dalrivio.publik.model.ImageItem;
import com.dalrivio.publik.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the device's videos and pictures in the pickers: thumbnail, length of a video, and a
 * mark on the selected ones. When adding is on and labels are shown, the first cell is the
 * "text picture" entry and the media follow it.
 */
public class MediaListAdapter extends BaseAdapter {

    /**
     * The screen or panel the list picks for.
     */
    public interface IAdapterListener {

        void onEdit(int position);

        boolean isShowAddBtn();

        /**
         * Whether the pick adds to existing clips (shows the text picture entry).
         */
        boolean isAppend();

        boolean isReplaceLayer();

        /**
         * How many are picked.
         */
        int getNum();

        void onAdd(ImageItem item);
    }

    public interface ClickListener {
        void onAdd(int position);
    }

    private final Context mContext;
    private final GalleryImageFetcher mFetcher;
    private final boolean mHideText;
    private final List<ImageItem> mItems = new ArrayList<>();
    private IAdapterListener mIAdapterListener;
    private ClickListener mListener;
    private boolean mVideoConvertSelect = false;

    public MediaListAdapter(Context context, GalleryImageFetcher fetcher, boolean hideText) {
        mContext = context;
        mFetcher = fetcher;
        mHideText = hideText;
    }

    public void setIAdapterListener(IAdapterListener listener) {
        mIAdapterListener = listener;
    }

    public void setListener(ClickListener listener) {
        mListener = listener;
    }

    /**
     * Picking videos to convert: every video is listed, even those the editor cannot open.
     */
    public void setVideoConvertSelect(boolean videoConvertSelect) {
        mVideoConvertSelect = videoConvertSelect;
    }

    public void addAll(List<ImageItem> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    private boolean hasTextEntry() {
        return !mHideText && mIAdapterListener != null && mIAdapterListener.isAppend();
    }

    @Override
    public int getCount() {
        return mItems.size() + (hasTextEntry() ? 1 : 0);
    }

    /**
     * The media at the grid position (null for the text picture entry).
     */
    @Override
    public ImageItem getItem(int position) {
        int index = hasTextEntry() ? position - 1 : position;
        if (index < 0 || index >= mItems.size()) {
            return null;
        }
        return mItems.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder(mContext, parent);
            convertView = holder.root;
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final int pos = position;
        holder.root.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAdd(pos);
            }
        });
        ImageItem item = getItem(position);
        if (item == null) {
            holder.thumb.setImageDrawable(null);
            holder.thumb.setBackgroundColor(Color.DKGRAY);
            holder.label.setText("T");
            holder.label.setGravity(Gravity.CENTER);
            holder.check.setVisibility(View.GONE);
            return convertView;
        }
        holder.thumb.setBackgroundColor(Color.BLACK);
        if (mFetcher != null) {
            mFetcher.loadImage(item.image, holder.thumb);
        }
        if (item.image instanceof IVideo) {
            holder.label.setText(DateTimeUtils.stringForTime(((IVideo) item.image).getDuration()));
            holder.label.setGravity(Gravity.END | Gravity.BOTTOM);
        } else {
            holder.label.setText("");
        }
        holder.check.setVisibility(item.selected ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Drops the media (the picker is closing).
     */
    public void recycle() {
        mItems.clear();
        notifyDataSetChanged();
    }

    private static class Holder {
        final FrameLayout root;
        final ImageView thumb;
        final TextView label;
        final TextView check;

        Holder(Context context, ViewGroup parent) {
            int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : ViewGroup.LayoutParams.WRAP_CONTENT;
            root = new FrameLayout(context);
            root.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            thumb = new ImageView(context);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            root.addView(thumb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            label = new TextView(context);
            label.setTextColor(Color.WHITE);
            label.setTextSize(11);
            int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
            label.setPadding(pad, pad, pad, pad);
            root.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            check = new TextView(context);
            check.setText("\u2713");
            check.setTextColor(Color.WHITE);
            check.setTextSize(16);
            check.setPadding(pad, pad, pad, pad);
            check.setBackgroundColor(0x66000000);
            root.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
