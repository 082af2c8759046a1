/*
 * Collects live-stream settings passed as Intent extras into public fields. parser copies each
 * extra only when its key is present, so any field whose key is missing keeps its earlier value.
 * Before parsing, live_resolution_type starts at 2, the other ints start at 0 and the strings
 * start at null.
 */
package org.prirelio.sjcam.zone.model;

import android.content.Intent;

public class LiveStreamParams {
    public static final String EX_LIVE_PLATFORM_URL = "live_platform_url";//直播platform_url
    public static final String EX_LIVE_PLATFORM_TYPE = "live_platform_type"; //直播platform_type
    public static final String EX_LIVE_PLATFORM_NAME = "live_platform";//直播平台名
    public static final String EX_LIVE_RESOLUTION = "live_resolution";    //视屏分辨率
    public static final String EX_LIVE_RESOLUTION_TYPE = "live_resolution_type";    //视屏分辨率类型
    public static final String FACEBOOK_PUBLISH_TYPE = "facebook_publish_type";
    public static final String EX_LIVE_BITRATE = "ex_live_bitrate";    //直播比特率
    public static final String EX_LIVE_FACEBOOK_TYPE = "ex_live_facebook_type";
    public static final String EX_LIVE_COVER = "live_cover";    //直播封面
    public static final String EX_LIVE_DES = "live_des";//直播简介
    public static final String EX_LIVE_TOKEN = "live_token"; //直播token

    /**
     * Returns false only for a null intent; otherwise it returns true, even when none of the
     * extras was present.
     */
    public boolean parser(Intent intent) {
        if (null == intent) return false;

        if (intent.hasExtra(EX_LIVE_DES)) {
            live_des = intent.getStringExtra(EX_LIVE_DES);
        }

        if (intent.hasExtra(EX_LIVE_COVER)) {
            live_cover = intent.getStringExtra(EX_LIVE_COVER);
        }

        if (intent.hasExtra(EX_LIVE_TOKEN)) {
            live_token = intent.getStringExtra(EX_LIVE_TOKEN);
        }

        if (intent.hasExtra(EX_LIVE_PLATFORM_NAME)) {
            live_platform_name = intent.getStringExtra(EX_LIVE_PLATFORM_NAME);
        }

        if (intent.hasExtra(EX_LIVE_PLATFORM_TYPE)) {
            // Because hasExtra was checked first, the -1 default is reached only when the extra
            // exists but does not hold an int.
            live_platform_type = intent.getIntExtra(EX_LIVE_PLATFORM_TYPE, -1);
        }

        if (intent.hasExtra(EX_LIVE_RESOLUTION_TYPE)) {
            live_resolution_type = intent.getIntExtra(EX_LIVE_RESOLUTION_TYPE, -1);
        }

        if (intent.hasExtra(EX_LIVE_RESOLUTION)) {
            live_resolution = intent.getStringExtra(EX_LIVE_RESOLUTION);
        }

        if (intent.hasExtra(EX_LIVE_BITRATE)) {
            // Unlike the other int extras, the fallback here is 0, not -1.
            live_bitrate = intent.getIntExtra(EX_LIVE_BITRATE, 0);
        }


        return true;
    }

    //直播简介
    public String live_des;

    //直播封面
    public String live_cover;

    //直播服务器返回Token
    public String live_token;

    //直播分辨率
    public String live_resolution;

    //wifi名字
    public String wifi_ssid;

    //wifi密码
    public String wifi_pass;

    //直播平台Name
    public String live_platform_name;

    // 直播平台Type
    public int live_platform_type;

    // 分辨率类型
    public int live_resolution_type = 2;

    // 直播比特率
    public int live_bitrate;
}
