package com.alvaza;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alvaza.base.auth.AlvaZaAuth;

/**
 * Entry of the editing SDK: start-up, version, and the licence check of its features.
 */
public final class AlvaZa {
    private static final String TAG = "AlvaZa";
    private static final String[] SUPPORTED_ABIS = {"arm64-v8a", "armeabi-v7a", "x86_64", "x86"};
    private static float globalFilterFeatherX = 0f;

    private AlvaZa() {
    }

    /**
     * Starts the engine (see CoreHelper.initialize) with the app's keys.
     *
     * @return whether the engine runs
     */
    public static boolean initialize(Context context, String rootPath, String appKey, String appSecret) {
        return CoreHelper.initialize(context, rootPath, appKey, appSecret, null, false, false);
    }

    public static boolean isInitialized() {
        return CoreHelper.isInitialized();
    }

    public static int getVersionCode() {
        return CoreHelper.getVersionCode();
    }

    /** Whether the device's CPU is one the engine's libraries are built for. */
    public static boolean isSupportCPUArch() {
        for (String abi : Build.SUPPORTED_ABIS) {
            for (String supported : SUPPORTED_ABIS) {
                if (supported.equals(abi)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Asks the licence check whether the editor may be used. 0 passes; 1 (expired) and -1 (not
     * available) fail; any other answer passes.
     */
    public static boolean checkAppKey(Context context) {
        int state = AlvaZaAuth.enableEditorBase();
        if (state == 0) {
            return true;
        } else if (state == 1) {
            Log.e(TAG, "This feature has expired, please contact us!");
            return false;
        } else if (state == -1) {
            Log.e(TAG, "This feature is not yet available!");
            return false;
        }
        return true;
    }

    /** Softness of filter edges across the picture's width (0 = hard edge). */
    public static void setGlobalFilterFeatherX(float featherX) {
        globalFilterFeatherX = Math.max(0f, Math.min(1f, featherX));
    }
}
