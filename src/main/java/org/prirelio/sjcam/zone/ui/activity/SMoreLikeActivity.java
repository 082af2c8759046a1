/*
 * Shows the users who liked one content item. onCreate builds the presenter and an adapter over
 * mDatas, turns off load-more and requests the list for the content id found in the intent.
 * onObjSuccess replaces the list and turns off pull-to-refresh, onObjFail only ends the loading
 * state, and tapping a user opens that user's home screen.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.SPreUserAdapter;
import org.prirelio.sjcam.zone.model.PreUserModel;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.presenter.SGetContentLikeListPresenter;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class SMoreLikeActivity extends BaseActivity implements ISObjectPresenterView<List<PreUserModel.UserInfo>>, IActionClickCallBack {

    EXRecyclerView mExrlvList;
    /**
     * The adapter holds this same list, so it is changed in place with clear and addAll and never
     * reassigned.
     */
    private final List<PreUserModel.UserInfo> mDatas = new ArrayList<>();
    private SPreUserAdapter mAdapter;
    private SGetContentLikeListPresenter mPresenter;

    /**
     * Callers put an int under this key. A missing extra reads as 0, and a list for id 0 is still
     * requested.
     */
    public static String CONTENTID = "cid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smore_like);
        mExrlvList = (EXRecyclerView) findViewById(R.id.exrlv_list);

        // 初始化
        mPresenter = new SGetContentLikeListPresenter(this);
        mExrlvList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SPreUserAdapter(this, mDatas, this, true);
        mExrlvList.setAdapter(mAdapter);
        mExrlvList.setLoadMoreEnabled(false);

        Intent intent = getIntent();
        if (intent != null) {
            int contentId = intent.getIntExtra(CONTENTID, 0);
            // Starts the loading state, which both onObjSuccess and onObjFail end with
            // loadComplete.
            mExrlvList.loading();
            mPresenter.getContentLikeList(contentId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startStatistics(SMoreLikeActivity.this.getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(SMoreLikeActivity.this.getClass());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Safe to call without a null check because onCreate always creates the presenter before
        // any return.
        mPresenter.release();
    }

    @Override
    public void onObjSuccess(List<PreUserModel.UserInfo> data) {
        mExrlvList.loadComplete();
        if (data != null) {
            // Refresh is turned off only after a non-null result. A null list leaves both the data
            // and the refresh setting as they were.
            mExrlvList.setRefreshEnable(false);
            mDatas.clear();
            mDatas.addAll(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onObjFail(int reason) {
        mExrlvList.loadComplete();
    }

    @Override
    public void onActionClick(int action, int position, Object... objs) {
        // 用户点击event
        if (action == 1) {
            // The position indexes mDatas directly, the same list the adapter displays.
            PreUserModel.UserInfo user = mDatas.get(position);
            LogUtils.d("用户id:" + user.getId());
            SUserHomeActivity.open(SMoreLikeActivity.this, user.getId(), user.getNickname(), user.getAvatar());
        }
    }
}
