/*
 * Identifies the phone maker by comparing the lower-cased Build.MANUFACTURER and Build.BRAND with
 * fixed name lists. Each isXxx check is one isManufacturer call.
 */
package org.prirelio.sjcam.zone.utils;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Tells the phone maker from Build.MANUFACTURER and Build.BRAND.
 */
public class RomUtils {

    public static String getBrand() {
        // Locale.ROOT keeps the lower-casing independent of the user's language. A null field
        // becomes "".
        return Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }

    /**
     * True when the manufacturer or the brand is one of the given names (lower case).
     */
    public static boolean isManufacturer(String... names) {
        String manufacturer = getManufacturer();
        String brand = getBrand();
        // A match on either field counts, so a brand of "honor" passes isHuawei whatever the
        // maker. The names must be lower case, because only the fields are lowered.
        for (String name : names) {
            if (TextUtils.equals(manufacturer, name) || TextUtils.equals(brand, name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHuawei() {
        return isManufacturer("huawei", "honor");
    }

    public static boolean isOppo() {
        return isManufacturer("oppo", "realme");
    }

    public static boolean isOneplus() {
        return isManufacturer("oneplus");
    }

    public static boolean isXiaomi() {
        return isManufacturer("xiaomi", "redmi");
    }

    public static boolean isGoogle() {
        return isManufacturer("google");
    }
}
