/*
 * Shows the current user's fans inside SLinearPreUserDisplayWidget. The presenter is given the
 * widget's own presenter view and the local user token, so loaded pages go to the widget, not to
 * this activity. The activity only forwards refresh and load-more gestures to the presenter and
 * releases it in onDestroy.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.os.Bundle;

import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.PreUserModel;
import org.prirelio.sjcam.zone.presenter.SGetMyFansListPresenter;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.ui.widget.SLinearPreUserDisplayWidget;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class SFansActivity extends BaseActivity implements EXRecyclerView.EXloadingListener, SLinearPreUserDisplayWidget.OnDataBack {

    SLinearPreUserDisplayWidget mDataShowView;
    private SGetMyFansListPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sfans);
        mDataShowView = (SLinearPreUserDisplayWidget) findViewById(R.id.scd_list);
        // The token is read once here, so the presenter keeps the token that was current when the
        // screen was created.
        mPresenter = new SGetMyFansListPresenter(mDataShowView.getISLoadDataPresenterView(), SLocalUser.builder().getToken());
        mPresenter.load();
        mDataShowView.setOnDataBack(this);
        mDataShowView.setLoadingListener(this);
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
    public void onEXRefresh() {
        // Pull-to-refresh asks the presenter to reload from the start.
        mPresenter.refresh();
    }

    @Override
    public void onEXLoadMore() {
        // Reaching the end asks for the next page through the same load call used in onCreate.
        mPresenter.load();
    }

    @Override
    public void dataBack(List<PreUserModel.UserInfo> data) {

    }
}
