/*
 * Shows an editable row of scenes as square thumbnails with a number, a duration, a type badge, a
 * delete button and a transition label between neighbouring scenes; a null entry is drawn as an
 * add-video button. Thumbnails come from a bitmap cache keyed by a hash of each scene's edit
 * state. On a miss, binding hands the scene to a two-thread pool, which renders a snapshot through
 * VirtualVideo, stores it and posts a delayed message whose handler calls notifyDataSetChanged, so
 * the next bind finds the bitmap. The selected position lastCheck drives the highlight stroke and
 * the delete button, and the adapter's item-click listener must implement RVItemClickListener
 * because binding casts to it.
 */
package com.dalrivio.lite.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.alvaza.VirtualVideo;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.lite.R;
import com.dalrivio.publik.adapter.BaseRVAdapter;
import com.dalrivio.publik.listener.OnItemClickListener;
import com.dalrivio.publik.utils.DateTimeUtils;
import com.dalrivio.publik.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DragRVAdapter extends BaseRVAdapter<DragRVAdapter.VH> {

    /**
     * Holds the views of one scene cell; transitionLayout carries the label for the transition
     * between this scene and the next one.
     */
    public static class VH extends RecyclerView.ViewHolder {
        ShapeableImageView extListItemView;
        TextView tvItemNum;
        ImageView ivType;
        TextView tvDuration;
        RelativeLayout deleteLayout;

        TextView tvTransitionTitle;
        View transitionLayout;

        public VH(View view) {
            super(view);
            extListItemView = Utils.$(view, R.id.ivItemExt);
            tvItemNum = Utils.$(view, R.id.tvItemNum1);
            ivType = Utils.$(view, R.id.ivItemType);
            tvDuration = Utils.$(view, R.id.tvDuration);
            deleteLayout = Utils.$(view, R.id.rlRemove);

            tvTransitionTitle = Utils.$(view, R.id.tvTransitionTitle);
            transitionLayout = Utils.$(view, R.id.transitionLayout);
        }

        public void hideTransition(boolean hide) {
            transitionLayout.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    private List<Scene> mArrItems;
    private LayoutInflater mInflater;
    private int mSize;
    private Context mContext;

    private String mNone;

    /**
     * lastCheck starts at 0, so the first scene is selected before any click; mSize is 40 dp in
     * pixels, the edge length of each rendered thumbnail.
     */
    public DragRVAdapter(Context context, List<Scene> items) {
        mArrItems = new ArrayList<>();
        this.mContext = context;
        this.mArrItems = items;

        mNone = context.getString(R.string.veliteuisdk_nothing);
        mSize = CoreUtils.dpToPixel(40);
        lastCheck = 0;
    }

    /**
     * Replaces the list reference and rebinds every cell; cached thumbnails are kept and are
     * reused for scenes whose key is unchanged.
     */
    public void update(List<Scene> items) {
        this.mArrItems = items;
        notifyDataSetChanged();
    }

    /**
     * When true, every cell hides its transition label; the setter does not notify, so this takes
     * effect on the next bind.
     */
    private boolean hideTransition;

    public void setHideTransition(boolean hide) {
        this.hideTransition = hide;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(parent.getContext());
        }
        VH holder = new VH(mInflater.inflate(R.layout.veliteuisdk_item_edit_priview, null));
        // One click listener per holder, kept in the thumbnail's tag so that each bind can update
        // its position instead of allocating a new listener.
        ItemClickListener listener = new ItemClickListener();
        holder.extListItemView.setOnClickListener(listener);
        holder.extListItemView.setTag(listener);
        return holder;
    }

    /**
     * Returns null for a position past the end of the list.
     */
    public Scene getItem(int position) {
        if (position < mArrItems.size())
            return mArrItems.get(position);
        return null;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {

        ItemClickListener listener = ((ItemClickListener) holder.extListItemView.getTag());
        listener.setPosition(position);
        Scene item = mArrItems.get(position);

        // A null scene marks the add-video slot: it gets the button background, hides number,
        // delete and transition, and skips thumbnail loading.
        if (item == null) {
            holder.extListItemView.setBackgroundResource(R.drawable.veliteuisdk_edit_add_video_button);
            holder.tvItemNum.setVisibility(View.INVISIBLE);
            holder.deleteLayout.setVisibility(View.INVISIBLE);

            holder.hideTransition(true);
            return;
        }
        // The last cell has no following scene, so its transition label is hidden.
        if (hideTransition || position >= getItemCount() - 1) {
            holder.hideTransition(true);
        } else {
            holder.hideTransition(false);
            Transition transition = item.getTransition();
            // A missing transition, or one whose title equals the veliteuisdk_none string, is
            // shown with the veliteuisdk_nothing text.
            String name = (transition != null && !transition.getTitle().equals(mContext.getResources().getString(R.string.veliteuisdk_none)))
                    ? transition.getTitle() : mNone;
            holder.tvTransitionTitle.setText(name);
            holder.tvTransitionTitle.setOnClickListener(view -> ((RVItemClickListener) mOnItemClickListener).onTransition(position));
        }
        // On a cache miss, setResource has already cleared the image and the scene is rendered on
        // the pool; the 200 ms sleep spaces out renders on each worker, and any exception is
        // dropped, leaving the cell blank until a later bind.
        if (!setResource(holder.extListItemView, getKey(item))) {
            getThreadPool().execute(() -> {
                try {
                    //耗时操作
                    getThumb(item);
                    Thread.sleep(200);
                } catch (Exception e) {
                    //消除异常
                }
            });
        }
        // Only the selected cell gets the highlight stroke; the others get a transparent one, so a
        // recycled holder loses an earlier highlight.
        holder.extListItemView.setStrokeColor(AppCompatResources.getColorStateList(mContext, lastCheck == position ?
                (com.dalrivio.publik.R.color.vepub_main_hl_color) : com.dalrivio.common.R.color.transparent));
        // The delete lambda captures this bind's position, so it stays correct only until the list
        // changes and the cells are rebound.
        holder.deleteLayout.setOnClickListener(v -> ((RVItemClickListener) mOnItemClickListener).onDelete(position));
        holder.tvItemNum.setVisibility(View.VISIBLE);
        holder.tvItemNum.setText(Integer.toString(position + 1));

        holder.tvDuration.setText(DateTimeUtils.stringForMillisecondTime(MiscUtils.s2ms(item.getDuration()), true, true));
        // The selected cell centres its duration and shows the delete button; other cells align
        // the duration left and hide the button.
        if (lastCheck == position) {
            holder.tvDuration.setGravity(Gravity.CENTER_HORIZONTAL);
            holder.deleteLayout.setVisibility(View.VISIBLE);

        } else {
            holder.deleteLayout.setVisibility(View.INVISIBLE);
            holder.tvDuration.setGravity(Gravity.LEFT);
        }
        // Only single-media scenes get a badge: video icon for video, otherwise the text icon when
        // the listener's isExtPic says so, else the image icon.
        if (item.getAllMedia().size() == 1) {
            if (item.getAllMedia().get(0).getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                holder.ivType.setImageResource(R.drawable.veliteuisdk_edit_item_video);
            } else {
                RVItemClickListener mItemListener = (RVItemClickListener) mOnItemClickListener;
                if (mItemListener.isExtPic(position))
                    holder.ivType.setImageResource(R.drawable.veliteuisdk_edit_item_text);
                else {
                    holder.ivType.setImageResource(R.drawable.veliteuisdk_edit_item_image);
                }
            }
        } else {
            holder.ivType.setImageDrawable(null);
        }
    }

    /**
     * Sets whatever the cache holds, including null, so a miss clears a recycled holder's old
     * thumbnail; returns whether a bitmap was found.
     */
    private boolean setResource(ShapeableImageView target, int key) {
        Bitmap bitmap = getBmp(key);
        target.setImageBitmap(bitmap);
        return bitmap != null;
    }

    /**
     * The parameter is a cache key, not a list position; a recycled bitmap counts as missing.
     */
    private Bitmap getBmp(int position) {
        Bitmap bmp;
        synchronized (mCacheArray) {
            bmp = mCacheArray.get(position);
        }
        if (bmp != null && !bmp.isRecycled()) {
            return bmp;
        }
        return null;
    }

    /**
     * Snapshot time passed to getSnapshot: the scene duration capped at 0.2, so a duration of 3.5
     * gives 0.2 and one of 0.1 gives 0.1.
     */
    private float getKind(Scene item) {
        return Math.min(0.2f, item.getDuration());
    }

    /**
     * Concatenates the first media object's hash, flip, angle, trim range, the snapshot time, the
     * media count and the scene's hash, then takes the int hash of its MD5; any change to these
     * gives a new key and so a fresh render. The scene must hold at least one media object.
     */
    private int getKey(Scene item) {
        MediaObject object = item.getAllMedia().get(0);
        return MD5.getMD5(object.hashCode()
                + "flip:" + object.getFlipType()
                + "angle: " + object.getAngle()
                + " trim:" + object.getTrimStart() + "<>" + object.getTrimEnd()
                + getKind(item) + "scene:" + item.getAllMedia().size() + " _" + item.hashCode()).hashCode();
    }

    /**
     * Moves the selection and rebinds every cell so that the stroke, the delete button and the
     * duration alignment follow it.
     */
    public void setCheckId(int position) {
        this.lastCheck = position;
        notifyDataSetChanged();
    }

    class ItemClickListener extends BaseRVAdapter<DragRVAdapter.VH>.BaseItemClickListener {
        @Override
        public void onClick(View v) {
            // A tap on the already selected cell is ignored unless enableRepeatClick is set.
            if (enableRepeatClick || (lastCheck != position)) {
                setCheckId(position);
                mOnItemClickListener.onItemClick(position, mArrItems.get(position));
            }
        }
    }


    /**
     * Written by pool threads and read on the binding thread, so every access locks on the array
     * itself.
     */
    private SparseArray<Bitmap> mCacheArray = new SparseArray<>();

    private void getThumb(Scene item) {
        int key = getKey(item);
        boolean cached;
        synchronized (mCacheArray) {
            cached = mCacheArray.get(key) != null;
        }
        // Already cached: only schedule a redraw and skip the render.
        if (cached && !mHasSort) {
            mhandler.sendEmptyMessageDelayed(ITEM_THUMB_OK, 100);
            return;
        }
        // Each render gets its own mSize by mSize bitmap, which is recycled instead of cached when
        // the snapshot fails.
        Bitmap b = Bitmap.createBitmap(mSize, mSize, Bitmap.Config.ARGB_8888);
        VirtualVideo video = new VirtualVideo();

        video.addScene(item.copy());
        // The last argument is true when the scene holds more than one media object.
        if (video.getSnapshot(mContext,getKind(item), b, item.getAllMedia().size() > 1)) {
            if (mCacheArray != null) {
                synchronized (mCacheArray) {
                    mCacheArray.put(key, b);
                }
                // The redraw is posted rather than called so that notifyDataSetChanged runs on the
                // handler's thread, not on the pool thread.
                mhandler.sendEmptyMessageDelayed(ITEM_THUMB_OK, 100);
            } else {
                b.recycle();
            }
        } else {
            b.recycle();
        }
        video.release();
    }

    private ExecutorService mImageThreadPool = null;
    private boolean mHasSort;

    private final int ITEM_THUMB_OK = 6;

    /**
     * 取得ExecutorService实例
     */
    private ExecutorService getThreadPool() {
        // Created lazily on the first cache miss; onDestroy shuts it down and clears the field.
        if (mImageThreadPool == null) {
            synchronized (ExecutorService.class) {
                if (mImageThreadPool == null) {
                    mImageThreadPool = Executors.newFixedThreadPool(2);
                }
            }
        }
        return mImageThreadPool;
    }

    /**
     * A Handler built with no arguments uses the Looper of the thread that constructs the adapter,
     * so the redraws run there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ITEM_THUMB_OK:
                    notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Recycles every cached thumbnail, drops pending redraws and stops the thumbnail threads. The
     * adapter must not be bound again afterwards.
     */
    public void onDestroy() {
        // shutdownNow interrupts renders in progress; the pending redraw messages are removed last
        // so that none arrives after the cache is emptied.
        if (mImageThreadPool != null) {
            mImageThreadPool.shutdownNow();
            mImageThreadPool = null;
        }
        synchronized (mCacheArray) {
            if (mCacheArray.size() > 0) {
                for (int i = 0; i < mCacheArray.size(); i++) {
                    Bitmap bitmap = mCacheArray.valueAt(i);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                mCacheArray.clear();
            }
        }
        mhandler.removeMessages(ITEM_THUMB_OK);
    }

    /**
     * Recycles and drops the cached thumbnail of one scene. The key is recomputed from the scene's
     * current state, so calling this after the scene was edited misses the old bitmap and leaves
     * it cached.
     */
    public void onClear(Scene scene) {
        synchronized (mCacheArray) {
            if (mCacheArray.size() > 0 && scene != null) {
                int key = getKey(scene);
                Bitmap value = mCacheArray.get(key);
                if (value != null) {
                    mCacheArray.remove(key);
                    if (!value.isRecycled()) {
                        value.recycle();
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mArrItems.size();
    }

    /**
     * Delete and transition taps report the position captured at bind, and isExtPic picks the text
     * badge for single non-video scenes.
     */
    public interface RVItemClickListener<E> extends OnItemClickListener<E> {
        void onDelete(int position);

        void onTransition(int position);

        boolean isExtPic(int position);
    }

}
