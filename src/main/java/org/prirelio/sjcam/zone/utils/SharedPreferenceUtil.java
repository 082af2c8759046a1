/*
 * Typed get, put and remove on one private preferences file named FILE_NAME. Every call looks the
 * file up again through the application context. Writes go through apply(), so they return before
 * the disk write finishes.
 */
package org.prirelio.sjcam.zone.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences file.
 */
public class SharedPreferenceUtil {

    public static final String FILE_NAME = "zone_share_data";

    private static SharedPreferences sp(Context context) {
        // The application context keeps a passed-in Activity out of the lookup. The system caches
        // each named file, so repeated lookups return the same object.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates memory at once, so a get right after sees the value. A process death
        // before the disk write lands can lose it.
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
