/*
 * Builds doodle brush configurations from a resource folder's config.json, behind a lazily created
 * singleton. parsingConfig looks for config.json in the folder and then in its file sub-folder,
 * and hands the text together with the folder it was found in to DoodleInfoConfig.parsingConfig.
 * The built-in pen and eraser create a config whose sort id, category id and file are all the same
 * id, and they fall back to embedded JSON when no file config can be read.
 */
package com.pelvovik.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alvaza.base.lib.utils.FileUtils;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.doodle.DoodleInfoConfig;

import java.io.File;

/**
 * 涂鸦笔刷：读笔刷资源目录里的 config.json；内置画笔与橡皮擦
 */
public class DoodleManager {

    private static final String CONFIG = "config.json";
    /**
     * Built-in pen: the default paint settings.
     */
    private static final String BASE_JSON = "{\"name\":\"%s\",\"version\":1,\"config\":{}}";
    /**
     * Built-in eraser: paints fully transparent, no hardness.
     */
    private static final String ERASE_JSON = "{\"name\":\"erase\",\"version\":1,\"config\":{\"doodleParam\":{\"color\":0,\"size\":10,\"opacity\":1},\"disabledHardness\":true}}";
    private static final String ERASE_ID = "erase";
    private static final String BASE_ID = "base";

    /**
     * Created on the first getInstance call; the synchronized method keeps two threads from
     * creating two instances.
     */
    private static DoodleManager instance;

    public static synchronized DoodleManager getInstance() {
        if (instance == null) {
            instance = new DoodleManager();
        }
        return instance;
    }

    private DoodleManager() {
    }

    /**
     * 解析笔刷配置: config.json in the resource folder, or in its "file" sub-folder.
     *
     * @return true when the brush config was read
     */
    public boolean parsingConfig(DoodleInfoConfig config) {
        // A missing config or an empty local path returns false, which makes the built-in getters
        // parse their embedded JSON instead.
        if (config == null || TextUtils.isEmpty(config.getLocalPath())) {
            return false;
        }
        String root = config.getLocalPath();
        String path = new File(root, CONFIG).getAbsolutePath();
        // If config.json is not at the root, the file sub-folder is tried, and root switches with
        // it so the parse receives the folder that holds the config.
        if (!FileUtils.isExist(path)) {
            root = new File(config.getLocalPath(), "file").getAbsolutePath();
            path = new File(root, CONFIG).getAbsolutePath();
        }
        String json = FileUtils.readTxtFile(path);
        // Null or empty text returns false without parsing.
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        return config.parsingConfig(root, json);
    }

    /**
     * 默认画笔
     */
    public DoodleInfoConfig getBaseConfig(Context context) {
        // Delegates with the fixed base id.
        return getBaseConfig2(context, BASE_ID);
    }

    /**
     * 内置画笔 id: its folder's config when there is one, otherwise the default paint settings.
     */
    public DoodleInfoConfig getBaseConfig2(Context context, String id) {
        DoodleInfoConfig config = newConfig(id);
        // When no file config is read, the template filled with this id is parsed against the same
        // local path.
        if (!parsingConfig(config)) {
            config.parsingConfig(config.getLocalPath(), String.format(BASE_JSON, id));
        }
        return config;
    }

    /**
     * 橡皮擦
     */
    public DoodleInfoConfig getEraseConfig(Context context) {
        DoodleInfoConfig config = newConfig(ERASE_ID);
        // Same fallback as the pen, but with the fixed eraser JSON.
        if (!parsingConfig(config)) {
            config.parsingConfig(config.getLocalPath(), ERASE_JSON);
        }
        return config;
    }

    /**
     * The same id serves as sort id, category id and category file name.
     */
    private DoodleInfoConfig newConfig(String id) {
        ISortApi sortApi = new ISortApi();
        sortApi.setId(id);
        ICategoryApi categoryApi = new ICategoryApi();
        categoryApi.setId(id);
        categoryApi.setFile(id);
        return new DoodleInfoConfig(sortApi, categoryApi);
    }
}
