/*
 * Fetches the point rules for a region code and hands the list to the view, or reports -1 on
 * failure. Unlike the other point requests, this one carries no token.
 */
package org.prirelio.sjcam.zone.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import org.prirelio.sjcam.zone.model.IntegralRulesModel;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;

public class IntegralRulesPresenter extends SBasePresenter{

    /**
     * final and never cleared, because release() is not overridden here. Callbacks reach this view
     * for as long as the presenter lives.
     */
    private final ISObjectPresenterView<List<IntegralRulesModel>> mPresenterView;

    public IntegralRulesPresenter(ISObjectPresenterView<List<IntegralRulesModel>> mPresenterView) {
        this.mPresenterView = mPresenterView;
    }

    public void getRules(String areacode){
        // areacode is placed into the query through %s without encoding. A null areacode becomes
        // the text "null".
        new SNetWorkRequest<>(new SNetListener<List<IntegralRulesModel>>() {
            @Override
            public void onResponse(List<IntegralRulesModel> rulesModels) {
                if (mPresenterView != null){
                    mPresenterView.onObjSuccess(rulesModels);
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (mPresenterView != null){
                    mPresenterView.onObjFail(-1);
                }
            }
        }).url(String.format("api/PointMall/PointDesc?areacode=%s",areacode)).setTag(this).send();
    }
}
