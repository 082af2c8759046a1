/*
 * Shows a vertical list of users in a recycler view with a no-fans empty state and a follow button
 * per row. Loader callbacks hand each raw page to an optional OnDataBack listener, merge it into
 * mDatas and then toggle the empty view. A follow-button click sets up a reused
 * SCancelFollowDialog with this widget as its result listener and keeps the tapped position in
 * mCancelFollowId. onObjSuccess then updates that row, adjusts the signed-in user's followed count
 * and posts bus events.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.SUserHomeActivity;
import org.prirelio.sjcam.zone.ui.widget.dialog.SCancelFollowDialog;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.Tools;

public class SLinearPreUserDisplayWidget extends EXRecyclerView implements ISLoadDataPresenterView<List<PreUserModel.UserInfo>>, IActionClickCallBack, ISObjectPresenterView<Boolean> {

    private final List<PreUserModel.UserInfo> mDatas = new ArrayList<>();
    private final SPreUserAdapter mAdapter;
    ImageView ivTips;
    TextView tvTips;
    private SCancelFollowDialog mCancelFollowDiglog;
    public interface OnDataBack {
        /**
         * Lets a host see each page as it arrives, before merging, including null pages.
         */
        void dataBack(List<PreUserModel.UserInfo> preUserModels);
    }

    private OnDataBack onDataBack;
    public void setOnDataBack(OnDataBack onDataBack) {
        this.onDataBack = onDataBack;
    }
    public SLinearPreUserDisplayWidget(Context context) {
        this(context, null);
    }

    public SLinearPreUserDisplayWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The empty view is inflated without a parent and handed to addEmptyView, with its image
        // and text fixed to the no-fans resources.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null);
        ivTips = v.findViewById(R.id.iv_tips);
        tvTips = v.findViewById(R.id.tv_tips);
        ivTips.setImageResource(R.mipmap.ic_user_no_fans);
        tvTips.setText(R.string.user_no_fans);
        addEmptyView(v);
        mAdapter = new SPreUserAdapter(context, mDatas, this,false);
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(mAdapter);

    }


    public void clearDatas() {
        mDatas.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setSimpleModel(boolean isSimple) {
        if (mAdapter != null) {
            mAdapter.setSimpleModel(isSimple);
        }
    }

    public void showEmptyView() {
        showEmptyView(ListUtils.isEmpty(mDatas));
    }

    @Override
    public void onLoadData(List<PreUserModel.UserInfo> datas) {
        // Called before the null check, so the listener also sees null pages; showEmptyView runs
        // whether or not data arrived.
        if(onDataBack != null) {
            onDataBack.dataBack(datas);
        }
        if (datas != null) {
            Tools.addList(mDatas, datas, true);
            mAdapter.notifyDataSetChanged();
        }
        showEmptyView();

    }

    @Override
    public void onRefreshLoadData(List<PreUserModel.UserInfo> datas, int pages, boolean isLoadMore) {

    }

    @Override
    public void onRefreshLoadData(List<PreUserModel.UserInfo> datas) {
        if(onDataBack != null) {
            onDataBack.dataBack(datas);
        }
        if (datas != null) {
            Tools.addList(mDatas, datas, false);
            mAdapter.notifyDataSetChanged();
        }
        showEmptyView();
    }

    @Override
    public void onLoadDataFail() {
        // A failed load only re-checks the empty state against what the list already holds.
        showEmptyView();
    }

    @Override
    public void onNoMoreData() {
        setLoadMoreEnabled(false);
    }

    @Override
    public void onLoadFinish() {
        loadComplete();
    }

    @Override
    public void onStartLoad() {
        loading();
    }

    @Override
    public void onActionClick(int action, int position, Object... param) {
        if (action == 1) {
            PreUserModel.UserInfo userModel = mDatas.get(position);
            SUserHomeActivity.open(getContext(), userModel.getId(), userModel.getNickname(), userModel.getAvatar());
        } else if (action == 2) {
            PreUserModel.UserInfo userModel = mDatas.get(position);
            // The dialog is created once and reused; setUp rebinds it to the tapped user, and
            // results come back through onObjSuccess or onObjFail.
            if (mCancelFollowDiglog == null) {
                mCancelFollowDiglog = new SCancelFollowDialog(getContext());
            }
            mCancelFollowDiglog.setUp(SLocalUser.builder().getToken(), userModel.getId(), this);
            // The position is kept so onObjSuccess knows which row to update.
            mCancelFollowId = position;
            if (userModel.isFollow()) {
                mCancelFollowDiglog.cancelFollow();
            } else {
                mCancelFollowDiglog.follow();
            }
        }
    }

    /**
     * -1 means no follow request is pending; onObjSuccess ignores results while it holds -1.
     */
    private int mCancelFollowId = -1;

    @Override
    public void onObjSuccess(Boolean isFollow) {
        if (mCancelFollowId >= 0) {
            PreUserModel.UserInfo model = mDatas.get(mCancelFollowId);
            if (model != null) {
                //isFocus的状态已取反，根据未取反的值加减
                model.setFollow(!isFollow);
                mAdapter.notifyDataSetChanged();
                UserModel userModel = SLocalUser.builder().user();
                // isFollow is the state before the change, so true means an unfollow and the count
                // drops by one, e.g. 10 to 9; false adds one.
                userModel.setFocus(isFollow ? userModel.getFocus() - 1 : userModel.getFocus() + 1);
                EventBusUtils.post(new EventModel(null, 66));
                // Tag 87 gets the user id only when the row ended up not followed; tag 66 has
                // already been posted.
                EventModel eventModel = new EventModel(null, 87);
                // 取消关注 就触发删除事件
                if (!model.isFollow()) {
                    eventModel.setObj(model.getId());
                }
                EventBusUtils.post(eventModel);
            }
            // Reset so a later result without a new click leaves the rows alone.
            mCancelFollowId = -1;
        }
    }

    @Override
    public void onObjFail(int code) {
        ToastUtils.show(getContext(), R.string.try_again_later, Toast.LENGTH_SHORT, Gravity.CENTER);
    }


    /**
     * Returns this widget so a loader can be given it as its view callback.
     */
    public ISLoadDataPresenterView<List<PreUserModel.UserInfo>> getISLoadDataPresenterView() {
        return this;
    }
}
