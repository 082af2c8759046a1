/*
 * Shows the user's own content in a list widget driven by SGetMyContentListPresenter, which
 * reports results through the widget's own presenter view. Pull-to-refresh calls refresh and
 * reaching the end of the list calls load, and the presenter is released in onDestroy.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.os.Bundle;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.presenter.SGetMyContentListPresenter;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.ui.widget.SLinearContentDisplayWidget;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class SMyContentActivity extends BaseActivity implements EXRecyclerView.EXloadingListener{
    SLinearContentDisplayWidget mDisplayWidget;
    private SGetMyContentListPresenter mContentListPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smy_content);
        mDisplayWidget = (SLinearContentDisplayWidget) findViewById(R.id.rv_list);
        mDisplayWidget.setSimpleModel(true);
        mContentListPresenter = new SGetMyContentListPresenter(mDisplayWidget.getISLoadDataPresenterView());
        // The first page is requested in onCreate with the same load call that later serves
        // load-more. The scroll listener is attached only after this request is made.
        mContentListPresenter.load();
        mDisplayWidget.setLoadingListener(this);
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
        mContentListPresenter.release();
    }

    @Override
    public void onEXRefresh() {
        mContentListPresenter.refresh();
    }

    @Override
    public void onEXLoadMore() {
        // Load-more uses load, while pull-to-refresh uses refresh.
        mContentListPresenter.load();

    }
}
