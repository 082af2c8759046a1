/*
 * Hooks that list drag-to-reorder and swipe-to-delete handling calls into, covering whether each
 * gesture is enabled and when selection or dragging ends.
 */
package com.pelvovik.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项拖动排序与滑动删除
 */
public interface RecyclerMoveListener {

    boolean onItemMove(int fromPosition, int toPosition);

    boolean onItemRemove(int position);

    boolean isLongPressDragEnabled();

    boolean isItemViewSwipeEnabled();

    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);

    /**
     * 拖动结束；默认交给带列表的版本，列表为该项所在的 RecyclerView
     */
    default void clearView(RecyclerView.ViewHolder viewHolder) {
        // When the item view's parent is not a RecyclerView, null is passed on, so implementations
        // of the two-argument variant must handle a null list.
        RecyclerView recyclerView = viewHolder.itemView.getParent() instanceof RecyclerView
                ? (RecyclerView) viewHolder.itemView.getParent() : null;
        clearView(viewHolder, recyclerView);
    }

    /**
     * Does nothing by default, so implementers override only the variant they need.
     */
    default void clearView(RecyclerView.ViewHolder viewHolder, RecyclerView recyclerView) {
    }
}
