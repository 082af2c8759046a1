/*
 * Drives paged loading for a RecyclerView backed by a BasePageAdapter: a scroll listener waits for
 * the list to come to rest near its end, then asks the Callback for the next page. The handler
 * holds the current page, the last page and a loading flag. The caller reports page numbers
 * through setPage and must call onRequstCompleted when each request ends, or no further page is
 * ever requested. getLoading turns the same page numbers into the footer state. The listener acts
 * only after addOnScrollListener attaches it, and removeOnScrollListener detaches it.
 */
package com.dalrivio.lite.demo.helper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dalrivio.lite.adapter.BasePageAdapter;

public class PageDataHandler {
    private BasePageAdapter mBasePageAdapter;
    private Callback mCallback;
    /**
     * Pages count from 1, and a new page is requested only while mLastPage is greater than
     * mCurrentPage.
     */
    private int mCurrentPage = 1;
    private int mLastPage = 1;
    public static final int PAGE_ONE = 1;
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        // Last visible adapter position, refreshed on every onScrolled call and read when
        // scrolling stops.
        int lastVisibleItem;
        private int[] lastPositions;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Loads when the last visible item is within two of the end. For example, with 20
                // items and last visible position 18, 18 + 2 >= 20 triggers a load.
                if ((lastVisibleItem + 2) >= mBasePageAdapter.getItemCount()) {
                    // The flag blocks repeat requests from later idle events until
                    // onRequstCompleted clears it. The page number is advanced before the call, so
                    // the callback receives the page to fetch.
                    if (mLastPage > mCurrentPage && !isDataLoading) {
                        mCurrentPage++;
                        isDataLoading = true;
                        mCallback.queryData(mCurrentPage);
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // Staggered grids report one last position per span, so the array is sized once
                // from the span count and reused on later scrolls.
                if (lastPositions == null)
                    lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                lastVisibleItem = findMax(lastPositions);
            }
        }
    };
    /**
     * Returns the largest span position, for example {7, 9} gives 9. It reads index 0 first, so
     * the array must not be empty.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    private boolean isDataLoading = false;

    public PageDataHandler(BasePageAdapter basePageAdapter, Callback callback) {
        this.mBasePageAdapter = basePageAdapter;
        this.mCallback = callback;

    }

    public void setPage(int currentPage, int lastPage) {
        this.mCurrentPage = currentPage;
        this.mLastPage = lastPage;
    }

    public void onRequstCompleted() {
        isDataLoading = false;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public int getLastPage() {
        return mLastPage;
    }

    public void addOnScrollListener(RecyclerView templateRecyclerView) {
        if (templateRecyclerView != null) {
            templateRecyclerView.addOnScrollListener(mOnScrollListener);
        }
    }

    public void removeOnScrollListener(RecyclerView templateRecyclerView) {
        if (templateRecyclerView != null) {
            templateRecyclerView.removeOnScrollListener(mOnScrollListener);
        }
    }

    public interface Callback {
        void queryData(int currentPage);
    }

    /**
     * Shows the loading footer while pages remain, for example page 2 of 5, and the no-more footer
     * once the current page reaches the last.
     */
    public BasePageAdapter.FootLoading getLoading() {
        return mLastPage > mCurrentPage ? BasePageAdapter.FootLoading.LOADING :
                BasePageAdapter.FootLoading.LOADING_NO;
    }
}
