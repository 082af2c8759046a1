/*
 * Reads a text template's config.json once per folder and caches the parsed SubTemplateInfo under
 * the path the caller passed. Calls are synchronized on the single instance, and failed reads are
 * not cached, so a later call tries again.
 */
package com.pelvovik.model.subtitle;

import android.text.TextUtils;

import com.pelvovik.gson.Gson;
import com.pelvovik.utils.PathUtils;

import java.io.File;
import java.util.HashMap;

/**
 * Reads and caches text templates by folder.
 */
public class SubTemplateManager {

    private static final String CONFIG = "config.json";
    private static SubTemplateManager instance;

    private final HashMap<String, SubTemplateInfo> mParsingData = new HashMap<>();

    public static synchronized SubTemplateManager getInstance() {
        if (instance == null) {
            instance = new SubTemplateManager();
        }
        return instance;
    }

    private SubTemplateManager() {
    }

    /**
     * The template of the folder (config.json in the folder or in its "file" sub-folder); null when
     * it can't be read.
     */
    public synchronized SubTemplateInfo parsingConfig(String localPath) {
        if (TextUtils.isEmpty(localPath)) {
            return null;
        }
        SubTemplateInfo cached = mParsingData.get(localPath);
        if (cached != null) {
            return cached;
        }
        String root = localPath;
        // Falls back to the "file" sub-folder, e.g. /t/a to /t/a/file, without checking that it
        // exists; the read then decides.
        if (!new File(root, CONFIG).exists()) {
            root = new File(localPath, "file").getAbsolutePath();
        }
        String json = PathUtils.readFile(root, CONFIG);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        SubTemplateInfo info;
        try {
            info = Gson.getInstance().getGson().fromJson(json, SubTemplateInfo.class);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
        if (info != null) {
            // The name is taken from the folder passed in, not the "file" sub-folder, while root
            // goes to the texts and animations for their relative paths.
            info.setLocal(root, new File(localPath).getName());
            // Keyed by the path passed in, so both folder layouts hit the cache through the
            // caller's own path.
            mParsingData.put(localPath, info);
        }
        return info;
    }
}
