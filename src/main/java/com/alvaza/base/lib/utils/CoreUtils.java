/*
 * Keeps the application context and its display metrics in static fields set by init, and answers
 * device questions: pixel sizes for dp values, the connected network kind, target and running API
 * levels, and asset contents as text or as copied files. getMetrics and getAppTargetApi fall back
 * to the system's display metrics and the running SDK level when init has not run; the other
 * helpers take their own Context or AssetManager.
 */
package com.alvaza.base.lib.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Device and app facts the engine and its UI ask for: screen metrics, dp conversion, network
 * type, API levels.
 */
public class CoreUtils {
    /** No network. */
    public static final int UNCONNECTED = 0;
    /**
     * Returned by checkNetworkInfo for any connected network type other than Wi-Fi, not only
     * cellular.
     */
    public static final int MOBILE = 1;
    public static final int WIFI = 2;

    private static Context appContext;
    private static DisplayMetrics metrics;

    public static void init(Context context) {
        // Stores the application context, so a passed Activity is not held by this static field;
        // the given context is kept only when it has no application context.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        metrics = appContext.getResources().getDisplayMetrics();
    }

    public static Context getContext() {
        return appContext;
    }

    public static DisplayMetrics getMetrics() {
        // Before init, caches the system resources' metrics; a later init replaces them with the
        // app's.
        if (metrics == null) {
            metrics = appContext != null ? appContext.getResources().getDisplayMetrics()
                    : Resources.getSystem().getDisplayMetrics();
        }
        return metrics;
    }

    /** The display metrics of context's resources (the app's when context is null). */
    public static DisplayMetrics getMetrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics() : getMetrics();
    }

    public static int dpToPixel(float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives round(27.5) = 28.
        return Math.round(dp * getMetrics().density);
    }

    /**
     * @return {@link #UNCONNECTED} without a connected network, {@link #WIFI} on Wi-Fi, else
     * {@link #MOBILE}
     */
    public static int checkNetworkInfo(Context context) {
        if (context == null) {
            return UNCONNECTED;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return UNCONNECTED;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is not connected, such as one still connecting, counts as
        // none.
        if (info == null || !info.isConnected()) {
            return UNCONNECTED;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
    }

    public static int getAppTargetApi() {
        if (appContext != null) {
            // This is the level the app targets, which can differ from the device's level that the
            // hasXxx checks test.
            return appContext.getApplicationInfo().targetSdkVersion;
        }
        return Build.VERSION.SDK_INT;
    }

    public static String getAssetText(AssetManager assets, String name) {
        try (InputStream in = assets.open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decodes the whole asset as UTF-8 once read; an IOException, such as from a missing
            // asset, makes the method return null.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean hasIceCreamSandwich() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasL() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean hasM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static int dip2px(Context context, float dp) {
        // Same rounding as dpToPixel, but it uses the given context's density instead of the
        // cached metrics, so context must not be null.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Copies an asset to a file, making its folder. Returns whether the file was written.
     */
    public static boolean assetRes2File(AssetManager assets, String assetName, String targetPath) {
        java.io.File target = new java.io.File(targetPath);
        java.io.File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = assets.open(assetName);
             java.io.OutputStream out = new java.io.FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            // Removes a partly written file, so a failed copy does not leave a truncated target in
            // place.
            target.delete();
            return false;
        }
    }

    public static boolean hasJELLY_BEAN_MR2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
