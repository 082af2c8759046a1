/*
 * Shows comment notices in an EXRecyclerView whose rows SNoticeAdapter draws straight from the
 * shared mDatas list. initFragment builds the presenters, the adapter and the empty view.
 * loadData, pull-to-refresh and load-more all go through SGetCommentPresenter, which reports back
 * through the ISLoadDataPresenterView callbacks that fill mDatas and toggle the empty view.
 * Tapping a notice marks it read through HaveReadPresenter, removes it from the list and opens the
 * content detail screen. EventBus events tagged 65 or 101 reload or clear the list, and the
 * visibility and lifecycle callbacks open and close UmengUtils statistics sessions.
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
import org.prirelio.sjcam.zone.model.SCommentModel;
import org.prirelio.sjcam.zone.model.SContentDetailedModel;
import org.prirelio.sjcam.zone.presenter.HaveReadPresenter;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.presenter.SGetCommentPresenter;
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
 * 用户评论的
 */

public class MsgCommentFragment extends SBaseFragment implements ISLoadDataPresenterView<SCommentModel>,
        IActionClickCallBack, EXRecyclerView.EXloadingListener {

    /**
     * Assigned only in BindViewRootView; initFragment and the load callbacks use it without a null
     * check.
     */
    EXRecyclerView mExrlvList;

    /**
     * The adapter shares this list by reference, so each change to it is followed by an adapter
     * notify call before the rows redraw.
     */
    private final List<SCommentModel.ItemsBean> mDatas = new ArrayList<>();
    private SGetCommentPresenter mPresenter;
    private SNoticeAdapter mAdapter;
    private HaveReadPresenter mHaveReadPresenter;

    ImageView ivTips;
    TextView tvTips;

    @Override
    public void BindViewRootView(View root) {
        mExrlvList = root.findViewById(R.id.exrlv_list);
    }

    @Subscribe
    public void customEvent(EventModel model) {
        // Tag 65 without a stored token empties the list and shows the empty view. With a token,
        // it reloads through the presenter if one has been built yet.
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
        // Tag 101 marks all notices of kind 1 as read, the same kind value onActionClick passes to
        // doHaveRead, and clears the local list. The empty view is not re-evaluated here.
        if (model != null && model.modelTagId == 101) {
            mHaveReadPresenter.doAllRead(1);
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getFragmentView() {
        return R.layout.fragment_msg_comment;
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        EventBusUtils.register(this);
        // The presenter gets this fragment as its view, so its results arrive through onLoadData,
        // onRefreshLoadData, onNoMoreData and the other callbacks below.
        mPresenter = new SGetCommentPresenter(this);
        mHaveReadPresenter = new HaveReadPresenter();
        mAdapter = new SNoticeAdapter(getContext(), mDatas, this);
        mExrlvList.setLayoutManager(new LinearLayoutManager(getContext()));
        mExrlvList.setLoadingListener(this);
        // Inflated without a parent and handed to the list through addEmptyView. showEmptyView
        // then toggles it according to whether mDatas is empty.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_view, null);
        ivTips = emptyView.findViewById(R.id.iv_tips);
        tvTips = emptyView.findViewById(R.id.tv_tips);
        ivTips.setImageResource(R.mipmap.ic_user_no_comment);
        tvTips.setText(R.string.no_comment_msg);
        mExrlvList.addEmptyView(emptyView);
        mExrlvList.setAdapter(mAdapter);
    }

    public void showEmptyView() {
            // Passes true only when mDatas holds no items, for example after the first load
            // returns nothing or after the tag-65 clear.
            mExrlvList.showEmptyView(ListUtils.isEmpty(mDatas));
    }

    @Override
    protected void loadData() {
        super.loadData();
        mPresenter.load();

    }

    /**
     * Last value given to setUserVisibleHint. onResume and onPause touch statistics only while it
     * is true.
     */
    private boolean isVisiable;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("UMLog " + getClass().getSimpleName(), "isVisibleToUser : " + isVisibleToUser);
        isVisiable = isVisibleToUser;
        // Becoming visible always opens a session. Becoming hidden closes one only if one is open,
        // so a hide with no earlier show does nothing.
        if (isVisibleToUser) {
            hasStarted = true;
            UmengUtils.startStatistics(getClass());
        } else if (hasStarted) {
            hasStarted = false;
            UmengUtils.endStatistics(getClass());
        }
    }

    /**
     * True while a statistics session opened by this fragment is open; it keeps the start and end
     * calls paired.
     */
    private boolean hasStarted;
    @Override
    public void onResume() {
        super.onResume();
        // The parent must be a MessageFragment; any other parent, or none, fails here. This start
        // sets hasStarted, so hiding the tab also ends this session.
        MessageFragment fragment = (MessageFragment) getParentFragment();
        // Reopens a session after resume only when the tab is visible, no session is open, and the
        // parent's isVisible flag is false.
        if (isVisiable && !hasStarted && !fragment.isVisible) {
            hasStarted = true;
            UmengUtils.startStatistics(getClass());
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        MessageFragment fragment = (MessageFragment) getParentFragment();
        // Closes the session on pause under the same tab and parent conditions as onResume, so a
        // pause then resume closes and reopens it.
        if (isVisiable && !fragment.isVisible) {
            hasStarted = false;
            UmengUtils.endStatistics(getClass());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // The fragment unregisters from EventBus before the presenter is released, so a later
        // event cannot reach load on a released presenter.
        if(null != mPresenter) mPresenter.release();
    }

    @Override
    public void onLoadData(SCommentModel model) {
        // A null or empty result leaves mDatas unchanged, but the empty view is still
        // re-evaluated.
        if (model != null && !ListUtils.isEmpty(model.getItems())) {
            // Load results pass true to Tools.addList and refresh results pass false; that flag is
            // the only difference between the two callbacks.
            Tools.addList(mDatas, model.getItems(), true);
            mAdapter.notifyDataSetChanged();
        }
        showEmptyView();
    }

    @Override
    public void onRefreshLoadData(SCommentModel model) {
        if (model != null && !ListUtils.isEmpty(model.getItems())) {
            Tools.addList(mDatas, model.getItems(), false);
            mAdapter.notifyDataSetChanged();
        }
        showEmptyView();
    }

    @Override
    public void onNoMoreData() {
        // A refresh turns load-more back on.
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
        SCommentModel.ItemsBean item = mDatas.get(position);
        // A disabled item only shows a toast. It is not marked read, not removed and not opened.
        boolean enable = item.isEnable();
        if (!enable) {
            ToastUtils.showShort(getContext(),getString(R.string.content_delete));
            return;
        }
        //进行已读操作
        mHaveReadPresenter.doHaveRead(1,item.getCommentId());
        //删除数据已读过的
        mDatas.remove(item);
        // The item leaves mDatas before notifyItemRemoved, so the adapter count already matches.
        // For example, tapping index 2 of 5 rows leaves 4, and the later rows shift up.
        mAdapter.notifyItemRemoved(position);
        //跳转界面
        SContentDetailedModel model = new SContentDetailedModel();
        model.setContentID(item.getContentID());
        model.setContenturl(item.getContent_url());
        model.setType(item.getContent_type_id());
        model.setContentCover(item.getContent_image());
        // The list's getRawX and getRawY values are handed to the detail screen's open call.
        SContentDetailedActivityNew.open(getContext(), model, mExrlvList.getRawX(), mExrlvList.getRawY());
    }

    @Override
    public void onEXRefresh() {
        // Turns load-more back on, since onNoMoreData may have switched it off, before the
        // presenter refreshes.
        mExrlvList.setLoadMoreEnabled(true);
        mPresenter.refresh();
    }

    @Override
    public void onEXLoadMore() {
        // Load-more uses the same load() call as the first load and the tag-65 reload.
        mPresenter.load();
    }

    /**
     * This three-argument overload does nothing here; only the one-argument onRefreshLoadData
     * fills the list.
     */
    @Override
    public void onRefreshLoadData(SCommentModel model, int i, boolean z) {}

}
