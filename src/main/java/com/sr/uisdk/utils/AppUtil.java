/*
 * hasM has no logic at all: it returns true on every call, unconditionally.
 */
package com.sr.uisdk.utils;

public class AppUtil {
    /**
     * 是否有M权限
     */
    public static boolean hasM() {
        return true;
    }
}
