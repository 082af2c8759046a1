/*
 * Pages the contents of one topic, 20 per page, from the topicContents endpoint. setTopicId must
 * be called before requesting, or topic 0 is sent. A refresh result is sent with the hot content
 * type, while loads append. isFirst is cleared by the first outcome of any kind, so only the
 * opening page-1 request may use the cache. A token is attached only when one is given.
 */
package org.prirelio.sjcam.zone.presenter;

import android.text.TextUtils;

import com.android.volley.VolleyError;

import java.util.List;

import org.prirelio.sjcam.zone.model.SContentModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;

public class SGetTopicAboutContentPresenter extends ISPagePresenter {
    public static final int CONTENT_TYPE_HOT = 2;
    private final ISLoadDataPresenterView<List<SContentModel.ItemsBean>> mPresenterView;
    private final String mToken;
    private final int mUid;
    private final int mTagId;
    private boolean isFirst = true;
    /**
     * Defaults to 0 until setTopicId is called.
     */
    private int topicId;

    public SGetTopicAboutContentPresenter(ISLoadDataPresenterView<List<SContentModel.ItemsBean>> presenterView,
                                          String token, int uid, int tagId) {
        mPresenterView = presenterView;
        mToken = token;
        mUid = uid;
        mTagId = tagId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    @Override
    public void request(int page) {
        SNetWorkRequest request = new SNetWorkRequest<SContentModel>(new SNetListener<SContentModel>() {
            @Override
            public void onResponse(SContentModel response) {
                if (mPresenterView != null) {
                    if (response == null) {
                        // A null body ends the first request too, so later page-1 requests skip
                        // the cache.
                        isFirst = false;
                        mPresenterView.onLoadDataFail();
                        mPresenterView.onLoadFinish();
                        return;
                    }
                    if (isRefresh()) {
                        // The more flag is always false here; the end of the list is signalled
                        // separately through isNextPage below.
                        mPresenterView.onRefreshLoadData(response.getItems(), CONTENT_TYPE_HOT, false);
                    } else {
                        mPresenterView.onLoadData(response.getItems());
                    }
                    if (!isNextPage(response)) {
                        mPresenterView.onNoMoreData();
                    }
                    mPresenterView.onLoadFinish();
                }
                // Cleared even when no view is attached, so the cache is used only once.
                isFirst = false;
            }
        }, (error) -> {
            isFirst = false;
            if (mPresenterView != null) {
                mPresenterView.onLoadDataFail();
                mPresenterView.onLoadFinish();
            }
        }).url("api/contents/topicContents").addParam("topicId", "" + topicId)
                .addParam("page", "" + page).addParam("pageSize", "20");
        // An empty or null token leaves the request without authorization.
        if (!TextUtils.isEmpty(mToken)) {
            request.setToken(mToken, true);
        }
        // Only the very first page request may be served from the cache
        if (page == 1 && isFirst) {
            request.cache();
            request.setShouldCache(true);
        }
        request.send();
    }
}
