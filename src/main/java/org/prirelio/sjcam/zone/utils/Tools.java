package org.prirelio.sjcam.zone.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

/**
 * Assorted helpers: list paging, starting screens, stored data, reading text.
 */
public class Tools {

    private static final String DATA_PREFS = "zone_data";
    public static final String FILE_PROVIDER = "org.prirelio.sjcam.zone.fileProvider";

    /**
     * Puts a page of items into a list: appended when {@code append} (load more), else the list
     * is replaced (refresh).
     */
    public static <T> void addList(List<T> target, List<? extends T> items, boolean append) {
        if (target == null) {
            return;
        }
        if (!append) {
            target.clear();
        }
        if (items != null) {
            target.addAll(items);
        }
    }

    /**
     * As {@link #addList}, but an item already in the list is not added again.
     */
    public static <T> void addList2(List<T> target, List<? extends T> items, boolean append) {
        if (target == null) {
            return;
        }
        if (!append) {
            target.clear();
        }
        if (items != null) {
            for (T item : items) {
                if (!target.contains(item)) {
                    target.add(item);
                }
            }
        }
    }

    public static void startAvtivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens a video in the system's player; a local path goes through the app's file provider.
     */
    public static void playVideoForSys(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        Uri uri;
        if (path.startsWith("http") || path.startsWith("content:") || path.startsWith("file:")) {
            uri = Uri.parse(path);
        } else {
            uri = FileProvider.getUriForFile(context, FILE_PROVIDER, new File(path));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The whole file as text, or null when it can't be read.
     */
    public static String filePathToString(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try {
            return inputStreamToString(new FileInputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the stream to its end as UTF-8 text and closes it; null on an error.
     */
    public static String inputStreamToString(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * A number with one decimal.
     */
    public static String getFolat(double value) {
        return String.format(Locale.US, "%.1f", value);
    }

    public static void writeData(Context context, String key, String data) {
        prefs(context).edit().putString(key, data).apply();
    }

    public static String readData(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void removeData(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(DATA_PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isShowWlanFailTip() {
        // Huawei phones on Android 10 report a failed Wi-Fi join late; the callers wait longer there.
        return RomUtils.isHuawei() && android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.Q;
    }

    public static boolean isHuaWeiDevice() {
        return RomUtils.isManufacturer("huawei");
    }

    public static boolean isHonorDevice() {
        return RomUtils.isManufacturer("honor");
    }
}
