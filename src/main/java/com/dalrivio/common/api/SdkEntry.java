/*
 * Static entry point to the SDK. initialize binds the shared-preferences store. getSdkService
 * lazily creates one SdkService, whose constructor restores the saved configuration from that
 * store. If getSdkService runs before initialize, the store is still null, so the service starts
 * with the all-null default and nothing is saved. init saves and applies a new configuration.
 */
package com.dalrivio.common.api;

import android.content.Context;

import com.dalrivio.common.api.internal.AppConfiguration;

public class SdkEntry {

    public static SdkService sdkService;

    private static boolean mIsInitialized = false;

    public static SdkService getSdkService() {
        // The service is created once and reused; later calls return the same instance.
        if( sdkService == null ){
            sdkService = new SdkService();
        }
        return sdkService;
    }

    /**
     * DALRIVIO 初始化，应用全局调用一次即可
     * @param context context
     * @param appId appid
     * @param appKey appKey
     */
    public static boolean initialize(final Context context, final String appId, final String appKey) {
       //初始化 SP
        AppConfiguration.initContext(context);
        mIsInitialized = true;
        return true;
    }

    /*
     * 额外
     */
    public static void init( NetWorkConfiguration cfg ) {
        getSdkService().initConfiguration(cfg);
    }

}
