// Stand-in for the JPush (JCore) SDK (not served by any registry): only the members this app calls.
package cn.jiguang.api.utils;

import android.content.Context;

/**
 * Whether the user allowed the SDK to collect data.
 */
public class JCollectionAuth {

    private static boolean sAuth;

    public static void setAuth(Context context, boolean auth) {
        sAuth = auth;
    }
}
