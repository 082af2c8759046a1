/*
 * Holds one static SharedPreferences handle, the private "ve_common" file, and the key for the
 * saved network configuration. getSharedPreferences returns null until initContext has run.
 */
package com.dalrivio.common.api.internal;

import android.content.Context;
import android.content.SharedPreferences;

//配置文件
public class AppConfiguration {
    //key 类
    public static final  String VECOMMON_NET_CONFIGURATION_KEY = "vecommon_net_configuration_key";
    private static SharedPreferences mSharedPreferences;
    public static void initContext(Context context) {
        mSharedPreferences = context.getSharedPreferences("ve_common", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }
}
