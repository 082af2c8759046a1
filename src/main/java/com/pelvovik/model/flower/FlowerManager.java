package com.pelvovik.model.flower;

import android.text.TextUtils;

import com.pelvovik.gson.Gson;
import com.pelvovik.utils.PathUtils;

import java.io.File;
import java.util.HashMap;

/**
 * Reads and caches the configs of the flower text styles, by folder.
 */
public class FlowerManager {

    private static final String CONFIG = "config.json";
    private static FlowerManager instance;

    private final HashMap<String, WordFlower> mParsingData = new HashMap<>();

    public static synchronized FlowerManager getInstance() {
        if (instance == null) {
            instance = new FlowerManager();
        }
        return instance;
    }

    private FlowerManager() {
    }

    /**
     * The style of the flower folder (its config.json lies in the folder or in its "file"
     * sub-folder); null when it can't be read.
     */
    public synchronized WordFlower parsingConfig(String localPath) {
        if (TextUtils.isEmpty(localPath)) {
            return null;
        }
        WordFlower cached = mParsingData.get(localPath);
        if (cached != null) {
            return cached;
        }
        String root = localPath;
        if (!new File(root, CONFIG).exists()) {
            root = new File(localPath, "file").getAbsolutePath();
        }
        String json = PathUtils.readFile(root, CONFIG);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        WordFlower flower;
        try {
            flower = Gson.getInstance().getGson().fromJson(json, WordFlower.class);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
        if (flower != null) {
            flower.rootPath = root;
            mParsingData.put(localPath, flower);
        }
        return flower;
    }
}
