/*
 * Requests one page of the users the signed-in user follows and passes them to the view. Before
 * delivery, each returned user is marked as followed, since the reply is the follow list itself.
 * Each reply ends with onLoadFinish, after data or a failure. onNoMoreData follows when
 * isNextPage() reports no further page.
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
 * Description:获取我的关注列表
 */

public class SGetMyFollowListPresenter extends ISPagePresenter {
    /**
     * Re-read from SLocalUser on each request, so a token change takes effect from the next page
     * on.
     */
    private String mToken;
    private final ISLoadDataPresenterView<List<PreUserModel.UserInfo>> mPresenterView;

    public SGetMyFollowListPresenter(ISLoadDataPresenterView<List<PreUserModel.UserInfo>> presenterView) {
        mPresenterView=presenterView;
    }

    @Override
    public void request(int page) {
        if (mPresenterView != null) {
            mPresenterView.onStartLoad();
        }
        mToken = SLocalUser.builder().getToken();
        SNetWorkRequest request = new SNetWorkRequest<PreUserModel>(new SNetListener<PreUserModel>() {
            @Override
            public void onResponse(PreUserModel response) {
                if (mPresenterView != null) {
                    if (response != null && response.getItems() != null) {
                        // The follow flag is set before the view sees the items, so every user
                        // delivered from this list carries it.
                        for (PreUserModel.UserInfo user : response.getItems()) {
                            user.setFollow(true);
                        }
                    }
                    // This check comes after the marking loop, which already skips a null reply.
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
                .url("api/account/myfocus");
        request.send(); //发送请求
    }
}
