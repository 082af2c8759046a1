/*
 * Drives a RecyclerView of IPip layers; each row shows its 1-based level number and the layer's
 * start and end times, and the checked row follows the inherited lastCheck index. Drags arrive
 * through the RecyclerMoveListener methods. Each onItemMove swaps two entries, keeps lastCheck on
 * the same layer object and remembers the dragged layer in mDragItem. clearView, at the end of the
 * gesture, rebinds every row and reports the final placement through Callback. Taps change only
 * the checked row and pass the layer to the inherited item click listener.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.listener.RecyclerMoveListener;
import com.pelvovik.model.IPip;
import com.pelvovik.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Layers over the main track, topmost first. A tap checks a layer; a long press drags it to
 * another level, and when the drag ends the callback gets the moved layer and the layer it now
 * lies under (the one listed just above it), null when it became the topmost.
 */
public class LevelAdapter extends BaseRVAdapter<LevelAdapter.LevelHolder> implements RecyclerMoveListener {

    private final Context mContext;
    private final RequestManager mRequestManager;
    private final ArrayList<IPip> mList = new ArrayList<>();
    private Callback mCallback;
    /**
     * Set on every accepted onItemMove and cleared in clearView; while it is null, clearView
     * reports nothing, so a long press released without any move gives no callback.
     */
    private IPip mDragItem;

    public LevelAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mRequestManager = requestManager;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Replaces the whole list, and a null list leaves it empty; checked is stored as given, and a
     * value outside the list simply leaves no row selected.
     */
    public void addAll(List<IPip> list, int checked) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        lastCheck = checked;
        notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing for out-of-range positions, which lets onItemMove pass
     * lastCheck when it is -1.
     */
    public IPip getItem(int position) {
        if (position < 0 || position >= mList.size()) {
            return null;
        }
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public LevelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vemultitrack_item_level, parent, false);
        return new LevelHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LevelHolder holder, int position) {
        IPip item = mList.get(position);
        holder.itemView.setSelected(position == lastCheck);
        if (holder.mTvName != null) {
            // Labels come from the position, not the layer, so they are correct only after a full
            // rebind; this is why clearView calls notifyDataSetChanged after a drag.
            holder.mTvName.setText((position + 1) + "");
        }
        if (holder.mTvTime != null) {
            holder.mTvTime.setText(DateTimeUtils.stringForTime(item.getStart()) + " - " + DateTimeUtils.stringForTime(item.getEnd()));
        }
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time because rows move during drags and the bound
            // position goes stale; a negative value means the row is no longer in the adapter.
            int p = holder.getAdapterPosition();
            if (p < 0 || p >= mList.size()) {
                return;
            }
            // Both the previously checked row and the new one are rebound so only one shows
            // selected; old is negative when nothing was checked.
            int old = lastCheck;
            lastCheck = p;
            if (old >= 0) {
                notifyItemChanged(old);
            }
            notifyItemChanged(p);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(p, mList.get(p));
            }
        });
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Out-of-range positions leave the list untouched and return false.
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= mList.size() || toPosition >= mList.size()) {
            return false;
        }
        // The checked layer is captured before the swap so lastCheck follows the object: with it
        // at 2 and a move 2 to 1, indexOf then gives 1; if another row moves 2 to 1, the checked
        // layer at 1 ends up at 2.
        IPip checked = getItem(lastCheck);
        mDragItem = mList.get(fromPosition);
        // Only the two entries are exchanged, which for adjacent positions is the same as moving
        // one row by one step.
        Collections.swap(mList, fromPosition, toPosition);
        lastCheck = checked == null ? -1 : mList.indexOf(checked);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public boolean onItemRemove(int position) {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            // The dragged row is dimmed to 0.7 alpha; clearView restores it to 1.
            viewHolder.itemView.setAlpha(0.7f);
        }
    }

    @Override
    public void clearView(RecyclerView.ViewHolder viewHolder, RecyclerView recyclerView) {
        viewHolder.itemView.setAlpha(1f);
        // The dragged layer is taken and cleared before anything else, so a later clearView with
        // no move in between reports nothing.
        IPip item = mDragItem;
        mDragItem = null;
        if (item == null) {
            return;
        }
        int position = mList.indexOf(item);
        // notifyItemMoved does not rebind contents, so a full refresh is needed to renumber the
        // level labels.
        notifyDataSetChanged();
        if (mCallback != null && position >= 0) {
            // The layer listed just above is passed: for [A, B, C], dragging C to the top gives
            // [C, A, B] and null, and dragging A to the bottom gives [B, C, A] and C.
            mCallback.onMove(item, position > 0 ? mList.get(position - 1) : null);
        }
    }

    public interface Callback {
        /**
         * @param first the moved layer
         * @param other the layer it now lies under, null for the top
         */
        void onMove(IPip first, IPip other);
    }

    /**
     * findViewById may return null when the layout lacks an id, which is why binding checks the
     * text views before use.
     */
    static class LevelHolder extends RecyclerView.ViewHolder {
        final TextView mTvName;
        final TextView mTvTime;
        final ImageView mIvCover;

        LevelHolder(@NonNull View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mIvCover = itemView.findViewById(R.id.iv_cover);
        }
    }
}
