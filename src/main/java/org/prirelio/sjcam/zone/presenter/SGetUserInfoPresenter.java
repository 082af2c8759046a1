/*
 * Loads the signed-in user's own profile using the stored token. getInfo sends a request tagged
 * with this presenter; a non-null user goes to onObjSuccess and a null one to onObjFail(49).
 * Errors are mapped by HTTP status: 401 becomes code 23, other statuses pass through as the code,
 * and an error with no response at all becomes 49. release clears the view so later callbacks do
 * nothing.
 */
package org.prirelio.sjcam.zone.presenter;

import com.android.volley.Response;

import org.prirelio.sjcam.zone.model.UserModel;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;

public class SGetUserInfoPresenter extends SBasePresenter {

    private ISObjectPresenterView<UserModel> mObjectPresenterView;

    public SGetUserInfoPresenter(ISObjectPresenterView<UserModel> presentView) {
        this.mObjectPresenterView = presentView;
    }

    public void getInfo() {
        // The token is read once, when getInfo is called, and that value is what the request is
        // built with.
        String accountToken = SLocalUser.builder().getToken();
        SNetWorkRequest<UserModel> sNetWorkRequest = new SNetWorkRequest<UserModel>(new SNetListener<UserModel>() {
            @Override
            public void onResponse(UserModel userModel) {
                if (mObjectPresenterView != null) {
                    if (userModel != null) {
                        mObjectPresenterView.onObjSuccess(userModel);
                    } else {
                        mObjectPresenterView.onObjFail(49);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError volleyError) {
                if (mObjectPresenterView != null) {
                    if (volleyError != null && volleyError.networkResponse != null) {
                        // For example, a 500 reply reaches the view as 500, while a 401 is turned
                        // into 23.
                        if (volleyError.networkResponse.statusCode == 401) {
                            mObjectPresenterView.onObjFail(23);
                        } else {
                            mObjectPresenterView.onObjFail(volleyError.networkResponse.statusCode);
                        }
                    } else {
                        // Covers both a null error and an error with no network response, such as
                        // a timeout.
                        mObjectPresenterView.onObjFail(49);
                    }
                }
            }
        });


        sNetWorkRequest.url("api/account/info")
                .setToken(accountToken)
                .setTag(this)
                .send();
    }

    @Override
    public void release() {
        super.release();
        mObjectPresenterView = null;
    }
}
