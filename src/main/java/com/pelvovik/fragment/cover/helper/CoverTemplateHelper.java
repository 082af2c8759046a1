package com.pelvovik.fragment.cover.helper;

import android.text.TextUtils;

import com.pelvovik.model.CoverConfig;
import com.pelvovik.model.CoverTemplateInfo;
import com.pelvovik.model.template.bean.TemplateSticker;
import com.pelvovik.model.template.bean.TemplateWordExt;
import com.pelvovik.utils.PathUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a downloaded cover template folder. Its config.json holds one layout per aspect ratio:
 * {"covers":[{"width":1080,"height":1920,"subtitleExs":[...],"stickers":[...]}, ...]}; each caption
 * and sticker is read by TemplateWordExt / TemplateSticker from the same JSON they write for
 * project templates. A template is parsed once; a template without a local folder is skipped.
 */
public class CoverTemplateHelper {
    private static final String CONFIG = "config.json";
    private static final String KEY_COVERS = "covers";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_WORD_EXT = "subtitleExs";
    private static final String KEY_STICKER = "stickers";

    /**
     * Runs off the main thread: it reads files. Returns whether the template has at least one
     * layout afterwards.
     */
    public static boolean parseCoverTemplate(CoverTemplateInfo info) {
        if (info == null) {
            return false;
        }
        if (info.getConfigList() != null && !info.getConfigList().isEmpty()) {
            return true;
        }
        if (TextUtils.isEmpty(info.getPath())) {
            return false;
        }
        String json = PathUtils.readFile(info.getPath(), CONFIG);
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        List<CoverConfig> list = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(json);
            JSONArray covers = root.optJSONArray(KEY_COVERS);
            if (covers == null) {
                // A config with a single layout keeps it at the top level.
                CoverConfig config = readConfig(root);
                if (config != null) {
                    list.add(config);
                }
            } else {
                for (int i = 0; i < covers.length(); i++) {
                    CoverConfig config = readConfig(covers.getJSONObject(i));
                    if (config != null) {
                        list.add(config);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        info.setConfigList(list);
        return !list.isEmpty();
    }

    private static CoverConfig readConfig(JSONObject object) {
        int width = object.optInt(KEY_WIDTH, 0);
        int height = object.optInt(KEY_HEIGHT, 0);
        if (width <= 0 || height <= 0) {
            return null;
        }
        CoverConfig config = new CoverConfig(width * 1f / height);
        JSONArray words = object.optJSONArray(KEY_WORD_EXT);
        if (words != null) {
            for (int i = 0; i < words.length(); i++) {
                JSONObject child = words.optJSONObject(i);
                TemplateWordExt item = new TemplateWordExt(width, height);
                if (child != null && item.readJson(child)) {
                    config.getWordExtList().add(item);
                }
            }
        }
        JSONArray stickers = object.optJSONArray(KEY_STICKER);
        if (stickers != null) {
            for (int i = 0; i < stickers.length(); i++) {
                JSONObject child = stickers.optJSONObject(i);
                TemplateSticker item = new TemplateSticker();
                if (child != null && item.readJson(child)) {
                    config.getStickerList().add(item);
                }
            }
        }
        return config;
    }
}
