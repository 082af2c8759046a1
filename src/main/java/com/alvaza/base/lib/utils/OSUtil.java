/*
 * Guesses the vendor ROM by looking for lower-case name fragments in the device's manufacturer and
 * brand strings joined together; each isXxx method passes its own fragments to one shared matcher.
 */
package com.alvaza.base.lib.utils;

import android.os.Build;

import java.util.Locale;

/**
 * Which vendor ROM the device runs, from its manufacturer and brand.
 */
public class OSUtil {

    private static boolean is(String... names) {
        // Matching is by substring, so a fragment such as "360" also matches any manufacturer or
        // brand containing those digits.
        String m = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase(Locale.ROOT);
        for (String n : names) {
            if (m.contains(n)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmui() {
        return is("huawei", "honor");
    }

    public static boolean isMiui() {
        return is("xiaomi", "redmi");
    }

    public static boolean isFlyme() {
        return is("meizu");
    }

    public static boolean isOppo() {
        return is("oppo", "realme", "oneplus");
    }

    public static boolean isVivo() {
        return is("vivo", "iqoo");
    }

    public static boolean isSmartisan() {
        return is("smartisan");
    }

    public static boolean is360() {
        return is("360", "qiku");
    }
}
