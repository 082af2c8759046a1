/*
 * Lists exchangeable coupons in a recycler view that supports pull-to-refresh and load-more.
 * CouponsPresenter supplies the data. It calls back through the ISLoadDataPresenterView methods,
 * which update the shared mDatas list and drive the list's loading state. A separate request fills
 * the description text, and tapping an item asks the presenter to exchange it. Analytics follow
 * resume and pause, and the presenter is released in onDestroy.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.CouponsListAdapter;
import org.prirelio.sjcam.zone.adapter.commonadapter.CommonAdapter;
import org.prirelio.sjcam.zone.model.CouponsModel;
import org.prirelio.sjcam.zone.model.IntegralRulesModel;
import org.prirelio.sjcam.zone.presenter.CouponsPresenter;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class CouponsActivity extends BaseActivity implements CommonAdapter.CommonClickListener, ISLoadDataPresenterView<List<CouponsModel.ItemsBean>>, EXRecyclerView.EXloadingListener {
    /**
     * The adapter shares this list. It is changed in place and followed by notifyDataSetChanged,
     * never replaced.
     */
    private final List<CouponsModel.ItemsBean> mDatas = new ArrayList<>();
    private CouponsListAdapter mCouponsListAdapter;
    private CouponsPresenter mCouponsPresenter;
    EXRecyclerView mRecyclerView;
    TextView mTvDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);
        mRecyclerView = findViewById(R.id.recyclerview);
        mTvDesc = findViewById(R.id.textview);
        setToolbarTitle(getString(R.string.exchange));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mCouponsListAdapter = new CouponsListAdapter(this, mDatas);
        mCouponsListAdapter.addCommonClickListener(this);
        mRecyclerView.setAdapter(mCouponsListAdapter);
        mRecyclerView.setLoadingListener(this);
        String language = CountryUtils.getlanguage();
        // The presenter receives the device language, and the same language is sent again with the
        // description request.
        mCouponsPresenter = new CouponsPresenter(this, language);
        // The first page uses the same load() call as onEXLoadMore.
        mCouponsPresenter.load();
        mCouponsPresenter.getExchangeDesc(CountryUtils.getlanguage(), new ISObjectPresenterView<List<IntegralRulesModel>>() {
            @Override
            public void onObjSuccess(List<IntegralRulesModel> data) {
                // A null or empty answer leaves the description text unchanged. Only the first
                // rule's description is shown.
                if (data == null || data.isEmpty()) {
                    return;
                }
                IntegralRulesModel obj = data.get(0);
                mTvDesc.setText(obj.getDescription());
            }

            @Override
            public void onObjFail(int code) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startStatistics(getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCouponsPresenter.release();
    }

    @Override
    public void onCommonClick(int type, int position) {
        // position indexes mDatas, so it must come from this adapter, which uses the same list.
        // The item's resource id is what gets exchanged.
        mCouponsPresenter.exchange(mDatas.get(position).getResource_id(), new ISObjectPresenterView<String>() {
            @Override
            public void onObjSuccess(String obj) {
                String success = getString(R.string.exchange_success);
                // A non-empty result is placed into the points message. An empty or null result
                // shows the plain success text.
                if (!TextUtils.isEmpty(obj)) {
                    success = getString(R.string.points_exchange_success, obj);
                }
                ToastUtils.showShort(CouponsActivity.this, success);
            }

            @Override
            public void onObjFail(int code) {
                // 404 shows points_none, 410 shows points_not_enough, and any other code shows
                // exchange_failed.
                int message = code == 404 ? R.string.points_none : (code == 410 ? R.string.points_not_enough : R.string.exchange_failed);
                ToastUtils.showShort(CouponsActivity.this, message);
            }
        });
    }

    @Override
    public void onLoadData(List<CouponsModel.ItemsBean> itemsBeans) {
        if (null != itemsBeans) {
            // The only difference from onRefreshLoadData is the flag given to Tools.addList: true
            // here, false there.
            Tools.addList(mDatas, itemsBeans, true);
            mCouponsListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * This overload ignores its arguments. Refreshed data arrives through the one-argument version
     * below.
     */
    @Override
    public void onRefreshLoadData(List<CouponsModel.ItemsBean> itemsBeans, int postion, boolean action) {

    }

    /**
     * 刷新数据
     *
     * @param itemsBeans items
     */
    @Override
    public void onRefreshLoadData(List<CouponsModel.ItemsBean> itemsBeans) {
        if (null != itemsBeans) {
            Tools.addList(mDatas, itemsBeans, false);
            mCouponsListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 没有更多数据监听
     */
    @Override
    public void onNoMoreData() {
        // A refresh turns load-more back on.
        mRecyclerView.setLoadMoreEnabled(false);
    }

    /**
     * 数据加载完成
     */
    @Override
    public void onLoadFinish() {
        // Ends the list's loading indicator. onStartLoad starts it.
        mRecyclerView.loadComplete();
    }

    /**
     * 开始加载数据
     */
    @Override
    public void onStartLoad() {
        // Shows the list's loading state while the presenter fetches.
        mRecyclerView.loading();
    }

    /**
     * 加载数据失败
     */
    @Override
    public void onLoadDataFail() {

    }

    @Override
    public void onEXRefresh() {
        // Load-more is turned on before refresh() is called, so a no-more-data reply to that
        // refresh can still turn it off.
        mRecyclerView.setLoadMoreEnabled(true);
        mCouponsPresenter.refresh();
    }

    @Override
    public void onEXLoadMore() {
        // Each load-more call asks the presenter for data through load(). onLoadData receives the
        // result.
        mCouponsPresenter.load();
    }

}
