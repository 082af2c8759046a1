/*
 * Listens to its own scrolls and reports to one OnLoadListener. It reports the first visible
 * position whenever that changes, which needs a LinearLayoutManager. It calls onPush or onPull
 * whenever a scroll step in that direction leaves the list unable to scroll further. mLastFirst
 * holds the last reported position so repeats are not sent again.
 */
package com.dalrivio.camera.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * List that tells, while it scrolls, which item is first in view (firstItem), and when a scroll
 * reaches its end (onPush) or its start (onPull).
 */
public class ParallaxRecyclerView extends RecyclerView {

    public interface OnLoadListener {
        void firstItem(int position);

        void onPush();

        void onPull();
    }

    private OnLoadListener mListener;
    /**
     * Starts at -1, which matches no real position, so the first real position seen is reported.
     */
    private int mLastFirst = -1;

    public ParallaxRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public ParallaxRecyclerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // RecyclerView also calls onScrolled with 0, 0 after a layout pass; such calls,
                // and any while no listener is set, are ignored.
                if (mListener == null || (dx == 0 && dy == 0)) {
                    return;
                }
                LayoutManager manager = getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    int first = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                    if (first != NO_POSITION && first != mLastFirst) {
                        mLastFirst = first;
                        mListener.firstItem(first);
                    }
                }
                // When both are nonzero, dx decides, so the step is judged on the horizontal axis.
                int delta = dx != 0 ? dx : dy;
                boolean horizontal = dx != 0;
                // A positive delta moves toward the end; a vertical step with dy 30 that leaves
                // the list unable to scroll down fires onPush. This fires on each such step, not
                // once.
                if (delta > 0 && !(horizontal ? canScrollHorizontally(1) : canScrollVertically(1))) {
                    mListener.onPush();
                } else if (delta < 0 && !(horizontal ? canScrollHorizontally(-1) : canScrollVertically(-1))) {
                    mListener.onPull();
                }
            }
        });
    }

    public void setListener(OnLoadListener listener) {
        mListener = listener;
    }
}
