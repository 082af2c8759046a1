/*
 * Shows a paged list of activities in an EXRecyclerView, with the fragment itself serving as the
 * presenter's view. loadData builds the presenter once, and later loads reuse it. Results from
 * onLoadData and onRefreshLoadData go into mDatas, which the adapter shares, followed by
 * notifyDataSetChanged. Tapping a row opens the detail screen for the matching entry in mDatas.
 * Load-more is switched off by onNoMoreData and back on by each refresh. Statistics start in
 * onResume and end in onPause, keyed by the fragment class.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.SActivityListAdapter;
import org.prirelio.sjcam.zone.model.ActivityListModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.presenter.SGetActivityListPresenter;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.SActivityDetailedActivity;
import org.prirelio.sjcam.zone.ui.fragment.base.SBaseFragment;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class SActivityListFragment extends SBaseFragment implements IActionClickCallBack, ISLoadDataPresenterView<List<ActivityListModel.ItemsBean>>, EXRecyclerView.EXloadingListener {
    EXRecyclerView mEXRecyclerView;
    /**
     * This same list instance is handed to the adapter. New rows appear by changing this list and
     * then notifying the adapter, so it is never replaced.
     */
    private final List<ActivityListModel.ItemsBean> mDatas = new ArrayList<>();
    private SActivityListAdapter mAdapter;
    private SGetActivityListPresenter mPresenter;

    @Override
    public void BindViewRootView(View v) {
        mEXRecyclerView = (EXRecyclerView) v.findViewById(R.id.exrlv_list);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        mEXRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The fragment passes itself as the click callback, so row taps arrive in onActionClick.
        mAdapter = new SActivityListAdapter(getContext(), mDatas, this);
        mEXRecyclerView.setAdapter(mAdapter);
        mEXRecyclerView.setLoadingListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengUtils.startStatistics(getClass());
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.release();
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (mPresenter == null) {
            mPresenter = new SGetActivityListPresenter(this, getContext());
        }
        mPresenter.load();
    }

    @Override
    public void onActionClick(int type, int position, Object... params) {
        // The position is used as a direct index into mDatas. A value outside the list throws
        // IndexOutOfBoundsException.
        ActivityListModel.ItemsBean data = mDatas.get(position);
        SActivityDetailedActivity.open(getContext(),
                data.getId(),
                data.getActivityTitle(),
                data.getActivityCoverIamge());
    }

    @Override
    public void onLoadData(List<ActivityListModel.ItemsBean> datas) {
        if (datas != null) {
            // Load results call Tools.addList with true and refresh results with false. A null
            // list is ignored, and the adapter is not notified in that case.
            Tools.addList(mDatas, datas, true);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefreshLoadData(List<ActivityListModel.ItemsBean> t) {
        if (t != null) {
            Tools.addList(mDatas, t, false);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefreshLoadData(List<ActivityListModel.ItemsBean> datas, int total, boolean ty) {

    }

    @Override
    public void onNoMoreData() {
        // A refresh turns load-more back on.
        mEXRecyclerView.setLoadMoreEnabled(false);
    }

    @Override
    public void onLoadDataFail() {

    }

    /**
     * onStartLoad and onLoadFinish drive the list's loading indicator, calling loading() first and
     * loadComplete() at the end.
     */
    @Override
    public void onLoadFinish() {
        mEXRecyclerView.loadComplete();
    }

    @Override
    public void onStartLoad() {
        mEXRecyclerView.loading();
    }

    @Override
    public void onEXRefresh() {
        // Load-more is enabled before refresh is requested. This happens even when no presenter
        // exists yet.
        mEXRecyclerView.setLoadMoreEnabled(true);
        if (mPresenter != null) {
            mPresenter.refresh();
        }
    }

    @Override
    public void onEXLoadMore() {
        if (mPresenter != null) {
            mPresenter.load();
        }
    }

    @Override
    public int getFragmentView() {
        return R.layout.view_ex_recyclerview;
    }
}
