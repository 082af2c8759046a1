package com.dalrivio.helper;

import android.content.Context;
import android.text.TextUtils;

import com.alvaza.base.net.HttpClient;
import com.alvaza.base.http.NameValuePair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Catalog ("mode data") requests of the SDK: categories of a resource type, the items of a
 * category (paged or not) and searches. Each is a form POST to the catalog url with
 * type / category / page / keyword / ver; the answer is the server's JSON text.
 * <p>
 * Answers are kept in the mode-data folder (one file per request, named type[_category][_page]
 * .json) and used when the server cannot be reached. init copies a bundled raw zip of such files
 * there, so a first start without network still has data.
 */
public class ModeDataUtils {

    private static final String FILTER = "filter2";

    /**
     * Type name of the recorder's filters in the catalog.
     */
    public static String getFilter() {
        return FILTER;
    }

    /**
     * Unpacks the raw resource rawZipName (a zip of cached answers) into the mode-data folder.
     * Files already there are kept. Needs PathUtils.initialize first.
     */
    public static void init(String rawZipName, Context context) {
        String dir = PathUtils.getModeDataPath();
        if (TextUtils.isEmpty(rawZipName) || context == null || TextUtils.isEmpty(dir)) {
            return;
        }
        String name = rawZipName.endsWith(".zip") ? rawZipName.substring(0, rawZipName.length() - 4) : rawZipName;
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        if (id == 0) {
            return;
        }
        try (ZipInputStream zin = new ZipInputStream(context.getResources().openRawResource(id))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zin.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                File out = new File(dir, new File(entry.getName()).getName());
                if (out.exists()) {
                    continue;
                }
                try (FileOutputStream fos = new FileOutputStream(out)) {
                    int len;
                    while ((len = zin.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                }
            }
        } catch (IOException ignored) {
            // A broken bundle only means no offline data.
        }
    }

    /**
     * Categories of a type.
     */
    public static String getModeData(String url, String type) {
        return request(url, true, type, null, -1, null, -1);
    }

    public static String getData(String url, String type) {
        return getModeData(url, type);
    }

    public static String getModeData(String url, String type, boolean isCaches) {
        return request(url, isCaches, type, null, -1, null, -1);
    }

    /**
     * Categories of a type for data version ver.
     */
    public static String getModeData(String url, String type, int ver, boolean isCaches) {
        return request(url, isCaches, type, null, -1, null, ver);
    }

    /**
     * Items of one category of a type.
     */
    public static String getModeData(String url, String type, String category) {
        return request(url, true, type, category, -1, null, -1);
    }

    /**
     * One page (from 1) of the items of a category.
     */
    public static String getModeData(String url, String type, String category, int page) {
        return request(url, true, type, category, page, null, -1);
    }

    public static String getPageData(String url, String type, String category, int page) {
        return getModeData(url, type, category, page);
    }

    /**
     * Items of a type whose name matches keyword. Not kept for offline use.
     */
    public static String searchAppData(String url, String type, String keyword) {
        return request(url, false, type, null, -1, keyword, -1);
    }

    public static String searchAppData(String url, String type, String keyword, int page) {
        return request(url, false, type, null, page, keyword, -1);
    }

    private static String request(String url, boolean isCaches, String type, String category, int page,
                                  String keyword, int ver) {
        String cacheName = cacheName(type, category, page);
        String result = null;
        if (!TextUtils.isEmpty(url)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new NameValuePair("type", type));
            if (category != null) {
                params.add(new NameValuePair("category", category));
            }
            if (page > 0) {
                params.add(new NameValuePair("page", String.valueOf(page)));
            }
            if (keyword != null) {
                params.add(new NameValuePair("keyword", keyword));
            }
            if (ver >= 0) {
                params.add(new NameValuePair("ver", String.valueOf(ver)));
            }
            params.add(new NameValuePair("os", "android"));
            result = HttpClient.post(url, params.toArray(new NameValuePair[0]));
        }
        if (isCaches && keyword == null) {
            if (!TextUtils.isEmpty(result)) {
                writeCache(cacheName, result);
            } else {
                result = readCache(cacheName);
            }
        }
        return result;
    }

    private static String cacheName(String type, String category, int page) {
        StringBuilder sb = new StringBuilder(String.valueOf(type));
        if (category != null) {
            sb.append('_').append(category);
        }
        if (page > 0) {
            sb.append('_').append(page);
        }
        return sb.toString().replaceAll("[^A-Za-z0-9_.-]", "_") + ".json";
    }

    private static void writeCache(String name, String text) {
        String dir = PathUtils.getModeDataPath();
        if (TextUtils.isEmpty(dir)) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // The cache is only a fallback.
        }
    }

    private static String readCache(String name) {
        String dir = PathUtils.getModeDataPath();
        if (TextUtils.isEmpty(dir)) {
            return null;
        }
        File file = new File(dir, name);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return PathUtils.readText(in);
        } catch (IOException e) {
            return null;
        }
    }
}
