package com.sr.uisdk.utils.rom;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

/**
 * Overlay-permission helpers shared by the per-ROM classes. Every ROM here answers through the
 * platform's overlay permission and opens the platform's settings page; vendor-only switches
 * (background start, vendor security centres) are not readable through a public API.
 */
public class RomUtils {

    public static boolean checkIsMeizuRom() {
        String display = Build.DISPLAY;
        return Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains("meizu")
                || (display != null && display.toLowerCase(Locale.ROOT).contains("flyme"));
    }

    static boolean isManufacturer(String... names) {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
        for (String name : names) {
            if (manufacturer.contains(name) || brand.contains(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether this app may draw over other apps.
     */
    static boolean canDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * Opens the overlay settings of this app; falls back to its details page. From an activity the
     * result comes back with requestCode.
     */
    static void openOverlaySettings(Context context, int requestCode) {
        Uri uri = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri);
        try {
            start(context, intent, requestCode);
        } catch (ActivityNotFoundException e) {
            start(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri), requestCode);
        }
    }

    static void start(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
