/*
 * Posts a follow request for an account id to api/account/<id>/focus, using the token the caller
 * passes, and reports the outcome to the view given at construction. The request is tagged with
 * this presenter. release() clears the view, so callbacks that arrive later do nothing.
 */
package org.prirelio.sjcam.zone.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;

public class SFollowPresenter extends SBasePresenter {

    /**
     * This is set once in the constructor and nulled in release(); both callbacks check for null
     * before use.
     */
    private ISBasePresenterView mPresenterView;

    public SFollowPresenter(ISBasePresenterView view) {
        mPresenterView = view;
    }

    @Override
    public void release() {
        super.release();
        mPresenterView = null;
    }

    /**
     * The reply body is read as a String and never inspected, so any successful HTTP reply counts
     * as success.
     */
    public void follow(String token, String id) {
        new SNetWorkRequest<>(new SNetListener<String>() {
            @Override
            public void onResponse(String result) {
                if (mPresenterView!= null){
                    mPresenterView.onSuccess();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mPresenterView!= null){
                    // Every error reports the same fixed code 49, whatever the HTTP status.
                    mPresenterView.onFail(49);
                }
            }
        }).url(String.format("api/account/%s/focus", id))
            .post()
            .setTag(this)
            .setToken(token)
            .send();
    }

}
