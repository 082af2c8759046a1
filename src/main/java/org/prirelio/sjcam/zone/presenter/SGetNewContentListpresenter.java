/*
 * Builds a content feed screen from three sources: recommended users, a moments list and a hot
 * content list. It forwards their load events to one view. Cached contents are read and sorted in
 * the constructor. init must run before any refresh or load method, because it creates the
 * sub-presenters. This class listens to the hot content list presenter and counts completions in
 * mRefreshCount. The view gets onLoadFinish only after the recommend request and a list load have
 * both reported. release detaches the views so that late callbacks do nothing.
 */
package org.prirelio.sjcam.zone.presenter;

import android.content.Context;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.prirelio.sjcam.zone.model.SContentModel;
import org.prirelio.sjcam.zone.model.SContentStatusModel;
import org.prirelio.sjcam.zone.model.SRecommendModel;
import org.prirelio.sjcam.zone.presenter.IView.IHotDataPresenterView;
import org.prirelio.sjcam.zone.presenter.IView.IIsNonePresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.protocol.PreContentCacheHelper;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class SGetNewContentListpresenter extends SBasePresenter implements ISLoadDataPresenterView<List<SContentModel.ItemsBean>>,
        ISObjectPresenterView<List<SContentStatusModel>> {

    private SRecommendPresenter mRecommendPresenter;
    private ISLoadDataPresenterView<List<SContentModel.ItemsBean>> mPresenterView;
    private MomentsPresenter mMomentsPresenter;
    private boolean isRefresh;
    private int mRefreshCount;
    private Context mContext;
    private ISObjectPresenterView<List<SRecommendModel>> mRecommendUserV;
    private IHotDataPresenterView mHotDataPresenterView;
    private SGetContentListPresenter mContentListPresenter;
    private SGetContentStatuspresenter mContentStatuspresenter;
    private IIsNonePresenterView mNonePresenterView;
    private List<SContentModel.ItemsBean> mCaches;
    private int[] ids;

    /**
     * Releases the moments and status presenters, then nulls every view reference, so callbacks
     * that arrive later fail the null checks and are dropped.
     */
    @Override
    public void release() {
        super.release();
        if (mMomentsPresenter != null) {
            mMomentsPresenter.release();
            mMomentsPresenter = null;
        }
        mPresenterView = null;
        mRecommendUserV = null;
        mHotDataPresenterView = null;
        mNonePresenterView = null;
        mContext = null;
        if (mContentStatuspresenter != null) {
            mContentStatuspresenter.release();
            mContentStatuspresenter = null;
        }
        mCaches = null;
    }

    public void init() {
        // Both success and failure count toward the refresh, so a failed recommend request still
        // lets the view leave its loading state.
        mRecommendUserV = new ISObjectPresenterView<List<SRecommendModel>>() {
            @Override
            public void onObjSuccess(List<SRecommendModel> models) {
                if (mHotDataPresenterView != null) {
                    mHotDataPresenterView.onRecommendData(models);
                }
                LogUtils.d("推荐用户刷新完成");
                checkRefreshFinish();
            }

            @Override
            public void onObjFail(int errorCode) {
                checkRefreshFinish();
            }
        };
        // This presenter is its listener, so hot list results pass through the forwarding methods
        // below and its onLoadFinish feeds checkRefreshFinish.
        mContentListPresenter = new SGetContentListPresenter(this, 2,
                0, SLocalUser.builder().getToken(), 0);
        // The moments presenter is handed the view directly, so its results bypass this class and
        // are not counted. It captures the views that the constructor set.
        mMomentsPresenter = new MomentsPresenter(mPresenterView, mNonePresenterView);
        mRecommendPresenter = new SRecommendPresenter(mRecommendUserV);
        // Runs last because it uses both the recommend and moments presenters created just above.
        refreshData();
    }

    // Finishes loading once both the recommend data and the content list have reported back
    private void checkRefreshFinish() {
        // Any report after the second also reaches onLoadFinish until refreshData resets the
        // count. For example, recommend success makes 1, the list finish makes 2 and calls
        // onLoadFinish, and a third report calls it again.
        mRefreshCount++;
        if (mRefreshCount >= 2) {
            if (mPresenterView != null) {
                mPresenterView.onLoadFinish();
            }
        }
    }

    /**
     * Resets the completion count before starting, so the two reports of this round are counted
     * from zero; init must have run.
     */
    public void refreshData() {
        mRefreshCount = 0;
        if (mPresenterView != null) {
            mPresenterView.onStartLoad();
        }
        mRecommendPresenter.loadIdiotUserData();
        mMomentsPresenter.refresh();
    }

    public SGetNewContentListpresenter(IHotDataPresenterView hotDataPresenterView, ISLoadDataPresenterView<List<SContentModel.ItemsBean>> presenterView, IIsNonePresenterView pView, Context context) {
        mPresenterView = presenterView;
        mContext = context;
        mHotDataPresenterView = hotDataPresenterView;
        mNonePresenterView = pView;
        // Collections.sort uses the items' natural ordering, so ItemsBean must be Comparable; a
        // null cache list is left unsorted.
        mCaches = new PreContentCacheHelper(context).getCaches();
        if (mCaches != null) {
            Collections.sort(mCaches);
        }
    }

    /**
     * refresh and load page the moments list, while refreshHot and loadHot page the hot content
     * list.
     */
    public void refresh() {
        mMomentsPresenter.refresh();
    }

    public void load() {
        mMomentsPresenter.load();
    }

    public void loadHot() {
        mContentListPresenter.load();
    }

    public void refreshHot() {
        mContentListPresenter.refresh();
    }


    /**
     * Start events from the hot list are not forwarded; refreshData announces the start to the
     * view itself.
     */
    @Override
    public void onStartLoad() {}

    @Override
    public void onLoadData(List<SContentModel.ItemsBean> data) {
        if (mPresenterView != null) {
            mPresenterView.onLoadData(data);
        }
    }

    @Override
    public void onRefreshLoadData(List<SContentModel.ItemsBean> data) {
        if (mPresenterView != null) {
            mPresenterView.onRefreshLoadData(data);
        }
    }

    @Override
    public void onRefreshLoadData(List<SContentModel.ItemsBean> data, int type, boolean more) {
        if (mPresenterView != null) {
            mPresenterView.onRefreshLoadData(data, type, more);
        }
    }

    private void checkStatus() {
        if (mCaches != null) {
            int[] ids = new int[mCaches.size()];
            for (int i = 0; i < mCaches.size(); i++) {
                SContentModel.ItemsBean model = mCaches.get(i);
                if (model != null) {
                    ids[i] = model.getContent_id();
                }
            }
            if (mContentStatuspresenter == null) {
                mContentStatuspresenter = new SGetContentStatuspresenter(this);
            }
            mContentStatuspresenter.getContentStatus(ids);
        }
    }

    @Override
    public void onNoMoreData() {
        if (mPresenterView != null) {
            mPresenterView.onNoMoreData();
        }
    }

    @Override
    public void onLoadDataFail() {
        if (mPresenterView != null) {
            mPresenterView.onLoadDataFail();
        }
    }

    @Override
    public void onLoadFinish() {
        checkRefreshFinish();
    }

    // Drops cached contents whose status is 3 or 4
    @Override
    public void onObjSuccess(List<SContentStatusModel> models) {
        // Removal happens only while a view is still attached; after release, status results
        // change nothing.
        if (models != null && mPresenterView != null) {
            PreContentCacheHelper helper = new PreContentCacheHelper(mContext);
            for (SContentStatusModel model : models) {
                if (model.getStatus() == 3 || model.getStatus() == 4) {
                    // Removes through the iterator so the list can shrink during the scan; every
                    // bean with a matching id is dropped, from the stored cache by its content key
                    // and from mCaches.
                    Iterator<SContentModel.ItemsBean> ite = mCaches.iterator();
                    while (ite.hasNext()) {
                        SContentModel.ItemsBean bean = ite.next();
                        if (bean != null && bean.getContent_id() == model.getContentId()) {
                            helper.removeCache(bean.getContent_key());
                            ite.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * A failed status query leaves the cache as it was.
     */
    @Override
    public void onObjFail(int errorCode) {}
}
