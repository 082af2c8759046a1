/*
 * Shows points records for one month of a year, or for the whole year, in a paged EXRecyclerView
 * that can be refreshed. getInstance stores the year and month in the arguments, onCreate reads
 * them back, and initFragment builds a PointsListPresenter from them. Month 0 selects the "all"
 * label and time type 1; any other month selects type 2. The presenter drives the list through the
 * ISLoadDataPresenterView callbacks, which add to mDatas, while pull-to-refresh and load-more are
 * forwarded to refresh and load.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.PointsListAdapter;
import org.prirelio.sjcam.zone.model.AccountIntegralModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.presenter.PointsListPresenter;
import org.prirelio.sjcam.zone.ui.fragment.base.SBaseFragment;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class PointsListFragment extends SBaseFragment
        implements ISLoadDataPresenterView<List<AccountIntegralModel.ItemsBean>>, EXRecyclerView.EXloadingListener {

    EXRecyclerView mRecyclerView;
    TextView mTvMonthDesc;

    /**
     * The adapter is given this same list instance, so changes made here in place followed by
     * notifyDataSetChanged update the rows.
     */
    private final List<AccountIntegralModel.ItemsBean> mDatas = new ArrayList<>();
    private PointsListAdapter mPointsListAdapter;

    private static final String ARG_YEAR = "arg_year";
    private static final String ARG_MONTH = "arg_month";

    private int mYear;
    private int mMonth;

    private PointsListPresenter mPresenter;

    /**
     * Year and month travel in the arguments Bundle, which the framework keeps when it recreates
     * the fragment, unlike plain fields set after construction.
     */
    public static PointsListFragment getInstance(int year, int month) {
        PointsListFragment fragment = new PointsListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_YEAR, year);
        args.putInt(ARG_MONTH, month);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Without arguments both values stay 0, and month 0 selects the whole-year display and
        // time type 1.
        if (arguments != null) {
            mYear = arguments.getInt(ARG_YEAR);
            mMonth = arguments.getInt(ARG_MONTH);
        }

        LogUtils.d("年：%s,月：%s", mYear, mMonth);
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
    public int getFragmentView() {
        return R.layout.fragment_pointslist;
    }

    @Override
    public void BindViewRootView(View view) {
        mTvMonthDesc = (TextView) view.findViewById(R.id.tv_month_desc);
        mRecyclerView = (EXRecyclerView) view.findViewById(R.id.recyclerview);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        String[] months = getResources().getStringArray(R.array.months);
        if (mMonth == 0) {
            mTvMonthDesc.setText(getString(R.string.all));
        } else {
            // The month number is used directly as an array index, so month 3 shows months[3].
            mTvMonthDesc.setText(months[mMonth]);
        }

        mPointsListAdapter = new PointsListAdapter(getContext(), mDatas);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mPointsListAdapter);
        mRecyclerView.setLoadingListener(this);
        // Month 0 gives time type 1; any other month, such as 5, gives type 2.
        int timeType = mMonth == 0 ? 1 : 2;
        mPresenter = new PointsListPresenter(this, timeType, mYear, mMonth);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // mPresenter is only assigned in initFragment, so it can still be null here.
        if (mPresenter != null) mPresenter.release();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Requests the first page; like the listener callbacks, this dereferences the presenter
        // created in initFragment.
        mPresenter.load();
    }

    @Override
    public void onLoadData(List<AccountIntegralModel.ItemsBean> data) {
        if (data != null) {
            // Results from load pass true to Tools.addList and results from refresh pass false;
            // both paths then redraw the whole list.
            Tools.addList(mDatas, data, true);
            mPointsListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadDataFail() {

    }

    @Override
    public void onRefreshLoadData(List<AccountIntegralModel.ItemsBean> data, int page, boolean nextPage) {

    }

    @Override
    public void onRefreshLoadData(List<AccountIntegralModel.ItemsBean> data) {
        if (data != null) {
            Tools.addList(mDatas, data, false);
            mPointsListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNoMoreData() {
        // Load-more stays off after the presenter reports no more data, until a refresh.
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
        // Load-more, which onNoMoreData may have switched off, is turned back on before the
        // refetch.
        mRecyclerView.setLoadMoreEnabled(true);
        mPresenter.refresh();
    }

    @Override
    public void onEXLoadMore() {
        // Load-more uses the same presenter load call that loadData uses for the first page.
        mPresenter.load();
    }
}
