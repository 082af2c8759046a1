package com.alvaza.base.auth;

import android.content.Context;

/**
 * Licence check of the engine SDK. The SDK's licence server can't be reached from this build and
 * no key is made for it, so the check always refuses: every feature query answers -1 ("not yet
 * available") and export is never enabled, whatever was passed to init.
 */
public final class AlvaZaAuth {
    /** Answer of every feature query: the feature is not available. */
    private static final int NOT_AVAILABLE = -1;
    private static final String FAILED_MSG = "AlvaZa auth failed: no licence";

    private static boolean mainInited = false;

    private AlvaZaAuth() {
    }

    /**
     * Records that the main key was handed over. The key is not accepted: no query passes after it.
     */
    public static void init(Context context, String appKey, String appSecret, String otherKey) {
        mainInited = context != null && appKey != null && !appKey.isEmpty();
    }

    /** An extra key given after init. It is not accepted either. */
    public static void initOther(String otherKey) {
    }

    public static boolean isMainIsInited() {
        return mainInited;
    }

    public static int enableEditorBase() {
        return NOT_AVAILABLE;
    }

    public static int enablePEBase() {
        return NOT_AVAILABLE;
    }

    public static int enablePEAdv() {
        return NOT_AVAILABLE;
    }

    public static int enableScreenBase() {
        return NOT_AVAILABLE;
    }

    /** Asks whether the export may run; the answer is kept for {@link #exportEnable()}. */
    public static void checkExport() {
    }

    public static boolean exportEnable() {
        return false;
    }

    public static String exportFailedMsg() {
        return FAILED_MSG;
    }
}
