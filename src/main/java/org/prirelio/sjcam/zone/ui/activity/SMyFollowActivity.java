/*
 * Lists the users the current user follows, paged by SGetMyFollowListPresenter, which reports back
 * through this activity as its load-data view. Rows call onActionClick: type 1 opens that user's
 * home page and remembers the row, and type 2 asks SCancelFollowDialog to unfollow. The dialog
 * reports through onObjSuccess or onObjFail. mDatas is the list the adapter displays, so each
 * change to it is followed by notifyDataSetChanged. An event tagged 67 removes the row opened
 * last.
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
import org.prirelio.sjcam.zone.adapter.SPreUserAdapter;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.PreUserModel;
import org.prirelio.sjcam.zone.model.UserModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.presenter.SGetMyFollowListPresenter;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.ui.widget.dialog.SCancelFollowDialog;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class SMyFollowActivity extends BaseActivity implements ISLoadDataPresenterView<List<PreUserModel.UserInfo>>, IActionClickCallBack, EXRecyclerView.EXloadingListener, ISObjectPresenterView<Boolean> {
    EXRecyclerView mExrlvList;
    /**
     * The adapter is given this same list instance. Rows are added and removed here and never
     * replaced, so the adapter always sees the current data.
     */
    private final List<PreUserModel.UserInfo> mDatas = new ArrayList<>();
    private SPreUserAdapter mAdapter;
    private SGetMyFollowListPresenter mPresenter;
    ImageView ivTips;
    TextView tvTips;
    private SCancelFollowDialog mCancelFollowDiglog;
    /**
     * The id of the user in the latest unfollow attempt. On success it is attached to the event
     * tagged 87.
     */
    private int mUid;
    /**
     * The index of the row last opened with a type-1 click. customEvent removes that index when
     * tag 67 arrives.
     */
    private int mUserPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smy_follow);
        mExrlvList = (EXRecyclerView) findViewById(R.id.exrlv_list);
        mPresenter = new SGetMyFollowListPresenter(this);
        mPresenter.load();
        mAdapter = new SPreUserAdapter(this, mDatas, this);
        mExrlvList.setLayoutManager(new LinearLayoutManager(this));
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view, null);
        ivTips=(ImageView) emptyView.findViewById(R.id.iv_tips);
        tvTips = (TextView) emptyView.findViewById(R.id.tv_tips);
        tvTips.setText(R.string.user_no_follow);
        ivTips.setImageResource(R.mipmap.ic_user_no_follow);
        // The empty view is toggled by showEmptyView after each load, refresh or failure,
        // depending on whether mDatas is empty.
        mExrlvList.addEmptyView(emptyView);
        mExrlvList.setAdapter(mAdapter);
        mExrlvList.setLoadingListener(this);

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

    public void showEmptyView() {
        mExrlvList.showEmptyView(ListUtils.isEmpty(mDatas));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.release();
    }

    @Override
    public void onLoadData(List<PreUserModel.UserInfo> userInfos) {
        if (!ListUtils.isEmpty(userInfos)) {
            // The only difference between the two load callbacks is the flag passed to
            // Tools.addList: true here and false in onRefreshLoadData.
            Tools.addList(mDatas, userInfos, true);
            mAdapter.notifyDataSetChanged();
        }
        showEmptyView();
    }

    @Override
    public void onRefreshLoadData(List<PreUserModel.UserInfo> userInfos) {
        // An empty refresh result leaves the current rows in place, and only the empty view is
        // re-evaluated.
        if (!ListUtils.isEmpty(userInfos)) {
            Tools.addList(mDatas, userInfos, false);
            mAdapter.notifyDataSetChanged();
        }
        showEmptyView();
    }

    @Override
    public void onRefreshLoadData(List<PreUserModel.UserInfo> userInfos, int i, boolean b) {

    }

    @Override
    public void onNoMoreData() {
        LogUtils.d("onNoMoreData");
        // A refresh turns load-more back on.
        mExrlvList.setLoadMoreEnabled(false);
    }

    @Override
    public void onLoadDataFail() {
        showEmptyView();
        LogUtils.d("onLoadDataFail");
    }

    @Override
    public void onLoadFinish() {
        // Called when a load or refresh ends, whatever the outcome, to stop the list's loading
        // state.
        mExrlvList.loadComplete();
    }

    @Override
    public void onStartLoad() {
        mExrlvList.loading();
    }

    @Override
    public void onActionClick(int actionType, int actionId, Object... datas) {
        // For both action types, actionId is the row index in mDatas.
        if (actionType == 2) {
            //取消关注
            PreUserModel.UserInfo userInfo = mDatas.get(actionId);
            mUid = userInfo.getId();
            if (mCancelFollowDiglog == null) {
                mCancelFollowDiglog = new SCancelFollowDialog(this);
            }
            // The dialog gets the current token and uid on every tap. It is asked to unfollow only
            // if that row's isFollow() is true, and mCancelFollowId records the row so
            // onObjSuccess knows which one to remove.
            mCancelFollowDiglog.setUp(SLocalUser.builder().getToken(), mUid, this);
            if (userInfo.isFollow()) {
                mCancelFollowId = actionId;
                mCancelFollowDiglog.cancelFollow();
            }
        } else if (actionType == 1) {
            //跳转到个人主页
            mUserPosition = actionId;
            PreUserModel.UserInfo userInfo = mDatas.get(actionId);
            SUserHomeActivity.open(this, userInfo.getId(), userInfo.getNickname(), userInfo.getAvatar());
        }
    }

    @Override
    public void onEXRefresh() {
        // Turns load-more back on after onNoMoreData turned it off, then reloads through the
        // presenter.
        mExrlvList.setLoadMoreEnabled(true);
        mPresenter.refresh();
    }

    @Override
    public void onEXLoadMore() {
        mPresenter.load();
    }

    /**
     * 关注的位置
     */
    private int mCancelFollowId = -1;

    @Override
    public void onObjSuccess(Boolean aBoolean) {
        // A value of -1 means no unfollow is pending, so a success without a recorded row changes
        // nothing. For example, unfollowing row 3 removes mDatas[3] and lowers the stored focus
        // count by one (10 becomes 9). It then posts tags 66 and 87 (the latter carrying mUid),
        // redraws the list and resets the marker to -1.
        if (mCancelFollowId >= 0) {
            mDatas.remove(mCancelFollowId);
            UserModel userModel = SLocalUser.builder().user();
            userModel.setFocus(userModel.getFocus() - 1);
            EventBusUtils.post(new EventModel(null, 66));
            EventModel eventModel = new EventModel(null, 87);
            eventModel.setObj(mUid);
            EventBusUtils.post(eventModel);
            mAdapter.notifyDataSetChanged();
            mCancelFollowId = -1;
        }
    }

    @Override
    public void onObjFail(int i) {
        // A failure only shows a toast; the list and mCancelFollowId stay as they are.
        ToastUtils.show(this, R.string.try_again_later, 0, 17);
    }

    @Override
    public void customEvent(EventModel eventModel) {
        super.customEvent(eventModel);
        if (eventModel.modelTagId == 67) {
            // Removes by mUserPosition, the index saved on the last type-1 click, not by user id.
            mDatas.remove(mUserPosition);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean registerEventbus() {
        return true;
    }
}
