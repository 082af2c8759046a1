package com.sr.uisdk.utils.rom;

import android.content.Context;

/**
 * Overlay permission on OPPO ROMs, through the platform permission.
 */
public class OppoUtils {

    public static boolean checkFloatWindowPermission(Context context) {
        return RomUtils.canDrawOverlays(context);
    }

    public static void applyOppoPermission(Context context, int requestCode) {
        RomUtils.openOverlaySettings(context, requestCode);
    }
}
