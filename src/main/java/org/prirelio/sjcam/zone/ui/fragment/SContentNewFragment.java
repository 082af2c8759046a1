/*
 * Shows the newest content as a linear list in a display widget, fed by a presenter that loadData
 * creates once and onDestroy releases. Refresh and load-more gestures from the widget go to the
 * presenter. When the widget reports no data, or the presenter reports a none state through
 * onNoneView, hot content is also requested. Recommended users come back through onRecommendData.
 * An EventBus subscription, registered in initFragment and dropped in onDestroy, resets the list
 * for two tag ids. Analytics start and end calls are paired through isVisiable and hasStarted
 * across visibility hints and resume/pause, checked against the parent FindFragment's isVisible
 * flag.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.SCarouselModel;
import org.prirelio.sjcam.zone.model.SContentTagModel;
import org.prirelio.sjcam.zone.model.SRecommendModel;
import org.prirelio.sjcam.zone.presenter.IView.IHotDataPresenterView;
import org.prirelio.sjcam.zone.presenter.IView.IIsNonePresenterView;
import org.prirelio.sjcam.zone.presenter.SGetNewContentListpresenter;
import org.prirelio.sjcam.zone.ui.fragment.base.SBaseFragment;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.ui.widget.SLinearContentDisplayWidget;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class SContentNewFragment extends SBaseFragment implements EXRecyclerView.EXloadingListener, IHotDataPresenterView, IIsNonePresenterView {


    /**
     * Created in loadData and set to null in onDestroy, which is why the callbacks null-check it
     * before use.
     */
    private SGetNewContentListpresenter                mContentListpresenter;
    SLinearContentDisplayWidget mDisplayWidget;
    /**
     * Holds the last value passed to setUserVisibleHint.
     */
    private         boolean                       isVisiable;
    /**
     * True between a startStatistics call and its matching endStatistics call, so resume does not
     * open a second session.
     */
    private         boolean                       hasStarted;

    @Override
    public int getFragmentView() {
        return R.layout.frg_new_content;
    }

    @Override
    public void BindViewRootView(View view) {
        mDisplayWidget = (SLinearContentDisplayWidget) view.findViewById(R.id.sdw_contentlist);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        EventBusUtils.register(this);
        mDisplayWidget.setLoadingListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requires the parent to be a FindFragment, or the cast throws. mFragment is only
        // dereferenced after the first two conditions pass.
        FindFragment mFragment = (FindFragment) getParentFragment();
        // Example: a visible hint already set hasStarted to true, so this resume starts nothing.
        // After onPause has ended the session and cleared hasStarted, the next resume starts it
        // again.
        if (isVisiable && !hasStarted && !mFragment.isVisible) {
            hasStarted = true;
            UmengUtils.startStatistics(getClass());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        FindFragment mFragment = (FindFragment) getParentFragment();
        if (isVisiable && !mFragment.isVisible) {
            hasStarted = false;
            UmengUtils.endStatistics(getClass());
        }
    }

    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Clears Glide's memory cache when the page is hidden. getContext is null while the
        // fragment is not attached.
        if (!visible && getContext() != null) {
            Glide.get(getContext()).clearMemory();
        }
        Log.d("UMLog " + getClass().getSimpleName(), "isVisibleToUser : " + visible);
        this.isVisiable = visible;
        // A visible hint always starts a session. A hidden hint ends one only if a session is
        // open.
        if (visible) {
            hasStarted = true;
            UmengUtils.startStatistics(getClass());
        } else if (hasStarted) {
            hasStarted = false;
            UmengUtils.endStatistics(getClass());
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Keeps one presenter across repeated loadData calls, but init runs every time.
        if(mContentListpresenter == null){
            mContentListpresenter = new SGetNewContentListpresenter(this,mDisplayWidget.getISLoadDataPresenterView(),this,getContext());
        }
        mContentListpresenter.init();
    }

    @Override
    public void onEXRefresh() {
        if (mContentListpresenter != null) {
            mContentListpresenter.refreshData();
        }
        // Checked after refreshData has been called, so an empty list gets a hot refresh in
        // addition to the normal refresh.
        if (mDisplayWidget.isDataNone()) {
            if (mContentListpresenter != null) {
                mContentListpresenter.refreshHot();
            }
        }


    }

    @Override
    public void onEXLoadMore() {
        if (mContentListpresenter != null) {
            mContentListpresenter.load();
        }
        // Same rule for load-more: an empty widget also asks for more hot content.
        if (mDisplayWidget.isDataNone()) {
            if (mContentListpresenter != null) {
                mContentListpresenter.loadHot();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mContentListpresenter != null) {
            mContentListpresenter.release();
            mContentListpresenter = null;
        }
        EventBusUtils.unregister(this);
    }

    @Subscribe
    public void custEvent(EventModel model) {
        // Only tag ids 65 and 97 reset the list. Load-more is re-enabled, and the old items are
        // cleared and reloaded only once loadData has created the presenter.
        if (model!=null){
            if (model.modelTagId == 65 ||
                    model.modelTagId == 97) {
                mDisplayWidget.setLoadMoreEnabled(true);

                if (mContentListpresenter != null) {
                    mDisplayWidget.clearDatas();
                    mContentListpresenter.init();
                }
            }
        }



    }

    /**
     * Tag and carousel data are not shown on this page, so these callbacks do nothing.
     */
    @Override
    public void onContentTagData(List<SContentTagModel> data) {

    }

    @Override
    public void onCarouselData(List<SCarouselModel> data) {

    }

    @Override
    public void onRecommendData(List<SRecommendModel> data) {
        mDisplayWidget.setRecommendUsers(data);
    }

    @Override
    public void onNoneView(boolean isNone) {
        // A none state fills the empty list by refreshing hot content.
        if (isNone) {
            mContentListpresenter.refreshHot();
        }
    }
}
