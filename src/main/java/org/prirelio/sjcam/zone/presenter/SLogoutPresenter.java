/*
 * Tells the server that the current session is ending and sends the facility id and five user
 * counters as a comma-separated list. logout() sends this without a token or callbacks and reads
 * the counters from SLocalUser. logout with arguments checks for a network and a token first,
 * sends with the token to a different endpoint, and reports to the view. Neither variant clears
 * SLocalUser.
 */
package org.prirelio.sjcam.zone.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.prirelio.sjcam.zone.model.SNetMessageModel;
import org.prirelio.sjcam.zone.model.UserModel;
import org.prirelio.sjcam.zone.presenter.IView.ISBasePresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;
import org.prirelio.sjcam.zone.utils.FacilityIdUtils;
import org.prirelio.sjcam.zone.utils.NetUtils;
import org.prirelio.sjcam.zone.utils.UIUtils;

public class SLogoutPresenter extends SBasePresenter {
    private ISBasePresenterView mPresenterView;
    /**
     * Field initializers run before the constructor body, so the context comes from UIUtils and
     * not from the view.
     */
    private Context mContext = getContext();
    private final String mDid;

    public SLogoutPresenter(ISBasePresenterView presenterView) {
        mPresenterView = presenterView;
        mDid = FacilityIdUtils.getFacilityId();
    }

    public Context getContext() {
        return UIUtils.getContext();
    }

    @Override
    public void release() {
        super.release();
        // Pending callbacks then find a null view and report nothing.
        mPresenterView = null;
    }

    /**
     * 没有回调的版本
     */
    public void logout () {
        // user() never returns null, but it swaps a model with an empty token for a blank one, so
        // the counters may come from a fresh model.
        UserModel userModel = SLocalUser.builder().user();
        // Values go in the order reminder, fans, comment, focus, praise, each followed by a comma:
        // 1,2,3,4,5 gives "1,2,3,4,5,".
        String decimalQty = String.format("%s,%s,%s,%s,%s,",
                userModel.getReminder(),
                userModel.getFans(),
                userModel.getComment(),
                userModel.getFocus(),
                userModel.getPraise());
        // Null listeners and no token: the outcome is never reported.
        new SNetWorkRequest<SNetMessageModel>(null, null)
                .addParam("facilityid", mDid == null ? userModel.getLogin_name() : mDid)
                .addParam("decimalqty", decimalQty)
                .url("api/account/signout")
                .post()
                .setTag(this)
                .send();
    }

    /**
     * No network reports 33 and an empty token reports 49, both before any request is sent.
     */
    public void logout(String access_token, int reminder, int fans, int comment, int focus, int praise) {
        if (!NetUtils.isNetworkAvailable(mContext)) {
            if (mPresenterView != null) {
                mPresenterView.onFail(33);
            }
            return;
        }

        if (TextUtils.isEmpty(access_token)) {
            if (mPresenterView != null) {
                mPresenterView.onFail(49);
            }
            return;
        }
        String decimalQty = String.format("%s,%s,%s,%s,%s,", reminder, fans, comment, focus, praise);
        new SNetWorkRequest<String>(new SNetListener<String>() {
            @Override
            public void onResponse(String response) {
                if (mPresenterView != null) {
                    mPresenterView.onSuccess();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mPresenterView != null) {
                    // An error also reports success, so the view goes on the same way whatever the
                    // server answers.
                    mPresenterView.onSuccess();
                }
            }
        })
                .addParam("facilityid", mDid)
                .addParam("decimalqty", decimalQty)
                .url("api/account/logout")
                .post()
                .setTag(this)
                .setToken(access_token)
                .send();
    }
}
