/*
 * Declares the JSON key names and public fields of a word template: its identifiers and paths,
 * timeline range, size info, angle, level, group, scale, network ids, keyframe animations, and
 * lists of word items and content strings. No reading or writing logic lives here; the keys are
 * package-visible for use by code in the same package.
 */
package com.pelvovik.model.template.bean;

import java.util.ArrayList;

public class BaseTemplateWordTemplate {
    static final String KEY_IDENTIFIER = "identifier",
            KEY_IDENTIFIER_SCENE = "identifierScene",
            KEY_ICON = "icon",
            KEY_TIME_LINE_FROM = "timelineFrom",
            KEY_TIME_LINE_TO = "timelineTo",
            KEY_FOLDER_PATH = "folderPath",
            KEY_SPEECH_PATH = "speechPath",
            KEY_SHOW = "showRectF",
            KEY_ANGLE = "angle",
            KEY_URL = "url",
            KEY_CATEGORY_ID = "networkCategoryId",
            KEY_RESOURCE_ID = "networkResourceId";

    static final String KEY_ASP = "asp",
            KEY_SCALE = "scale",
            KEY_GROUP_ID = "groupId",
            KEY_LEVEL = "level",
            KEY_ANIM_KEYFRAME = "keyFrameAnimates";

    /**
     * Final and created once, so callers fill it in place rather than replacing it.
     */
    public final SizeInfo showInfo = new SizeInfo();
    public String icon;
    public String identifier;
    public String identifierScene;
    public String folderPath;
    public String speechPath;
    public int id;

    public float asp;

    public float timelineFrom;
    public float timelineTo;
    public ArrayList<AnimKeyframe> animateKeyList;

    public int angle;
    public int level;
    public int groupId;

    public float scale;
    public String networkCategoryId;
    public String networkResourceId;
    public String url;
    /**
     * Both lists are final and never null; callers add to and clear them instead of reassigning.
     */
    public final ArrayList<WordItem> itemList = new ArrayList<>();
    public final ArrayList<String> contentList = new ArrayList<>();

    /**
     * @deprecated 弃用 字幕文本列表
     */
    @Deprecated
    public static final String KEY_CONTENT = "content";

    public static final String KEY_WORD_ITEM = "wordItem";

}
