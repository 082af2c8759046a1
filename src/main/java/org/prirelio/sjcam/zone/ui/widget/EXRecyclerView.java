/*
 * Wraps a RecyclerView in a SwipeRefreshLayout inside this FrameLayout, adding pull-to-refresh,
 * load-more at the list's end and an optional empty view. mState ties the two loads together: a
 * pull sets it to refresh, reaching the end sets it to loading, and only loadComplete returns it
 * to normal. A caller must therefore call loadComplete after each onEXRefresh or onEXLoadMore, or
 * no further load-more is started. An internal scroll listener tracks the last visible position
 * and forwards every event to one external listener. SimpleTouch turns single taps on item views
 * into item clicks.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.arasthel.spannedgridlayoutmanager.SpannedGridLayoutManager;

import java.util.Objects;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class EXRecyclerView extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener {

    private FrameLayout mFl;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private EXloadingListener mLoadingListener;
    private DataChangeListener mDataIsNullListener;
    /**
     * Load-more starts only while this is STATE_NOMAL, so a running refresh or load blocks a
     * second load.
     */
    private int mState = STATE_NOMAL;
    /**
     * Raw screen coordinates of the latest ACTION_DOWN, exposed through getRawX and getRawY.
     */
    private int mPx, mPy;
    private boolean isReadly;
    private static final int STATE_NOMAL = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_REFRESH = 2;
    private View mEmptyView;
    private boolean loadMoreEnabled;//是否加载更多
    private boolean refreshMoreEnabled = true;//是否可以刷新

    private RecyclerView.OnScrollListener mScrollListener;

    private void setupView(Context context) {
        mFl = new FrameLayout(context);
        // The RecyclerView is the SwipeRefreshLayout's only child, so the pull gesture starts only
        // when the list cannot scroll further up.
        mSwipeRefreshLayout = new SSwipeRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mSwipeRefreshLayout.addView(mRecyclerView);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The private listener runs all load-more detection; addOnScrollListener only sets the
        // delegate it forwards to.
        mRecyclerView.addOnScrollListener(mOnScrollListener);//监听底部刷新
        mRecyclerView.setNestedScrollingEnabled(true);

        addView(mSwipeRefreshLayout);

        // Load-more starts enabled, and pull-to-refresh starts enabled through refreshMoreEnabled.
        setLoadMoreEnabled(true);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_tab_indicator);
    }

    public void addEmptyView(View view) {
        this.mEmptyView = view;
        // A missing adapter counts as zero items, so the empty view shows right away in that case.
        showEmptyView((mRecyclerView.getAdapter() == null ? 0 : mRecyclerView.getAdapter().getItemCount()) == 0);
    }

    public void showEmptyView(boolean isShow) {
        if (mEmptyView == null) return;
        // Removing before adding means repeated calls never add the view twice; it is added after
        // the SwipeRefreshLayout, so it draws on top of the list.
        removeView(mEmptyView);
        if (isShow) {
            addView(this.mEmptyView);
        }
    }

    /**
     * 数据是否为空
     */
    public boolean isDataNone() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        return adapter == null || adapter.getItemCount() == 0;
    }

    public EXRecyclerView(Context context) {
        this(context, null);
    }

    public EXRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public int getRawX() {
        return mPx;
    }

    public int getRawY() {
        return mPy;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The press point is recorded before any child handles the event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mPx = (int) ev.getRawX();
            mPy = (int) ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    public void removeItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mRecyclerView.removeItemDecoration(itemDecoration);
    }

    public void addOnItemTouchListener(RecyclerView.OnItemTouchListener onItemTouchListener) {
        mRecyclerView.addOnItemTouchListener(onItemTouchListener);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
        if (adapter == null)
            return;
        // Only onChanged is overridden, so the empty view and DataChangeListener update on
        // notifyDataSetChanged but not on item-range notifications. Each call adds a new observer
        // to the adapter it is given.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Ignores changes from an adapter that is no longer the one currently set.
                if (mRecyclerView.getAdapter() != adapter) return;
                int count = Objects.requireNonNull(mRecyclerView.getAdapter()).getItemCount();

                if (mDataIsNullListener != null) {
                    mDataIsNullListener.onDataChange(count);
                }
                // For example, when the data shrinks to 0 items, the listener gets 0 and the empty
                // view is added.
                showEmptyView(count == 0);
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        mRecyclerView.setLayoutManager(layout);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecyclerView.getLayoutManager();
    }

    public RecyclerView.Adapter getAdapter() {
        return mRecyclerView.getAdapter();
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setRefreshEnable(boolean refresh) {
        this.refreshMoreEnabled = refresh;
        // Disabling the layout stops the pull gesture, and loading and loadComplete keep this
        // flag.
        mSwipeRefreshLayout.setEnabled(refreshMoreEnabled);
    }

    public void loading() {
        if (mSwipeRefreshLayout == null) return;
        mSwipeRefreshLayout.post(() -> {
            // The spinner shows during a load-more even when pull-to-refresh is disabled. It is
            // posted so it runs on the UI thread after the layout's queued work.
            boolean isRefrest = mState == STATE_LOADING || refreshMoreEnabled;
            mSwipeRefreshLayout.setRefreshing(isRefrest);
            mSwipeRefreshLayout.setEnabled(isRefrest);
        });
    }

    public void loadComplete() {
        if (mSwipeRefreshLayout == null) return;
        mSwipeRefreshLayout.post(() -> {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(refreshMoreEnabled);
            // Resetting the state here is what allows the next load-more to start.
            mState = STATE_NOMAL;
        });
    }

    public void smoothScrollToPosition(int position) {
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(position);
        }
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        // Only one external listener is kept; a second call replaces the first.
        this.mScrollListener = listener;
    }

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        // Updated on each scroll and read when scrolling stops, so it reflects the last scroll
        // movement.
        private int lastVisibleItem;

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (mScrollListener != null) {
                mScrollListener.onScrolled(recyclerView, dx, dy);
            }
            RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();
            if (layout instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layout;
                int[] positions = new int[manager.getSpanCount()];
                manager.findLastVisibleItemPositions(positions);
                // A staggered grid reports one last position per span, and the largest marks the
                // list's end; for example, spans ending at 17 and 19 give 19.
                lastVisibleItem = EXRecyclerView.findMax(positions);
            } else if (layout instanceof LinearLayoutManager) {
                LinearLayoutManager manager = (LinearLayoutManager) layout;
                lastVisibleItem = manager.findLastVisibleItemPosition();
            } else if (layout instanceof GridLayoutManager) {
                GridLayoutManager manager = (GridLayoutManager) layout;
                lastVisibleItem = manager.findLastVisibleItemPosition();
            } else if (layout instanceof SpannedGridLayoutManager) {
                SpannedGridLayoutManager manager = (SpannedGridLayoutManager) layout;
                lastVisibleItem = manager.getLastVisiblePosition();
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (mScrollListener != null) {
                mScrollListener.onScrollStateChanged(recyclerView, newState);
            }
            if (recyclerView.getAdapter() != null) {
                // For example, with 20 items the last visible index must be 19, scrolling must
                // have stopped, and load-more must be enabled with no load running.
                if (loadMoreEnabled && newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) ==
                        recyclerView.getAdapter().getItemCount() && mState == STATE_NOMAL) {
                    // The state becomes loading even when no listener is set, which blocks
                    // load-more until loadComplete is called.
                    mState = STATE_LOADING;
                    if (mLoadingListener != null) {
                        // The spinner is shown before the listener runs, so a loadComplete called
                        // from inside the callback is posted after the loading post.
                        loading();
                        mLoadingListener.onEXLoadMore();
                    }
                }

                if ((lastVisibleItem + 1) == recyclerView.getAdapter().getItemCount()) {
                    LogUtils.d("拖动：" + newState);
                }
            }
            //瀑布流在滚动的状态变化时刷新下样式信息
            if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).invalidateSpanAssignments();
            }
        }
    };

    /**
     * 取数组最大值
     */
    public static int findMax(int[] lastPositions) {
        // The array must hold at least one element, or indexing it throws
        // ArrayIndexOutOfBoundsException.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    public void setLoadingListener(EXloadingListener listener) {
        this.mLoadingListener = listener;
    }

    @Override
    public void onRefresh() {
        // Setting refresh state stops the scroll listener from starting a load-more while the
        // refresh runs.
        mState = STATE_REFRESH;
        if (mLoadingListener != null) {
            mLoadingListener.onEXRefresh();
        }
    }

    public static class SimpleTouch extends GestureDetector.SimpleOnGestureListener implements OnTouchListener {
        private final GestureDetectorCompat mGestureDetectorCompat;
        private final RecyclerView mRecyclerView;
        private View mView;
        private OnEXItemOnClickListener mListener;

        public SimpleTouch(RecyclerView recyclerView, OnEXItemOnClickListener listener) {
            this.mRecyclerView = recyclerView;
            this.mListener = listener;
            // This class is both the gesture callback and the touch listener, so detected taps
            // come back to onSingleTapUp.
            mGestureDetectorCompat = new GestureDetectorCompat(recyclerView.getContext(), this);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The touched view is saved before the detector runs, so onSingleTapUp knows which
            // item view was tapped.
            this.mView = v;
            return mGestureDetectorCompat.onTouchEvent(event);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (mView != null) {
                // Uses the layout position, which is the item's position in the current layout
                // rather than its adapter position.
                int position = mRecyclerView.getChildLayoutPosition(mView);
                // The listener is called without a null check, so the constructor must receive a
                // non-null one.
                mListener.onItemClick(mView, position, e);
            }
            return true;
        }
    }

    public interface EXloadingListener {
        void onEXRefresh();

        void onEXLoadMore();
    }

    public interface DataChangeListener {
        void onDataChange(int dataLength);
    }

    public interface OnEXItemOnClickListener {
        void onItemClick(View view, int position, MotionEvent e);
    }
}
