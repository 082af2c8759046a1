package com.dalrivio.publik.utils;

import android.text.TextUtils;

import com.alvaza.base.http.MD5;
import com.dalrivio.publik.model.particle.AETemplateInfo;
import com.rd.lib.utils.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Opens an AE template package: a zip (unpacked once into the AE folder) or its folder, holding
 * the AE data file (the .json named by "data" in config.json, else the first other .json) and
 * the config.json read by AETemplateInfo.
 */
public class AETemplateUtils {

    private static final String CONFIG = "config.json";

    public static AETemplateInfo parseAE(String path) throws JSONException, IOException {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            throw new IOException("No AE template at " + path);
        }
        File dir;
        File source = new File(path);
        if (source.isDirectory()) {
            dir = source;
        } else {
            dir = new File(PathUtils.getAEPath(), MD5.getMD5(source.getAbsolutePath() + source.length()));
            if (!dir.exists() || dir.list() == null || dir.list().length == 0) {
                FileUtils.unzip(source, dir);
            }
        }
        File config = find(dir, CONFIG);
        String dataName = null;
        if (config != null) {
            String json = com.dalrivio.helper.PathUtils.readFile(config.getParent(), CONFIG);
            if (!TextUtils.isEmpty(json)) {
                dataName = new JSONObject(json).optString("data", null);
            }
        }
        File data = null;
        if (!TextUtils.isEmpty(dataName)) {
            data = find(dir, dataName);
        }
        if (data == null) {
            data = findJson(dir);
        }
        if (data == null) {
            throw new IOException("No AE data in " + path);
        }
        AETemplateInfo info = new AETemplateInfo();
        if (!source.isDirectory()) {
            info.setZipFile(source.getAbsolutePath());
        }
        info.setDataPath(data.getAbsolutePath());
        return info;
    }

    private static File find(File dir, String name) {
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        for (File f : files) {
            if (f.isFile() && f.getName().equals(name)) {
                return f;
            }
        }
        for (File f : files) {
            if (f.isDirectory() && !f.getName().startsWith("__")) {
                File found = find(f, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static File findJson(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        for (File f : files) {
            String name = f.getName().toLowerCase(Locale.US);
            if (f.isFile() && name.endsWith(".json") && !name.equals(CONFIG)) {
                return f;
            }
        }
        for (File f : files) {
            if (f.isDirectory() && !f.getName().startsWith("__")) {
                File found = findJson(f);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
