/*
 * Adapts ItemTouchHelper's callback to a RecyclerMoveListener. It decides which drag and swipe
 * directions each row allows, then forwards moves, swipes, selection changes and view resets to
 * that listener. Direction flags depend on the layout: a grid drags in all four directions and
 * never swipes, while a linear list drags along its axis and swipes across it only when deletion
 * is on. An optional switch locks the final adapter item, so it can neither be dragged nor be a
 * drop target. Each forwarding call checks the listener for null first.
 */
package com.pelvovik.listener;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 类的用途: 外部拖动
 */
public class RecycItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final boolean mIsVertical;// 是否竖方向
    private final RecyclerMoveListener mItemListener;
    /**
     * Defaults to true, so the two-argument constructor keeps swipe-to-remove on; only the
     * three-argument constructor can switch it off.
     */
    private boolean mIsDelete=true;
    /**
     * Off by default; when off, isLastItem always returns false.
     */
    private boolean mUnEnableLastDrag = false;// 最后一项不可拖动

    public RecycItemTouchHelperCallback(RecyclerMoveListener itemListener,
                                        boolean isVertical) { // 是否竖方向
        this.mItemListener = itemListener;
        this.mIsVertical = isVertical;

    }
    public RecycItemTouchHelperCallback(RecyclerMoveListener itemListener,boolean isDelete,
                                        boolean isVertical) {
        this.mItemListener = itemListener;
        this.mIsVertical = isVertical;
        this.mIsDelete=isDelete;
    }
    /**
     * 最后一项（如列表末尾的占位项）不可拖动，也不能被换到
     */
    public void setUnEnableLastDrag(boolean unEnableLastDrag) {
        mUnEnableLastDrag = unEnableLastDrag;
    }

    /**
     * With 5 items, a holder at position 4 counts as last. With an empty adapter, itemCount − 1 is
     * −1, which equals RecyclerView.NO_POSITION, so a holder with no position also matches.
     */
    private boolean isLastItem(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        return mUnEnableLastDrag && adapter != null && holder.getAdapterPosition() == adapter.getItemCount() - 1;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Zero drag and zero swipe flags make ItemTouchHelper ignore any gesture that starts on
        // the locked item.
        if (isLastItem(recyclerView, viewHolder)) {
            return makeMovementFlags(0, 0);
        }
        final boolean mIsFlagsGrid;// 是否网格
        mIsFlagsGrid = (recyclerView.getLayoutManager() instanceof GridLayoutManager);
        final int LEFT_RIGHT_FLAGS = ItemTouchHelper.LEFT
                | ItemTouchHelper.RIGHT;// 左右
        final int TOP_BOOTOM_FLAGS = ItemTouchHelper.UP
                | ItemTouchHelper.DOWN;// 上下
        final int mDragFlags;// 拖拽标志
        final int mSwipeFlags;// 滑动标志

        // Example: a vertical list with deletion on drags UP|DOWN and swipes LEFT|RIGHT; with
        // deletion off, swipe flags are 0.
        if (!mIsFlagsGrid) {// 非网格
            if (mIsVertical) {// 竖方向
                mDragFlags = TOP_BOOTOM_FLAGS;
                if(mIsDelete)
                    mSwipeFlags = LEFT_RIGHT_FLAGS;
                else
                    mSwipeFlags=0;
            } else {// 横方向
                mDragFlags = LEFT_RIGHT_FLAGS;
                if(mIsDelete)
                    mSwipeFlags = TOP_BOOTOM_FLAGS;
                else
                    mSwipeFlags=0;
            }
        } else {// 网格
            // A grid ignores mIsDelete, so its rows can never be swiped away.
            mDragFlags = TOP_BOOTOM_FLAGS | LEFT_RIGHT_FLAGS;
            mSwipeFlags = 0;
        }
        return makeMovementFlags(mDragFlags, mSwipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Refusing a target of another view type keeps different row kinds from swapping. Refusing
        // the locked last item stops another row from taking its place.
        if (source.getItemViewType() != target.getItemViewType() || isLastItem(recyclerView, target)) {
            return false;
        } else {
            // The listener's return value decides whether the move counts as done; with no
            // listener the method returns true.
            if(null !=mItemListener)
                return mItemListener.onItemMove(source.getAdapterPosition(),
                        target.getAdapterPosition());
        }
        return true;
    }
    
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // The direction argument is ignored, so a swipe either way is reported as a removal.
        if(null !=mItemListener)
            mItemListener.onItemRemove(viewHolder.getAdapterPosition());
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // super runs first so ItemTouchHelper's default view reset happens before the listener's
        // own cleanup.
        super.clearView(recyclerView, viewHolder);
        if(null !=mItemListener)
            mItemListener.clearView(viewHolder);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if(null !=mItemListener)
            mItemListener.onSelectedChanged(viewHolder,actionState);
    }
    
    @Override
    public boolean isLongPressDragEnabled() {
        // Long-press dragging starts only when a listener exists and that listener enables it.
        return mItemListener == null ? false : mItemListener.isLongPressDragEnabled();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Requires both a listener and mIsDelete, in line with the swipe flags being 0 when
        // deletion is off.
        return mItemListener == null || !mIsDelete ? false : mItemListener.isItemViewSwipeEnabled();
    }
}
