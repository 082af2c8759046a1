package org.prirelio.sjcam.zone.presenter;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;
import org.prirelio.sjcam.zone.protocol.ServerUrl;

/**
 * Asks the cloud for the salt of an account (api/account/salt), which the password is hashed with
 * before it is sent.
 */
public class PasswordSalt {

    public interface OnSaltCallback {
        /**
         * @param salt the account's salt, or null when it could not be had
         */
        void onSaltCallback(String salt);
    }

    /**
     * @param account  the email or phone of the account
     * @param password the password that will be hashed (not sent here)
     * @param type     what the salt is for, e.g. "password"
     */
    public static void getSalt(String account, String password, String type, final OnSaltCallback callback) {
        if (TextUtils.isEmpty(account)) {
            if (callback != null) {
                callback.onSaltCallback(null);
            }
            return;
        }
        SNetListener<String> listener = new SNetListener<String>() {
            @Override
            public void onResponse(String response) {
                if (callback != null) {
                    callback.onSaltCallback(clean(response));
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onSaltCallback(null);
                }
            }
        };
        new SNetWorkRequest<String>(listener, errorListener)
                .url(ServerUrl.GET_SALT_POST + Uri.encode(account.trim()) + "&type=" + Uri.encode(type == null ? "" : type))
                .unSign()
                .send();
    }

    /**
     * The salt from the answer's text, which may be a bare or a quoted JSON string.
     */
    private static String clean(String response) {
        if (response == null) {
            return null;
        }
        String s = response.trim();
        if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
            s = s.substring(1, s.length() - 1);
        }
        return s.isEmpty() ? null : s;
    }
}
