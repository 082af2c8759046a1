package com.pelvovik.manager;

import android.text.TextUtils;

import com.alvaza.base.lib.utils.FileUtils;
import com.pelvovik.gson.Gson;
import com.pelvovik.model.ParticleConfigInfo;

import java.io.File;

/**
 * 粒子：读粒子资源目录里的 config.json
 */
public class ParticleManager {

    /**
     * 配置文件名称
     */
    private static final String CONFIG = "config.json";

    private static ParticleManager instance;

    public static synchronized ParticleManager getInstance() {
        if (instance == null) {
            instance = new ParticleManager();
        }
        return instance;
    }

    private ParticleManager() {
    }

    /**
     * 解析配置文件. The config lies in the folder itself or in its "file" sub-folder; texture
     * names inside it are relative to that folder (rootPath).
     *
     * @return the config, null when the folder holds no readable config
     */
    public ParticleConfigInfo parsingConfig(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return null;
        }
        String res = dirPath;
        String path = new File(res, CONFIG).getAbsolutePath();
        if (!FileUtils.isExist(path)) {
            res = new File(dirPath, "file").getAbsolutePath();
            path = new File(res, CONFIG).getAbsolutePath();
        }
        String content = FileUtils.readTxtFile(path);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        ParticleConfigInfo configInfo;
        try {
            configInfo = Gson.getInstance().getGson().fromJson(content, ParticleConfigInfo.class);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
        if (configInfo != null) {
            configInfo.rootPath = res;
        }
        return configInfo;
    }
}
