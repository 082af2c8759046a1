/*
 * Lists "mentioned me" notices in an EXRecyclerView, with SNoticeAdapter drawing the rows straight
 * from mDatas. SGetRemindmeListPresenter is built with the token stored when initFragment runs and
 * serves the first load, pull-to-refresh and load-more. Its results come back through the
 * ISLoadDataPresenterView callbacks that fill mDatas and show the empty view when the list is
 * empty. A tap marks the notice read as kind 2, drops it and opens the content detail screen.
 * EventBus tags 65 and 102 reload or clear the list, and the visibility and lifecycle methods open
 * and close UmengUtils statistics sessions.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.SNoticeAdapter;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.SContentDetailedModel;
import org.prirelio.sjcam.zone.model.SRemindmeModel;
import org.prirelio.sjcam.zone.presenter.HaveReadPresenter;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.presenter.SGetRemindmeListPresenter;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.SContentDetailedActivityNew;
import org.prirelio.sjcam.zone.ui.fragment.base.SBaseFragment;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.UmengUtils;

/**
 * 提到我的
 */

public class MsgMentionMeFragment extends SBaseFragment implements ISLoadDataPresenterView<SRemindmeModel>,
        IActionClickCallBack, EXRecyclerView.EXloadingListener {

    /**
     * Set only in BindViewRootView; the rest of the class uses it without null checks.
     */
    EXRecyclerView mExrlvList;

    /**
     * SNoticeAdapter reads this same list, so every change here needs an adapter notify call
     * before the rows update.
     */
    private final List<SRemindmeModel.ItemsBean> mDatas = new ArrayList<>();
    private SGetRemindmeListPresenter mPresenter;
    private SNoticeAdapter mAdapter;
    private HaveReadPresenter mHaveReadPresenter;
    ImageView ivTips;
    TextView tvTips;

    @Override
    public void BindViewRootView(View root) {
        mExrlvList = root.findViewById(R.id.exrlv_list);
    }

    @Override
    public int getFragmentView() {
        return R.layout.fragment_msg_mention;
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        EventBusUtils.register(this);
        // The token is read once here. A later tag-65 event only calls load on this same presenter
        // and does not build a new one with a new token.
        mPresenter = new SGetRemindmeListPresenter(this, SLocalUser.builder().getToken());
        mHaveReadPresenter = new HaveReadPresenter();
        mAdapter = new SNoticeAdapter(getContext(), mDatas, this);
        mExrlvList.setAdapter(mAdapter);
        mExrlvList.setLayoutManager(new LinearLayoutManager(getContext()));
        //获取空视图
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_view, null);
        ivTips = emptyView.findViewById(R.id.iv_tips);
        tvTips = emptyView.findViewById(R.id.tv_tips);
        mExrlvList.addEmptyView(emptyView);
        // The listener is attached last. Pull-to-refresh and load-more then call onEXRefresh and
        // onEXLoadMore.
        mExrlvList.setLoadingListener(this);
    }

    public void showEmptyView() {
        // Passes true only when mDatas is empty, whether after a load with no items or after a
        // token-less tag-65 event.
        mExrlvList.showEmptyView(ListUtils.isEmpty(mDatas));
    }


    @Subscribe
    public void customEvent(EventModel model) {
        // Tag 65 with no token clears the list and shows the empty view. Otherwise it reloads, but
        // only if initFragment has already built the presenter.
        if (model != null && model.modelTagId == 65) {
            String token = SLocalUser.builder().getToken();
            if (TextUtils.isEmpty(token)) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                showEmptyView();
            } else if (null != mPresenter) {
                mPresenter.load();
            }
        }
        // Tag 102 marks every kind-2 notice read, matching the kind onActionClick uses, then
        // clears the list without re-evaluating the empty view.
        if (model != null && model.modelTagId == 102) {
            mHaveReadPresenter.doAllRead(2);
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        mPresenter.load();
    }

    /**
     * Last visibility hint; the resume and pause statistics calls run only while it is true.
     */
    private boolean isVisiable;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("UMLog " + getClass().getSimpleName(), "isVisibleToUser : " + isVisibleToUser);
        isVisiable = isVisibleToUser;
        // Showing always opens a session; hiding closes one only when hasStarted says one is open.
        if (isVisibleToUser) {
            hasStarted = true;
            UmengUtils.startStatistics(getClass());
        } else if (hasStarted) {
            hasStarted = false;
            UmengUtils.endStatistics(getClass());
        }
    }

    /**
     * Pairs statistics starts with ends so that one is not closed twice.
     */
    private boolean hasStarted;

    @Override
    public void onResume() {
        super.onResume();
        // The parent must be a MessageFragment. This start sets hasStarted, so hiding the tab also
        // ends this session.
        MessageFragment fragment = (MessageFragment) getParentFragment();
        // Reopens a session on resume only when the tab is visible, none is open, and the parent's
        // isVisible field is false.
        if (isVisiable && !hasStarted && !fragment.isVisible) {
            hasStarted = true;
            UmengUtils.startStatistics(getClass());
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        MessageFragment fragment = (MessageFragment) getParentFragment();
        // Uses the same tab and parent conditions as onResume, so that pause/resume cycles close
        // and reopen one session.
        if (isVisiable && !fragment.isVisible) {
            hasStarted = false;
            UmengUtils.endStatistics(getClass());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Unregistering comes first so that no EventBus event reaches the presenter after release.
        if (null != mPresenter) mPresenter.release();
    }

    @Override
    public void onLoadData(SRemindmeModel model) {
        // A null or empty item list leaves mDatas alone, but showEmptyView still runs.
        if (model != null && !ListUtils.isEmpty(model.getItems())) {
            // Loads pass true to Tools.addList and refreshes pass false; otherwise the two
            // callbacks match.
            Tools.addList(mDatas, model.getItems(), true);
            mAdapter.notifyDataSetChanged();
        }
        showEmptyView();
    }

    @Override
    public void onRefreshLoadData(SRemindmeModel model) {
        if (model != null && !ListUtils.isEmpty(model.getItems())) {
            Tools.addList(mDatas, model.getItems(), false);
            mAdapter.notifyDataSetChanged();
        }
        showEmptyView();
    }

    @Override
    public void onNoMoreData() {
        // Load-more stays off until a refresh turns it back on.
        mExrlvList.setLoadMoreEnabled(false);
    }

    @Override
    public void onLoadDataFail() {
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
    public void onActionClick(int type, final int position, Object... params) {
        //判断文章是否删除
        SRemindmeModel.ItemsBean item = mDatas.get(position);
        // A disabled notice only shows a toast and stays in the list unread.
        boolean enable = item.isEnable();
        if (!enable) {
            ToastUtils.showShort(getContext(),getString(R.string.content_delete));
            return;
        }
        //进行已读操作
        mHaveReadPresenter.doHaveRead(2, item.getContent_art_tech_id());
        //删除数据已读过的
        mDatas.remove(item);
        // mDatas shrinks before notifyItemRemoved(position). For example, tapping row 0 of 3
        // leaves 2 rows, and the old row 1 becomes row 0.
        mAdapter.notifyItemRemoved(position);
        //跳转界面
        SContentDetailedModel model = new SContentDetailedModel();
        model.setContentID(item.getContentID());
        model.setContentCover(item.getContent_image());
        model.setContenturl(item.getContent_url());
        model.setType(item.getContent_type_id());
        SContentDetailedActivityNew.open(getContext(), model, mExrlvList.getRawX(), mExrlvList.getRawY());
    }

    @Override
    public void onEXRefresh() {
        // Re-enables load-more, which onNoMoreData may have disabled, before asking for fresh
        // data.
        mExrlvList.setLoadMoreEnabled(true);
        mPresenter.refresh();
    }

    @Override
    public void onEXLoadMore() {
        // Load-more and the first page both go through the same presenter load() call.
        mPresenter.load();
    }

    /**
     * This overload is left empty; refreshed data arrives through the one-argument version.
     */
    @Override
    public void onRefreshLoadData(SRemindmeModel model, int i, boolean z) {}
}
