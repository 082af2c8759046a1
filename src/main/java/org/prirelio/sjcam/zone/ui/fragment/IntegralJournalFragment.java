/*
 * Shows a paged list of point records of one type, chosen by the ARG_TYPE argument, for a year and
 * month. initFragment sets up the list and a presenter for the current month and starts the first
 * load. The presenter reports through the ISLoadDataPresenterView callbacks, which change the
 * shared mDatas list and then notify the adapter. Pull-to-refresh and load-more from
 * EXRecyclerView go to the presenter's refresh and load. changeDate empties the list and requests
 * page 1 of another month.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.IntegralJournalAdapter;
import org.prirelio.sjcam.zone.model.PointDetailModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.presenter.IntegralRecordPresenter;
import org.prirelio.sjcam.zone.ui.fragment.base.SBaseFragment;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class IntegralJournalFragment extends SBaseFragment implements
        ISLoadDataPresenterView<List<PointDetailModel.ItemsBean>>,
        EXRecyclerView.EXloadingListener {

    public static final String ARG_TYPE = "arg_type";
    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int mType;
    EXRecyclerView mRecyclerView;
    private IntegralJournalAdapter mIntegtalJournalAdapter;
    /**
     * The adapter is built on this same list instance, so the callbacks change it in place and
     * notify; it is never reassigned.
     */
    private final List<PointDetailModel.ItemsBean> mDatas = new ArrayList<>();
    private IntegralRecordPresenter mPresenter;


    public IntegralJournalFragment() {
    }

    public static IntegralJournalFragment getInstance(int type) {
        IntegralJournalFragment instance = new IntegralJournalFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE, type);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mType = arguments.getInt(ARG_TYPE);
        }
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
    protected void initFragment() {
        super.initFragment();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mIntegtalJournalAdapter = new IntegralJournalAdapter(getContext(), mDatas, mType);
        mRecyclerView.setAdapter(mIntegtalJournalAdapter);
        mRecyclerView.setLoadingListener(this);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March gives 2, and adding 1 makes it 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        mPresenter = new IntegralRecordPresenter(this, mType, year, month);
        mPresenter.load();
    }

    public void changeDate(int year, int month) {
        // Before initFragment has created the presenter, the call does nothing.
        if (mPresenter != null) {
            // Old rows are cleared at once, so the previous month does not show while the request
            // runs.
            mDatas.clear();
            mIntegtalJournalAdapter.notifyDataSetChanged();
            // Load-more is turned back on because onNoMoreData may have disabled it for the
            // previous month.
            mRecyclerView.setLoadMoreEnabled(true);
            mPresenter.request(1, year, month);
        }
    }

    @Override
    public int getFragmentView() {
        return R.layout.fragment_integral_journal;
    }

    @Override
    public void BindViewRootView(View root) {
        mRecyclerView = (EXRecyclerView) root.findViewById(R.id.recyclerview);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the presenter created in initFragment when the fragment leaves its host.
        mPresenter.release();
    }

    @Override
    public void onLoadData(List<PointDetailModel.ItemsBean> datas) {
        // A null result leaves the list and adapter unchanged.
        if (datas != null) {
            Tools.addList(mDatas, datas, true);
            mIntegtalJournalAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadDataFail() {

    }

    @Override
    public void onRefreshLoadData(List<PointDetailModel.ItemsBean> datas) {
        if (datas != null) {
            Tools.addList(mDatas, datas, false);
            mIntegtalJournalAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefreshLoadData(List<PointDetailModel.ItemsBean> datas, int count, boolean loadMore) {

    }

    @Override
    public void onNoMoreData() {
        // A refresh, or changeDate when another month is selected, turns load-more back on.
        mRecyclerView.setLoadMoreEnabled(false);
    }

    @Override
    public void onLoadFinish() {
        mRecyclerView.loadComplete();
    }

    @Override
    public void onStartLoad() {
        mRecyclerView.loading();
    }

    @Override
    public void onEXRefresh() {
        // A refresh restarts paging, so load-more is enabled again before the presenter refreshes.
        mRecyclerView.setLoadMoreEnabled(true);
        mPresenter.refresh();
    }

    @Override
    public void onEXLoadMore() {
        // Next page comes from the same load call that initFragment uses for the first page.
        mPresenter.load();
    }


}
