/*
 * Holds one fragment of a group: the scene or overlays it is bound to, its cover and whether it is
 * the default. It reads and writes these under fixed JSON keys.
 */
package com.pelvovik.model.template.group;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 故事模版中一个组的一个片段：绑定的场景或画中画，以及它的封面。
 */
public class GroupFragment {

    private static final String KEY_NAME = "name";
    private static final String KEY_SCENE_IDENTIFIERS = "sceneIdentifiers";
    private static final String KEY_OVERLAY_LIST = "overlayIdentifiers";
    private static final String KEY_COVER_PATH = "coverPath";
    private static final String KEY_DEFAULT = "isDefaultFragment";

    public String name;
    /**
     * 绑定的场景的身份标识（为空时看画中画）
     */
    public String sceneIdentifiers;
    /**
     * 绑定的画中画的身份标识
     */
    public final ArrayList<String> overlayList = new ArrayList<>();
    /**
     * 封面：所绑定场景或画中画的第一个媒体
     */
    public String coverPath;
    public boolean isDefaultFragment;

    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        name = json.optString(KEY_NAME);
        // optString gives an empty string for a missing key, so an absent scene reads as empty
        // rather than null.
        sceneIdentifiers = json.optString(KEY_SCENE_IDENTIFIERS);
        // The list is cleared first so that reading twice does not add the overlays again.
        overlayList.clear();
        JSONArray array = json.optJSONArray(KEY_OVERLAY_LIST);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Entries are kept in array order, each taken through optString.
                overlayList.add(array.optString(i));
            }
        }
        coverPath = json.optString(KEY_COVER_PATH);
        isDefaultFragment = json.optBoolean(KEY_DEFAULT);
        return true;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_NAME, name);
            json.put(KEY_SCENE_IDENTIFIERS, sceneIdentifiers);
            JSONArray array = new JSONArray();
            for (String id : overlayList) {
                array.put(id);
            }
            // The overlay array is always written, empty when there are no overlays.
            json.put(KEY_OVERLAY_LIST, array);
            json.put(KEY_COVER_PATH, coverPath);
            json.put(KEY_DEFAULT, isDefaultFragment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
