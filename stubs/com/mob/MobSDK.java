// Stand-in for MobSDK (ShareSDK/SMSSDK base, not served by any registry): only the members this app calls.
package com.mob;

import android.content.Context;

/**
 * Start-up and privacy consent of the Mob SDKs.
 */
public class MobSDK {

    private static Context sContext;
    private static boolean sPolicyGranted;

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static void submitPolicyGrantResult(boolean granted) {
        sPolicyGranted = granted;
    }
}
