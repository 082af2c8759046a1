/*
 * Holds a media's anti-shake settings (on or off, grade and analysis file path) and moves them
 * between a VisualFilterConfig.AntiShake, JSON and the template folder. setAntiShake and
 * getShakeConfig convert to and from the editor's object. readJson and toJson persist the three
 * fields under fixed keys. moveFile copies the analysis file next to the template and rewrites
 * trfPath as a relative path.
 */
package com.pelvovik.model.template.bean;

import android.text.TextUtils;

import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.VisualFilterConfig;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Anti-shake of a media: whether it is on, its grade and the motion analysis file (trf) it uses.
 */
public class TemplateShake {

    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_TRF_PATH = "trfPath";
    private static final String KEY_GRADE = "grade";
    private static final String DIR = "Filter";

    public boolean enabled;
    public String trfPath;
    public int grade;

    /**
     * A null argument leaves all three fields as they were.
     */
    public void setAntiShake(VisualFilterConfig.AntiShake antiShake) {
        if (antiShake == null) {
            return;
        }
        enabled = antiShake.isEnabled();
        trfPath = antiShake.getTrfPath();
        grade = antiShake.getGrade();
    }

    /**
     * The anti-shake of the media; null when it has no analysis file.
     */
    public VisualFilterConfig.AntiShake getShakeConfig(String rootPath) {
        // The path handed to the editor comes from TemplateUtils.getPath on rootPath and the
        // stored trfPath; when that is empty no config is built, even if enabled is true.
        String path = TemplateUtils.getPath(rootPath, trfPath);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        VisualFilterConfig.AntiShake antiShake = new VisualFilterConfig.AntiShake(enabled, path);
        antiShake.setGrade(grade);
        return antiShake;
    }

    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        enabled = json.optBoolean(KEY_ENABLED);
        // The null fallback keeps trfPath null when the key is missing, which getShakeConfig and
        // moveFile treat as having no file.
        trfPath = json.optString(KEY_TRF_PATH, null);
        grade = json.optInt(KEY_GRADE);
        return true;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_ENABLED, enabled);
            // With org.json a null value removes the key, so an unset path is written as no
            // trfPath entry and reads back as null.
            json.put(KEY_TRF_PATH, trfPath);
            json.put(KEY_GRADE, grade);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Copies the analysis file into the template's Filter folder (targetDir) and points trfPath
     * at Filter/name. Without a file there is nothing to copy.
     */
    public ResultInfo moveFile(String targetDir) {
        if (TextUtils.isEmpty(trfPath)) {
            return new ResultInfo();
        }
        File source = new File(trfPath);
        // A relative path is taken as already inside the template, so nothing is copied and the
        // result is success.
        if (!source.isAbsolute()) {
            return new ResultInfo();
        }
        if (!source.exists()) {
            return new ResultInfo(trfPath + " is not exist");
        }
        File target = new File(targetDir, source.getName());
        // A one-element array lets the anonymous callback clear the flag; the flag is checked once
        // the copy call returns.
        final boolean[] ok = {true};
        // When source and target are the same file the copy is skipped, but trfPath is still
        // rewritten.
        if (!source.getAbsolutePath().equals(target.getAbsolutePath())) {
            FileUtils.syncCopyFile(source, target, new FileUtils.IExport2() {
                @Override
                public void onError() {
                    ok[0] = false;
                }

                @Override
                public boolean onProgress(int progress, int count) {
                    return false;
                }
            });
        }
        if (!ok[0]) {
            return new ResultInfo(trfPath + " move error");
        }
        // For example, /sdcard/a/x.trf copied into targetDir becomes Filter/x.trf.
        trfPath = DIR + "/" + target.getName();
        return new ResultInfo();
    }
}
