/*
 * Builds a topic screen from a paged topic list and a news request. This class listens to the
 * topic presenter and forwards its list events to mPresenterView. News results go through the
 * anonymous mRecommendUserV listener to the topic data view. Finishes are counted, as on the
 * content screen, so onLoadFinish reaches the list view after the news request and a topic load
 * have both reported. The constructor only stores the views; init creates both sub-presenters and
 * triggers the first refresh, so it must precede refresh, load and release.
 */
package org.prirelio.sjcam.zone.presenter;

import android.content.Context;

import java.util.List;

import org.prirelio.sjcam.zone.model.NewsModel;
import org.prirelio.sjcam.zone.model.TopicModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ITopicDataPresenterView;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class SGetNewTopicListpresenter extends SBasePresenter implements ISLoadDataPresenterView<List<TopicModel>> {

    private int mRefreshCount;
    private Context mContext;
    private ISObjectPresenterView<NewsModel> mRecommendUserV;
    private ISLoadDataPresenterView<List<TopicModel>> mPresenterView;
    private boolean isRefresh;
    private ITopicDataPresenterView mHotDataPresenterView;
    private STopicPresenter mTopicPresenter;
    private boolean addCacheFlag;
    private int[] ids;
    private SGetNewsPresenter mPresenter;

    @Override
    public void release() {
        super.release();
        mPresenter.release();
        mTopicPresenter.release();
        mPresenterView = null;
        mRecommendUserV = null;
        mHotDataPresenterView = null;
        mContext = null;
    }

    public void init() {
        // On failure the count still advances, and null is passed to onTopicDatas so the topic
        // view is told that there is no news.
        mRecommendUserV = new ISObjectPresenterView<NewsModel>() {
            @Override
            public void onObjSuccess(NewsModel models) {
                if (mHotDataPresenterView != null) {
                    mHotDataPresenterView.onTopicDatas(models);
                }
                LogUtils.d("推荐用户刷新完成");
                checkRefreshFinish();
            }

            @Override
            public void onObjFail(int errorCode) {
                checkRefreshFinish();
                if (mHotDataPresenterView != null) {
                    mHotDataPresenterView.onTopicDatas(null);
                }
            }
        };
        // Uses mContext, which the constructor set before init.
        mTopicPresenter = new STopicPresenter(this, mContext);
        mPresenter = new SGetNewsPresenter(mRecommendUserV, mContext);
        refreshData();
    }

    // Finishes loading once both the news data and the topic list have reported back
    private void checkRefreshFinish() {
        mRefreshCount++;
        if (mRefreshCount >= 2) {
            if (mPresenterView != null) {
                mPresenterView.onLoadFinish();
            }
        }
    }

    /**
     * Resets the count to zero, then starts one topic refresh and one news refresh; their two
     * reports complete the round.
     */
    public void refreshData() {
        mRefreshCount = 0;
        if (mPresenterView != null) {
            mPresenterView.onStartLoad();
        }
        mTopicPresenter.refresh();
        mPresenter.refresh();
    }

    public SGetNewTopicListpresenter(ISLoadDataPresenterView<List<TopicModel>> presenterView,
                                     ITopicDataPresenterView pView, Context context) {
        mPresenterView = presenterView;
        mContext = context;
        mHotDataPresenterView = pView;
    }

    /**
     * refresh and load page only the topic list; news is fetched again only through refreshData.
     */
    public void refresh() {
        mTopicPresenter.refresh();
    }

    public void load() {
        mTopicPresenter.load();
    }


    @Override
    public void onStartLoad() {}

    @Override
    public void onLoadData(List<TopicModel> data) {
        if (mPresenterView != null) {
            mPresenterView.onLoadData(data);
        }
    }

    @Override
    public void onRefreshLoadData(List<TopicModel> data) {
        if (mPresenterView != null) {
            mPresenterView.onRefreshLoadData(data);
        }
    }

    @Override
    public void onRefreshLoadData(List<TopicModel> data, int type, boolean more) {
        if (mPresenterView != null) {
            mPresenterView.onRefreshLoadData(data, type, more);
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
}
