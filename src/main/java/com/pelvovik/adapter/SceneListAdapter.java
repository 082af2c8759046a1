/*
 * Shows an ordered list of scenes as editable rows, each drawn from the first media of its scene
 * with a cover, a number, a duration, a type icon and, except on the last row, the title of its
 * transition. The adapter reports long-press drag and swipe as enabled, swaps scenes in
 * onItemMove, and removes them in onItemRemove or from the delete button. Deletions and finished
 * drags are reported through OnItemClickListener.onRefresh, which is given the adapter's own list.
 * The drag frame marks the row at lastCheck and the row currently held.
 */
package com.pelvovik.adapter;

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
import com.pelvovik.R;
import com.pelvovik.listener.RecyclerMoveListener;
import com.pelvovik.model.VideoOb;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.lib.ui.ExtTextView;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SceneListAdapter extends RecyclerView.Adapter<SceneListAdapter.ViewHolder> implements
        RecyclerMoveListener {
    /**
     * Backing list; onRefresh passes out this same instance, so a listener that keeps it sees
     * later edits.
     */
    private ArrayList<Scene> mMediaList = new ArrayList<>();
    /**
     * Index of the row whose drag frame is shown; -1 matches no row.
     */
    private int lastCheck = -1;
    private OnItemClickListener mListener;
    /**
     * Floor on the scene count: a delete is refused while the list holds this many or fewer, and
     * zero or less turns the check off.
     */
    private int mediaMinNum = 2;
    /**
     * Set when a drag starts, so clearView rebuilds rows and reports the new order only after a
     * drag, not after a swipe.
     */
    private boolean drag = false;

    public interface OnItemClickListener {

        void onItemClick(View view, int position, Scene item);

        void onTransition(int position, Scene item);

        void onRefresh(ArrayList<Scene> list);
    }

    private final RequestManager requestManager;

    public SceneListAdapter(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_scene_checked,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The click listeners capture the position at bind time, so they point at the right scene
        // only until rows are rebound after a move or removal.
        holder.mImageView.setOnClickListener(v -> {
            if (null != mListener)
                mListener.onItemClick(holder.mImageView, position, getItem(position));
        });
        // Each scene needs at least one media; only the first one is shown.
        MediaObject currMedia = getItem(position)
                .getAllMedia().get(0);
        holder.delete.setOnClickListener(v -> onDeleteMedia(position));
        // Rows are numbered from one, so position 0 shows "1".
        holder.tvNum.setText(String.format(Locale.CHINA, "%d", position + 1));
        if (position == lastCheck) {
            holder.mFlDrag.setVisibility(View.VISIBLE);
        } else {
            holder.mFlDrag.setVisibility(View.GONE);
        }
        holder.tvDuration.setText(DateTimeUtils.stringForTimeSS(Utils.s2ms(currMedia.getDuration()), true));
        // Video media get the video icon. Other media get the text icon when tagged with a VideoOb
        // whose isExtPic is 1, and the image icon otherwise.
        if (currMedia.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
            holder.ivType.setImageResource(R.drawable.edit_item_video);
        } else {
            Object o = currMedia.getTag();
            if (o instanceof VideoOb) {
                VideoOb videoOb = (VideoOb) o;
                if (videoOb.isExtPic == 1) {
                    holder.ivType.setImageResource(R.drawable.edit_item_text);
                } else {
                    holder.ivType.setImageResource(R.drawable.edit_item_image);
                }
            } else {
                holder.ivType.setImageResource(R.drawable.edit_item_image);
            }
        }
        holder.mImageView.setBackground(null);
        setCover(holder.mImageView, currMedia.getMediaPath());
        // The last scene has no scene after it, so its transition label is hidden; with three
        // scenes only positions 0 and 1 show it.
        if (position >= mMediaList.size() - 1) {
            holder.mTvTransition.setVisibility(View.GONE);
        } else {
            holder.mTvTransition.setVisibility(View.VISIBLE);
        }
        Transition transition = getItem(position).getTransition();
        // A scene without a transition gets an empty label, so a recycled row does not keep the
        // old title.
        if (null == transition) {
            holder.mTvTransition.setText(null);
        } else {
            holder.mTvTransition.setText(transition.getTitle());
        }
        holder.mTvTransition.setOnClickListener(v -> {
            onTransition(position);
        });
    }

    @Override
    public int getItemCount() {
        return mMediaList.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Only the list order and the two rows change here; numbers, transition labels and
        // captured positions are refreshed later in clearView.
        Collections.swap(mMediaList, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public boolean onItemRemove(int position) {
        onDeleteMedia(position);
        return true;
    }

    @Override
    public void clearView(RecyclerView.ViewHolder viewHolder) {
        // After a drag, the whole list is rebound so numbers and transition visibility match the
        // new order, and then the listener receives the reordered list once.
        if (drag) {
            notifyDataSetChanged();
            drag = false;
            if (mListener != null) {
                mListener.onRefresh(mMediaList);
            }
        }
        // Hides the drag frame of the released row; other rows get theirs back from the next bind.
        if (viewHolder != null) {
            ((SceneListAdapter.ViewHolder) viewHolder).mFlDrag.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-null held row shows its drag frame, whether dragged or swiped, but only a drag
        // sets the flag.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            drag = true;
        }
        if (viewHolder != null) {
            ((ViewHolder) viewHolder).mFlDrag.setVisibility(View.VISIBLE);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ExtTextView mTvTransition;
        private FrameLayout mFlDrag;
        private TextView tvDuration, tvNum;
        private View delete;
        private RelativeLayout mRlType;
        private ImageView ivType;
        private ImageView mImageView;
        Object mTag;

        ViewHolder(View itemView) {
            super(itemView);
            mRlType = itemView.findViewById(R.id.rl_type);
            ivType = itemView.findViewById(R.id.ivItemType);
            delete = itemView.findViewById(R.id.part_delete);
            tvDuration = itemView.findViewById(R.id.item_duration);
            tvNum = itemView.findViewById(R.id.tv_media_num);
            mImageView = itemView.findViewById(R.id.cover);
            mFlDrag = itemView.findViewById(R.id.fl_drag);
            mTvTransition = itemView.findViewById(R.id.tvTransition);
        }

        public Object getTag() {
            return mTag;
        }

        public void setTag(Object tag) {
            this.mTag = tag;
        }
    }

    /**
     * Loads the cover through GlideUtils at 150 by 150, passing R.drawable.ve_default.
     */
    private void setCover(ImageView imageView, String path) {
        GlideUtils.setCover(requestManager, imageView, path, true, 150, 150, 2, R.drawable.ve_default);
    }

    /**
     * Example with mediaMinNum 2: with two scenes left, the delete is refused and the row rebound.
     * With three, the scene is removed, every row is rebound so the numbers shift, and onRefresh
     * is called. An out-of-range index is caught and logged, and the rebind and callback still
     * run.
     */
    private void onDeleteMedia(int position) {
        if (mediaMinNum > 0 && mMediaList.size() <= mediaMinNum) {
            // The row is rebound, so a row swiped away comes back into its slot.
            notifyItemChanged(position);
            return;
        }
        try {
            mMediaList.remove(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
        if (null != mListener)
            mListener.onRefresh(mMediaList);
    }

    private void onTransition(int position) {
        Scene item = getItem(position);
        if (null != mListener) {
            mListener.onTransition(position, item);
        }
    }

    public void setMediaMinNum(int mediaMinNum) {
        this.mediaMinNum = mediaMinNum;
    }

    /**
     * Returns null for any index outside the list instead of throwing.
     */
    public Scene getItem(int position) {
        if (position < 0 || position > (getItemCount() - 1))
            return null;
        return mMediaList.get(position);
    }

    /**
     * A full rebind lets both the old and the new row update their drag frame; passing the current
     * index does nothing.
     */
    public void setCheck(int position) {
        if (position == lastCheck) {
            return;
        }
        lastCheck = position;
        notifyDataSetChanged();
    }

    public int getLastCheck() {
        return lastCheck;
    }

    /**
     * Replaces the contents; null or empty input leaves the list empty.
     */
    public void addAll(List<Scene> mediaItems) {
        mMediaList.clear();
        if (null != mediaItems && mediaItems.size() > 0) {
            mMediaList.addAll(mediaItems);
        }
        notifyDataSetChanged();
    }

    /**
     * Negative positions and null items are ignored. An index past the end throws inside the try
     * and is logged, and no rebind happens.
     */
    public void update(int position, Scene item) {
        if (position < 0 || item == null) return;
        try {
            mMediaList.set(position, item);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        if (null != mMediaList)
            mMediaList.clear();
        else
            mMediaList = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }
}
