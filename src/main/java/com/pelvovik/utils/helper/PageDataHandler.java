/*
 * Loads the next page of a RecyclerView list when scrolling stops near its end. The scroll
 * listener tracks the last visible position on each scroll, and when scrolling goes idle it asks
 * the Callback for mCurrentPage+1 if pages remain and no request is pending. Callers must call
 * onRequestCompleted after each load, or no further page is requested, and setPage to update the
 * page counts from the response.
 */
package com.pelvovik.utils.helper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.pelvovik.adapter.BasePageAdapter;
import com.pelvovik.adapter.BaseRVAdapter;

public class PageDataHandler {

    //第一页
    public static final int PAGE_ONE = 1;
    /**
     * Only its item count is read, to compare against the last visible position.
     */
    private final BaseRVAdapter mBasePageAdapter;
    private final Callback mCallback;

    public interface Callback {

        void queryData(int page);

        /**
         * Called on every idle scroll with whether the last visible item is within the final two
         * positions.
         */
        void isLastItem(boolean isLastItem);
    }

    //当前页
    private int mCurrentPage = 1;
    //总页
    private int mLastPage = 1;
    //是否正在获取数据
    private boolean isDataLoading = false;

    public PageDataHandler(BaseRVAdapter pageAdapter, Callback callback) {
        this.mBasePageAdapter = pageAdapter;
        this.mCallback = callback;
    }

    public void setPage(int currentPage, int lastPage) {
        mCurrentPage = currentPage;
        mLastPage = lastPage;
    }

    public void onRequestCompleted() {
        isDataLoading = false;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public int getLastPage() {
        return mLastPage;
    }

    public void addOnScrollListener(RecyclerView recyclerView) {
        if (recyclerView != null)
            recyclerView.addOnScrollListener(mOnScrollListener);
    }

    public void removeOnScrollListener(RecyclerView recyclerView) {
        if (recyclerView != null)
            recyclerView.removeOnScrollListener(mOnScrollListener);
    }

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        // Keeps its last value, starting at 0, for layout managers other than linear or staggered
        // grid.
        int lastVisibleItem;
        private int[] lastPositions;

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            //判断是否滑动到了底部
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Fires when the last visible position is within two of the end, e.g. 18 of 20
                // items gives 18+2 >= 20, and only while mLastPage exceeds mCurrentPage.
                if (lastVisibleItem + 2 >= mBasePageAdapter.getItemCount() && mLastPage > mCurrentPage) {
                    if (!isDataLoading) {
                        // The page is advanced and the loading flag set before the callback, so
                        // repeated idle events do not request the same page again.
                        mCurrentPage++;
                        isDataLoading = true;
                        mCallback.queryData(mCurrentPage);
                    }
                }
                mCallback.isLastItem(lastVisibleItem >= mBasePageAdapter.getItemCount() - 2);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //获取最后一个可见的ItemPosition
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                lastVisibleItem = linearManager.findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggerManager = (StaggeredGridLayoutManager) layoutManager;
                // The positions array is sized once from the span count and reused; in a staggered
                // grid the furthest span decides.
                if (lastPositions == null)
                    lastPositions = new int[staggerManager.getSpanCount()];
                staggerManager.findLastVisibleItemPositions(lastPositions);
                lastVisibleItem = findMax(lastPositions);
            }
        }
    };

    //获取最大值
    private int findMax(int[] lastPositions) {
        // Expects a non-empty array and returns its largest position.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    public BasePageAdapter.FootLoading getLoading() {
        // The footer shows loading while more pages remain, otherwise the no-more state.
        return mLastPage > mCurrentPage ? BasePageAdapter.FootLoading.LOADING : BasePageAdapter.FootLoading.LOADING_NO;
    }
}
