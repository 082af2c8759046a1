/*
 * Shows an ordered strip of scenes, each as a numbered thumbnail with a media-type icon and a
 * duration, and lets the user select, delete and drag-reorder them. The last entry of the scene
 * list is a trailing slot: it is bound with its data views hidden and cannot be removed, dragged
 * or used as a drop target. The item touch callbacks onSelectedChanged, onItemMove and clearView
 * reorder the shared list during a drag, rebind every row when it ends, and then tell the
 * listener. Missing thumbnails are built on one static worker thread and applied only if the
 * holder still shows the same media. The selected row is kept in lastCheck, which drives the
 * overlay and the adapter-wide isEdit flag.
 */
package com.dalrivio.lite.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.dalrivio.lite.R;
import com.dalrivio.lite.model.LayerInfo;
import com.pelvovik.listener.RecyclerMoveListener;
import com.dalrivio.publik.model.VideoOb;
import com.dalrivio.publik.ui.ExtRoundRectSimpleDraweeView;
import com.dalrivio.publik.utils.DateTimeUtils;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.helper.GlideUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AESortMediaAdapter extends RecyclerView.Adapter<AESortMediaAdapter.ViewHolder>
        implements RecyclerMoveListener {
    /**
     * Static, so one queue of at most 100 pending thumbnail jobs is shared by every adapter
     * instance, and the one-thread executor below runs them one at a time in the order they were
     * queued.
     */
    private static final BlockingQueue<Runnable> blockingQueue = new ArrayBlockingQueue<>(100);
    // Rejected tasks are silently dropped
    private static final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 2,
            TimeUnit.SECONDS, blockingQueue, (runnable, executor) -> {

    });
    /**
     * Set by setEdit, and overwritten in updateCheckProgress each time the selected row is bound;
     * the image click passes its value at click time to onItemImgClick.
     */
    public boolean isEdit;
    private final List<Scene> mArrItems = new ArrayList<>();
    private final RequestManager mRequestManager;
    /**
     * Index of the selected row, where -1 means none; reset sets it to 0, while onClickOpter and
     * resetUpdateIndex set it to a given index.
     */
    public int lastCheck = -1;
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater mLayoutInflater;
    /**
     * Only the first entry's width and height are read, to choose between the edit and replace
     * labels for the selected row.
     */
    private List<AEFragmentInfo> mRepeatAEList = new ArrayList<>();
    /**
     * Position recorded by the last long press; isLongPressDragEnabled reads it to refuse a drag
     * of the trailing slot.
     */
    private int mLongItem = -1;
    private boolean mIsSwipe = false;
    /**
     * Set when a drag starts and cleared in clearView, so only a finished drag triggers the full
     * rebind and onMove.
     */
    private boolean DRAG = false;
    /**
     * Read by adapter position for each row's duration, so it needs an entry for every position
     * below the trailing slot.
     */
    private List<LayerInfo> lOrderTime = new ArrayList<>();

    public AESortMediaAdapter(RequestManager requestManager) {
        mRequestManager = requestManager;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public void setSwipe(boolean isSwipe) {
        this.mIsSwipe = isSwipe;
    }

    /**
     * Replaces the contents rather than appending; null or empty input leaves an empty list.
     */
    public void addAll(List<Scene> scenes) {
        mArrItems.clear();
        if (null != scenes && scenes.size() > 0) {
            mArrItems.addAll(scenes);
        }
        notifyDataSetChanged();
    }

    public void addRepeatAEList(List<AEFragmentInfo> data) {
        mRepeatAEList = data;
    }

    /**
     * Stores the given list itself, so changes the caller makes later show up on the next bind.
     */
    public void setOrderTime(List<LayerInfo> data) {
        lOrderTime = data;
    }

    /**
     * Only positions 0 to size-2 are removed: with 5 items, remove(4), which is the trailing slot,
     * and remove(5) are both ignored.
     */
    public void remove(int position) {
        if (position >= 0 && position < mArrItems.size() - 1) {
            mArrItems.remove(position);
            notifyDataSetChanged();
        }
    }

    public List<Scene> getArrItems() {
        return mArrItems;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The trailing slot can neither move nor take another item's place.
        if (fromPosition == mArrItems.size() - 1 || toPosition == mArrItems.size() - 1) {
            return false;
        }
        // Moves by swapping neighbours one step at a time: from 1 to 3 swaps (1,2) and then (2,3),
        // so the item lands at 3 and the old items at 2 and 3 shift to 1 and 2, which matches
        // notifyItemMoved.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mArrItems, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mArrItems, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public boolean onItemRemove(int position) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onDelete(position);
        }
        return true;
    }

    /**
     * Drag is allowed unless the last long-pressed row is the trailing slot: with 5 items, a long
     * press on position 4 turns it off.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return mLongItem != mArrItems.size() - 1;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return mIsSwipe;
    }

    @Override
    public void clearView(RecyclerView.ViewHolder viewHolder, RecyclerView recyclerView) {
        // Runs only after a drag, because the numbers and the positions stored in each click
        // listener are stale after moves, so all rows are rebound. Notifying while RecyclerView
        // computes layout throws IllegalStateException, so in that case the refresh is posted
        // instead.
        if (DRAG) {
            if (recyclerView.isComputingLayout()) {
                recyclerView.post(this::notifyDataSetChanged);
            } else {
                notifyDataSetChanged();
            }
            DRAG = false;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onMove();
            }
        }
        if (null != viewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            // Hides the drag overlay on the released row; the rebind above shows it again if this
            // row is the selected one.
            holder.mFlDrag.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only the drag flag depends on the action state. The overlay and vibration run for any
        // call that has a holder, and onLongClick runs for every call.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            DRAG = true;
        }
        if (null != viewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.mFlDrag.setVisibility(View.VISIBLE);
            Utils.onVibrator(holder.itemView.getContext());
        }
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onLongClick();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is cached from the first parent's context.
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = mLayoutInflater.inflate(R.layout.veliteuisdk_item_sort_media, parent, false);
        ViewHolder holder = new ViewHolder(view);

        // Each holder gets its own three click listeners, stored in the views' tags so
        // onBindViewHolder can update their position without creating new ones.
        ViewDeleteClickListener listener1 = new ViewDeleteClickListener();
        holder.delete.setOnClickListener(listener1);
        holder.delete.setTag(listener1);
        ViewClickListener listener = new ViewClickListener();
        holder.mBtnAdd.setOnClickListener(listener);
        holder.mBtnAdd.setTag(listener);
        ViewImgClickListener listener2 = new ViewImgClickListener();
        holder.mImageView.setOnClickListener(listener2);
        holder.mImageView.setTag(listener2);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        updateCheckProgress(holder, position);
        ViewClickListener vocl = (ViewClickListener) holder.mBtnAdd.getTag();
        vocl.setPosition(position);

        ViewImgClickListener vimgocl = (ViewImgClickListener) holder.mImageView.getTag();
        vimgocl.setPosition(position);

        ViewDeleteClickListener vdel = (ViewDeleteClickListener) holder.delete.getTag();
        vdel.setPosition(position);

        // The trailing slot, position size-1, is bound with no number, no data area and no add
        // button.
        if (position >= mArrItems.size() - 1) {
            holder.mBtnAdd.setVisibility(View.GONE);
            holder.mRlData.setVisibility(View.GONE);
            holder.tvNum.setVisibility(View.GONE);
        } else {
            holder.tvNum.setVisibility(View.VISIBLE);
            holder.mBtnAdd.setVisibility(View.GONE);
            holder.mRlData.setVisibility(View.VISIBLE);
            // Numbers start at 1, so position 0 shows "1".
            holder.tvNum.setText(Integer.toString(position + 1));
            final MediaObject mediaObject = getItem(position);

            if (mediaObject != null) {
                holder.buttomLayout.setVisibility(View.VISIBLE);
                holder.tvDuration.setVisibility(View.VISIBLE);
                holder.tvDuration.setText(DateTimeUtils.stringForTime(lOrderTime.get(position).getDuration()));
                holder.ivType.setVisibility(View.VISIBLE);
                if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                    holder.ivType.setImageResource(R.drawable.veliteuisdk_edit_item_video);
                } else {
                    // A picture whose tag is a VideoOb with isExtPic 1 gets the text icon; every
                    // other picture gets the image icon.
                    boolean isExtPic = false;
                    final Object tag = mediaObject.getTag();
                    if (tag instanceof VideoOb && ((VideoOb) tag).isExtPic == 1) {
                        isExtPic = true;
                    }
                    if (isExtPic) {
                        holder.ivType.setImageResource(R.drawable.veliteuisdk_edit_item_text);
                    } else {
                        holder.ivType.setImageResource(R.drawable.veliteuisdk_edit_item_image);
                    }
                }
                final String dst = Utils.getMediaThumbPath(mediaObject);
                // If the thumbnail file is missing, it is generated in the background from a copy
                // of the media object, and the cover is set when the job ends.
                if (!FileUtils.isExist(dst)) {
                    threadPoolExecutor.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                        @Override
                        public void onBackground() {
                            Utils.getMediaThumb(mediaObject.copy(), dst);
                        }

                        @Override
                        public void onEnd() {
                            // The holder may have been recycled or moved while the job waited. The
                            // cover is applied only if the holder still sits at a data row bound
                            // to the same MediaObject instance, compared by identity; otherwise
                            // the file stays on disk for the next bind.
                            if (holder.getAdapterPosition() >= mArrItems.size() - 1
                                    || getItem(holder.getAdapterPosition()) != mediaObject) {
                                return;
                            }
                            // If generation left no file, the media's own path is loaded as the
                            // cover instead.
                            if (!FileUtils.isExist(dst)) {
                                setCover(holder.mImageView, mediaObject.getMediaPath());
                            } else {
                                setCover(holder.mImageView, dst);
                            }
                        }
                    });
                } else {
                    setCover(holder.mImageView, dst);
                }
            }
        }
        // Records the bound position on a long press and returns false, so the press is not
        // consumed.
        holder.itemView.setOnLongClickListener(view -> {
            mLongItem = position;
            return false;
        });
        holder.mBtnAdd.setOnLongClickListener(view -> {
            mLongItem = position;
            return false;
        });

    }

    /**
     * Loads the path into the view through Glide at 150 by 150, passing the shared default
     * thumbnail drawable.
     */
    private void setCover(ImageView imageView, String path) {
        final int default_thumb = com.dalrivio.publik.R.drawable.vepub_ve_default;
        GlideUtils.setCover(mRequestManager, imageView, path, true, 150, 150, 2, default_thumb);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mArrItems.size();
    }

    /**
     * Returns the first media of the scene at that position, or null outside 0 to size-1; a scene
     * with no media makes get(0) throw.
     */
    public MediaObject getItem(int position) {
        if (position < 0 || position > getItemCount() - 1) {
            return null;
        }

        return mArrItems.get(position).getAllMedia().get(0);
    }

    /**
     * Time of the previous onClickOpter call in milliseconds; it starts at 0, so the first click
     * always passes.
     */
    long nLastTime;

    public void onClickOpter(int index, boolean add, boolean edit) {
        // A call runs only if more than 500 ms have passed since the previous call, whether that
        // call ran or not, because nLastTime is updated every time. With taps at 0, 300 and 700
        // ms, only the first runs, since 700 minus 300 is 400.
        final long dTime = System.currentTimeMillis() - nLastTime;
        if (dTime > 500) {//防止连点
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemImgClick(index, add, edit);
                // The selection changes only when a listener is set; the full refresh moves the
                // overlay to the new row.
                lastCheck = index;
                notifyDataSetChanged();
            }
        }
        nLastTime = System.currentTimeMillis();
    }

    /**
     * The executor is static, so this works on the queue shared by all instances;
     * ThreadPoolExecutor.purge removes only cancelled Future tasks.
     */
    public void purge() {
        threadPoolExecutor.purge();
    }

    /**
     * For the selected row, the overlay and label are shown and isEdit is recomputed from the
     * first repeat fragment: positive width and height, or an empty list, mean edit, while
     * anything else, such as width 0, means replace. Other rows hide the overlay and the label
     * icon.
     */
    public void updateCheckProgress(ViewHolder holder, int position) {
        if (position == lastCheck) {
            holder.mImageView.setChecked(true);
            holder.mFlDrag.setVisibility(View.VISIBLE);
            if (mRepeatAEList.size() > 0) {
                int width = mRepeatAEList.get(0).getWidth();
                int height = mRepeatAEList.get(0).getHeight();
                if (width > 0 && height > 0) {
                    isEdit = true;
                    holder.edit_or_th.setText(com.dalrivio.publik.R.string.veliteuisdk_click_edit);
                } else {
                    isEdit = false;
                    holder.edit_or_th.setText(R.string.veliteuisdk_click_replace);
                }
            } else {
                isEdit = true;
                holder.edit_or_th.setText(com.dalrivio.publik.R.string.veliteuisdk_click_edit);
            }
            holder.edit_or_th_img.setVisibility(View.VISIBLE);
        } else {
            holder.mFlDrag.setVisibility(View.GONE);
            holder.mImageView.setChecked(false);
            holder.edit_or_th_img.setVisibility(View.GONE);
        }
    }

    /**
     * Selects the first row.
     */
    public void reset() {
        lastCheck = 0;
        this.notifyDataSetChanged();
    }

    public void resetUpdateIndex(int index) {
        this.lastCheck = index;
        this.notifyDataSetChanged();
    }

    /**
     * Callbacks to the host: onItemClick comes from the add button, onItemImgClick from debounced
     * image taps, onDelete from the delete button or a swipe, onLongClick from drag selection
     * changes, and onMove after a finished drag.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos);

        void onItemImgClick(int pos, boolean isAdd, boolean isEdit);

        void onLongClick();

        void onDelete(int pos);

        void onMove();
    }

    /**
     * Looks up the item views by id once per inflation, so the layout has to contain each id.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mPreviewFrameLayout;
        ExtRoundRectSimpleDraweeView mImageView;
        ImageView mBtnAdd;
        ImageView delete;
        TextView tvDuration, tvNum, edit_or_th;
        ImageView ivType, edit_or_th_img;
        View buttomLayout;
        FrameLayout mFlDrag;
        RelativeLayout mRlData;

        ViewHolder(View itemView) {
            super(itemView);
            buttomLayout = itemView.findViewById(R.id.buttomLayout);
            ivType = (ImageView) itemView.findViewById(R.id.ivItemType);
            edit_or_th_img = (ImageView) itemView.findViewById(R.id.edit_or_th_img);
            mPreviewFrameLayout = (RelativeLayout) itemView.findViewById(R.id.previewFrame);
            delete = (ImageView) itemView.findViewById(R.id.part_delete);
            tvDuration = (TextView) itemView.findViewById(R.id.item_duration);
            tvNum = (TextView) itemView.findViewById(R.id.tv_media_num);
            edit_or_th = (TextView) itemView.findViewById(R.id.edit_or_th);
            mImageView = (ExtRoundRectSimpleDraweeView) itemView.findViewById(R.id.cover);
            mFlDrag = (FrameLayout) itemView.findViewById(R.id.fl_drag);
            mRlData = (RelativeLayout) itemView.findViewById(R.id.rl_data);
            mBtnAdd = (ImageView) itemView.findViewById(R.id.btn_add);
        }
    }

    /**
     * The position is rewritten on every bind, so a click reports the row this holder was last
     * bound to.
     */
    class ViewClickListener implements View.OnClickListener {
        private int mPosition;

        public void setPosition(int _position) {
            mPosition = _position;
        }

        @Override
        public void onClick(View v) {
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onItemClick(mPosition);
            }
        }
    }

    /**
     * Goes through the debounce in onClickOpter and passes the adapter's isEdit as it stands at
     * click time.
     */
    class ViewImgClickListener implements View.OnClickListener {
        private int mPosition;

        public void setPosition(int _position) {
            mPosition = _position;
        }

        @Override
        public void onClick(View v) {
            onClickOpter(mPosition, false, isEdit);
        }
    }

    /**
     * Reports the position to onDelete without touching the list.
     */
    class ViewDeleteClickListener implements View.OnClickListener {
        private int mPosition;

        public void setPosition(int _position) {
            mPosition = _position;
        }

        @Override
        public void onClick(View v) {
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onDelete(mPosition);
            }
        }
    }
}
