/*
 * Sends password-reset emails through two endpoints and reports the outcome to one view until
 * release clears it. Both methods reject a malformed address locally with onFail(17) before
 * sending any request. Only a message exactly equal to "Success" counts as success; any other
 * reply, a null body or a network error gives onFail(0).
 */
package org.prirelio.sjcam.zone.presenter;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.prirelio.sjcam.zone.model.SNetMessageModel;
import org.prirelio.sjcam.zone.model.SNetMessageModelNew;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;
import org.prirelio.sjcam.zone.utils.StrUtils;

public class ForgotPasswordPresenter extends SBasePresenter {

    private ISBasePresenterView mPresenterView;

    public ForgotPasswordPresenter(ISBasePresenterView view) {
        mPresenterView = view;
    }

    @Override
    public void release() {
        super.release();
        mPresenterView = null;
    }

    public void forgotPassword(String email) {
        // The check runs on the untrimmed address, but the request sends the trimmed one.
        if (!StrUtils.isEmail(email)) {
            if (mPresenterView != null) {
                mPresenterView.onFail(17);
            }
            return;
        }
        new SNetWorkRequest<SNetMessageModel>(new SNetListener<SNetMessageModel>() {
            @Override
            public void onResponse(SNetMessageModel data) {
                if (mPresenterView != null) {
                    // The comparison is case-sensitive, so a reply of "success" counts as a
                    // failure.
                    if (data != null && TextUtils.equals(data.message, "Success")) {
                        mPresenterView.onSuccess();
                    } else {
                        mPresenterView.onFail(0);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mPresenterView != null) {
                    mPresenterView.onFail(0);
                }
            }
        })
                .url("api/account/forgotpassword")
                .addParam("email", email.trim())
                .post()
                .setTag(this)
                .send();
    }



    /**
     * Follows the same flow as forgotPassword against a different endpoint, adds a language
     * parameter and sets no tag.
     */
    public void findBackPsw(String email, String language) {
        if (!StrUtils.isEmail(email)) {
            if (mPresenterView != null) {
                mPresenterView.onFail(17);
            }
            return;
        }
        // The reply is parsed into SNetMessageModelNew, but the success rule on message stays the
        // same.
        new SNetWorkRequest<SNetMessageModelNew>(new SNetListener<SNetMessageModelNew>() {
            @Override
            public void onResponse(SNetMessageModelNew data) {
                if (mPresenterView != null) {
                    if (data != null && TextUtils.equals(data.message, "Success")) {
                        mPresenterView.onSuccess();
                    } else {
                        mPresenterView.onFail(0);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mPresenterView != null) {
                    mPresenterView.onFail(0);
                }
            }
        })
                .url("api/account/resetPwdSendEmail")
                .addParam("email", email.trim())
                .addParam("language",language)
                .post()
                .send();

    }
}
