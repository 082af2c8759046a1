package com.alvaza.internal.editor.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.internal.editor.EnhanceVideoEditor;

import java.io.IOException;
import java.util.Objects;

/**
 * Helpers of the editor core: paths, MIME types, device facts and small arithmetic.
 */
public final class EditorUtils {
    private static final String NATIVE_TAG = "AlvaZaCore";

    private EditorUtils() {
    }

    /** value rounded down to a multiple of align (at least align). */
    public static int alignValue(int value, int align) {
        if (align <= 1) {
            return value;
        }
        return Math.max(align, value - (value % align));
    }

    public static boolean objectsEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static double toRadians(double degrees) {
        return Math.toRadians(degrees);
    }

    /** Number of characters (code points) of a text; 0 for null. */
    public static int codePointCount(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length());
    }

    /** Length of a text in UTF-8 bytes; 0 for null. */
    public static int utf8Length(String text) {
        return text == null ? 0 : text.getBytes(java.nio.charset.StandardCharsets.UTF_8).length;
    }

    /**
     * The path the engine opens: a "file://" URI becomes a plain path; asset and content paths
     * stay as they are.
     */
    public static String resolvePath(Context context, String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("file://")) {
            Uri uri = Uri.parse(path);
            return uri.getPath() != null ? uri.getPath() : path.substring("file://".length());
        }
        return path;
    }

    /** The Uri of a "content://" path, else null. */
    public static Uri parseContentUri(String path) {
        if (path != null && path.startsWith("content://")) {
            return Uri.parse(path);
        }
        return null;
    }

    /** MIME type from the extension ("video/mp4", "image/png"...), "" when unknown. */
    public static String getMimeType(String path) {
        return FileUtils.getMimeType(path);
    }

    /** Rotation (degrees) stored in an image's EXIF data. */
    public static int getImageOrientation(Context context, String path) {
        if (TextUtils.isEmpty(path) || path.startsWith("asset") || path.startsWith("content://")) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            int o = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (o) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** "package version device" of the app, handed to the engine at start-up. */
    public static String getContextInfo(Context context) {
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = String.valueOf(info.versionName);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return context.getPackageName() + " " + version + " " + Build.MODEL + " " + Build.VERSION.SDK_INT;
    }

    public static String getNativeTag() {
        return NATIVE_TAG;
    }

    /** Whether the app is a debug build. */
    public static boolean isDebuggable() {
        Context context = EnhanceVideoEditor.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Eight or more cores: the device gets 30 fps and higher bit rates by default. */
    public static boolean isHighEndDevice() {
        return Runtime.getRuntime().availableProcessors() >= 8;
    }

    /**
     * True on Android 4.3 (API 18) and later.
     */
    public static boolean hasJellyBeanMr2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
