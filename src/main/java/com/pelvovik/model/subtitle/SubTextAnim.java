package com.pelvovik.model.subtitle;

import android.text.TextUtils;

import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.template.TemplateUtils;

import java.io.File;

/**
 * An animation of one text of a text template: its kind ("in", "out", "group" or "repeat"), its
 * folder (relative to the template folder) and timing (seconds).
 */
public class SubTextAnim {

    private String type;
    private String path;
    private float duration = 0.5f;
    private float cycleDuration;

    /**
     * The template folder (set by SubTemplateManager)
     */
    transient String rootPath;

    public String getAnimType() {
        return type;
    }

    /**
     * The animation registered with the engine; null when its folder is missing or can't be
     * registered.
     */
    public AnimInfo getAnimInfo() {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String local = rootPath == null ? path : new File(rootPath, path).getAbsolutePath();
        AnimInfo info = new AnimInfo(new File(path).getName(), null, null);
        info.setLocalFilePath(local);
        info.setDownloaded(true);
        if ("in".equals(type)) {
            info.setAnimType(AnimInfo.TYPE_IN);
        } else if ("out".equals(type)) {
            info.setAnimType(AnimInfo.TYPE_OUT);
        } else {
            info.setAnimType(AnimInfo.TYPE_GROUP);
            info.setCycleDuration(cycleDuration > 0 ? cycleDuration : duration);
        }
        info.setAnimDuration(duration);
        if (!TemplateUtils.registeredAnim(info)) {
            return null;
        }
        return info;
    }
}
