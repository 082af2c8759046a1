// Stand-in for the Kwai (Kuaishou) OpenSDK (not served by any registry): only the members this app calls.
package com.kwai.auth;

import android.app.Activity;
import android.content.Context;

import com.kwai.auth.login.kwailogin.KwaiAuthRequest;

/**
 * Kuaishou sign-in. The Kuaishou app is not on this machine, so every request ends in
 * onFailed with {@link #ERR_APP_NOT_INSTALLED}.
 */
public class KwaiAuthAPI {

    public static final String ERR_APP_NOT_INSTALLED = "-1005";
    public static final int ACTION_LOGIN = 1;

    private static KwaiAuthAPI sInstance;
    private static Context sContext;

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
        if (sInstance == null) {
            sInstance = new KwaiAuthAPI();
        }
    }

    public static synchronized KwaiAuthAPI getInstance() {
        if (sInstance == null) {
            sInstance = new KwaiAuthAPI();
        }
        return sInstance;
    }

    public boolean sendRequest(Activity activity, KwaiAuthRequest request, ILoginListener listener) {
        if (listener != null) {
            listener.onFailed(ERR_APP_NOT_INSTALLED, ACTION_LOGIN, "Kuaishou app not installed");
        }
        return false;
    }
}
