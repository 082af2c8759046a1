/*
 * Shows hot content in a grid widget driven by SHotPresenter, which loadData creates on first use
 * and onDestroy releases. The widget reports taps through onActionClick. That method checks the
 * payload's type and opens a content detail, user home or tag screen, while code 581 refreshes
 * recommended users. Refresh and load-more gestures go to the presenter, and a connectivity-change
 * event posted on EventBus reruns loadData. Analytics sessions are paired through isVisiable and
 * hasStarted. A toast with a count appears only when both this page and the parent FindFragment
 * are visible.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.Subscribe;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.SCarouselModel;
import org.prirelio.sjcam.zone.model.SContentDetailedModel;
import org.prirelio.sjcam.zone.model.SContentTagModel;
import org.prirelio.sjcam.zone.model.SRecommendModel;
import org.prirelio.sjcam.zone.presenter.SHotPresenter;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.SContentDetailedActivityNew;
import org.prirelio.sjcam.zone.ui.activity.SContentTagActivity;
import org.prirelio.sjcam.zone.ui.activity.SUserHomeActivity;
import org.prirelio.sjcam.zone.ui.fragment.base.SBaseFragment;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.ui.widget.SGridContentDisplayWidget;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class SHotFragment extends SBaseFragment implements IActionClickCallBack, EXRecyclerView.EXloadingListener, SGridContentDisplayWidget.OnCustomToastListener {


    /**
     * The grid widget supplies the loading callbacks, the toast callback, and the raw X/Y values
     * passed to the detail screen.
     */
    SGridContentDisplayWidget mEXRecyclerView;
    private SHotPresenter mPresenter;
    /**
     * Last value passed to setUserVisibleHint. Also gates customToast.
     */
    private boolean isVisiable;
    /**
     * True while an analytics session is open, so resume and the visibility hint do not start it
     * twice.
     */
    private boolean hasStarted;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.release();
            // Set to null so the null checks in onEXRefresh and onEXLoadMore skip it after
            // destruction.
            mPresenter = null;
        }
        EventBusUtils.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The parent must be a FindFragment, or the cast throws. It is only dereferenced once the
        // first two conditions hold.
        FindFragment mFragment = (FindFragment) getParentFragment();
        if (isVisiable && !hasStarted && !mFragment.isVisible) {
            hasStarted = true;
            UmengUtils.startStatistics(getClass());
        }
    }

    @Subscribe
    public void custEvent(EventModel model) {
        if (model == null) {
            return;
        }
        // TextUtils.isEmpty also covers null, so equals is never called on a null tag. The string
        // matches Android's connectivity-change broadcast action.
        if (!TextUtils.isEmpty(model.modelTag)) {
            if (model.modelTag.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                // Reuses the existing presenter and calls init again.
                loadData();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        FindFragment mFragment = (FindFragment) getParentFragment();
        // Ends the session on pause only while this page is the hinted one and the parent's
        // isVisible flag is false.
        if (isVisiable && !mFragment.isVisible) {
            hasStarted = false;
            UmengUtils.endStatistics(getClass());
        }
    }

    @Override
    public int getFragmentView() {
        return R.layout.frg_shot;
    }

    /**
     * Both parameters are ignored, and the arguments bundle stays empty.
     */
    public static SHotFragment newInstance(String param1, String param2) {
        SHotFragment fragment = new SHotFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (mPresenter == null) {
            // The presenter gets the widget's view interface, so results go straight to the grid.
            mPresenter = new SHotPresenter(getContext(), mEXRecyclerView.getISLoadDataPresenterView());
        }

        mPresenter.init();
    }


    @Override
    public void BindViewRootView(View view) {
        mEXRecyclerView = (SGridContentDisplayWidget) view.findViewById(R.id.exrlv_list);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        // Registered here and unregistered in onDestroy.
        EventBusUtils.register(this);
        mEXRecyclerView.setLoadingListener(this);
        // Makes this fragment the receiver of the widget's toast callback, customToast.
        mEXRecyclerView.setListener(this);
    }


    @Override
    public void onActionClick(int position, int type, Object... datas) {
        // position carries an action code and type is unused. For codes 578, 579 and 580, a
        // missing payload or one of the wrong class is ignored.
        switch (position) {
            case 578:
                if (datas != null && datas.length > 0) {
                    Object object = datas[0];
                    if (object instanceof SCarouselModel) {
                        openDetailedAActivity(578, object);
                    }
                }
                break;
            case 579:
                if (datas != null && datas.length > 0) {
                    Object object = datas[0];
                    if (object instanceof SRecommendModel) {
                        openDetailedAActivity(579, object);
                    }
                }
                break;
            case 580:
                if (datas != null && datas.length > 0) {
                    Object object = datas[0];
                    if (object instanceof SContentTagModel) {
                        openDetailedAActivity(580, object);
                    }
                }
                break;
            case 581:
                // Requires loadData to have run, since mPresenter is not null-checked here.
                mPresenter.refreshRecommendUserData();
                break;
        }
    }

    /**
     * Takes the same action codes as onActionClick. The casts hold because the caller checked the
     * payload's class first.
     */
    private void openDetailedAActivity(int position, Object object) {
        switch (position) {
            case 578:
                SCarouselModel carouselModel = (SCarouselModel) object;
                if (carouselModel == null) {
                    return;
                }
                SContentDetailedModel detailedModel = new SContentDetailedModel();
                // Copies the carousel fields into a detail model; each setter returns the model,
                // which allows the chain.
                detailedModel.setContentID(carouselModel.getContentId())
                        .setRatio(carouselModel.getContentImageSize())
                        .setContentCover(carouselModel.getContentImage())
                        .setNickname(carouselModel.getNickname())
                        .setAvatar(carouselModel.getAvatar())
                        .setArea(carouselModel.getAreaCode())
                        .setType(carouselModel.getContentTypeId())
                        .setPushTime(carouselModel.getPublishTime())
                        .setWatch(carouselModel.getWatch())
                        .setContenturl(carouselModel.getContentUrl());

                // Passes the widget's raw X and Y values along with the model.
                SContentDetailedActivityNew.open(getContext(), detailedModel, mEXRecyclerView.getRawX(), mEXRecyclerView.getRawY());
                break;
            case 579:
                SRecommendModel model = (SRecommendModel) object;
                if (model != null) {
                    SUserHomeActivity.open(getContext(),
                            model.getId(),
                            model.getNickname(),
                            model.getAvatar());
                }
                break;
            case 580:
                SContentTagModel model1 = (SContentTagModel) object;
                if (model1 != null) {
                    // Opens the tag screen with only the tag id.
                    SContentTagActivity.open(getContext(), model1.getTagId());
                }
                break;
            case 581:
                mPresenter.refreshRecommendUserData();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);

        // Frees Glide's memory cache while hidden. getContext is null when the fragment is
        // detached.
        if (!visible && getContext() != null) {
            Glide.get(getContext()).clearMemory();
        }
        Log.d("UMLog " + getClass().getSimpleName(), "isVisibleToUser : " + visible);
        this.isVisiable = visible;
        // Showing always starts a session. Hiding ends one only if it is open.
        if (visible) {
            hasStarted = true;
            UmengUtils.startStatistics(getClass());
        } else if (hasStarted) {
            hasStarted = false;
            UmengUtils.endStatistics(getClass());
        }
    }

    @Override
    public void onEXRefresh() {
        if (mPresenter != null) {
            // Both gesture callbacks do nothing once onDestroy has cleared the presenter.
            mPresenter.refreshData();
        }
    }

    @Override
    public void onEXLoadMore() {
        if (mPresenter != null) {
            mPresenter.loadMore();
        }
    }

    @Override
    public void customToast(int size) {
        // Returns quietly when there is no parent fragment.
        FindFragment mFragment = (FindFragment) getParentFragment();
        if (mFragment == null) {
            return;
        }
        if (mFragment.isVisible && isVisiable) {
            // Formats the size into the recommend string. For example, size 5 fills that string's
            // placeholder with 5.
            ToastUtils.showShortCenter(getContext(), String.format(getContext().getString(R.string.recommend), size));
        }
    }

}
