/*
 * Turns the user's drags on a timeline strip into seek positions. A scroll listener follows the
 * RecyclerView's scroll states, and for scrolls that began with a drag it reads the first visible
 * item's start time. It marks that time in the adapter and passes it to the listener. The
 * constructor attaches nothing, so register must be called to start reporting and unRegister to
 * stop it.
 */
package com.dalrivio.publik.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.publik.adapter.BaseScrollAdapter;
import com.pelvovik.listener.ITimeLine;

/**
 * Seeks by scrolling a strip of timeline items: when the user scrolls the list, the start
 * (milliseconds) of the first item in view goes to the listener, and the adapter marks it.
 */
public class ScrollHandler {

    public interface OnScrollProgressListener {
        void onScrollProgress(int progress);
    }

    private final RecyclerView mRecyclerView;
    private final LinearLayoutManager mLayoutManager;
    private final BaseScrollAdapter mAdapter;
    private final OnScrollProgressListener mListener;
    /**
     * Set on a drag and cleared at rest; a fling after a drag keeps it set while settling, but
     * scrolls started from code never report.
     */
    private boolean mUserScrolling = false;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                mUserScrolling = true;
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Reports once more at rest, so the final settled position is always sent after a
                // user scroll.
                if (mUserScrolling) {
                    report();
                }
                mUserScrolling = false;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (mUserScrolling) {
                report();
            }
        }
    };

    public ScrollHandler(RecyclerView recyclerView, LinearLayoutManager layoutManager, BaseScrollAdapter adapter,
                         OnScrollProgressListener listener) {
        mRecyclerView = recyclerView;
        mLayoutManager = layoutManager;
        mAdapter = adapter;
        mListener = listener;
    }

    public void register() {
        mRecyclerView.addOnScrollListener(mScrollListener);
    }

    public void unRegister() {
        mRecyclerView.removeOnScrollListener(mScrollListener);
    }

    private void report() {
        int position = mLayoutManager.findFirstVisibleItemPosition();
        Object item = mAdapter.getItem(position);
        // Items that are not ITimeLine, including a null one, report nothing and leave the
        // adapter's mark unchanged.
        if (item instanceof ITimeLine) {
            int progress = ((ITimeLine) item).getStart();
            mAdapter.setProgress(progress);
            if (mListener != null) {
                mListener.onScrollProgress(progress);
            }
        }
    }
}
