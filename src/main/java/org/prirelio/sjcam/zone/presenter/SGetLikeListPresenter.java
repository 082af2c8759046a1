/*
 * Requests one page of the contents the signed-in user has praised, twenty per page, using the
 * token given to the constructor, and hands the whole reply model to the view. isRefresh() from
 * the paged base picks replace or append. isNextPage() on the reply decides whether the view is
 * told that paging is over.
 */
package org.prirelio.sjcam.zone.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.prirelio.sjcam.zone.model.SLikeModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;

/**
 * Description: 获取我喜欢的列表
 */

public class SGetLikeListPresenter extends ISPagePresenter {
    private final String mToken;
    /**
     * Set to null by release(); both callbacks check it before use.
     */
    private ISLoadDataPresenterView<SLikeModel> mPresenterView;

    @Override
    public void release() {
        super.release();
        mPresenterView = null;
    }

    public SGetLikeListPresenter(ISLoadDataPresenterView<SLikeModel> presenterView, String token) {
        mPresenterView = presenterView;
        mToken = token;
    }

    @Override
    public void request(int page) {
        if (mPresenterView != null) {
            mPresenterView.onStartLoad();
        }
        SNetWorkRequest request = new SNetWorkRequest<SLikeModel>(new SNetListener<SLikeModel>() {
            @Override
            public void onResponse(SLikeModel response) {
                if (mPresenterView != null) {
                    // The view receives the data, then onLoadFinish, then onNoMoreData when
                    // isNextPage reports no further page.
                    if (isRefresh()) {
                        mPresenterView.onRefreshLoadData(response);
                    } else {
                        mPresenterView.onLoadData(response);
                    }
                    mPresenterView.onLoadFinish();
                    if (!isNextPage(response)) {
                        mPresenterView.onNoMoreData();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error reports failure and still finishes, so the view's loading state
                // ends on both paths.
                if (mPresenterView != null) {
                    mPresenterView.onLoadDataFail();
                    mPresenterView.onLoadFinish();
                }
            }
        }).addParam("page", "" + page).addParam("pageSize", "20")
                .setToken(mToken)
                .setTag(this)
                .url("api/contents/mypraise");

        request.send(); //发送请求
    }
}
