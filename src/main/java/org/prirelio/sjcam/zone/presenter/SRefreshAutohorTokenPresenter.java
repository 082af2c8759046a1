/*
 * Renews the stored login with its refresh token. On success it saves the new login and sends
 * event 65. On a failed request, or when the refresh token is no longer enabled, it logs the
 * account out and also posts event 65. The static isChecking flag lets only one refresh run at a
 * time; both response listeners reset it.
 */
package org.prirelio.sjcam.zone.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.model.AutohorLoginModel;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkProtocol;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class SRefreshAutohorTokenPresenter {

    /**
     * Set before the request starts and cleared in both the success and error listeners.
     */
    private static boolean isChecking = false;

    private static void refresh() {
        if (isChecking) {
            return;
        }
        isChecking = true;
        LogUtils.d("refresh token ing.........");
        SLocalUser localUser = SLocalUser.builder();
        String refreshToken = localUser.user().getRefreshToken();
        SNetListener<AutohorLoginModel> listener = new SNetListener<AutohorLoginModel>() {
            @Override
            public void onResponse(AutohorLoginModel data) {
                // Replaces and persists the whole login, then sends event 65, the same event
                // clearAccount posts.
                SLocalUser.builder().login(data).save(AppInit.getContext());
                new EventModel(null, 65).send();
                LogUtils.d("更新通行token:");

                isChecking = false;
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.d("更新通行token失败");
                clearAccount();
                isChecking = false;
            }
        };
        SNetWorkRequest<AutohorLoginModel> request = new SNetWorkRequest<>(listener, errorListener);
        // Sends an unsigned POST to account/authorize with an OAuth-style refresh_token grant.
        request.addParam("grant_type", "refresh_token")
                .addParam("refresh_token", refreshToken)
                .url("account/authorize")
                .post()
                .unSign()
                .send();
    }

    /**
     * Does nothing when no one is logged in. When the refresh token is no longer enabled, it logs
     * out without any network refresh.
     */
    public static void refreshAutohorToken() {
        if (SLocalUser.builder().checkLogin(AppInit.getContext())) {
            if (SLocalUser.builder().user().checkRefTokenEnable()) {
                refresh();
            } else {
                clearAccount();
            }
        }
    }

    /**
     * Logs out locally, resets the protocol timer, runs the logout presenter without a view, then
     * broadcasts event 65.
     */
    public static void clearAccount() {
        LogUtils.d("注销账号");
        SLocalUser.builder().logout(AppInit.getContext());
        SNetWorkProtocol.getSNetWorkProtocol().reSetTimer();
        new SLogoutPresenter(null).logout();
        EventBusUtils.post(new EventModel(null, 65));
    }
}
