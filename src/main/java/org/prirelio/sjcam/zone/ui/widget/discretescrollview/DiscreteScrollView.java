/*
 * A horizontal RecyclerView whose LinearSnapHelper centres one child after each scroll, with side
 * padding set in onLayout so that the first and last items can also reach the middle.
 * currentPosition holds the adapter position of the centred item. settle() updates it when
 * scrolling goes idle, after the first layout and after scrollToPosition, telling scroll listeners
 * every time and item-changed listeners only when the position moved. While scrolling, onScrolled
 * reports how far the centred child sits from the middle, measured in item widths. Dragging and
 * flinging are refused while DSVOrientation.isCanScroll() is false.
 */
package org.prirelio.sjcam.zone.ui.widget.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A sideways list that always comes to rest with one item in the middle (the current item), like
 * a picker wheel. Listeners hear the scroll start and end and the current item changing. User
 * scrolling can be stopped for all such lists with {@link DSVOrientation#setCanScroll(boolean)}.
 */
public class DiscreteScrollView extends RecyclerView {

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(@NonNull T currentItemHolder, int adapterPosition);

        void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, int currentPosition, int newPosition,
                      @Nullable T currentHolder, @Nullable T newCurrent);
    }

    /**
     * Stored with the plain ViewHolder type; listeners must be typed to the adapter's holder class
     * or a supertype of it, because the add methods cast them.
     */
    private final List<OnItemChangedListener<ViewHolder>> itemChangedListeners = new ArrayList<>();
    private final List<ScrollStateChangeListener<ViewHolder>> scrollListeners = new ArrayList<>();
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    /**
     * Stays NO_POSITION until the first settle, and getCurrentItem returns it until then.
     */
    private int currentPosition = NO_POSITION;
    private int transitionMillis = 150;
    private boolean slideOnFling;
    /**
     * Fling speed in pixels per second; with slide-on-fling on, a fling at or above it runs
     * freely.
     */
    private int slideOnFlingThreshold = 2100;

    public DiscreteScrollView(@NonNull Context context) {
        this(context, null);
    }

    public DiscreteScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                // Checked on every scroll request, so changing the shared flag takes effect at
                // once for every instance.
                return DSVOrientation.isCanScroll() && super.canScrollHorizontally();
            }
        });
        // Without this, the items lying in the side padding would not be drawn.
        setClipToPadding(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // After each drag or fling, the snap helper brings the child nearest the centre to the
        // middle.
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_DRAGGING) {
                    // onScrollStart needs the current item's holder; if nothing has settled yet or
                    // that item is off screen, the start is not reported.
                    ViewHolder holder = currentHolder();
                    if (holder != null) {
                        for (ScrollStateChangeListener<ViewHolder> l : scrollListeners) {
                            l.onScrollStart(holder, currentPosition);
                        }
                    }
                } else if (newState == SCROLL_STATE_IDLE) {
                    // The list has come to rest after a drag or fling, so record which item is
                    // centred.
                    settle();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The child nearest the centre right now, which can differ from currentPosition in
                // the middle of a scroll.
                View center = snapHelper.findSnapView(getLayoutManager());
                if (center == null) {
                    return;
                }
                int newPosition = getChildAdapterPosition(center);
                // Example: child left 300, width 200, view width 1000 gives (300 + 100 - 500) /
                // 200 = -0.5, so listeners get 0.5. Math.max(1, ...) avoids dividing by zero when
                // a child has width 0.
                float offset = (center.getLeft() + center.getWidth() / 2f - getWidth() / 2f) / Math.max(1, center.getWidth());
                ViewHolder current = currentHolder();
                ViewHolder next = getChildViewHolder(center);
                for (ScrollStateChangeListener<ViewHolder> l : scrollListeners) {
                    l.onScroll(-offset, currentPosition, newPosition, current, next);
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View first = getChildCount() > 0 ? getChildAt(0) : null;
        if (first != null) {
            // Assumes every child is as wide as the first. Example: view 1080 and child 360 give
            // side padding 360, so item 0 spans 360 to 720, the middle.
            int side = Math.max(0, (getWidth() - first.getWidth()) / 2);
            if (getPaddingLeft() != side || getPaddingRight() != side) {
                setPadding(side, getPaddingTop(), side, getPaddingBottom());
                // Changing the padding causes another layout; the post re-centres the current item
                // (item 0 before any settle) once that layout has run.
                post(() -> scrollToPosition(Math.max(currentPosition, 0)));
            } else if (currentPosition == NO_POSITION && getAdapter() != null && getAdapter().getItemCount() > 0) {
                // The padding is already right but nothing has settled yet and there are items, so
                // pick the initial centred item and tell listeners about it.
                settle();
            }
        }
    }

    private ViewHolder currentHolder() {
        // Null when nothing has settled yet or when that item has no laid-out holder.
        return currentPosition == NO_POSITION ? null : findViewHolderForAdapterPosition(currentPosition);
    }

    private void settle() {
        View center = snapHelper.findSnapView(getLayoutManager());
        if (center == null) {
            return;
        }
        int position = getChildAdapterPosition(center);
        // The centred child has no adapter position, for example while it is being removed; keep
        // the previous state.
        if (position == NO_POSITION) {
            return;
        }
        ViewHolder holder = getChildViewHolder(center);
        boolean changed = position != currentPosition;
        currentPosition = position;
        // onScrollEnd goes out on every settle, even when the same item stays centred.
        for (ScrollStateChangeListener<ViewHolder> l : scrollListeners) {
            l.onScrollEnd(holder, position);
        }
        if (changed) {
            for (OnItemChangedListener<ViewHolder> l : itemChangedListeners) {
                l.onCurrentItemChanged(holder, position);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void addOnItemChangedListener(@NonNull OnItemChangedListener<?> listener) {
        itemChangedListeners.add((OnItemChangedListener<ViewHolder>) listener);
    }

    @SuppressWarnings("unchecked")
    public void addScrollStateChangeListener(@NonNull ScrollStateChangeListener<?> listener) {
        scrollListeners.add((ScrollStateChangeListener<ViewHolder>) listener);
    }

    public void setItemTransitionTimeMillis(int millis) {
        transitionMillis = millis;
    }

    public void setSlideOnFling(boolean slideOnFling) {
        this.slideOnFling = slideOnFling;
    }

    public void setSlideOnFlingThreshold(int threshold) {
        slideOnFlingThreshold = threshold;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Example: threshold 2100 limits a slow fling to 700 px/s in the same direction. With
        // slide-on-fling on, 1500 becomes 700 and 3000 passes unchanged; a speed of 0 stays 0.
        if (!slideOnFling || Math.abs(velocityX) < slideOnFlingThreshold) {
            // without slide-on-fling, or when slow, a fling moves one item at most; the snap helper settles it
            return super.fling(Integer.signum(velocityX) * Math.min(Math.abs(velocityX), slideOnFlingThreshold / 3), velocityY);
        }
        return super.fling(velocityX, velocityY);
    }

    public int getCurrentItem() {
        return currentPosition;
    }

    @Override
    public void scrollToPosition(int position) {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager && getChildCount() > 0) {
            int childWidth = getChildAt(0).getWidth();
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, Math.max(0, (getWidth() - getPaddingLeft() - getPaddingRight() - childWidth) / 2));
        } else {
            // With no children yet there is no width to centre by.
            super.scrollToPosition(position);
        }
        // Posted so that settle runs after the layout that places the target, updating
        // currentPosition and notifying listeners.
        post(this::settle);
    }

    public int getItemTransitionTimeMillis() {
        return transitionMillis;
    }
}
