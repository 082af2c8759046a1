/*
 * Fetches the details of one activity from api/activities/<id>, with no token, and hands the
 * ActivityDetailedModel to the view given at construction. The request is tagged with this
 * presenter. release() clears the view, so a reply arriving afterwards does nothing.
 */
package org.prirelio.sjcam.zone.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.prirelio.sjcam.zone.model.ActivityDetailedModel;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;

public class SGetActivityDetailedPresenter extends SBasePresenter {

    private ISObjectPresenterView<ActivityDetailedModel> mPresenterView;

    public SGetActivityDetailedPresenter(ISObjectPresenterView<ActivityDetailedModel> presenterView) {
        mPresenterView = presenterView;
    }

    @Override
    public void release() {
        super.release();
        mPresenterView = null;
    }

    /**
     * The int id is formatted straight into the path; for example, 12 requests api/activities/12.
     */
    public void getActivityDetailed(int id) {

        new SNetWorkRequest<>(new SNetListener<ActivityDetailedModel>() {
            @Override
            public void onResponse(ActivityDetailedModel result) {
                if (mPresenterView != null) {
                    mPresenterView.onObjSuccess(result);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mPresenterView != null) {

                    // Every failure reports the fixed code 49; the HTTP status from the
                    // VolleyError is not passed on.
                    mPresenterView.onObjFail(49);
                }
            }
        }).url(String.format("api/activities/%s", id))
                .setTag(this)
                .send();
    }
}
