/*
 * Resolves a template path to a folder and returns the locations of its files in an
 * AETemplateInfo. A zip is unpacked into a cache folder named by a hash of its path and size; that
 * folder tree is then searched for config.json and the data file. getConfig2 runs the same lookup
 * and also reads the text layer list from config.json. find and findJson check the files of a
 * folder before its subfolders, and they skip folders whose names begin with "__".
 */
package com.dalrivio.publik.utils;

import android.graphics.Color;
import android.text.TextUtils;

import com.alvaza.base.http.MD5;
import com.dalrivio.publik.model.particle.AETemplateInfo;
import com.rd.lib.utils.FileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.prirelio.sjcam.zone.ui.rduisdk.rd.veuisdk.ae.model.AETextLayerInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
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
            // A missing or empty path is reported as an IOException, which getConfig2 turns into
            // null.
            throw new IOException("No AE template at " + path);
        }
        File dir;
        File source = new File(path);
        if (source.isDirectory()) {
            dir = source;
        } else {
            // The cache key is the MD5 of the absolute path plus the length. The same zip is
            // unpacked once, and a zip of a different length gets a new folder.
            dir = new File(PathUtils.getAEPath(), MD5.getMD5(source.getAbsolutePath() + source.length()));
            // A folder that is empty or cannot be listed counts as not unpacked, so the unzip runs
            // again.
            if (!dir.exists() || dir.list() == null || dir.list().length == 0) {
                FileUtils.unzip(source, dir);
            }
        }
        File config = find(dir, CONFIG);
        String dataName = null;
        if (config != null) {
            String json = com.dalrivio.helper.PathUtils.readFile(config.getParent(), CONFIG);
            if (!TextUtils.isEmpty(json)) {
                // When "data" is absent the result is null, which leads to the findJson search
                // below.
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
        // The zip path is set only for zip input; folder input leaves it unset.
        if (!source.isDirectory()) {
            info.setZipFile(source.getAbsolutePath());
        }
        info.setDataPath(data.getAbsolutePath());
        return info;
    }

    /**
     * The template in a folder (the older editor's titles), with its text layers read from the
     * config's "text" list: name, text, ttf (file in the folder), width, height and color
     * ("#rrggbb" or a number). Null when the folder holds no template.
     */
    public static AETemplateInfo getConfig2(String path) throws JSONException {
        AETemplateInfo info;
        try {
            info = parseAE(path);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The search starts from path itself. When path is a file, listFiles gives null, config
        // stays null and the layer list stays empty.
        File config = find(new File(path), CONFIG);
        List<AETextLayerInfo> layers = new ArrayList<>();
        if (config != null) {
            String json = com.dalrivio.helper.PathUtils.readFile(config.getParent(), CONFIG);
            JSONArray texts = TextUtils.isEmpty(json) ? null : new JSONObject(json).optJSONArray("text");
            if (texts != null) {
                for (int i = 0; i < texts.length(); i++) {
                    JSONObject item = texts.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    String ttf = item.optString("ttf", null);
                    if (!TextUtils.isEmpty(ttf)) {
                        // The font name is resolved against the config's folder, so "a.ttf" beside
                        // config.json becomes that file's absolute path.
                        ttf = new File(config.getParent(), ttf).getAbsolutePath();
                    }
                    String color = item.optString("color", null);
                    int textColor = Color.WHITE;
                    if (!TextUtils.isEmpty(color)) {
                        // A value starting with "#" is parsed as a color string. Any other value
                        // is read as a JSON int, falling back to white when it is not numeric.
                        textColor = color.startsWith("#") ? Color.parseColor(color) : item.optInt("color", Color.WHITE);
                    }
                    // A missing name gives an empty string, and missing width or height give 0.
                    layers.add(new AETextLayerInfo(item.optString("name"), item.optString("text", null), ttf,
                            item.optInt("width"), item.optInt("height"), textColor));
                }
            }
        }
        info.setAETextLayerInfos(layers);
        return info;
    }

    private static File find(File dir, String name) {
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        for (File f : files) {
            // Files in this folder win over any deeper match. Subfolders are then searched
            // depth-first in listFiles order, which is not sorted.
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
            // The name is compared in lower case so that ".JSON" also matches. config.json is left
            // out because it is the config, not the data.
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
