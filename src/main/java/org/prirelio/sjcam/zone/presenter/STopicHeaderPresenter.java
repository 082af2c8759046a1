/*
 * Drives a topic header through two sub-presenters: one fetches topic details into the object
 * view, and one pages the topic's related content into the list view. setTopicId() must come
 * before init(). init() creates both sub-presenters on first use, copies the topic id into the
 * content presenter and starts the first refresh. refresh(), refreshData() and load() dereference
 * the sub-presenters, so they need init() to have run. release() releases both and drops the
 * views.
 */
package org.prirelio.sjcam.zone.presenter;

import android.content.Context;

import java.util.List;

import org.prirelio.sjcam.zone.model.SContentModel;
import org.prirelio.sjcam.zone.model.TopicModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;

public class STopicHeaderPresenter extends SBasePresenter {

    private ISObjectPresenterView<TopicModel> mPresentView;
    private ISLoadDataPresenterView<List<SContentModel.ItemsBean>> mLoadPresenterView;
    private final Context mContext;
    private SGetTopicAboutContentPresenter sGetTopicAboutContentPresenter;
    private SGetTopicDetailPresenter sGetTopicDetailPresenter;
    private int topicId;

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    /**
     * The views are only kept here, so that init() can build the sub-presenters lazily.
     */
    public STopicHeaderPresenter(ISObjectPresenterView<TopicModel> presentView,
                                 ISLoadDataPresenterView<List<SContentModel.ItemsBean>> loadDataPresenterView,
                                 Context mContext) {
        this.mPresentView = presentView;
        this.mLoadPresenterView = loadDataPresenterView;
        this.mContext = mContext;

    }

    public void init() {
        if (sGetTopicDetailPresenter == null) {
            sGetTopicDetailPresenter = new SGetTopicDetailPresenter(mPresentView, mContext);
        }

        if (sGetTopicAboutContentPresenter == null) {
            // The content presenter gets the user's token and account id as read when it is
            // created; later init() calls keep that same instance.
            sGetTopicAboutContentPresenter = new SGetTopicAboutContentPresenter(mLoadPresenterView, SLocalUser.builder().getToken(), SLocalUser.builder().getAccountId(), 0 );
        }
        // Runs on every init(), so a changed topic id reaches the existing content presenter.
        sGetTopicAboutContentPresenter.setTopicId(topicId);
        refreshData();
    }

    private int mRefreshCount;

    public void refreshData() {
        // Unlike refresh(), this resets the finish counter and tells the view that loading started
        // before both requests go out.
        mRefreshCount = 0;
        if (mLoadPresenterView != null) {
            mLoadPresenterView.onStartLoad();
        }
        sGetTopicAboutContentPresenter.refresh();
        sGetTopicDetailPresenter.getTopicDetailInfo(topicId);
    }

    private void  checkRefreshFinish() {
        final int maxRefreshCount = 2;
        this.mRefreshCount++;
        if (this.mRefreshCount >= maxRefreshCount && mLoadPresenterView != null) {
            mLoadPresenterView.onLoadFinish();
        }
    }

    public void refresh() {
        sGetTopicAboutContentPresenter.refresh();
        sGetTopicDetailPresenter.getTopicDetailInfo(topicId);
    }

    /**
     * Pages only the related content; the topic detail is not reloaded.
     */
    public void load() {
        sGetTopicAboutContentPresenter.load();
    }

    @Override
    public void release() {
        super.release();
        if (sGetTopicAboutContentPresenter != null) {
            sGetTopicAboutContentPresenter.release();
        }
        if (sGetTopicDetailPresenter != null) {
            sGetTopicDetailPresenter.release();
        }
        mPresentView = null;
        mLoadPresenterView = null;
    }
}
