/*
 * Loads the users who praised a content item from api/contents/<id>/praises and hands them to the
 * view as a List of PreUserModel.UserInfo. The request carries no token and no tag. release()
 * nulls the view, so a reply arriving afterwards reaches no one.
 */
package org.prirelio.sjcam.zone.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import org.prirelio.sjcam.zone.model.PreUserModel;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;

public class SGetContentLikeListPresenter extends SBasePresenter {

    private ISObjectPresenterView<List<PreUserModel.UserInfo>> mPresenterView;

    public SGetContentLikeListPresenter(ISObjectPresenterView<List<PreUserModel.UserInfo>> presenterView) {
        mPresenterView = presenterView;
    }

    @Override
    public void release() {
        super.release();
        mPresenterView = null;
    }

    /**
     * No page parameter is sent, so one call returns whatever full list the server gives for that
     * id.
     */
    public void getContentLikeList(int id) {

        new SNetWorkRequest<>(new SNetListener<List<PreUserModel.UserInfo>>() {
            @Override
            public void onResponse(List<PreUserModel.UserInfo> result) {
                if (mPresenterView != null) {

                    mPresenterView.onObjSuccess(result);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mPresenterView != null) {
                    // Any failure, including an HTTP error status, reports the fixed code 49.
                    mPresenterView.onObjFail(49);
                }
            }
        }).url(String.format("api/contents/%s/praises", id))
            .send();
    }
}
