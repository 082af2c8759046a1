/*
 * Fetches one content item by id from api/contents/content/<id> and delivers it to the view as an
 * SContentModel.ItemsBean. The token is read from SLocalUser at call time and passed to setToken
 * with an extra true flag. The request is tagged with this presenter, and release() nulls the view
 * so late replies are dropped.
 */
package org.prirelio.sjcam.zone.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.prirelio.sjcam.zone.model.SContentModel;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;

public class SGetContentDetailedPresenter extends SBasePresenter {

    private ISObjectPresenterView<SContentModel.ItemsBean> mPresenterView;

    public SGetContentDetailedPresenter(ISObjectPresenterView<SContentModel.ItemsBean> presenterView) {
        mPresenterView = presenterView;
    }

    @Override
    public void release() {
        super.release();
        mPresenterView = null;
    }

    /**
     * The id is formatted into the path; for example, 7 requests api/contents/content/7.
     */
    public void getDetailed(int id) {

        new SNetWorkRequest<>(new SNetListener<SContentModel.ItemsBean>() {
            @Override
            public void onResponse(SContentModel.ItemsBean result) {
                if (mPresenterView != null)
                    mPresenterView.onObjSuccess(result);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mPresenterView != null) {

                    // The HTTP status is forwarded when the server answered, such as 404 for a
                    // missing item. The code 49 is used only when there is no network response at
                    // all.
                    mPresenterView.onObjFail(error.networkResponse!=null? error.networkResponse.statusCode:49);

                }
            }
        }).url(String.format("api/contents/content/%s", id))
                .setToken(SLocalUser.builder().getToken(), true)
                .setTag(this)
                .send();
    }
}
