package com.dalrivio.camera.utils;

import android.text.TextUtils;

import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.camera.model.AETemplateInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * Unpacks a downloaded recording template (zip) next to it, in a folder named after the zip, and
 * describes it: its AE data file (the json named by the config's "data", else the first json
 * that is not the config) becomes the template's data path, which AEFragmentUtils.load opens as
 * a file. A zip without any template json gives null.
 */
public class AETemplateUtils {

    private static final String CONFIG = "config.json";

    public static AETemplateInfo parseAE(String zipPath) throws JSONException, IOException {
        if (TextUtils.isEmpty(zipPath) || !new File(zipPath).exists()) {
            return null;
        }
        File zip = new File(zipPath);
        String name = zip.getName();
        if (name.endsWith(".zip")) {
            name = name.substring(0, name.length() - 4);
        }
        File target = new File(zip.getParentFile(), name);
        String folder = target.exists() && PathUtils.getConfigPath(target.getAbsolutePath(), ".json") != null
                ? target.getAbsolutePath() : FileUtils.unzip(zipPath, target.getAbsolutePath());
        if (TextUtils.isEmpty(folder) || PathUtils.getConfigPath(folder, ".json") == null) {
            return null;
        }
        String config = PathUtils.readFile(folder, CONFIG);
        String dataPath = null;
        if (!TextUtils.isEmpty(config)) {
            String dataName = new JSONObject(config).optString("data", null);
            if (!TextUtils.isEmpty(dataName)) {
                dataPath = PathUtils.getConfigPath(folder, dataName);
            }
        }
        if (dataPath == null) {
            dataPath = findData(new File(folder));
        }
        if (dataPath == null) {
            return null;
        }
        AETemplateInfo info = new AETemplateInfo();
        info.setDataPath(dataPath);
        if (!TextUtils.isEmpty(config)) {
            // A config that is not JSON makes the template unusable.
            JSONObject object = new JSONObject(config);
            String title = object.optString("name");
            if (!TextUtils.isEmpty(title)) {
                info.setName(title);
            }
        }
        return info;
    }

    /**
     * First json file under dir (depth first, files before folders) that is not the config.
     */
    private static String findData(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        for (File f : files) {
            if (f.isFile() && f.getName().endsWith(".json") && !f.getName().equals(CONFIG)) {
                return f.getAbsolutePath();
            }
        }
        for (File f : files) {
            if (f.isDirectory()) {
                String found = findData(f);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
