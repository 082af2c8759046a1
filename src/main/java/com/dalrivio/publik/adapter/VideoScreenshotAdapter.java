/*
 * Shows a reorderable list of screenshot thumbnails loaded through Glide from path strings, each
 * labelled with its 1-based position and carrying a delete button whose clicks go to
 * OnItemListener. A parallel bitmap list is kept index-aligned with the paths whenever the
 * RecyclerMoveListener callbacks move an item. When a drag ends the whole list is rebound so that
 * the number labels match the new order.
 */
package com.dalrivio.publik.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.dalrivio.publik.R;
import com.pelvovik.listener.RecyclerMoveListener;
import com.dalrivio.helper.GlideUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoScreenshotAdapter
        extends BaseRVAdapter<VideoScreenshotAdapter.VideoScreenshotHolder>
        implements RecyclerMoveListener {
    private final RequestManager mRequestManager;
    private OnItemListener mListener;

    public VideoScreenshotAdapter(RequestManager requestManager) {
        this.mRequestManager = requestManager;
    }

    /**
     * Backing data for the rows; its size is the item count and its order is the display order.
     */
    private ArrayList<String> paths = new ArrayList<>();

    /**
     * Replaces the current paths rather than appending, then redraws every row.
     */
    public void addAll(ArrayList<String> dataList) {
        paths.clear();
        paths.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public VideoScreenshotHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vepub_item_screenshot, viewGroup, false);
        return new VideoScreenshotHolder(inflate);
    }

    private void setCover(ImageView imageView, String s) {
        GlideUtils.setCover(mRequestManager, imageView, s, true, 150, 150, 2, R.drawable.vepub_ve_default);
    }

    @Override
    public void onBindViewHolder(VideoScreenshotHolder viewHolder, int i) {
        // The label is the bound position plus one, so moved rows keep old numbers until clearView
        // rebinds them.
        viewHolder.tvNum.setText(Integer.toString(i + 1));
        GlideUtils.setCover(mRequestManager, viewHolder.ivIcon, paths.get(i));
        viewHolder.ivDelete.setOnClickListener(v -> {
            if (mListener != null) {
                // Reports the position captured at bind time, not the holder's current adapter
                // position.
                mListener.onDelete(i);
            }
        });
    }

    /**
     * Hands out the live backing list, so any caller edits show up in the adapter without a notify
     * call.
     */
    public List<String> getDateList() {
        return paths;
    }

    /**
     * Held parallel to paths by index so that the bitmap for row n follows that row when it is
     * moved.
     */
    private ArrayList<Bitmap> bitmapList = new ArrayList<>();

    /**
     * Swaps both lists at the same indexes, e.g. moving 0 to 1 swaps paths[0]/paths[1] and
     * bitmapList[0]/bitmapList[1], so both lists must be equally long for any index passed in.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(paths, fromPosition, toPosition);
        Collections.swap(bitmapList, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public boolean onItemRemove(int position) {
        // Returning false leaves swipe removal unhandled here, even though swiping is enabled
        // below.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
    }

    /**
     * Called after a drag finishes; a full rebind refreshes every position label and delete
     * callback.
     */
    @Override
    public void clearView(RecyclerView.ViewHolder viewHolder, RecyclerView recyclerView) {
        notifyDataSetChanged();
    }

    /**
     * Replaces the bitmaps wholesale; the caller must keep them in the same order as the paths.
     */
    public void addBitmapAll(ArrayList<Bitmap> dataList) {
        bitmapList.clear();
        bitmapList.addAll(dataList);
    }

    public ArrayList<Bitmap> getBitmapList() {
        return bitmapList;
    }

    public void setOnItemListener(OnItemListener listener) {
        this.mListener = listener;
    }

    public interface OnItemListener {

        void onDelete(int position);
    }

    public class VideoScreenshotHolder extends RecyclerView.ViewHolder {
        private ShapeableImageView ivIcon;
        private TextView tvNum;
        private ImageView ivDelete;

        public VideoScreenshotHolder(View view) {
            super(view);
            tvNum = view.findViewById(R.id.tvNum);
            ivDelete = view.findViewById(R.id.ivDelete);
            ivIcon = view.findViewById(R.id.iv_icon);
        }
    }
}
