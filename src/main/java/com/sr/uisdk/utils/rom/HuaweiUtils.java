package com.sr.uisdk.utils.rom;

import android.content.Context;

/**
 * Overlay permission on this vendor's ROM, through the platform permission.
 */
public class HuaweiUtils {

    public static boolean checkFloatWindowPermission(Context context) {
        return RomUtils.canDrawOverlays(context);
    }

    public static void applyPermission(Context context, int requestCode) {
        RomUtils.openOverlaySettings(context, requestCode);
    }
}
