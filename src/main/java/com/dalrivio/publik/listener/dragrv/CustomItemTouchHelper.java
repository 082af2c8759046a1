/*
 * Builds an ItemTouchHelper whose callback turns on drag after a long press, turns off swipe, and
 * sends move, swipe and pick-up or let-go events to one listener. The listener's onMove result
 * decides whether the drag counts as a move.
 */
package com.dalrivio.publik.listener.dragrv;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Long-press drag of a horizontal list's rows (left / right), reported to the listener; rows are
 * not swiped away.
 */
public class CustomItemTouchHelper extends ItemTouchHelper {

    /**
     * listener must not be null: each callback calls it with no check.
     */
    public CustomItemTouchHelper(OnItemTouchCallbackListener listener) {
        super(new Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Drag flags allow all four directions; swipe flags are 0, so no swipe direction
                // is offered.
                return makeMovementFlags(LEFT | RIGHT | UP | DOWN, 0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                                  @NonNull RecyclerView.ViewHolder target) {
                return listener.onMove(recyclerView, viewHolder, target);
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                listener.onSwiped(viewHolder, direction);
            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                // The base callback runs first, so its default selection handling happens before
                // the listener hears of it.
                super.onSelectedChanged(viewHolder, actionState);
                listener.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }
        });
    }
}
