package org.prirelio.sjcam.zone.app;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics events shared by the camera screens: a camera that was connected, and the version
 * pair of a camera whose control screen hit an error.
 */
public class Conf {

    public static final String EVENT_CONN_CAMERA_SUCCESS = "conn_camera_success";
    public static final String EVENT_CAMERA_EXCEPTION = "camera_exception";

    /**
     * Counts a successful connection, keyed by the camera model.
     */
    public static void eventConnCameraSuccess(Context context, String cameraModel) {
        if (context == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("model", TextUtils.isEmpty(cameraModel) ? "none" : cameraModel);
        MobclickAgent.onEvent(context, EVENT_CONN_CAMERA_SUCCESS, map);
    }

    /**
     * Records the camera version and firmware of a camera whose screen met an error.
     */
    public static void markCameraException(Context context, String cameraVersion, String fwVersion) {
        if (context == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("version", TextUtils.isEmpty(cameraVersion) ? "none" : cameraVersion);
        map.put("firmware", TextUtils.isEmpty(fwVersion) ? "none" : fwVersion);
        MobclickAgent.onEvent(context, EVENT_CAMERA_EXCEPTION, map);
    }
}
