/*
 * Provides a list fragment around an EXRecyclerView with a go-to-top button and a quick-post
 * button. Subclasses supply the layout manager, the adapter and the scroll threshold.
 * onActivityCreated runs init(), then wires the scroll listener, layout manager, adapter and
 * refresh/load-more callbacks, which forward to onDataRefresh and onDataLoadMore. Subclasses wrap
 * each load in dataLoading and loadComplete, and loadComplete shows the empty view when the
 * adapter has no items.
 */
package org.prirelio.sjcam.zone.ui.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.activity.LocalMediaPickerActivity;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.UIUtils;

public abstract class ContentsBaseFragment extends Fragment implements View.OnClickListener {
    protected Context mContext;
    /**
     * Holds an empty view passed to setEmptyView before the list exists, and onActivityCreated
     * attaches it.
     */
    private View mEmptyView;

    protected EXRecyclerView mExrlvList;
    protected ImageView mIvGototop;
    protected FloatingActionButton mFastIssue;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contents_base, container, false);
        mExrlvList = view.findViewById(R.id.exrlv_list);
        mIvGototop = view.findViewById(R.id.iv_gototop);
        mFastIssue = view.findViewById(R.id.iv_fast_issue);
        mIvGototop.setOnClickListener(this);
        mFastIssue.setOnClickListener(this);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init() runs before getLayoutManger() and getAdapter() are read below, so subclasses can
        // build them there.
        init();
        mExrlvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // invalidateSpanAssignments makes the staggered grid recompute which column each
                // item sits in on its next layout.
                if (getLayoutManger() instanceof StaggeredGridLayoutManager) {
                    ((StaggeredGridLayoutManager) getLayoutManger()).invalidateSpanAssignments();
                }
                // show the go-to-top button only when idle and scrolled past showCount()
                boolean isSignificantDelta = recyclerView.getAdapter() != null
                        && recyclerView.getAdapter().getItemCount() > 0
                        && ListUtils.getFirstItemId(recyclerView.getLayoutManager()) > showCount()
                        && newState == 0;
                // The condition above needs newState 0, which is RecyclerView.SCROLL_STATE_IDLE,
                // so the button is hidden during any drag or fling. For example, with showCount()
                // of 10 the button shows only once scrolling stops and ListUtils.getFirstItemId
                // returns 11 or more.
                if (mIvGototop == null) return;
                mIvGototop.setVisibility(isSignificantDelta ? View.VISIBLE : View.GONE);
            }
        });

        mExrlvList.setLayoutManager(getLayoutManger());
        mExrlvList.setAdapter(getAdapter());
        mExrlvList.setLoadingListener(new EXRecyclerView.EXloadingListener() {
            @Override
            public void onEXRefresh() {
                onDataRefresh();
            }

            @Override
            public void onEXLoadMore() {
                onDataLoadMore();
            }
        });
        if (mEmptyView != null) mExrlvList.addEmptyView(mEmptyView);
    }

    /**
     * If the list already exists, the view is attached at once. Otherwise it is kept for
     * onActivityCreated, so calling this before onCreateView still works.
     */
    public void setEmptyView(View emptyView) {
        if (mExrlvList != null) mExrlvList.addEmptyView(emptyView);
        else this.mEmptyView = emptyView;
    }


    protected void init() {
    }

    protected abstract int showCount();

    protected abstract RecyclerView.LayoutManager getLayoutManger();

    protected abstract RecyclerView.Adapter getAdapter();

    /**
     * There is no null check here, so callers must wait until onCreateView has set mFastIssue.
     */
    protected void showFastIssue(boolean isShow) {
        if (isShow) mFastIssue.setVisibility(View.VISIBLE);
        else mFastIssue.setVisibility(View.GONE);
    }


    protected void dataLoading() {
        if (mExrlvList == null) return;
        mExrlvList.loading();
    }

    /**
     * Ends the loading state, then shows the empty view only when getAdapter() reports zero items,
     * such as after a refresh that returned nothing.
     */
    protected void loadComplete() {
        if (mExrlvList == null) return;
        mExrlvList.loadComplete();
        if (getAdapter() != null) {
            mExrlvList.showEmptyView(getAdapter().getItemCount() == 0);
        }

    }

    protected void setLoadMoreEnabled(boolean enabled) {
        if (mExrlvList == null) return;
        mExrlvList.setLoadMoreEnabled(enabled);
    }

    protected void setRefreshEnable(boolean enable) {
        if (mExrlvList == null) return;
        mExrlvList.setRefreshEnable(enable);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, which is set in onCreateView. The id decides between
        // scrolling the list to position 0 and opening LocalMediaPickerActivity.
        switch (v.getId()) {
            case R.id.iv_gototop:
                mExrlvList.getRecyclerView().smoothScrollToPosition(0);
                break;
            case R.id.iv_fast_issue:
                UIUtils.startActivity(getContext(), LocalMediaPickerActivity.class);
                break;
        }
    }

    /**
     * Called from the EXRecyclerView refresh and load-more callbacks. The defaults do nothing, so
     * subclasses override them to fetch data.
     */
    protected void onDataRefresh() {
    }

    protected void onDataLoadMore() {
    }
}
