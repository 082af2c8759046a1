package com.sr.uisdk.utils.rom;

import android.content.Context;

/**
 * Overlay permission on vivo ROMs, through the platform permission.
 */
public class VivoUtils {

    /**
     * 0 when the app may draw overlays, 1 when it may not.
     */
    public static int getFloatPermissionStatus(Context context) {
        return RomUtils.canDrawOverlays(context) ? 0 : 1;
    }

    /**
     * vivo's own "start in background" switch has no public API; the overlay permission stands
     * for it.
     */
    public static boolean isVivoBgStartPermissionAllowed(Context context) {
        return RomUtils.canDrawOverlays(context);
    }

    public static void applyPermission(Context context, int requestCode) {
        RomUtils.openOverlaySettings(context, requestCode);
    }

    public static void doStartApplicationWithPackageName(Context context, int requestCode) {
        RomUtils.openOverlaySettings(context, requestCode);
    }
}
