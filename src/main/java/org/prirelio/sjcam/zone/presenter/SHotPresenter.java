/*
 * Drives a content feed by wrapping a content-list loader and relaying its callbacks to a view.
 * init creates the inner SGetContentListPresenter with the stored token and the fixed arguments 2,
 * 0 and 0, passing itself as that loader's view, and then refreshes at once. refreshData, loadMore
 * and release all call that inner loader, so init must come first. Data, no-more and failure
 * callbacks pass straight through while the view is set, and each finish goes through a counter
 * before reaching the view.
 */
package org.prirelio.sjcam.zone.presenter;

import android.content.Context;

import java.util.List;

import org.prirelio.sjcam.zone.model.SContentModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class SHotPresenter extends SBasePresenter implements ISLoadDataPresenterView<List<SContentModel.ItemsBean>> {
    private SGetContentListPresenter mContentListPresenter;
    private final Context mContext;
    private ISLoadDataPresenterView<List<SContentModel.ItemsBean>> mLoadDataPresenterView;
    /**
     * Counts finish callbacks since the last refreshData, which resets it to 0.
     */
    private int mRefreshCount;

    public SHotPresenter(Context context, ISLoadDataPresenterView<List<SContentModel.ItemsBean>> presentView) {
        this.mLoadDataPresenterView = presentView;
        this.mContext = context;
    }

    public void init() {
        String accessToken = SLocalUser.builder().getToken();
        mContentListPresenter = new SGetContentListPresenter(this, 2, 0, accessToken, 0);
        refreshData();
    }


    @Override
    public void release() {
        super.release();
        // The inner loader is released along with this presenter, and both it and the view are
        // cleared, so init must run again before any further refresh or load.
        mContentListPresenter.release();
        mContentListPresenter = null;
        mLoadDataPresenterView = null;
    }

    public void refreshRecommendUserData() {
    }

    public void refreshData() {
        mRefreshCount = 0;
        if (mLoadDataPresenterView != null) {
            mLoadDataPresenterView.onStartLoad();
        }
        mContentListPresenter.refresh();
    }

    public void loadMore() {
        mContentListPresenter.load();
    }


    /**
     * With a threshold of 1, the first finish after a refresh fires onLoadFinish, and so does each
     * later one, such as a loadMore finish at count 2.
     */
    private void checkRefreshFinish() {
        mRefreshCount++;
        if (mRefreshCount >= 1) {
            if (mLoadDataPresenterView != null) {
                mLoadDataPresenterView.onLoadFinish();
            }
        }
    }

    /**
     * Empty because refreshData already tells the view that a load started.
     */
    @Override
    public void onStartLoad() {
    }

    @Override
    public void onLoadData(List<SContentModel.ItemsBean> data) {
        if (mLoadDataPresenterView != null) {
            mLoadDataPresenterView.onLoadData(data);
        }
    }

    @Override
    public void onRefreshLoadData(List<SContentModel.ItemsBean> data) {
        if (mLoadDataPresenterView != null) {
            mLoadDataPresenterView.onRefreshLoadData(data);
        }
    }

    @Override
    public void onRefreshLoadData(List<SContentModel.ItemsBean> data, int pageNo, boolean hasMore) {
        if (mLoadDataPresenterView != null) {
            mLoadDataPresenterView.onRefreshLoadData(data, pageNo, hasMore);
        }
    }

    @Override
    public void onNoMoreData() {
        if (mLoadDataPresenterView != null) {
            mLoadDataPresenterView.onNoMoreData();
        }
    }

    @Override
    public void onLoadDataFail() {
        if (mLoadDataPresenterView != null) {
            mLoadDataPresenterView.onLoadDataFail();
        }
    }

    @Override
    public void onLoadFinish() {
        checkRefreshFinish();
        LogUtils.d("推荐数据刷新完成");
    }
}
