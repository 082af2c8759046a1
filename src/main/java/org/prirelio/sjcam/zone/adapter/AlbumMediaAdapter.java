/*
 * Shows a grid of media rows from a cursor. Each cell gets a square Glide thumbnail, a video badge
 * and duration, and a check toggle. Selection state lives in the SelectedItemCollection passed in,
 * which other code may share. A toggle runs the acceptability check, then rebinds every cell and
 * fires the check-state listener. The thumbnail edge is worked out once from the grid's span count
 * and screen width, then cached.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.model.SelectedItemCollection;

import java.util.ArrayList;

import org.prirelio.sjcam.zone.R;

public class AlbumMediaAdapter extends RecyclerViewCursorAdapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_CAPTURE = 0x01;
    private static final int VIEW_TYPE_MEDIA = 0x02;

    private final Drawable mPlaceholder;
    private final SelectedItemCollection mSelectedCollection;
    private final SelectionSpec mSelectionSpec;

    private final RecyclerView mRecyclerView;
    /**
     * Thumbnail edge in pixels; 0 means not yet computed, and getImageResize fills it on first
     * use.
     */
    private int mImageResize;

    private CheckStateListener mCheckStateListener;
    private OnMediaClickListener mOnMediaClickListener;

    public AlbumMediaAdapter(Context context, SelectedItemCollection selectedCollection, RecyclerView recyclerView) {
        super(null);
        // Sets the selection limit on the spec from getInstance before any acceptability check in
        // this adapter runs.
        mSelectionSpec = SelectionSpec.getInstance();
        mSelectionSpec.maxSelectable = 100;
        mSelectedCollection = selectedCollection;
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{
                2130969388,
        });
        mPlaceholder = ta.getDrawable(0);
        // A TypedArray must be recycled once its value is read, so the drawable is copied out
        // first.
        ta.recycle();
        this.mRecyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every viewType, including the capture type from getItemViewType, gets this layout and a
        // MediaViewHolder; the cast in onBindViewHolder depends on this.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_grid_item, parent, false);
        RecyclerView.ViewHolder holder;
        holder = new MediaViewHolder(view);
        return holder;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
        Item item = Item.valueOf(cursor);
        int resize = getImageResize(holder.itemView.getContext());
        Glide.with(holder.itemView.getContext())
                .asBitmap()
                .load(item.uri)
                .apply(new RequestOptions().override(resize, resize).centerCrop())
                .into(mediaViewHolder.mThumbnailView);
        mediaViewHolder.mVideoTypeView.setVisibility(item.isVideo() ? View.VISIBLE : View.GONE);
        if (item.isVideo()) {
            mediaViewHolder.mVideoDurationView.setVisibility(View.VISIBLE);
            // The division turns milliseconds into whole seconds and truncates, so 65999 becomes
            // 65, which formatElapsedTime shows as "01:05".
            mediaViewHolder.mVideoDurationView.setText(DateUtils.formatElapsedTime(item.duration / 1000));
        } else {
            mediaViewHolder.mVideoDurationView.setVisibility(View.GONE);
        }
        // Listeners are set again on every bind so a recycled holder acts on the item it now
        // shows, not the one it showed before.
        mediaViewHolder.mCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSelectedItem(item, holder);
            }
        });
        mediaViewHolder.mThumbnailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMediaClickListener != null) {
                    // The position is read at click time, not bind time, so it matches the adapter
                    // after any changes; the album argument is always null here.
                    mOnMediaClickListener.onMediaClick(null, item, holder.getAdapterPosition());
                }
            }
        });
        setCheckStatus(item, mediaViewHolder.mCheckView);
    }

    private void setCheckStatus(Item item, ImageView mCheckView) {
        mCheckView.setSelected(mSelectedCollection.isSelected(item));
    }

    private void updateSelectedItem(Item item, RecyclerView.ViewHolder holder) {
        // Toggle: a selected item is removed; an unselected one is added only if the collection
        // accepts it. Both paths notify, so a rejected add still rebinds and fires the listener.
        if (mSelectedCollection.isSelected(item)) {
            mSelectedCollection.remove(item);
            notifyCheckStateChanged();
        } else {
            if (assertAddSelection(holder.itemView.getContext(), item)) {
                mSelectedCollection.add(item);
            }
            notifyCheckStateChanged();
        }
    }

    /**
     * Bulk add for items chosen elsewhere; it skips the acceptability check, and a null or empty
     * list returns without notifying.
     */
    public void updateSelectedItem(ArrayList<Item> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        for (Item item : items) {
            mSelectedCollection.add(item);
        }
        notifyCheckStateChanged();
    }

    private void notifyCheckStateChanged() {
        // A full rebind makes every visible cell reread its check state from the collection.
        notifyDataSetChanged();
        if (mCheckStateListener != null) {
            mCheckStateListener.onUpdate();
        }
    }

    @Override
    public int getItemViewType(int position, Cursor cursor) {
        return Item.valueOf(cursor).isCapture() ? VIEW_TYPE_CAPTURE : VIEW_TYPE_MEDIA;
    }

    private boolean assertAddSelection(Context context, Item item) {
        // isAcceptable gives null when the item may be added; the cause goes to handleCause either
        // way, and only a null cause returns true.
        IncapableCause cause = mSelectedCollection.isAcceptable(item);
        IncapableCause.handleCause(context, cause);
        return cause == null;
    }

    /**
     * One listener slot: registering replaces any earlier listener, and unregister clears it.
     */
    public void registerCheckStateListener(CheckStateListener listener) {
        mCheckStateListener = listener;
    }

    public void unregisterCheckStateListener() {
        mCheckStateListener = null;
    }

    public void registerOnMediaClickListener(OnMediaClickListener listener) {
        mOnMediaClickListener = listener;
    }

    public void unregisterOnMediaClickListener() {
        mOnMediaClickListener = null;
    }

    private int getImageResize(Context context) {
        if (mImageResize == 0) {
            RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
            // The cast needs the RecyclerView to use a GridLayoutManager. Example: width 1080,
            // spacing 4, span 4 gives (1080 - 4*3) / 4 = 267, and a thumbnailScale of 0.5 gives
            // 133. Because the result is cached, later span or width changes are not picked up.
            int spanCount = ((GridLayoutManager) lm).getSpanCount();
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

            int availableWidth = screenWidth - context.getResources().getDimensionPixelSize(2131166296) * (spanCount - 1);
            mImageResize = availableWidth / spanCount;
            mImageResize = (int) (mImageResize * mSelectionSpec.thumbnailScale);
        }
        return mImageResize;
    }

    public interface CheckStateListener {
        void onUpdate();
    }

    public interface OnMediaClickListener {

        void onMediaClick(Album album, Item item, int adapterPosition);
    }

    public interface OnPhotoCapture {
        void capture();
    }

    private static class CaptureViewHolder extends RecyclerView.ViewHolder {

        private final TextView mHint;

        CaptureViewHolder(View view) {
            super(view);
            mHint = (TextView) view.findViewById(R.id.hint);
        }
    }

    private static class MediaViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mThumbnailView;
        private final ImageView mVideoTypeView;
        private final TextView mVideoDurationView;
        private final ImageView mCheckView;

        /**
         * The four child views are looked up once per inflated cell and reused across binds.
         */
        MediaViewHolder(View view) {
            super(view);
            mThumbnailView = (ImageView) view.findViewById(R.id.iv_thumbnail);
            mVideoTypeView = view.findViewById(R.id.iv_videotype);
            mVideoDurationView = view.findViewById(R.id.video_duration);
            mCheckView = (ImageView) view.findViewById(R.id.check_view);
        }
    }

}
