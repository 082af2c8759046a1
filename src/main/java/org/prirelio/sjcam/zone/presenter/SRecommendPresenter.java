/*
 * Loads the top 10 recommended users from api/account/recommend and hands the list to the view. A
 * null list and a network error both become code 49, and the response is cached.
 */
package org.prirelio.sjcam.zone.presenter;

import com.android.volley.Response;

import java.util.List;

import org.prirelio.sjcam.zone.model.SRecommendModel;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;

public class SRecommendPresenter extends SBasePresenter {

    private ISObjectPresenterView<List<SRecommendModel>> mPresenterView;

    public SRecommendPresenter(ISObjectPresenterView<List<SRecommendModel>> presenterView) {
        mPresenterView = presenterView;
    }

    @Override
    public void release() {
        super.release();
        mPresenterView = null;
    }

    public void loadIdiotUserData() {
        SNetListener<List<SRecommendModel>> listener = new SNetListener<List<SRecommendModel>>() {
            @Override
            public void onResponse(List<SRecommendModel> data) {
                if (mPresenterView != null) {
                    if (data != null) {
                        mPresenterView.onObjSuccess(data);
                    } else {
                        mPresenterView.onObjFail(49);
                    }
                }
            }
        };
        Response.ErrorListener errorListener = volleyError -> {
            if (mPresenterView != null) {
                mPresenterView.onObjFail(49);
            }
        };
        SNetWorkRequest<List<SRecommendModel>> request = new SNetWorkRequest<>(listener, errorListener);
        // Uses the stored login token with the unsigned flag. Caching is turned on through both
        // cache() and Volley's setShouldCache.
        request.url("api/account/recommend")
                .addParam("top", "10")
                .setToken(SLocalUser.builder().getToken(), true)
                .setTag(this)
                .cache()
                .setShouldCache(true);
        request.send();
    }
}
