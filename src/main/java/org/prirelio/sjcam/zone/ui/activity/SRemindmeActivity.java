/*
 * Shows the current user's reminder notices. SGetRemindmeListPresenter, built with the token from
 * SLocalUser, loads pages into mDatas, which SNoticeAdapter displays. Load results switch between
 * the list and an empty-state image and text. Tapping an enabled item opens its content in
 * SContentDetailedActivityNew. Refresh and load-more from the list call the presenter's refresh
 * and load, and onDestroy releases it.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.SNoticeAdapter;
import org.prirelio.sjcam.zone.model.SContentDetailedModel;
import org.prirelio.sjcam.zone.model.SRemindmeModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.presenter.SGetRemindmeListPresenter;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

/**
 * <pre>
 *     desc   : 提醒我
 * </pre>
 */

public class SRemindmeActivity extends BaseActivity implements ISLoadDataPresenterView<SRemindmeModel>, IActionClickCallBack, EXRecyclerView.EXloadingListener {
    EXRecyclerView mExrlvList;
    ImageView ivTips;
    TextView tvTips;

    private SNoticeAdapter mAdapter;
    /**
     * Backing list shared with the adapter, so changes here need notifyDataSetChanged.
     */
    private final List<SRemindmeModel.ItemsBean> mDatas = new ArrayList<>();
    private SGetRemindmeListPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sremindme);

        mExrlvList = (EXRecyclerView) findViewById(R.id.exrlv_list);
        ivTips = (ImageView) findViewById(R.id.iv_tips);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        // The token is read once here and handed to the presenter's constructor.
        mPresenter = new SGetRemindmeListPresenter(this, SLocalUser.builder().getToken());
        mAdapter = new SNoticeAdapter(this, mDatas, this);
        mExrlvList.setAdapter(mAdapter);
        mExrlvList.setLayoutManager(new LinearLayoutManager(this));
        mExrlvList.setLoadingListener(this);
        // Requests the first page as soon as the screen is created.
        mPresenter.load();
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
        mPresenter.release();
    }

    @Override
    public void onLoadData(SRemindmeModel data) {
        // A null or empty response switches to the empty-state image and text only while the list
        // holds no items yet, so an empty load-more page keeps the loaded items visible.
        if (data != null && !ListUtils.isEmpty(data.getItems())) {
            //添加数据
            Tools.addList(mDatas, data.getItems(), true);
            mAdapter.notifyDataSetChanged();
            mExrlvList.setVisibility(View.VISIBLE);
            ivTips.setVisibility(View.GONE);
            tvTips.setVisibility(View.GONE);
        } else if (mDatas.isEmpty()) {
            //显示空数据
            mExrlvList.setVisibility(View.GONE);
            ivTips.setVisibility(View.VISIBLE);
            tvTips.setVisibility(View.VISIBLE);
            LogUtils.d("onRefreshLoadData:null");
        }
    }

    @Override
    public void onRefreshLoadData(SRemindmeModel data) {
        // Like onLoadData, but the items are added with the refresh flag set to false and any empty
        // response shows the empty state.
        if (data != null && !ListUtils.isEmpty(data.getItems())) {
            //添加数据
            Tools.addList(mDatas, data.getItems(), false);
            mAdapter.notifyDataSetChanged();
            mExrlvList.setVisibility(View.VISIBLE);
            ivTips.setVisibility(View.GONE);
            tvTips.setVisibility(View.GONE);
        } else {
            //显示空数据
            mExrlvList.setVisibility(View.GONE);
            ivTips.setVisibility(View.VISIBLE);
            tvTips.setVisibility(View.VISIBLE);
            LogUtils.d("onRefreshLoadData:null");
        }
    }

    /**
     * Left empty, so this overload of the callback has no effect here.
     */
    @Override
    public void onRefreshLoadData(SRemindmeModel data, int addDataIndex, boolean hasLoadMore) {

    }

    /**
     * Stays off until onEXRefresh enables it again.
     */
    @Override
    public void onNoMoreData() {
        mExrlvList.setLoadMoreEnabled(false);
    }

    /**
     * Nothing happens here on failure; the loading state is ended only by onLoadFinish.
     */
    @Override
    public void onLoadDataFail() {

    }

    @Override
    public void onLoadFinish() {
        mExrlvList.loadComplete();
    }

    @Override
    public void onStartLoad() {
        mExrlvList.loading();
    }

    @Override
    public void onActionClick(int actionId, int position, Object... objects) {
        // The click position indexes mDatas directly, so it relies on the adapter's positions
        // matching this list.
        SRemindmeModel.ItemsBean itemsBean = mDatas.get(position);
        // A disabled item only shows the content-deleted toast and opens nothing.
        if (!itemsBean.isEnable()) {
            ToastUtils.showShort(this, getString(R.string.content_delete));
            return;
        }
        // Builds the detail model from the item's content id, cover, url and type, and passes the
        // list's getRawX and getRawY values along.
        SContentDetailedModel model = new SContentDetailedModel();
        model.setContentID(itemsBean.getContentID());
        model.setContentCover(itemsBean.getContent_image());
        model.setContenturl(itemsBean.getContent_url());
        model.setType(itemsBean.getContent_type_id());
        SContentDetailedActivityNew.open(this, model, mExrlvList.getRawX(), mExrlvList.getRawY());
    }

    @Override
    public void onEXRefresh() {
        // Load-more is re-enabled because onNoMoreData may have switched it off.
        mExrlvList.setLoadMoreEnabled(true);
        mPresenter.refresh();
    }

    @Override
    public void onEXLoadMore() {
        mPresenter.load();
    }
}
