/*
 * Lists content the local user has liked, loads it page by page through SGetLikeListPresenter with
 * the user's token, and opens the detail screen for a tapped row. Empty results are handled by an
 * empty view registered with EXRecyclerView. After a data, refresh or failure callback,
 * showEmptyView shows that view exactly when mDatas holds no rows. Refresh turns load-more back on
 * after onNoMoreData has switched it off.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.SNoticeAdapter;
import org.prirelio.sjcam.zone.model.SContentDetailedModel;
import org.prirelio.sjcam.zone.model.SLikeModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.presenter.SGetLikeListPresenter;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.StrUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class SLikeActivity extends BaseActivity implements ISLoadDataPresenterView<SLikeModel>, IActionClickCallBack, EXRecyclerView.EXloadingListener {
    EXRecyclerView mExrlvList;

    /**
     * Shared with the adapter, so it is changed in place and never reassigned.
     */
    private final List<SLikeModel.ItemsBean> mDatas = new ArrayList<>();
    private SNoticeAdapter mAdapter;
    private SGetLikeListPresenter mPresenter;
    private ImageView ivTips;
    private TextView tvTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slike);
        mExrlvList = (EXRecyclerView) findViewById(R.id.exrlv_list);
        mPresenter = new SGetLikeListPresenter(this, SLocalUser.builder().getToken());
        mAdapter = new SNoticeAdapter(this, mDatas, this);
        // Inflated with no parent and given the no-like text and image before it is handed to the
        // list.
        View mEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view, null);
        ivTips = mEmptyView.findViewById(R.id.iv_tips);
        tvTips = mEmptyView.findViewById(R.id.tv_tips);
        tvTips.setText(R.string.user_no_like);
        ivTips.setImageResource(R.mipmap.ic_user_no_like);
        mExrlvList.addEmptyView(mEmptyView);
        mExrlvList.setAdapter(mAdapter);
        mExrlvList.setLayoutManager(new LinearLayoutManager(this));
        mExrlvList.setLoadingListener(this);
        mPresenter.load();
    }

    public void showEmptyView() {
        // True only when mDatas is empty, so a failed or empty page after earlier rows leaves
        // those rows visible.
        mExrlvList.showEmptyView(ListUtils.isEmpty(mDatas));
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
    public void onLoadData(SLikeModel data) {
        // An empty or null page leaves mDatas untouched, and showEmptyView then decides what to
        // show.
        if (data != null && !ListUtils.isEmpty(data.getItems())) {
            Tools.addList(mDatas, data.getItems(), true);
            mAdapter.notifyDataSetChanged();
        }
        showEmptyView();
    }

    @Override
    public void onRefreshLoadData(SLikeModel data) {
        // Unlike the comment screen's refresh, an empty refresh here keeps the old rows on screen.
        if (data != null && !ListUtils.isEmpty(data.getItems())) {
            Tools.addList(mDatas, data.getItems(), false);
            mAdapter.notifyDataSetChanged();
        }
        showEmptyView();
    }

    @Override
    public void onNoMoreData() {
        mExrlvList.setLoadMoreEnabled(false);
    }

    @Override
    public void onLoadDataFail() {
        // A failure does not clear rows; the empty view appears only if nothing has been loaded.
        showEmptyView();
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
    public void onActionClick(int actionType, int position, Object... obj) {
        SLikeModel.ItemsBean itemsBean = mDatas.get(position);
        if (!itemsBean.isEnable()) {
            ToastUtils.showShort(this, getString(R.string.content_delete));
            return;
        }
        SContentDetailedModel model = new SContentDetailedModel();
        // The aspect ratio is parsed from the image-size string with StrUtils.str2Float, and the
        // cover comes from prepic rather than the content image.
        model.setRatio(StrUtils.str2Float(itemsBean.content_image_size))
                .setContentCover(itemsBean.getPrepic())
                .setContentID(itemsBean.getContentID())
                .setType(itemsBean.content_type_id)
                .setContenturl(itemsBean.content_url);
        SContentDetailedActivityNew.open(this, model, mExrlvList.getRawX(), mExrlvList.getRawY());
    }

    @Override
    public void onRefreshLoadData(SLikeModel data, int pageIndex, boolean isClearData) {

    }

    @Override
    public void onEXRefresh() {
        // Re-enabled before refreshing so paging works again after onNoMoreData has turned it off.
        mExrlvList.setLoadMoreEnabled(true);
        mPresenter.refresh();
    }

    @Override
    public void onEXLoadMore() {
        mPresenter.load();
    }
}
