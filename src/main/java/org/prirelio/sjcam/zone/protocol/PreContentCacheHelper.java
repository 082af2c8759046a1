/*
 * Caches content items as JSON files in a folder under the app's external cache directory. Each
 * item goes to a file named by the MD5 of its content key plus .cache. Caching the same key again
 * overwrites the old file, and getCache and removeCache can find it from the key alone. getCaches
 * reads back whatever the folder holds, and checkCache and clearCache look at or empty the folder
 * as a whole.
 */
package org.prirelio.sjcam.zone.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.model.SContentModel;
import org.prirelio.sjcam.zone.utils.MD5Utils;
import org.prirelio.sjcam.zone.utils.Tools;

public class PreContentCacheHelper {

    private static final String CACHE_DIR = "preContentCache";
    private static final String SUFFIX = ".cache";
    private final String mCachePath;

    /**
     * The folder is created once here, and the stored path ends with / so hashed file names can be
     * appended directly.
     */
    public PreContentCacheHelper(Context context) {
        File cacheDir = context.getExternalCacheDir();
        File targetFile = new File(cacheDir, CACHE_DIR);
        if (!targetFile.exists()) {
            targetFile.mkdirs();
        }
        mCachePath = targetFile.getAbsolutePath() + "/";
    }

    /**
     * True when the folder holds any entry at all, whether or not it is a cache file.
     */
    public boolean checkCache() {
        File file = new File(mCachePath);
        if (!file.exists()) {
            return false;
        }
        String[] fileNames = file.list();
        return fileNames != null && fileNames.length > 0;
    }

    /**
     * Deletes the entries but keeps the folder itself; a failed delete is ignored.
     */
    public void clearCache() {
        File file = new File(mCachePath);
        if (!file.exists()) {
            return;
        }
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            f.delete();
        }
    }

    /**
     * Returns null when the folder is missing or empty, otherwise a list that can still be empty
     * when no file parses; files that fail to parse are skipped, and the order follows listFiles.
     */
    public List<SContentModel.ItemsBean> getCaches() {
        File file = new File(mCachePath);
        if (!file.exists()) {
            return null;
        }
        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            return null;
        }
        List<SContentModel.ItemsBean> caches = null;
        Gson gson = new Gson();
        caches = new ArrayList<>();
        for (File f : files) {
            String str = Tools.filePathToString(f.getAbsolutePath());
            if (!TextUtils.isEmpty(str)) {
                try {
                    SContentModel.ItemsBean model = gson.fromJson(str, SContentModel.ItemsBean.class);
                    if (model != null) {
                        caches.add(model);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return caches;
    }

    public void removeCache(String content_key) {
        if (TextUtils.isEmpty(content_key)) {
            return;
        }
        File file = new File(mCachePath + MD5Utils.md5(content_key) + SUFFIX);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * An empty key returns null, and a parse error is printed and also returns null.
     */
    public SContentModel.ItemsBean getCache(String content_key) {
        if (TextUtils.isEmpty(content_key)) {
            return null;
        }
        try {
            String str = Tools.filePathToString(mCachePath + MD5Utils.md5(content_key) + SUFFIX);
            return new Gson().fromJson(str, SContentModel.ItemsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void cache(SContentModel.ItemsBean itemsBean) {
        if (itemsBean == null) {
            return;
        }
        // The JSON is written with the platform default charset to the key's hashed file name,
        // replacing any earlier entry for that key.
        String str = new Gson().toJson(itemsBean);
        if (TextUtils.isEmpty(str)) {
            return;
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(mCachePath + MD5Utils.md5(itemsBean.getContent_key()) + SUFFIX);
            fileOutputStream.write(str.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
