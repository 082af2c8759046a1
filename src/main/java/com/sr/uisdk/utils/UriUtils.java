/*
 * Turns strings starting with "content" or "file" into file paths through another utility class
 * and passes every other string through unchanged.
 */
package com.sr.uisdk.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

public class UriUtils {
    public static String getAbsolutePath(Context context, String result) {
        // This is a bare prefix test, so "filename.txt" matches too. result must be non-null here,
        // unlike isUri, which returns false for null or empty input.
        if (result.startsWith("content") || result.startsWith("file")) {
            Uri uri = Uri.parse(result);
            String uriLegacyPath = getUriLegacyPath(context, uri);
            return uriLegacyPath;
        }
        return result;
    }

    public static boolean isUri(String s) {
        if (!TextUtils.isEmpty(s)){
            if (s.startsWith("content") || s.startsWith("file")){
                return true;
            }
        }
        return false;
    }

    public static String getUriLegacyPath(Context context, Uri uri) {
        return com.welnelin.utils.UriUtils.getAbsolutePath(context, uri);
    }
}
