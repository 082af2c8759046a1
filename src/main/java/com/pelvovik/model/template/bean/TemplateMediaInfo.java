/*
 * Holds one replaceable media of a template as a flat record: which scene or overlay it comes
 * from, its span on the timeline in seconds, and what may replace it. It is filled either from a
 * scene, where setTemplateScenes returns the end time so that scenes can be chained one after
 * another, or from an overlay, which already carries its own span. readJson and toJson store the
 * same fields under the same keys, so a record written by one can be read by the other.
 */
package com.pelvovik.model.template.bean;

import com.pelvovik.model.template.LockingType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One replaceable media of a template as listed under "mediaInfo": which scene or overlay it
 * belongs to, where it sits on the timeline (seconds) and what may replace it.
 */
public class TemplateMediaInfo {

    private static final String KEY_IDENTIFIER = "identifier";
    private static final String KEY_TYPE = "type";
    private static final String KEY_PATH = "path";
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    private static final String KEY_REPLACE_TYPE = "replaceType";
    private static final String KEY_THEME_TYPE = "themeMaterialType";
    private static final String KEY_GROUP = "groupId";

    /**
     * These values go under "type"; readJson stores whatever integer it finds there without
     * checking it against them.
     */
    public static final int TYPE_SCENE = 0;
    public static final int TYPE_OVERLAY = 1;

    public String identifier;
    public int type = TYPE_SCENE;
    public String path;
    public float timelineFrom;
    public float timelineTo;
    public LockingType replaceType = LockingType.LockingNone;
    public int themeType;
    public int groupId;

    /**
     * Takes the scene's first media, starting at startTimeLine, and returns where the next scene
     * starts.
     */
    public float setTemplateScenes(TemplateScenes scenes, float startTimeLine) {
        type = TYPE_SCENE;
        identifier = scenes.identifier;
        timelineFrom = startTimeLine;
        // The span starts where the caller says and lasts the scene's duration: a start of 2.0
        // with a 3.5 s scene gives timelineTo 5.5, and that value is returned so the caller can
        // pass it as the next scene's start.
        timelineTo = startTimeLine + scenes.getDuration();
        // A scene with no media still gets its identifier and span, but path, replaceType and
        // themeType keep their earlier values, which are the field defaults on a new instance.
        if (!scenes.getMediaList().isEmpty()) {
            TemplateMedia media = scenes.getMediaList().get(0);
            path = media.path;
            replaceType = media.replaceType;
            themeType = media.themeType;
        }
        return timelineTo;
    }

    public void setTemplateOverlay(TemplateOverlay overlay) {
        type = TYPE_OVERLAY;
        identifier = overlay.identifier;
        timelineFrom = overlay.timelineFrom;
        timelineTo = overlay.timelineTo;
        groupId = overlay.groupId;
        themeType = overlay.themeType;
        // groupId and themeType come from the overlay itself; only path and replaceType need its
        // media, so they stay unchanged when the media is null.
        if (overlay.media != null) {
            path = overlay.media.path;
            replaceType = overlay.media.replaceType;
        }
    }

    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        identifier = json.optString(KEY_IDENTIFIER);
        type = json.optInt(KEY_TYPE);
        path = json.optString(KEY_PATH);
        timelineFrom = (float) json.optDouble(KEY_TIME_LINE_FROM, 0);
        timelineTo = (float) json.optDouble(KEY_TIME_LINE_TO, 0);
        // replaceType is stored as the enum's ordinal, and a missing key reads as LockingNone's
        // ordinal. Any index outside the enum's range, negative ones included, also falls back to
        // LockingNone instead of throwing.
        int index = json.optInt(KEY_REPLACE_TYPE, LockingType.LockingNone.ordinal());
        LockingType[] values = LockingType.values();
        replaceType = (index >= 0 && index < values.length) ? values[index] : LockingType.LockingNone;
        themeType = json.optInt(KEY_THEME_TYPE);
        groupId = json.optInt(KEY_GROUP);
        return true;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_IDENTIFIER, identifier);
            json.put(KEY_TYPE, type);
            json.put(KEY_PATH, path);
            json.put(KEY_TIME_LINE_FROM, timelineFrom);
            json.put(KEY_TIME_LINE_TO, timelineTo);
            // Only the ordinal is saved, so reordering the LockingType constants would change what
            // saved files mean.
            json.put(KEY_REPLACE_TYPE, replaceType.ordinal());
            json.put(KEY_THEME_TYPE, themeType);
            json.put(KEY_GROUP, groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
