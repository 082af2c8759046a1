package com.meltelin.un.tool.util;

import android.content.Context;

/**
 * Set-up of the AllWinner camera tool for the app.
 */
public class UNTool {
    private static Context appContext;

    /**
     * Keeps the application context for the camera link.
     */
    public static void initApp(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
