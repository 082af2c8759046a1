/*
 * Thin wrappers over the private "conf" preferences, the package manager and build info. Each
 * preference call fetches the preferences through the application context. Writes use apply, so
 * they reach the disk asynchronously but later reads in the process see them at once. Version and
 * install lookups catch NameNotFoundException and return false, "" or 0 instead of throwing.
 */
package org.prirelio.sjcam.zone.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import org.prirelio.sjcam.zone.app.AppInit;

/**
 * App settings (switches kept in the "conf" preferences), the app's version, installed apps and
 * the CPU kind.
 */
public class ConfUtils {

    private static final String CONF = "conf";

    private static SharedPreferences sp() {
        return AppInit.getContext().getSharedPreferences(CONF, Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        return sp().contains(key);
    }

    public static boolean getBoolean(String key) {
        // An absent key reads as false; use contains to tell an absent key from a stored false.
        return sp().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * True on an x86 CPU, where the panorama renderer is not used.
     */
    public static boolean isCpuX86() {
        String[] abis = Build.SUPPORTED_ABIS;
        // Only the most preferred ABI is checked: a list beginning with "x86" or "x86_64" counts,
        // and one beginning with an ARM ABI does not.
        return abis != null && abis.length > 0 && abis[0].startsWith("x86");
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // Flags of 0 are enough here; a package that does not exist or cannot be seen by this app
        // throws NameNotFoundException.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Gives the same result as isAppInstalled.
     */
    public static boolean isAppAvilible(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    public static String getAPPVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAPPVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
