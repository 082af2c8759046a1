/*
 * Shows a reorderable list of media items as square thumbnails, each with a 1-based number, an
 * optional duration and an optional delete button, and draws a highlight stroke on the item at
 * mLastCheck. The drag and swipe callbacks change the same list that binding reads: a drag swaps
 * items, a swipe removes one, and the end of a drag refreshes every row and reports onMove. When a
 * thumbnail file is missing, it is generated on a single-thread executor, and the cover is set
 * only if the holder still shows that item. Each holder gets its click listeners once at creation,
 * and they are kept in view tags so each bind only updates their position.
 */
package com.dalrivio.publik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.dalrivio.publik.R;
import com.pelvovik.listener.RecyclerMoveListener;
import com.dalrivio.publik.utils.DateTimeUtils;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.helper.GlideUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GifAdapter extends RecyclerView.Adapter<GifAdapter.ViewHolder> implements RecyclerMoveListener {
    private static final String TAG = "MediaCheckedAdapter";
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private RequestManager mRequestManager;

    private boolean bHideMediaType = false;
    private boolean bHideMediaDuration = false;
    private boolean bHideDelete = false;
    /**
     * -1 highlights nothing, because bound positions start at 0 and onBindViewHolder compares this
     * value with each position.
     */
    private int mLastCheck = -1;
    private LayoutInflater mLayoutInflater;
    /**
     * When true, the duration is multiplied by 1000 and cast to long, then passed to
     * stringForTimeSS. When false, stringForTime receives it unchanged.
     */
    private boolean mShowSS = false;
    private boolean enableEditClick = true;

    public void setShowSS(boolean mShowSS) {
        this.mShowSS = mShowSS;
    }

    /**
     * Refreshes every row so the old highlight is cleared and the new one is drawn.
     */
    public void setLastCheck(int lastCheck) {
        this.mLastCheck = lastCheck;
        notifyDataSetChanged();
    }

    private GifAdapter() {
    }

    /**
     * mContext is used to look up the stroke colours, and mRequestManager is passed to GlideUtils
     * for every cover load.
     */
    public GifAdapter(Context context, RequestManager manager) {
        this();
        mContext = context;
        mRequestManager = manager;
    }

    /**
     * Call this before any holder is created. onCreateViewHolder attaches the image click listener
     * only when this is true, and onBindViewHolder expects that listener in the holder tag
     * whenever it is true.
     */
    public void setEnableEditClick(boolean enableEditClick) {
        this.enableEditClick = enableEditClick;
    }

    private boolean isGif = false;

    public void setGif(boolean gif) {
        isGif = gif;
    }

    /**
     * 设置多选时是否隐藏类型
     */
    public void setHideMediaType(boolean bHide) {
        bHideMediaType = bHide;
    }

    /**
     * 设置多选时是否隐藏时长
     */
    public void setHideMediaDuration(boolean bHide) {
        bHideMediaDuration = bHide;
    }

    /**
     * 设置是否隐藏删除按钮
     */
    public void setHideDelete(boolean bHideDelete) {
        this.bHideDelete = bHideDelete;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // notifyItemMoved animates the row without rebinding it, so the number labels stay stale
        // until clearView refreshes them. For example, moving 0 to 1 swaps the first two items.
        Collections.swap(list, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public boolean onItemRemove(int fromPosition) {
        // A position outside the list throws here; the exception is logged, and the listener is
        // still told onDelete with that position.
        try {
            list.remove(fromPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A full refresh renumbers every tvNum label after the removal shifts later items up.
        notifyDataSetChanged();
        if (null != mOnItemClickListener)
            mOnItemClickListener.onDelete(fromPosition);
        return true;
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
    public void clearView(RecyclerView.ViewHolder holder, RecyclerView recyclerView) {
        // DRAG is set only for action state 2, so a swipe ends without this refresh. A drag ends
        // with one full rebind and one onMove call, and the flag is then reset for the next
        // gesture.
        if (DRAG) {
            notifyDataSetChanged();
            DRAG = false;
            if (null != mOnItemClickListener)
                mOnItemClickListener.onMove();
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
        if (actionState == 2) { //状态1为滑动事件.2为拖动事件
            DRAG = true;
        }
        // Vibration is triggered only when a holder is passed in.
        if (holder != null) {
            //震动反馈
            Utils.onVibrator(holder.itemView.getContext());
        }

    }

    private boolean DRAG = false;
    /**
     * Thumbnail jobs run one at a time in the order they were submitted; purge stops this
     * executor.
     */
    private ExecutorService threadPoolExecutor = Executors.newSingleThreadExecutor();
    private List<MediaObject> list = new ArrayList<>();

    public void clear() {
        if (list != null) {
            list.clear();
        } else {
            list = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Returns the live backing list, so changes made through it skip the notify calls.
     */
    public List<MediaObject> getList() {
        return list;
    }

    /**
     * Replaces the contents. A null or empty argument leaves the list empty, and the elements are
     * copied into this adapter's own list.
     */
    public void addAll(List<MediaObject> media) {
        list.clear();
        if (media != null && media.size() > 0) {
            list.addAll(media);
        }
        notifyDataSetChanged();

    }

    public void add(MediaObject media) {
        list.add(media);
        notifyDataSetChanged();
    }

    /**
     * A negative position or null media is ignored. A position past the end throws inside the try,
     * is logged, and nothing changes.
     */
    public void update(int position, MediaObject media) {
        if (position >= 0 && media != null) {
            try {
                list.set(position, media);
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Created lazily from the first parent's context, then reused for every later holder.
        if (null == mLayoutInflater) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        View convertView = mLayoutInflater.inflate(R.layout.vepub_item_media_gif_layout, parent, false);
        ViewHolder holder = new ViewHolder(convertView);
        // Each holder keeps its delete listener in the delete view's tag, so onBindViewHolder can
        // update its position without allocating a new one.
        ViewDeleteClickListener clickListener = new ViewDeleteClickListener();
        holder.delete.setOnClickListener(clickListener);
        holder.delete.setTag(clickListener);
        if (enableEditClick){
            ViewClickListener listener = new ViewClickListener();
            holder.mImageView.setOnClickListener(listener);
            holder.setTAG(listener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mPreviewFrameLayout.setAspectRatio(1);
        if (enableEditClick){
            ViewClickListener listener = (ViewClickListener) holder.getTAG();
            listener.setPosition(position);
        }

        if (bHideDelete) {
            holder.delete.setVisibility(View.GONE);
        } else {
            ViewDeleteClickListener clickListener = (ViewDeleteClickListener) holder.delete.getTag();
            clickListener.setPosition(position);
        }
        // Labels are 1-based: position 0 shows "1".
        holder.tvNum.setText(Integer.toString(position + 1));

        if (mLastCheck == position)
            holder.mImageView.setStrokeColor(AppCompatResources.getColorStateList(mContext, R.color.vepub_main_hl_color));
        else
            holder.mImageView.setStrokeColor(AppCompatResources.getColorStateList(mContext, R.color.transparent));

        MediaObject mediaObject = getItem(position);

        // With both parts hidden, the whole bottom bar is removed. Otherwise the bar is shown and
        // only the duration view is toggled.
        if (bHideMediaDuration && bHideMediaType) {
            holder.buttomLayout.setVisibility(View.GONE);
        } else {
            holder.buttomLayout.setVisibility(View.VISIBLE);

            if (bHideMediaDuration) {
                holder.tvDuration.setVisibility(View.GONE);
            } else {
                holder.tvDuration.setVisibility(View.VISIBLE);
                if (mShowSS) {
                    holder.tvDuration.setText(DateTimeUtils.stringForTimeSS((long) (mediaObject.getDuration() * 1000), false));
                } else {

                    holder.tvDuration.setText(DateTimeUtils.stringForTime(mediaObject.getDuration()));
                }
            }
        }

        // While the thumbnail file is missing, the default drawable is shown and generation of the
        // thumbnail at dst is queued.
        final String dst = Utils.getMediaThumbPath(mediaObject);
        if (!new File(dst).exists()) {
            holder.mImageView.setImageResource(R.drawable.vepub_ve_default);
            threadPoolExecutor.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                @Override
                public void onBackground() {
                    Utils.getMediaThumb(mediaObject.copy(), dst);
                }

                @Override
                public void onEnd() {
                    // A recycled holder now shows another item, so its cover is left alone.
                    if (getItem(holder.getAdapterPosition()) != mediaObject) {
                        // getAdapterPosition() is -1 for a holder that is no longer bound; getItem
                        // returns null for it, so this check skips that case too.
                        return;
                    }
                    // If generation left no file at dst, the media's own path is used as the
                    // cover.
                    setCover(holder.mImageView, new File(dst).exists() ? dst : mediaObject.getMediaPath());
                }
            });
        } else {
            setCover(holder.mImageView, dst);
        }
    }

    private void setCover(ImageView imageView, final String path) {
        // Covers load at 150 by 150 with the default drawable as placeholder; the other arguments
        // are fixed for every item.
        GlideUtils.setCover(mRequestManager, imageView, path, true, 150, 150, 2, R.drawable.vepub_ve_default);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Counts the items whose type is MEDIA_VIDEO_TYPE; an empty list gives 0.
     */
    public int getVideoCount() {
        int videocount = 0;
        int size = getItemCount();
        for (int i = 0; i < size; i++) {
            MediaObject object = getItem(i);
            if (object.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                videocount++;
            }
        }
        return videocount;
    }

    public MediaObject getItem(int index) {
        // With 3 items, indices 0 to 2 return an item, while -1 or 3 return null instead of
        // throwing.
        if (index >= 0 && index <= getItemCount() - 1)
            return list.get(index);
        return null;
    }

    public void purge() {
        // Drops queued thumbnail jobs and interrupts the running one. Further execute calls then
        // throw RejectedExecutionException, so no bind may follow this.
        threadPoolExecutor.shutdownNow();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private PreviewFrameLayout mPreviewFrameLayout;
        private TextView tvDuration;
        private TextView tvNum;
        private View buttomLayout;
        private View delete;
        private ShapeableImageView mImageView;
        /**
         * Holds the image click listener when enableEditClick was true at creation.
         */
        private Object mTAG;

        public Object getTAG() {
            return mTAG;
        }

        public void setTAG(Object TAG) {
            mTAG = TAG;
        }

        ViewHolder(View view) {
            super(view);
            buttomLayout = view.findViewById(R.id.buttomLayout);
            mPreviewFrameLayout = view.findViewById(R.id.previewFrame);
            delete = view.findViewById(R.id.part_delete);
            tvDuration = (TextView) view.findViewById(R.id.item_duration);
            tvNum = (TextView) view.findViewById(R.id.tv_media_num);
            mImageView = view.findViewById(R.id.cover);
        }
    }

    /**
     * Its position is set on each bind. A click removes that item, refreshes all rows, then
     * reports onDelete with the same position.
     */
    class ViewDeleteClickListener implements View.OnClickListener {
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(final View v) {
            try {
                list.remove(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            notifyDataSetChanged();
            if (null != mOnItemClickListener)
                mOnItemClickListener.onDelete(position);
        }
    }

    /**
     * Forwards the bound position to onItemClick; nothing is selected or redrawn here.
     */
    class ViewClickListener implements View.OnClickListener {
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (null != mOnItemClickListener)
                mOnItemClickListener.onItemClick(position);
        }
    }

    public interface OnItemClickListener {
        void onDelete(int position);

        void onMove();

        void onItemClick(int position);
    }
}
