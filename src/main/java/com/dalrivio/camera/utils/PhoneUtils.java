/*
 * Decides whether AI effects are enabled and caches the answer in static fields after the first
 * call. Two device models are always excluded. Otherwise the result depends on whether the app's
 * native library directory name contains "64".
 */
package com.dalrivio.camera.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

public class PhoneUtils {

    private static boolean bChecked;
    private static boolean mEnableAIEffect = true;

    public static boolean getAiEffect(Context context) {
        // After the first call the cached value is returned without repeating the package lookup.
        if (bChecked)
            return mEnableAIEffect;

        mEnableAIEffect = enableEffect(context);
        bChecked = true;
        return mEnableAIEffect;
    }

    private static boolean enableEffect(Context context) {
        String buildModel = Build.MODEL;
        if (buildModel.equals("Redmi 6") || buildModel.equals("M2006C3LC")) {
            return false;
        }
        return isApp64BitAbi(context);
    }

    private static boolean isApp64BitAbi(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
            String nativeLibraryDir = ai.nativeLibraryDir;
            if (!TextUtils.isEmpty(nativeLibraryDir)) {
                // Keeps only the last path segment. Example: a directory ending in "/lib/arm64"
                // gives "arm64", which contains "64", so the result is true; one ending in
                // "/lib/arm" gives false.
                nativeLibraryDir = nativeLibraryDir.substring(nativeLibraryDir.lastIndexOf('/') + 1);
                return nativeLibraryDir.contains("64");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when the directory is empty or the package lookup fails, so in both cases AI
        // effects are reported as disabled.
        return false;
    }


}
