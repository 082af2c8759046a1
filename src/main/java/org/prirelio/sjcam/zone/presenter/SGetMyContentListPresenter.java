/*
 * Loads the signed-in user's own contents and adds a status to each item before the view sees it.
 * It wraps a SGetContentListPresenter set to the my-content kind and acts as that presenter's
 * view. Each page received is indexed by content id, and its ids are sent to
 * SGetContentStatuspresenter, for which this class is also the view. The status reply stamps
 * contentStatus on the matching items, and only that merged list reaches the outer view. The outer
 * onLoadFinish comes only once the status step ends.
 */
package org.prirelio.sjcam.zone.presenter;

import android.util.Log;

import androidx.collection.SparseArrayCompat;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.model.SContentModel;
import org.prirelio.sjcam.zone.model.SContentStatusModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;

/**
 * Description:获取我的作品列表
 * 先获取我的作品 再查询作品的状态
 */

public class SGetMyContentListPresenter extends ISPagePresenter implements ISLoadDataPresenterView<List<SContentModel.ItemsBean>>, ISObjectPresenterView<List<SContentStatusModel>> {
    private static final String TAG = "SGetMyContentList";
    /**
     * Created once with tag 0 and the current account's token and id; load, request and refresh
     * are all delegated to it.
     */
    private final SGetContentListPresenter mContentListPresenter;
    /**
     * Created on the first non-empty page and reused after that.
     */
    private SGetContentStatuspresenter mStatuspresenter;
    private ISLoadDataPresenterView<List<SContentModel.ItemsBean>> mPresenterView;
    /**
     * Records which inner callback delivered the page, so the status reply is forwarded as a
     * refresh or an append in the same way.
     */
    private boolean isRefresh = false;
    /**
     * 作品原始数据
     */
    private SparseArrayCompat<SContentModel.ItemsBean> mDatas;

    /**
     * Releases both inner presenters too, so their pending replies no longer reach this object.
     */
    @Override
    public void release() {
        super.release();
        if (mContentListPresenter != null) {
            mContentListPresenter.release();
        }
        if (mStatuspresenter != null) {
            mStatuspresenter.release();
        }
        if (mDatas != null) {
            mDatas.clear();
            mDatas = null;
        }
        mPresenterView = null;
    }

    public SGetMyContentListPresenter(ISLoadDataPresenterView<List<SContentModel.ItemsBean>> presenterView) {
        mPresenterView = presenterView;
        SLocalUser.builder().user();
        mContentListPresenter = new SGetContentListPresenter(this, SGetContentListPresenter.CONTENT_TYPE_MYCONTENT, 0, SLocalUser.builder().getToken(), SLocalUser.builder().getAccountId());
    }

    @Override
    public void load() {
        mContentListPresenter.load();
    }

    @Override
    public void request(int page) {
        mContentListPresenter.load(page);
    }

    @Override
    public void refresh() {
        mContentListPresenter.refresh();
    }

    @Override
    public void onLoadData(List<SContentModel.ItemsBean> response) {
        isRefresh = false;
        Log.i(TAG, "原始作品数据请求成功------>>>请求查询状态:" + response.size());
        queryContentStatus(response);
    }

    @Override
    public void onRefreshLoadData(List<SContentModel.ItemsBean> response) {
        isRefresh = true;
        Log.i(TAG, "(刷新)原始作品数据请求成功------>>>请求查询状态");
        queryContentStatus(response);
    }

    @Override
    public void onRefreshLoadData(List<SContentModel.ItemsBean> response, int type, boolean isFirst) {
        isRefresh = true;
        Log.i(TAG, "(刷新)原始作品数据请求成功------>>>请求查询状态");
        queryContentStatus(response);
    }

    @Override
    public void onNoMoreData() {
        if (mPresenterView != null) {
            mPresenterView.onNoMoreData();
        }
    }

    @Override
    public void onLoadDataFail() {
        Log.i(TAG, "原始作品数据请求失败");
        if (mPresenterView != null) {
            mPresenterView.onLoadDataFail();
            mPresenterView.onLoadFinish();
        }
    }

    @Override
    public void onLoadFinish() {
    }

    @Override
    public void onStartLoad() {
        if (mPresenterView != null) mPresenterView.onStartLoad();
    }

    @Override
    public void onObjSuccess(List<SContentStatusModel> response) {
        Log.i(TAG, "查询作品数据请求成功");
        // An empty status reply, or no stored page, delivers no data and only finishes.
        if (response != null && response.size() > 0) {
            if (mDatas != null && mDatas.size() > 0) {
                List<SContentModel.ItemsBean> contentList = new ArrayList<>();
                for (SContentStatusModel item : response) {
                    // Ids that do not belong to this page are skipped, since mDatas.get returns
                    // null for them. The output follows the order of the status reply.
                    SContentModel.ItemsBean bean = mDatas.get(item.getContentId());
                    if (bean == null) {
                        continue;
                    }
                    // The status is written onto the same bean object that the page data holds.
                    bean.contentStatus = item.getStatus();
                    contentList.add(bean);
                }
                if (mPresenterView != null) {
                    if (isRefresh) {
                        mPresenterView.onRefreshLoadData(contentList);
                    } else {
                        mPresenterView.onLoadData(contentList);
                    }
                }
            }
        }
        if (mPresenterView != null) {
            mPresenterView.onLoadFinish();
        }
    }

    @Override
    public void onObjFail(int code) {
        Log.i(TAG, "查询作品数据请求失败");
        if (mPresenterView != null) {
            mPresenterView.onLoadFinish();
        }
    }

    private void queryContentStatus(List<SContentModel.ItemsBean> data) {
        if (data != null && !data.isEmpty()) {
            if (mStatuspresenter == null) {
                mStatuspresenter = new SGetContentStatuspresenter(this);
            }
            if (mDatas == null) {
                mDatas = new SparseArrayCompat<>();
            }
            // Only the latest page is kept, so a status reply is matched against that page alone.
            mDatas.clear();
            int[] ids = new int[data.size()];
            for (int i = 0; i < data.size(); i++) {
                SContentModel.ItemsBean item = data.get(i);
                // A null item is skipped and leaves its slot in ids at 0.
                if (item != null) {
                    mDatas.put(item.getContent_id(), item);
                    ids[i] = item.getContent_id();
                }
            }
            mStatuspresenter.getContentStatus(ids);
        } else {
            // An empty or null page skips the status query and only finishes loading, so no data
            // callback is made.
            if (mPresenterView != null) {
                mPresenterView.onLoadFinish();
            }
        }
    }
}
