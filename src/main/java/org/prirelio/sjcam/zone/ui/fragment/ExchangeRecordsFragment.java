/*
 * Lists exchange records of one kind, chosen by the type argument, in a pull-to-refresh, load-more
 * list. getInstance puts the type into the arguments, onCreate reads it back, and initFragment
 * passes it to ExchangeRecordsPresenter. The fragment and the adapter share the same mDatas list:
 * the presenter's callbacks change that list and then notify the adapter, so the list and the
 * display stay in step. A long press copies a record's code to the clipboard. The "to use" button
 * opens the record's link, or an app link that depends on its platform.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.ExchangeRecordsListAdapter;
import org.prirelio.sjcam.zone.adapter.commonadapter.CommonAdapter;
import org.prirelio.sjcam.zone.helper.ExAppJumpHelper;
import org.prirelio.sjcam.zone.model.ExchangeRecordsModel;
import org.prirelio.sjcam.zone.presenter.ExchangeRecordsPresenter;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.ui.fragment.base.SBaseFragment;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class ExchangeRecordsFragment extends SBaseFragment implements
        ISLoadDataPresenterView<List<ExchangeRecordsModel.ItemsBean>>,
        EXRecyclerView.EXloadingListener, CommonAdapter.CommonLongClickListener,
        CommonAdapter.CommonClickListener {
    /**
     * Argument key shared by getInstance and onCreate.
     */
    private static final String ARG_TYPE = "arg_type";
    EXRecyclerView mRecyclerView;
    private ExchangeRecordsListAdapter mAdapter;
    private ExchangeRecordsPresenter mPresenter;
    /**
     * The adapter gets this same list instance, so it must be changed in place and never
     * reassigned.
     */
    private final List<ExchangeRecordsModel.ItemsBean> mDatas = new ArrayList<>();
    /**
     * 可使用
     */
    private static final int TYPE_UNUSED = 1;
    /**
     * 已使用
     */
    private static final int TYPE_USED = 2;
    /**
     * 已过期
     */
    private static final int TYPE_EXPIRED = 3;

    /**
     * Filled in onCreate; it stays 0 if the fragment was made without getInstance.
     */
    private int mType;

    public static ExchangeRecordsFragment getInstance(int type) {
        ExchangeRecordsFragment myFragment = new ExchangeRecordsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE, type);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The type must be read here, before initFragment uses it to build the presenter.
            mType = getArguments().getInt(ARG_TYPE, 0);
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
    public int getFragmentView() {
        return R.layout.fragment_exchange_records;
    }

    @Override
    public void BindViewRootView(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.recyclerview);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL));
        mAdapter = new ExchangeRecordsListAdapter(getContext(), mDatas);
        mAdapter.addCommonLongClickListener(this);
        mAdapter.addCommonClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(this);
        // The presenter gets the type once; changing mType later does not change what it loads.
        mPresenter = new ExchangeRecordsPresenter(this, mType);

    }

    @Override
    protected void loadData() {
        super.loadData();
        // The first load goes through the same load() as load-more; refresh() is used only after a
        // pull.
        mPresenter.load();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter is released on detach, so no callbacks arrive once the fragment has left
        // its activity.
        mPresenter.release();
    }

    @Override
    public void onLoadData(List<ExchangeRecordsModel.ItemsBean> datas) {
        if (datas != null) {
            // Both load callbacks change mDatas only through Tools.addList; they differ only in
            // the flag, true here and false for a refresh. A null list changes nothing.
            Tools.addList(mDatas, datas, true);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefreshLoadData(List<ExchangeRecordsModel.ItemsBean> datas) {
        if (datas != null) {
            Tools.addList(mDatas, datas, false);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefreshLoadData(List<ExchangeRecordsModel.ItemsBean> datas, int pageIndexTemp, boolean isRefresh) {

    }

    @Override
    public void onLoadDataFail() {

    }

    @Override
    public void onNoMoreData() {
        // A refresh turns load-more back on.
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
        // Load-more is switched back on before the refresh request, so a list that had run out can
        // page again.
        mRecyclerView.setLoadMoreEnabled(true);
        mPresenter.refresh();
    }

    @Override
    public void onEXLoadMore() {
        mPresenter.load();
    }

    @Override
    public void onCommonLongClick(int viewId, int pos) {
        // pos indexes mDatas directly, so it must match the adapter's positions.
        String content = mDatas.get(pos).getCard_code();
        ClipboardManager clipboard = (ClipboardManager)
                getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The code is used both as the clip label and as the copied text.
        ClipData clip = ClipData.newPlainText(content, content);
        clipboard.setPrimaryClip(clip);
        ToastUtils.showShort(getContext(), R.string.the_redemption_code_has_been_copied);
    }

    @Override
    public void onCommonClick(int viewId, int pos) {
        switch (viewId) {
            case R.id.tv_to_use:
                // The button does anything only on the unused tab; on other tabs the click is
                // ignored.
                if (mType == TYPE_UNUSED) {
                    ExchangeRecordsModel.ItemsBean itemsBean = mDatas.get(pos);
                    if (itemsBean != null) {
                        // The record's own URL is the default, and only platforms 2 and 3 replace
                        // it with a fixed app link.
                        String approachUrl = itemsBean.getCardurl();
                        switch (itemsBean.getPlatform()) {
                            case 2:
                                //京东
                                approachUrl = "openapp.jdmobile://virtual?params=%7B%22M%5FsourceFrom%22%3A%22dp%22%2C%22SE%22%3A%7B%22mt%5Fsubsite%22%3A%22%22%2C%22unpl%22%3A%22%22%7D%2C%22category%22%3A%22jump%22%2C%22des%22%3A%22jshopMain%22%2C%22m%5Fparam%22%3A%7B%22event%5Fseries%22%3A%7B%7D%2C%22m%5Fsource%22%3A%220%22%2C%22mt%5Fsubsite%22%3A%22%22%2C%22mt%5Fxid%22%3A%22%22%2C%22pc%5Fsource%22%3A%22%22%2C%22psq%22%3A2%2C%22ucp%22%3A%22-%22%2C%22umd%22%3A%22none%22%2C%22unpl%22%3A%22%22%2C%22usc%22%3A%22direct%22%2C%22utr%22%3A%22-%22%7D%2C%22msf%5Ftype%22%3A%22click%22%2C%22shopId%22%3A%22151467%22%2C%22sourceType%22%3A%22M%5FsourceFrom%22%2C%22sourceValue%22%3A%22dp%22%7D";
                                break;
                            case 3:
                                //淘宝
                                approachUrl = "taobao://shop.m.taobao.com/shop/shop_index.htm?source=sb&appkey=YOUR_APP_KEY&smbSid=rClCEiX9OQUCAbTtdHGxVML%2F_1505443239721&shop_id=259552771&point=%7B%22ap%5Furi%22%3A%22sb%5Fredirect%5Fmanual%22%2C%22from%22%3A%22%22%2C%22h5%5Fuid%22%3A%22%22%2C%22page%22%3A%22mainShop%22%2C%22url%22%3A%22https%3A%2F%2Fshop259552771.m.taobao.com%2F%22%7D";
                                break;
                        }
                        // If the app link cannot be opened, the record's own URL is tried next, so
                        // users without that app still get a page.
                        if (!ExAppJumpHelper.jumpToWeb(getContext(), approachUrl)) {
                            ExAppJumpHelper.jumpToWeb(getContext(), itemsBean.getCardurl());
                        }
                    }
                }
                break;
        }
    }

}
