package com.alvaza.base.lib.utils;

import android.os.Build;

/**
 * What the device's encoders can do.
 */
public class DeviceSupportUtils {

    /**
     * Whether the hardware encoder can make every frame a key frame (needed for exact cutting).
     * Android 7 and later encoders accept a key-frame interval of 0.
     */
    public static boolean checkSupportAllKeyFrame() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
