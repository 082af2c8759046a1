/*
 * Wraps a topic-content list loader and relays its callbacks to a view. init must run before
 * refresh, load or refreshData, because it creates the inner SGetTopicAboutContentPresenter with
 * the stored user's token and account id and passes itself as that loader's view. Data, no-more
 * and failure callbacks pass straight through to the outer view while it is set. onLoadFinish goes
 * through a counter first, and release clears the outer view so later callbacks are dropped.
 */
package org.prirelio.sjcam.zone.presenter;

import android.content.Context;

import java.util.List;

import org.prirelio.sjcam.zone.model.SContentModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;

public class SGetTopicDetailListPresenter extends SBasePresenter implements ISLoadDataPresenterView<List<SContentModel.ItemsBean>> {

    private final Context mContext;
    private ISLoadDataPresenterView<List<SContentModel.ItemsBean>> mPresenterView;
    /**
     * Created in init and null until then, so every method that calls into it depends on init
     * having run.
     */
    private SGetTopicAboutContentPresenter sGetTopicAboutContentPresenter;

    /**
     * Counts finish callbacks since the last refreshData, which resets it to 0.
     */
    private long mRefreshCount;

    public SGetTopicDetailListPresenter(Context context, ISLoadDataPresenterView<List<SContentModel.ItemsBean>> presentView) {
        this.mContext = context;
        this.mPresenterView = presentView;
    }

    public void init() {
        sGetTopicAboutContentPresenter = new SGetTopicAboutContentPresenter(this,
                SLocalUser.builder().getToken(), SLocalUser.builder().getAccountId(), 0);
        refreshData();
    }

    /**
     * Bumps the counter and reports the finish to the view once it reaches 1. Because the
     * threshold is 1, every inner finish is forwarded: the count goes from 0 to 1 and fires, and a
     * later load finish at 2 fires again.
     */
    private void checkRefreshFinish() {
        mRefreshCount++;
        if (mRefreshCount >= 1) {
            if (mPresenterView != null) {
                mPresenterView.onLoadFinish();
            }
        }
    }

    public void refresh() {
        sGetTopicAboutContentPresenter.refresh();
    }

    public void load() {
        sGetTopicAboutContentPresenter.load();
    }

    public void refreshData() {
        mRefreshCount = 0;
        if (mPresenterView != null) {
            // The view is told a load began before the request goes out.
            mPresenterView.onStartLoad();
        }
        sGetTopicAboutContentPresenter.refresh();
    }


    /**
     * Left empty because refreshData already signals the start to the outer view.
     */
    @Override
    public void onStartLoad() {

    }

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
    public void onRefreshLoadData(List<SContentModel.ItemsBean> data, int count, boolean nomore) {
        if (mPresenterView != null) {
            mPresenterView.onRefreshLoadData(data, count, nomore);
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

    @Override
    public void release() {
        super.release();
        // Nulling the view turns every forwarding callback above into a no-op, so responses
        // arriving after release reach no screen.
        this.mPresenterView = null;
    }
}
