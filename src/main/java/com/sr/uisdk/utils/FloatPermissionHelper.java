/*
 * Checks and requests the permission to draw floating windows, choosing the route by the device
 * ROM. checkPermission uses the Meizu helper on Meizu ROMs, the Vivo status on Vivo, and
 * Settings.canDrawOverlays everywhere else. applyPermission sends Meizu and Vivo to their helpers.
 * On other ROMs it opens the system overlay settings screen for this package, with the app details
 * screen as a fallback. The result comes back to the calling Activity under requestCode.
 */
package com.sr.uisdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.sr.uisdk.utils.rom.HuaweiUtils;
import com.sr.uisdk.utils.rom.MeizuUtils;
import com.sr.uisdk.utils.rom.MiuiUtils;
import com.sr.uisdk.utils.rom.OppoUtils;
import com.sr.uisdk.utils.rom.QikuUtils;
import com.sr.uisdk.utils.rom.Rom;
import com.sr.uisdk.utils.rom.RomUtils;
import com.sr.uisdk.utils.rom.VivoUtils;

public class FloatPermissionHelper {
    private final static String TAG = "FloatPermissionHelper";

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static FloatPermissionHelper permissionHelper = new FloatPermissionHelper();

    public static FloatPermissionHelper getInstance() {
        return permissionHelper;
    }

    public boolean checkPermission(Context context) {
        return commonROMPermissionCheck(context);
    }


    public void applyPermission(Context context, int requestCode) {
        commonROMPermissionApply(context, requestCode);
    }

    private boolean huaweiPermissionCheck(Context context) {
        return HuaweiUtils.checkFloatWindowPermission(context);
    }

    private boolean miuiPermissionCheck(Context context) {
        return MiuiUtils.checkFloatWindowPermission(context);
    }

    private boolean meizuPermissionCheck(Context context) {
        return MeizuUtils.checkFloatWindowPermission(context);
    }

    private boolean qikuPermissionCheck(Context context) {
        return QikuUtils.checkFloatWindowPermission(context);
    }

    private boolean oppoROMPermissionCheck(Context context) {
        return OppoUtils.checkFloatWindowPermission(context);
    }


    private boolean commonROMPermissionCheck(Context context) {
        // Meizu is tested before Vivo, so a ROM matching both gets the Meizu check.
        if (RomUtils.checkIsMeizuRom()) {
            return meizuPermissionCheck(context);

        } else if (Rom.isVivo()) {
            // Permission counts as granted only when the Vivo status equals 0.
            return VivoUtils.getFloatPermissionStatus(context) == 0;
        } else {
            // Defaults to true, so if canDrawOverlays throws, the check reports the permission as
            // granted.
            boolean ret = true;
            try {
                ret = Settings.canDrawOverlays(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }
    }

    private void ROM360PermissionApply(final Context context, int requestCode) {
        QikuUtils.applyPermission(context, requestCode);

    }

    private void huaweiROMPermissionApply(final Context context, int requestCode) {
        HuaweiUtils.applyPermission(context, requestCode);
    }

    private void meizuROMPermissionApply(final Context context, int requestCode) {
        MeizuUtils.applyPermission(context, requestCode);
    }

    private void miuiROMPermissionApply(final Context context, int requestCode) {
        MiuiUtils.applyMiuiPermission(context, requestCode);
    }

    private void oppoROMPermissionApply(final Context context, int requestCode) {
        OppoUtils.applyOppoPermission(context, requestCode);
    }

    private void vivoROMPermissionApply(final Context context, int requestCode) {
        VivoUtils.doStartApplicationWithPackageName(context, requestCode);
    }

    private void vivoROMPermissionApplyO(final Context context, int requestCode) {
        VivoUtils.applyPermission(context, requestCode);
    }

    /**
     * On the MIUI and default paths the context is cast to Activity for startActivityForResult, so
     * those paths need an Activity and fail with ClassCastException otherwise.
     */
    private void commonROMPermissionApply(final Context context, int requestCode) {
        if (RomUtils.checkIsMeizuRom()) {
            meizuROMPermissionApply(context, requestCode);
        } else {
            if (Rom.isVivo()) {
                vivoROMPermissionApplyO(context, requestCode);
            } else if (Rom.isMiui()) {
                // If MIUI background start is not allowed, only the app details page opens and the
                // method returns; the overlay screen is reached on a later call, once that is
                // granted.
                if (!MiuiUtils.isBgStartPermissionAllowed(context)) {// 后台权限
                    Uri uri = Uri.parse("package:" + context.getPackageName());
                    ((Activity) context).startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri), requestCode);
                    return;
                }
                final Uri uri = Uri.parse("package:" + context.getPackageName());
                // If no activity can handle the overlay settings intent, startActivityForResult
                // throws and the app details page opens instead, with the same request code.
                try {
                    ((Activity) context).startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri), requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    ((Activity) context).startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri), requestCode);
                }
            } else {
                final Uri uri = Uri.parse("package:" + context.getPackageName());
                // Same fallback as the MIUI path, overlay screen first and then app details, but
                // without the background-start step.
                try {
                    ((Activity) context).startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri), requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    ((Activity) context).startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri), requestCode);
                }
            }
        }
    }
}
