/*
 * Shows system messages in an EXRecyclerView with a divider, drawn by MsgSystemAdapter from mDatas
 * and kept sorted by MessageSystemModel's natural order after each load. SGetSystemMsgPresenter is
 * created lazily on the first loadData. Its results arrive through the ISLoadDataPresenterView
 * callbacks, and refresh and load-more also go through it. A tap opens a topic, message or web
 * page screen according to the action code, then asks the presenter to mark the message read. An
 * EventBus event tagged 65 clears and reloads the list, and the visibility and lifecycle methods
 * open and close UmengUtils statistics sessions.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.MsgSystemAdapter;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.MessageSystemModel;
import org.prirelio.sjcam.zone.model.TopicModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.presenter.SGetSystemMsgPresenter;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.BrowserActivity;
import org.prirelio.sjcam.zone.ui.activity.NormalMessageActivity;
import org.prirelio.sjcam.zone.ui.activity.TopicActivity;
import org.prirelio.sjcam.zone.ui.fragment.base.SBaseFragment;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.UmengUtils;

/**
 * 系统
 */

public class MsgSystemFragment extends SBaseFragment implements ISLoadDataPresenterView<List<MessageSystemModel>>,
        IActionClickCallBack, EXRecyclerView.EXloadingListener {

    /**
     * Assigned in BindViewRootView. Only showEmptyView and onLoadFinish check it for null.
     */
    EXRecyclerView mExrlvList;

    /**
     * Shared by reference with MsgSystemAdapter and re-sorted in place after each batch, so the
     * adapter must be notified after each change.
     */
    private final List<MessageSystemModel> mDatas = new ArrayList<>();
    private MsgSystemAdapter mAdapter;
    ImageView ivTips;
    TextView tvTips;
    private SGetSystemMsgPresenter sGetSystemMsgPresenter;

    @Override
    public void BindViewRootView(View root) {
        mExrlvList = root.findViewById(R.id.exrlv_list);
    }

    @Override
    public int getFragmentView() {
        return R.layout.fragment_system_msg;
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        EventBusUtils.register(this);
        mExrlvList.setLayoutManager(new LinearLayoutManager(getContext()));
        mExrlvList.setLoadingListener(this);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_view, null);
        ivTips = emptyView.findViewById(R.id.iv_tips);
        tvTips = emptyView.findViewById(R.id.tv_tips);
        ivTips.setImageResource(R.mipmap.ic_user_no_comment);
        tvTips.setText(R.string.no_comment);
        mExrlvList.addEmptyView(emptyView);
        // The adapter gets this fragment as its click callback, so row taps come back through
        // onActionClick.
        mAdapter = new MsgSystemAdapter(mDatas, this, getContext());
        mExrlvList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mExrlvList.setAdapter(mAdapter);
    }

    public void showEmptyView() {
        // The null check lets a result or failure that arrives without a bound list skip the
        // empty-view update instead of throwing.
        if (null != mExrlvList) mExrlvList.showEmptyView(ListUtils.isEmpty(mDatas));
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The presenter is built on the first loadData and reused afterwards. Until then the
        // tag-65 handler and onActionClick skip their presenter calls.
        if (null == sGetSystemMsgPresenter) {
            sGetSystemMsgPresenter = new SGetSystemMsgPresenter(this);
        }
        sGetSystemMsgPresenter.load();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released only if loadData ever created the presenter.
        if (null != sGetSystemMsgPresenter) {
            sGetSystemMsgPresenter.release();
        }
        EventBusUtils.unregister(this);
    }

    @Override
    public void onLoadData(List<MessageSystemModel> model) {
        // Null or empty input leaves mDatas as it is but still updates the empty view.
        if (model != null && !ListUtils.isEmpty(model)) {
            // Load results pass true to Tools.addList and refresh results pass false.
            Tools.addList(mDatas, model, true);
            // Sorting the whole list after each merge keeps the order set by compareTo, whatever
            // order the batches arrive in; MessageSystemModel must be Comparable for this call to
            // compile.
            Collections.sort(mDatas);
            mAdapter.notifyDataSetChanged();
        }
        showEmptyView();
    }

    @Override
    public void onRefreshLoadData(List<MessageSystemModel> model) {
        if (model != null && !ListUtils.isEmpty(model)) {
            Tools.addList(mDatas, model, false);
            Collections.sort(mDatas);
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
        // Guarded like showEmptyView, so a load that ends without a bound list does nothing here.
        if (null != mExrlvList) mExrlvList.loadComplete();
    }

    @Override
    public void onStartLoad() {
        mExrlvList.loading();
    }

    @Override
    public void onActionClick(int action, final int position, Object... params) {
        // The item is read before the switch, so every action code, including unknown ones that
        // fall to default, still reaches the read call below.
        MessageSystemModel item = mDatas.get(position);
        switch (action) {
            case 11://话题详情
                TopicModel model = new TopicModel();
                model.setBackground_url(item.getBackground_url());
                model.setCreate_on(item.getCreate_on());
                model.setDescription(item.getDescription());
                model.setTitle(item.getTitle());
                // The topic ID comes from the message's type_id field; the other fields copy
                // straight across.
                model.setId(item.getType_id());
                Intent intent1 = new Intent(mContext, TopicActivity.class);
                intent1.putExtra("topic", model);
                mContext.startActivity(intent1);
                break;
            case 9:
            // Codes 9 and 14 share this branch and open the plain message screen with the title
            // and description.
            case 14://显示消息内容
                Intent intent2 = new Intent(mContext, NormalMessageActivity.class);
                intent2.putExtra("title", item.getTitle());
                intent2.putExtra("des", item.getDescription());
                startActivity(intent2);
                break;
            case 13://只跳转链接 H5
                // Code 13 passes only the message URL to the browser screen.
                Intent intent3 = new Intent(mContext, BrowserActivity.class);
                intent3.putExtra("param_url", item.getUrl());
                mContext.startActivity(intent3);
                break;
            default:
                break;
        }
        //标记为已读
        if (null != sGetSystemMsgPresenter) {
            // Runs after any action, even the default case that opens nothing. The row stays in
            // mDatas after being marked read.
            sGetSystemMsgPresenter.readMessage(item.getId());
        }

    }

    @Subscribe
    public void customEvent(EventModel model) {
        // Tag 65 clears the list whether or not a token is present. It reloads only if loadData
        // has already created the presenter.
        if (model != null && model.modelTagId == 65) {
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
            if (null != sGetSystemMsgPresenter) {
                //获取数据
                sGetSystemMsgPresenter.load();
            }
        }
    }

    @Override
    public void onEXRefresh() {
        mExrlvList.setLoadMoreEnabled(true);
        // Calls the presenter without a null check, so it assumes loadData has run before the user
        // can pull to refresh.
        sGetSystemMsgPresenter.refresh();
    }

    @Override
    public void onEXLoadMore() {
        sGetSystemMsgPresenter.load();
    }

    /**
     * This overload is empty; refreshed lists come through the one-argument version.
     */
    @Override
    public void onRefreshLoadData(List<MessageSystemModel> list, int i, boolean z) {}

    /**
     * Last value from setUserVisibleHint; it gates the statistics calls in onResume and onPause.
     */
    private boolean isVisiable;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("UMLog " + getClass().getSimpleName(), "isVisibleToUser : " + isVisibleToUser);
        isVisiable = isVisibleToUser;
        // Showing always opens a session; hiding closes one only if hasStarted says one is open.
        if (isVisibleToUser) {
            hasStarted = true;
            UmengUtils.startStatistics(getClass());
        } else if (hasStarted) {
            hasStarted = false;
            UmengUtils.endStatistics(getClass());
        }
    }

    /**
     * Keeps the UmengUtils start and end calls paired across the visibility and lifecycle
     * callbacks.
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
        // Closes the session under the same conditions that onResume checks, without testing
        // hasStarted.
        if (isVisiable && !fragment.isVisible) {
            hasStarted = false;
            UmengUtils.endStatistics(getClass());
        }
    }

}
