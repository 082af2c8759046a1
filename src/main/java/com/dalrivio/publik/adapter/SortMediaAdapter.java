/*
 * Shows the scenes of an edit as numbered thumbnail tiles that can be reordered by dragging; the
 * last list entry is always drawn as an add button instead of a scene. Thumbnails are rendered on
 * one executor shared by every instance: each scene's first media object is snapshotted into a
 * cached JPEG in the temp directory. A cover path stored in each holder stops a late result from
 * landing in a recycled tile. Drag callbacks swap entries in place, and when the drag ends the
 * list is redrawn and onMove is reported once. Deletes, add-button taps and drag starts are
 * forwarded to the OnItemClickListener.
 */
package com.dalrivio.publik.adapter;

import android.graphics.Bitmap;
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
import com.alvaza.VirtualVideo;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.dalrivio.publik.R;
import com.pelvovik.listener.RecyclerMoveListener;
import com.dalrivio.publik.model.VideoOb;
import com.dalrivio.publik.utils.BitmapUtils;
import com.dalrivio.publik.utils.DateTimeUtils;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.helper.GlideUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SortMediaAdapter extends RecyclerView.Adapter<SortMediaAdapter.ViewHolder>
        implements RecyclerMoveListener {

    /**
     * The pool has one worker thread and a bounded queue of 100 tasks. The rejection handler below
     * does nothing, so a task submitted while the queue is full is dropped silently and its tile
     * gets no cover from it.
     */
    private static ThreadPoolExecutor threadPoolExecutor;
    private static final BlockingQueue<Runnable> blockingQueue = new ArrayBlockingQueue<>(100);

    static {

        RejectedExecutionHandler handler = new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {

            }
        };
        threadPoolExecutor = new ThreadPoolExecutor(1, 1, 2, TimeUnit.SECONDS, blockingQueue, handler);
    }

    private final RequestManager mRequestManager;
    private LayoutInflater mLayoutInflater;
    /**
     * Ordered scene list whose last entry is the slot for the add button; that slot is never bound
     * as a scene, so callers need to include it.
     */
    private List<Scene> mArrItems = new ArrayList<>();

    public SortMediaAdapter(RequestManager requestManager) {
        mRequestManager = requestManager;
    }

    public interface OnItemClickListener {

        /**
         * 删除
         *
         * @param position 当前删除的位置
         */
        void onDelete(int position);

        /**
         * 选中
         *
         * @param position 当前选中的位置
         */
        void onItemClick(int position);

        /**
         * 选中拖拽
         */
        void onLongClick();

        /**
         * 拖拽完成
         */
        void onMove();
    }

    /**
     * 长按的Item
     */
    private int mLongItem = -1;

    /**
     * Refuses any move from or to the add-button slot. Swapping one step at a time keeps the other
     * items in order: moving 1 to 3 swaps (1,2) and then (2,3), so item 1 lands at 3 and the items
     * at 2 and 3 move to 1 and 2.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // 移动的是否是最后一个，最后一个是添加按钮
        if (fromPosition == mArrItems.size() - 1 || toPosition == mArrItems.size() - 1)
            return false;

        // 交换数据
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mArrItems, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mArrItems, i, i - 1);
            }
        }
        // Only tells the view about the move; tile numbers and the positions captured by listeners
        // stay stale until clearView redraws at the end of the drag.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * The list is not changed here; removal is left to the listener, for example through remove.
     */
    @Override
    public boolean onItemRemove(int position) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onDelete(position);
        }
        return true;
    }

    /**
     * Reads the index recorded by the long-click listeners below, so a long press on the add
     * button does not start a drag.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        // 长按的是否是最后一个，最后一个是添加按钮
        return mLongItem != mArrItems.size() - 1;
    }

    /**
     * Off by default; setSwipe turns swipe gestures on.
     */
    private boolean mIsSwipe = false;

    @Override
    public boolean isItemViewSwipeEnabled() {
        return mIsSwipe;
    }

    public void setSwipe(boolean isSwipe) {
        mIsSwipe = isSwipe;
    }

    /**
     * Set when a drag begins, so that clearView knows the order may have changed.
     */
    private boolean DRAG = false;

    @Override
    public void clearView(RecyclerView.ViewHolder viewholder, RecyclerView recyclerview) {
        // A full redraw renumbers the tiles and rebinds the positions captured by the click
        // listeners. onMove fires once per drag, not once per swap step.
        if (DRAG) {
            notifyDataSetChanged();
            DRAG = false;
            if (mOnItemClickListener != null)
                mOnItemClickListener.onMove();
        }
        if (viewholder != null) {
            ((ViewHolder) viewholder).mFlDrag.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewholder, int actionstate) {
        // Only a drag sets the flag; any other call with a holder still shows the overlay and
        // vibrates, and every call reports onLongClick.
        if (actionstate == ItemTouchHelper.ACTION_STATE_DRAG) {
            DRAG = true;
        }
        if (viewholder != null) {
            ((ViewHolder) viewholder).mFlDrag.setVisibility(View.VISIBLE);
            Utils.onVibrator(viewholder.itemView.getContext());
        }
        if (mOnItemClickListener != null)
            mOnItemClickListener.onLongClick();
    }

    public void addAll(List<Scene> arrSort) {
        mArrItems.clear();
        if (arrSort != null && arrSort.size() > 0) {
            mArrItems.addAll(arrSort);
        }
        notifyDataSetChanged();
    }

    /**
     * 删除
     *
     * @param position 删除的位置
     */
    public void remove(int position) {
        // The add-button slot at the last index can't be removed, and positions outside the list
        // are ignored.
        if (position >= 0 && position < mArrItems.size() - 1) {
            mArrItems.remove(position);
            notifyDataSetChanged();
        }
    }

    public List<Scene> getArrItems() {
        return mArrItems;
    }

    @NonNull
    @Override
    public SortMediaAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Created from the first parent's context and reused for every later holder.
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(viewGroup.getContext());
        }
        View view = mLayoutInflater.inflate(R.layout.vepub_item_sort_media, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);

        // Listeners are created once per holder and kept in view tags; binding only updates their
        // positions.
        ViewDeleteClickListener listener = new ViewDeleteClickListener();
        holder.delete.setOnClickListener(listener);
        holder.delete.setTag(listener);

        ViewClickListener viewClickListener = new ViewClickListener();
        holder.mBtnAdd.setOnClickListener(viewClickListener);
        holder.mBtnAdd.setTag(viewClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SortMediaAdapter.ViewHolder holder, int position) {
        ViewClickListener viewClickListener = (ViewClickListener) holder.mBtnAdd.getTag();
        viewClickListener.setPosition(position);

        // Reset on every bind: square aspect, and a null cover path so that a pending snapshot for
        // the old item won't write into this recycled holder.
        holder.mPreviewFrameLayout.setAspectRatio(1.0);
        holder.mCoverPath = null;
        // The last index, or anything beyond it, is the add button.
        if (position >= mArrItems.size() - 1) {
            holder.mBtnAdd.setVisibility(View.VISIBLE);
            holder.mRlData.setVisibility(View.GONE);
        } else {
            holder.mBtnAdd.setVisibility(View.GONE);
            holder.mRlData.setVisibility(View.VISIBLE);

            ViewDeleteClickListener listener = (ViewDeleteClickListener) holder.delete.getTag();
            listener.setPosition(position);

            // Tile numbers are 1-based.
            holder.tvNum.setText(Integer.toString(position + 1));
            MediaObject mediaObject = getItem(position);
            if (null != mediaObject) {
                holder.buttomLayout.setVisibility(View.VISIBLE);
                holder.tvDuration.setVisibility(View.VISIBLE);
                holder.tvDuration.setText(DateTimeUtils.stringForTime(mediaObject.getDuration()));
                holder.ivType.setVisibility(View.VISIBLE);
                if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                    holder.ivType.setImageResource(R.drawable.vepub_edit_item_video);
                } else {
                    Object object = mediaObject.getTag();
                    // A VideoOb tag with isExtPic set to 1 marks a text slide; every other
                    // non-video item gets the image icon.
                    if (object instanceof VideoOb) {
                        VideoOb textVideoOb = (VideoOb) object;
                        if (textVideoOb != null && textVideoOb.isExtPic == 1) {
                            holder.ivType.setImageResource(R.drawable.vepub_edit_item_text);
                        } else {
                            holder.ivType.setImageResource(R.drawable.vepub_edit_item_image);
                        }
                    } else {
                        holder.ivType.setImageResource(R.drawable.vepub_edit_item_image);
                    }
                }
                // The file name is an MD5 of the object's hash code, angle and crop rectangle, so
                // rotating or cropping gives a new cover while an unchanged item reuses its file.
                String pathName = "temp_cover_" + MD5.getMD5(mediaObject.hashCode() + "_" + mediaObject.getAngle() + "_" + mediaObject.getClipRectF()) + ".jpg";
                //截图文件地址
                final String targetPath = new File(new File(PathUtils.getTempPath()), pathName).getAbsolutePath();
                // Records which cover this holder now expects; onEnd compares against it.
                holder.mCoverPath = targetPath;
                if (!FileUtils.isExist(targetPath)) {
                    threadPoolExecutor.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                        @Override
                        public void onBackground() {
                            VirtualVideo virtualVideo = new VirtualVideo();
                            Scene scene = VirtualVideo.createScene();
                            scene.addMedia(mediaObject);
                            virtualVideo.addScene(scene);
                            int thumbWidth = 200;
                            // The height keeps the media's aspect ratio at a width of 200: for
                            // 1920x1080 media, 200 / (1920 / 1080) = 112.5, cast to 112.
                            final Bitmap bitmap = Bitmap.createBitmap(thumbWidth, (int) (thumbWidth / ((mediaObject.getWidth() + 0.0f) / mediaObject.getHeight())), Bitmap.Config.ARGB_8888);
                            // Only a successful snapshot is written to disk; the bitmap is
                            // recycled in either case.
                            if (virtualVideo.getSnapshot(holder.mImageView.getContext(), 0.2f, bitmap)) {
                                //保存截图
                                BitmapUtils.saveBitmapToFile(bitmap, targetPath, false);
                            }
                            bitmap.recycle();
                        }

                        @Override
                        public void onEnd() {
                            // If the holder has since been bound to a different cover path, this
                            // result is discarded.
                            if (!targetPath.equals(holder.mCoverPath)) {
                                return;
                            }
                            // When no file was produced, the media file itself is loaded as the
                            // cover.
                            if (!FileUtils.isExist(targetPath)) {
                                setCover(holder.mImageView, mediaObject.getMediaPath());
                            } else {
                                setCover(holder.mImageView, targetPath);
                            }
                        }
                    });
                } else {
                    setCover(holder.mImageView, targetPath);
                }

            }

        }
        // Both long-click listeners record the bound position for isLongPressDragEnabled and
        // return false, so the long press is not consumed.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // 长按的Item下标
                mLongItem = position;
                return false;
            }
        });
        holder.mBtnAdd.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // 长按的Item下标
                mLongItem = position;
                return false;
            }
        });
    }

    private void setCover(ImageView mImageView, String path) {
        GlideUtils.setCover(mRequestManager, mImageView, path, true, 150, 150, 2, R.drawable.vepub_ve_default);
    }

    /**
     * Receives deletes, add-button taps, drag starts and drag ends; while it is null, those events
     * are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mArrItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout mFlDrag;
        RelativeLayout mRlData;
        ImageView mBtnAdd;
        ImageView mImageView;
        public PreviewFrameLayout mPreviewFrameLayout;
        TextView tvDuration, tvNum;
        View buttomLayout;
        ImageView ivType;
        View delete;
        String mCoverPath;

        ViewHolder(View v) {
            super(v);
            buttomLayout = v.findViewById(R.id.buttomLayout);
            ivType = v.findViewById(R.id.ivItemType);
            mPreviewFrameLayout = v.findViewById(R.id.previewFrame);
            delete = v.findViewById(R.id.part_delete);
            tvDuration = v.findViewById(R.id.item_duration);
            tvNum = v.findViewById(R.id.tv_media_num);
            mImageView = v.findViewById(R.id.cover);
            mFlDrag = v.findViewById(R.id.fl_drag);
            mRlData = v.findViewById(R.id.rl_data);
            mBtnAdd = v.findViewById(R.id.btn_add);
        }
    }

    /**
     * Returns the first media of the scene at the position, or null for a position outside the
     * list or a null scene.
     */
    private MediaObject getItem(int position) {
        if (position < 0 || position > getItemCount() - 1)
            return null;

        Scene scene = mArrItems.get(position);
        if (null != scene)
            return scene.getAllMedia().get(0);
        return null;
    }

    /**
     * Attached only to the add button, so onItemClick reports the position of the add slot.
     */
    class ViewClickListener implements View.OnClickListener {
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        }
    }

    /**
     * Reports the stored position to onDelete; the position is refreshed on each bind of a scene
     * tile.
     */
    class ViewDeleteClickListener implements View.OnClickListener {
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onDelete(position);
            }
        }
    }

    /**
     * Removes cancelled tasks from the shared queue; because the executor is static, this affects
     * every instance.
     */
    public void purge() {
        threadPoolExecutor.purge();
    }
}
