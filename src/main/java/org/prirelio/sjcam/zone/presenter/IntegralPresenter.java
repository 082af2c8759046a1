/*
 * Fetches the signed-in user's point summary from the PointMall API with the user's token, and
 * passes it to the view or reports failure with -1.
 */
package org.prirelio.sjcam.zone.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.prirelio.sjcam.zone.entity.PointInfo;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;

public class IntegralPresenter extends SBasePresenter {
    private ISObjectPresenterView<PointInfo> mPresenterView;

    public IntegralPresenter(ISObjectPresenterView<PointInfo> presenterView) {
        mPresenterView = presenterView;
    }

    /**
     * Clears the view, so a response that arrives after release is dropped by the null checks in
     * both callbacks.
     */
    @Override
    public void release() {
        super.release();
        mPresenterView = null;
    }

    public void getPointInfo(){
        // No HTTP method is set on this request, unlike the posts elsewhere, so it uses whatever
        // SNetWorkRequest sends by default.
        new SNetWorkRequest<>(new SNetListener<PointInfo>() {
            @Override
            public void onResponse(PointInfo pointInfo) {
                if (mPresenterView != null){
                    mPresenterView.onObjSuccess(pointInfo);
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (mPresenterView != null){
                    mPresenterView.onObjFail(-1);
                }
            }
        }).url("api/PointMall/pointinfo").setTag(this)
                .setToken(SLocalUser.builder().getToken()).send();
    }
}
