/*
 * Lists the users who liked one content item, whose id is read from the arguments key "contentID".
 * initFragment sets up a linear recycler with SPreUserAdapter over mDatas, disables load-more, and
 * makes one request through SGetContentLikeListPresenter. Results return through onObjSuccess or
 * onObjFail. A non-empty result replaces the list and disables pull-to-refresh. An empty one shows
 * the wait panel with a like placeholder. Tapping a row with action 1 opens that user's home page.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.SPreUserAdapter;
import org.prirelio.sjcam.zone.model.PreUserModel;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.presenter.SGetContentLikeListPresenter;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.SUserHomeActivity;
import org.prirelio.sjcam.zone.ui.fragment.base.SBaseFragment;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class SLikeFragment extends SBaseFragment implements IActionClickCallBack, ISObjectPresenterView<List<PreUserModel.UserInfo>> {


    EXRecyclerView mEXRecyclerView;
    LinearLayout ll_wait;
    ImageView iv_wait;
    TextView tv_wait;

    private int contentID;
    /**
     * The adapter holds this same list instance. It is changed in place and then notified, never
     * reassigned.
     */
    private final List<PreUserModel.UserInfo> mDatas = new ArrayList<>();
    private SGetContentLikeListPresenter mPresenter;
    private SPreUserAdapter mAdapter;

    @Override
    public int getFragmentView() {
        return R.layout.fragment_like;
    }

    @Override
    public void BindViewRootView(View view) {
        mEXRecyclerView = (EXRecyclerView) view.findViewById(R.id.exrlv_list);
        ll_wait = (LinearLayout) view.findViewById(R.id.ll_wait);
        iv_wait = (ImageView) view.findViewById(R.id.iv_wait);
        tv_wait = (TextView) view.findViewById(R.id.tv_wait);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        Bundle bundle = getArguments();
        // Requires an arguments bundle. A missing key yields 0.
        contentID = bundle.getInt("contentID");

        mEXRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new SPreUserAdapter(getActivity(), mDatas, this, true);
        mEXRecyclerView.setAdapter(mAdapter);
        // The whole like list comes in one response, so paging is off.
        mEXRecyclerView.setLoadMoreEnabled(false);
        initData();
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

    public void initData() {
        // initFragment calls this once. The presenter reports back to this fragment.
        mPresenter = new SGetContentLikeListPresenter(this);
        // Stays in the loading state until either callback calls loadComplete.
        mEXRecyclerView.loading();
        mPresenter.getContentLikeList(contentID);
    }

    @Override
    public void onActionClick(int position, int type, Object... datas) {
        if (position == 1) {

            // type carries the row index into mDatas, and 1 is the only action handled.
            PreUserModel.UserInfo model = mDatas.get(type);
            LogUtils.d("用户id:" + model.getId());
            SUserHomeActivity.open(getActivity(), model.getId(), model.getNickname(),
                    model.getAvatar());

        }

    }

    @Override
    public void onObjSuccess(List<PreUserModel.UserInfo> data) {
        // Loading ends first, whether or not data came back.
        mEXRecyclerView.loadComplete();
        if (!ListUtils.isEmpty(data)) {
            ll_wait.setVisibility(View.GONE);

            // Once users are shown, pull-to-refresh is turned off, so the list stays as loaded.
            mEXRecyclerView.setRefreshEnable(false);
            mDatas.clear();
            mDatas.addAll(data);

            mAdapter.notifyDataSetChanged();
        } else {
            // A null or empty result shows the placeholder and leaves mDatas as it was.
            ll_wait.setVisibility(View.VISIBLE);
            iv_wait.setImageResource(R.mipmap.ic_wait_like);
            tv_wait.setText(getString(R.string.no_like));
        }

    }

    @Override
    public void onObjFail(int code) {
        // A failure only ends the loading state. Neither the list nor the wait panel changes.
        mEXRecyclerView.loadComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mPresenter is assigned in initData, which runs from initFragment.
        mPresenter.release();
    }
}
