package com.sr.uisdk.utils.rom;

import android.content.Context;

/**
 * Overlay permission on MIUI, through the platform permission.
 */
public class MiuiUtils {

    public static boolean checkFloatWindowPermission(Context context) {
        return RomUtils.canDrawOverlays(context);
    }

    public static void applyMiuiPermission(Context context, int requestCode) {
        RomUtils.openOverlaySettings(context, requestCode);
    }

    /**
     * MIUI's own "start in background" switch has no public API; the overlay permission is the
     * closest readable grant, so it stands for it.
     */
    public static boolean isBgStartPermissionAllowed(Context context) {
        return RomUtils.canDrawOverlays(context);
    }
}
