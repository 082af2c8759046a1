/*
 * Requests one page of the signed-in user's followers and passes the user list to the view. The
 * token is fixed at construction: the one-argument constructor reads it from SLocalUser once, and
 * the two-argument one takes it as given. Each reply ends with onLoadFinish, after data or a
 * failure. onNoMoreData follows when isNextPage() reports no further page.
 */
package org.prirelio.sjcam.zone.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import org.prirelio.sjcam.zone.model.PreUserModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;

/**
 * Description:获取我的粉丝列表
 */

public class SGetMyFansListPresenter extends ISPagePresenter {

    /**
     * Final and never cleared in this class; the callbacks still check it for null.
     */
    private final ISLoadDataPresenterView<List<PreUserModel.UserInfo>> mPresenterView;
    private final String mToken;

    public SGetMyFansListPresenter(ISLoadDataPresenterView<List<PreUserModel.UserInfo>> presenterView) {
        this(presenterView, SLocalUser.builder().getToken());
    }

    public SGetMyFansListPresenter(ISLoadDataPresenterView<List<PreUserModel.UserInfo>> presenterView, String token) {
        mPresenterView = presenterView;
        mToken = token;
    }

    @Override
    public void request(int page) {
        if (mPresenterView != null) {
            mPresenterView.onStartLoad();
        }
        SNetWorkRequest request = new SNetWorkRequest<PreUserModel>(new SNetListener<PreUserModel>() {
            @Override
            public void onResponse(PreUserModel response) {
                // A reply that arrives while the view is null is dropped whole, before the
                // null-reply check.
                if (mPresenterView != null) {
                    // A null reply is reported the same way as a network error.
                    if (response == null) {
                        mPresenterView.onLoadDataFail();
                        mPresenterView.onLoadFinish();
                        return;
                    }
                    if (isRefresh()) {
                        mPresenterView.onRefreshLoadData(response.getItems());
                    } else {
                        mPresenterView.onLoadData(response.getItems());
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
                if (mPresenterView != null) {
                    mPresenterView.onLoadDataFail();
                    mPresenterView.onLoadFinish();
                }
            }
        }).addParam("page", "" + page)
                .setToken(mToken)
                .url("api/account/myfans");

        request.send(); //发送请求
    }
}
