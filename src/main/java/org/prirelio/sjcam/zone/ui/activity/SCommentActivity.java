/*
 * Shows a paged list of comment notices and opens the content detail screen for a tapped row.
 * onCreate binds an SNoticeAdapter to the mDatas list and asks SGetCommentPresenter for the first
 * page. The activity passes itself to the presenter as the view. The ISLoadDataPresenterView
 * callbacks then add rows to mDatas and switch between the list and the tips views.
 * Pull-to-refresh turns load-more back on and calls refresh, reaching the end of the list calls
 * load again, and onDestroy releases the presenter.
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
import org.prirelio.sjcam.zone.model.SCommentModel;
import org.prirelio.sjcam.zone.model.SContentDetailedModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.presenter.SGetCommentPresenter;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class SCommentActivity extends BaseActivity implements ISLoadDataPresenterView<SCommentModel>, IActionClickCallBack, EXRecyclerView.EXloadingListener {

    EXRecyclerView mExrlvList;
    ImageView mIvTips;
    TextView mTvTips;

    /**
     * The adapter holds this same list, so it is final and changed only in place; assigning a new
     * list would leave the adapter showing stale rows.
     */
    private final List<SCommentModel.ItemsBean> mDatas = new ArrayList<>();
    private SNoticeAdapter mAdapter;
    private SGetCommentPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scomment);
        mExrlvList = (EXRecyclerView) findViewById(R.id.exrlv_list);
        mIvTips = (ImageView) findViewById(R.id.iv_tips);
        mTvTips = (TextView) findViewById(R.id.tv_tips);
        // The presenter reports back through this activity's ISLoadDataPresenterView methods.
        mPresenter = new SGetCommentPresenter(this);
        // The adapter reports taps to onActionClick, which indexes mDatas by the adapter position,
        // so both must keep the same order.
        mAdapter = new SNoticeAdapter(this, mDatas, this);
        mExrlvList.setAdapter(mAdapter);
        mExrlvList.setLayoutManager(new LinearLayoutManager(this));
        // Registered before the first load so that refresh and load-more gestures reach
        // onEXRefresh and onEXLoadMore.
        mExrlvList.setLoadingListener(this);
        mPresenter.load();
    }


    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startStatistics(this.getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(this.getClass());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.release();
    }

    @Override
    public void onLoadData(SCommentModel data) {
        // Only a non-empty page touches mDatas. A null or empty page hides the list and shows the
        // tips only when mDatas holds no rows.
        if (data != null && !ListUtils.isEmpty(data.getItems())) {
            // Passes true here and false in onRefreshLoadData; that flag is the only difference in
            // how the two callbacks merge a page.
            Tools.addList(mDatas, data.getItems(), true);
            mAdapter.notifyDataSetChanged();
            mExrlvList.setVisibility(View.VISIBLE);
            mIvTips.setVisibility(View.GONE);
            mTvTips.setVisibility(View.GONE);
        } else if (mDatas.isEmpty()) {
            mExrlvList.setVisibility(View.GONE);
            mIvTips.setVisibility(View.VISIBLE);
            mTvTips.setVisibility(View.VISIBLE);
            LogUtils.d("onRefreshLoadData:null");
        }
    }

    @Override
    public void onRefreshLoadData(SCommentModel data) {
        if (data != null && !ListUtils.isEmpty(data.getItems())) {
            Tools.addList(mDatas, data.getItems(), false);
            mAdapter.notifyDataSetChanged();
            mExrlvList.setVisibility(View.VISIBLE);
            mIvTips.setVisibility(View.GONE);
            mTvTips.setVisibility(View.GONE);
        } else {
            mExrlvList.setVisibility(View.GONE);
            mIvTips.setVisibility(View.VISIBLE);
            mTvTips.setVisibility(View.VISIBLE);
            LogUtils.d("onRefreshLoadData:null");
        }
    }

    @Override
    public void onLoadDataFail() {

    }

    @Override
    public void onNoMoreData() {
        // Refresh (onEXRefresh) turns load-more back on.
        mExrlvList.setLoadMoreEnabled(false);
    }

    @Override
    public void onLoadFinish() {
        // Ends the loading state that onStartLoad began with loading().
        mExrlvList.loadComplete();
    }

    @Override
    public void onStartLoad() {
        mExrlvList.loading();
    }

    @Override
    public void onActionClick(int actionType, int position, Object... obj) {
        SCommentModel.ItemsBean itemsBean = mDatas.get(position);
        // A disabled item only shows the deleted-content toast and does not open the detail
        // screen.
        if (!itemsBean.isEnable()) {
            ToastUtils.showShort(this, getString(R.string.content_delete));
            return;
        }
        // Builds the detail model from the row's id, URL, type and cover image.
        SContentDetailedModel model = new SContentDetailedModel();
        model.setContentID(itemsBean.getContentID());
        model.setContenturl(itemsBean.getContent_url());
        model.setType(itemsBean.getContent_type_id());
        model.setContentCover(itemsBean.getContent_image());
        // The list's raw touch coordinates are passed along with the model.
        SContentDetailedActivityNew.open(this, model, mExrlvList.getRawX(), mExrlvList.getRawY());
    }

    @Override
    public void onRefreshLoadData(SCommentModel data, int pageIndex, boolean isClearData) {

    }

    @Override
    public void onEXRefresh() {
        // Re-enabling first matters because onNoMoreData may have switched load-more off, and a
        // refreshed list must be able to page again.
        mExrlvList.setLoadMoreEnabled(true);
        mPresenter.refresh();
    }

    @Override
    public void onEXLoadMore() {
        // Uses the same load call as onCreate's first page.
        mPresenter.load();
    }

}
