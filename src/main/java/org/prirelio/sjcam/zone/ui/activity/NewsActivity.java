/*
 * Shows a paged news list backed by SGetNewsPresenter, which receives this activity both as its
 * list view and as its object view. Load-more results are merged into mDatas. Refresh results are
 * filtered down to items not already shown and then put at the top. The list's refresh and
 * load-more gestures call back here and are forwarded to the presenter, and tapping an item opens
 * MessageActivity with that item's URL.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.NewsAdapter;
import org.prirelio.sjcam.zone.model.NewsModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.presenter.SGetNewsPresenter;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class NewsActivity extends BaseActivity implements ISLoadDataPresenterView<NewsModel>, IActionClickCallBack, EXRecyclerView.EXloadingListener, ISObjectPresenterView<NewsModel> {

    EXRecyclerView mExrlvList;
    private SGetNewsPresenter mPresenter;
    /**
     * The adapter holds this same list, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    private final List<NewsModel.IteamNewsModel> mDatas = new ArrayList<>();
    private NewsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snews);
        mExrlvList = findViewById(R.id.exrlv_list);
        mPresenter = new SGetNewsPresenter(this, this);
        mAdapter = new NewsAdapter(this, mDatas, this);
        mExrlvList.setAdapter(mAdapter);
        mExrlvList.setLayoutManager(new LinearLayoutManager(this));
        mExrlvList.setLoadingListener(this);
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
    public void onActionClick(int i, int i1, Object... objects) {
        // Only the second index is used, as the position in mDatas. An index outside the list
        // would throw.
        NewsModel.IteamNewsModel model = mDatas.get(i1);
        Intent intent = new Intent(this, MessageActivity.class);
        intent.putExtra("message_url", model.getUrl());
        startActivity(intent);
    }

    @Override
    public void onLoadData(NewsModel newsModel) {
        if (newsModel != null && newsModel.getItems() != null) {
            // The page is merged into mDatas through Tools.addList with its flag set to true.
            Tools.addList(mDatas, newsModel.getItems(), true);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadDataFail() {

    }

    @Override
    public void onRefreshLoadData(NewsModel newsModel) {

        if (newsModel != null && newsModel.getItems() != null) {
            List<NewsModel.IteamNewsModel> source = newsModel.getItems();
            boolean b;
            List<NewsModel.IteamNewsModel> diff = new ArrayList<>();
            NewsModel.IteamNewsModel g, c;
            // Drop items already shown, prepend only the new ones
            for (int i = 0; i < source.size(); i++) {
                b = false;
                g = source.get(i);
                for (int j = 0; j < mDatas.size(); j++) {
                    c = mDatas.get(j);
                    if (c.getCreateon() == g.getCreateon()) {
                        b = true;
                        break;
                    }
                }
                if (b) {
                    diff.add(g);
                }
            }
            source.removeAll(diff);
            if (source.size() > 0) {
                mDatas.addAll(0, source);
            }
            mAdapter.notifyDataSetChanged();
            LogUtils.d("onRefreshLoadData:" + newsModel.getItems().size());
        }
    }

    @Override
    public void onNoMoreData() {
        // Load-more stays off until onEXRefresh turns it back on.
        mExrlvList.setLoadMoreEnabled(false);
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
    public void onEXRefresh() {
        // Re-enabled before refreshing so a list that reached its end can page again after a pull.
        mExrlvList.setLoadMoreEnabled(true);
        mPresenter.refresh();
    }

    @Override
    public void onEXLoadMore() {
        mPresenter.load();
    }

    @Override
    public void onObjSuccess(NewsModel newsModel) {

    }

    @Override
    public void onObjFail(int i) {

    }

    @Override
    public void onRefreshLoadData(NewsModel newsModel, int i, boolean b) {

    }

}
