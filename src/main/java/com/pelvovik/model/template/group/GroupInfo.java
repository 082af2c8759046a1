/*
 * Holds one group of a story template, with its id, name and ordered fragments, and reads or
 * writes it as JSON, with each fragment handled by GroupFragment.
 */
package com.pelvovik.model.template.group;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 故事模版中的一个组：一串可以互相替换的片段。
 */
public class GroupInfo {

    private static final String KEY_ID = "groupId";
    private static final String KEY_NAME = "name";
    private static final String KEY_FRAGMENTS = "fragments";

    public int groupId;
    public String name;
    public final ArrayList<GroupFragment> fragmentList = new ArrayList<>();

    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        groupId = json.optInt(KEY_ID);
        name = json.optString(KEY_NAME);
        // The list is cleared first so that a second read replaces the fragments instead of
        // appending to them.
        fragmentList.clear();
        JSONArray array = json.optJSONArray(KEY_FRAGMENTS);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                GroupFragment fragment = new GroupFragment();
                // A non-object entry gives null, GroupFragment.readJson returns false and the
                // entry is dropped, so list positions can differ from the array's.
                if (fragment.readJson(array.optJSONObject(i))) {
                    fragmentList.add(fragment);
                }
            }
        }
        return true;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_ID, groupId);
            json.put(KEY_NAME, name);
            JSONArray array = new JSONArray();
            for (GroupFragment fragment : fragmentList) {
                array.put(fragment.toJson());
            }
            json.put(KEY_FRAGMENTS, array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
