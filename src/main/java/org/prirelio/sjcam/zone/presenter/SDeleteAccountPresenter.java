/*
 * Asks the server to remove the current account with an authenticated POST. It reports success for
 * any reply and onFail(-1) on error. The view is held from construction and cleared in release.
 */
package org.prirelio.sjcam.zone.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;

public class SDeleteAccountPresenter extends SBasePresenter {
    private ISBasePresenterView mPresenterView;

    public SDeleteAccountPresenter(ISBasePresenterView presenterView) {
        mPresenterView = presenterView;
    }

    public void deleteAccount(){
        SNetWorkRequest<Object> workRequest = new SNetWorkRequest<>(new SNetListener<Object>() {
            @Override
            public void onResponse(Object o) {
                // Any response body, including null, counts as success.
                mPresenterView.onSuccess();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mPresenterView.onFail(-1);
            }
        });
        // The token comes from the local user, and the request is tagged with this presenter.
        workRequest.url("api/account/logoutUser").post().setToken(SLocalUser.builder().getToken()).setTag(this).send();
    }
    @Override
    public void release() {
        super.release();
        mPresenterView = null;
    }
}
