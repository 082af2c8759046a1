package org.prirelio.sjcam.zone.utils;

import android.os.Build;

import java.util.Locale;

/**
 * What the phone says about itself, sent with the device sync and feedback.
 */
public class DeviceInfoUtils {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
