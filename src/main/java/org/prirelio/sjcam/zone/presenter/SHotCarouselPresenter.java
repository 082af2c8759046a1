/*
 * Fetches the carousel banners for the top of the app. giveMeBack requests the banner list with
 * top set to 5, tags the request with this presenter and calls cache on it. A non-null list goes
 * to onObjSuccess, while a null list or any error reaches the view as onObjFail(49). release
 * clears the view so late responses are dropped.
 */
package org.prirelio.sjcam.zone.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import org.prirelio.sjcam.zone.model.SCarouselModel;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;

public class SHotCarouselPresenter extends SBasePresenter {

    private ISObjectPresenterView<List<SCarouselModel>> mPresenterView;

    public SHotCarouselPresenter(ISObjectPresenterView<List<SCarouselModel>> presentView) {
        this.mPresenterView = presentView;
    }

    public void giveMeBack() {
        SNetWorkRequest sNetWorkRequest = new SNetWorkRequest<List<SCarouselModel>>(new SNetListener<List<SCarouselModel>>() {
            @Override
            public void onResponse(List<SCarouselModel> carouselModels) {
                if (mPresenterView != null) {
                    // An empty list still counts as a success; only null is treated as a failure.
                    if (carouselModels != null) {
                        mPresenterView.onObjSuccess(carouselModels);
                    } else {
                        mPresenterView.onObjFail(49);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (mPresenterView != null) {
                    mPresenterView.onObjFail(49);
                }
            }
        });
        sNetWorkRequest.url("api/banner/apptop").addParam("top", "5").setTag(this).cache().send();
    }

    @Override
    public void release() {
        super.release();
        mPresenterView = null;
    }
}
