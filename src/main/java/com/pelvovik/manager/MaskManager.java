package com.pelvovik.manager;

import android.text.TextUtils;

import com.alvaza.base.lib.utils.FileUtils;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.PathUtils;

/**
 * 蒙版：按名字找已下载的蒙版资源（PathUtils.getMaskPath），注册到引擎
 */
public class MaskManager {

    private static MaskManager instance;

    public static synchronized MaskManager getInstance() {
        if (instance == null) {
            instance = new MaskManager();
        }
        return instance;
    }

    private MaskManager() {
    }

    /**
     * The engine id of the mask resource with this name (registered once), 0 when there is none.
     */
    public int getRegistered(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        String path = PathUtils.getMaskPath(name);
        if (!FileUtils.isExist(path)) {
            return 0;
        }
        return TemplateUtils.registeredMask(path);
    }
}
