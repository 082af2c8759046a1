/*
 * Decides whether a camera's version passes a check by looking the camera model up in a fixed
 * table of reference versions and passing both versions to FirmwareUpdateHelper.checkUpdate with
 * true.
 */
package org.prirelio.sjcam.zone.camera.firmware;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.util.Map;

/**
 * 过滤器
 */
public class FirmwareFilter {
    public boolean filter(String cameraModel, String version) {
        if (TextUtils.isEmpty(cameraModel) || TextUtils.isEmpty(version)) return false;
        Map<String, String> filter = new ArrayMap<>();
        filter.put("655-M10WIFI", "v1.8");
        filter.put("655-SJ4000WIFI", "v1.7");
        filter.put("655-SJ5000WIFI", "v1.8");
        filter.put("660-M10+", "v2.7");
        filter.put("660-M20", "v1.3.1");
        filter.put("660-SJ4000+", "v3.3");
        filter.put("660-SJ5000X", "v1.5.1");
        filter.put("660-SJ6_A", "v1.4.6");
        filter.put("660-SJ6_B", "v1.2.3");
        filter.put("SJCAMSJCAMSJ7STAR", "1.15");
        // Lookup is exact, so a model missing from the table, or spelled differently, gives false.
        String oldVersion = filter.get(cameraModel);
        if (TextUtils.isEmpty(oldVersion)) return false;
        return FirmwareUpdateHelper.checkUpdate(oldVersion, version, true);
    }
}
