package com.dalrivio.publik.listener.dragrv;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag-to-reorder of a list: a row moved over another, swiped, or picked up / let go.
 */
public interface OnItemTouchCallbackListener {

    boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder srcHolder,
                   @NonNull RecyclerView.ViewHolder targetHolder);

    void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction);

    /**
     * A row is picked up (holder, ACTION_STATE_DRAG) or let go (null, ACTION_STATE_IDLE).
     */
    void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState);
}
