/*
 * Wraps a content adapter so that a run of header views comes before its items in one
 * RecyclerView, with headers spanning the full row in grid and staggered layouts. Headers are kept
 * in a SparseArrayCompat keyed by view type, assigned in insertion order from HEADER_TYPE, and
 * take positions 0 to header count minus one. Every other position is shifted down by that count
 * before reaching the content adapter. An observer registered on attach forwards the content
 * adapter's change events, shifted up by the same count. addHeaderView also reports the new header
 * count to the content adapter through SHeaderAdapter.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 为 content adapter 添加 header，header 在 grid 和 stag 中占满整行
 * <p>
 * -----使用方法-----
 * 1.content adapter 要实现 SHeaderAdapter 接口
 * 2.创建好 content 的adapter
 * 3. 传递给 SHeaderViewAdapterWrapper
 */
public class SHeaderViewAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * 需要将header数量传递给原生的 adapter interface
     */
    public interface SHeaderAdapter {
        /**
         * Receives the total header count after each addHeaderView call.
         */
        void headerCount(int count);
    }

    /**
     * Base view type for headers: the first added header is keyed 0x111, the second 0x112, and so
     * on.
     */
    private static final int HEADER_TYPE = 0x111;
    /**
     * Null until the first addHeaderView; every reader checks for null and treats it as having no
     * headers.
     */
    private SparseArrayCompat<View> mHeaderViews;

    private final RecyclerView.Adapter mAdapter;
    private final RecyclerView.AdapterDataObserver mDataObserver;
    private final LayoutInflater mLayoutInflater;

    public SHeaderViewAdapterWrapper(Context context, RecyclerView.Adapter adapter) {
        // Rejecting other adapters here means the instanceof check in addHeaderView always passes.
        if (!(adapter instanceof SHeaderAdapter))
            throw new IllegalArgumentException("adapter be must interface SHeaderAdapter");
        this.mAdapter = adapter;
        mLayoutInflater = LayoutInflater.from(context);
        // Forwards every change of the inner adapter to the wrapper, range changes shifted by the
        // header count, because positions differ by it.
        mDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getHeaderViewCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeaderViewCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeaderViewCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + getHeaderViewCount(), toPosition + getHeaderViewCount());
            }
        };
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The observer is registered only while attached, so content changes reach the
        // RecyclerView only during that span; onDetachedFromRecyclerView removes it again.
        mAdapter.registerAdapterDataObserver(mDataObserver);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header rows take all spans and content rows take one; with a span count of 3
                    // and two headers, positions 0 and 1 each fill a whole row.
                    return (isHeaderView(position) ? gridLayoutManager.getSpanCount() : 1);
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();

        // Staggered grids have no span lookup, so the full-span flag is set on each holder as it
        // is attached, based on its layout position.
        if (null != layoutParams && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(isHeaderView(holder.getLayoutPosition()));
        }
    }


    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mAdapter.unregisterAdapterDataObserver(mDataObserver);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (isHeaderViewType(viewType)) {
            // The stored header View itself becomes the item view; ViewHolder is abstract, hence
            // the empty anonymous subclass.
            return new RecyclerView.ViewHolder(mHeaderViews.get(viewType)) {
            };
        }
        return mAdapter.onCreateViewHolder(parent, viewType);

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header views are built entirely by the caller, so nothing is bound for them; content
        // positions are shifted, e.g. position 5 with two headers binds content item 3.
        if (isHeaderView(position)) return;
        mAdapter.onBindViewHolder(holder, position - getHeaderViewCount());
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount() + getHeaderViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderView(position)) {
            // Keys were added in increasing order, so the index in the sparse array equals the
            // header position: with two headers, position 1 yields 0x112.
            return mHeaderViews.keyAt(position);
        }
        // Content positions report the content adapter's own view type, which must not collide
        // with header types starting at HEADER_TYPE.
        return mAdapter.getItemViewType(position - getHeaderViewCount());
    }

    private int getHeaderViewCount() {
        return mHeaderViews == null ? 0 : mHeaderViews.size();
    }

    public void addHeaderView(View view) {
        if (mHeaderViews == null) mHeaderViews = new SparseArrayCompat<>();
        // The key is derived from the current size, so the third header gets 0x113; headers get
        // consecutive keys and appear in the order they were added.
        mHeaderViews.put(mHeaderViews.size() + HEADER_TYPE, view);
        if (mAdapter instanceof SHeaderAdapter) {
            ((SHeaderAdapter) mAdapter).headerCount(mHeaderViews.size());
        }
        // A full refresh is used because every content position moves down by one.
        notifyDataSetChanged();
    }

    private boolean isHeaderViewType(int viewType) {
        return mHeaderViews != null && mHeaderViews.get(viewType) != null;
    }

    private boolean isHeaderView(int position) {
        return mHeaderViews != null && mHeaderViews.size() > 0 && position < mHeaderViews.size();
    }
}
