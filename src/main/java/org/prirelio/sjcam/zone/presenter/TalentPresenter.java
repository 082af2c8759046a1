/*
 * Loads one page of the talent user list for a paging view. Each request tells the view loading
 * has started, fetches the page with a fixed page size of 20, and reports the items through either
 * a refresh callback or an append callback depending on the paging state inherited from
 * ISPagePresenter. Every outcome ends with onLoadFinish, and onNoMoreData follows when the base
 * class finds no further page. A null response and a network error both end in onLoadDataFail
 * followed by onLoadFinish.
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
 * 达人
 */

public class TalentPresenter extends ISPagePresenter {
    private final ISLoadDataPresenterView<List<PreUserModel.UserInfo>> mPresenterView;

    public TalentPresenter(ISLoadDataPresenterView<List<PreUserModel.UserInfo>> presenterView){
        mPresenterView = presenterView;
    }

    @Override
    public void request(int page){
        if (mPresenterView != null) {
            // Called before the request is built, so the view can show progress even if the
            // request fails at once.
            mPresenterView.onStartLoad();
        }
        new SNetWorkRequest<PreUserModel>(new SNetListener<PreUserModel>() {
            @Override
            public void onResponse(PreUserModel response) {
                if (mPresenterView!= null) {
                    // A null response is treated exactly like a network error.
                    if (response == null) {
                        mPresenterView.onLoadDataFail();
                        mPresenterView.onLoadFinish();
                        return;
                    }
                    // isRefresh() decides whether the items replace the list or are appended to
                    // it.
                    if (isRefresh()) {
                        mPresenterView.onRefreshLoadData(response.getItems());
                    } else {
                        mPresenterView.onLoadData(response.getItems());
                    }
                    mPresenterView.onLoadFinish();
                    // The end-of-data check runs after onLoadFinish, so the view closes loading
                    // first and then learns there is nothing more.
                    if(!isNextPage(response)){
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
        })
                .url("api/account/talent")
                .addParam("page", page + "")
                .addParam("pageSize", "20")
                .setTag(this)
                .send();
    }
}
