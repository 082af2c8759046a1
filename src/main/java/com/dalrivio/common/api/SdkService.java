/*
 * Keeps the current NetWorkConfiguration in memory and mirrors it in shared preferences under one
 * key, serialized to a string by ParcelableUtils. The constructor restores the stored value or
 * falls back to an empty builder result. initConfiguration writes through and replaces the
 * in-memory copy. reset only clears storage, so getNetConfig keeps returning the last value until
 * a new service is built.
 */
package com.dalrivio.common.api;

import android.content.SharedPreferences;
import android.os.Parcelable;

import com.alvaza.base.lib.utils.ParcelableUtils;
import com.dalrivio.common.api.internal.AppConfiguration;

public final class SdkService {
    private NetWorkConfiguration mNetConfig;

    //需要初始化之后
    SdkService() {
        mNetConfig = restoreObject(AppConfiguration.getSharedPreferences(), AppConfiguration.VECOMMON_NET_CONFIGURATION_KEY,
                new NetWorkConfiguration.Builder().get(),NetWorkConfiguration.CREATOR);
    }


    /**
     * Returns true only when a value was written. A null object removes the key and returns false,
     * and a null store does nothing. commit writes synchronously.
     */
    public static <T extends Parcelable> boolean saveObject(SharedPreferences sp,
                                                            String key, T obj) {
        if (sp == null) {
            return false;
        }
        if (obj == null) {
            sp.edit().remove(key).commit();
            return false;
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, ParcelableUtils.toParcelStr(obj));
        editor.commit();
        return true;
    }

    @Deprecated
    public static <T extends Parcelable> T restoreObject(SharedPreferences sp,
                                                         String key, T def) {
        // Passes a null creator, so the overload below returns def every time.
        return restoreObject(sp, key, def, null);
    }

    public static <T extends Parcelable> T restoreObject(SharedPreferences sp,
                                                         String key, T def, Parcelable.Creator<T> creator) {
        if (sp == null || creator == null) {
            return def;
        }
        // A missing key reaches toParcelObj as an empty string; any null result falls back to def.
        T ret = ParcelableUtils.toParcelObj(sp.getString(key, ""), creator);
        if (ret == null)
            return def;

        return ret;
    }


    /**
     * A null configuration erases the stored copy but leaves the in-memory one unchanged.
     */
    public void initConfiguration(NetWorkConfiguration configuration) {
        saveObject(AppConfiguration.getSharedPreferences(), AppConfiguration.VECOMMON_NET_CONFIGURATION_KEY, configuration);
        //赋属性值
        if( configuration != null ) {
            mNetConfig = configuration;
        }
    }

    public NetWorkConfiguration getNetConfig() {
        return mNetConfig;
    }

    public void reset() {
        saveObject(AppConfiguration.getSharedPreferences(), AppConfiguration.VECOMMON_NET_CONFIGURATION_KEY, null);
    }
}
