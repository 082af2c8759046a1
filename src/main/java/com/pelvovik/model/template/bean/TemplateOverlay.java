/*
 * Builds and saves one picture-in-picture overlay of a template: a TemplateMedia together with the
 * layer and scene identifiers, the group and the timeline span it is bound to. Data comes in from
 * template JSON through readJson or from an edited ReplaceMedia through setMedia, and goes out
 * through toJson. getReplace and getCollage turn the stored media into a ReplaceMedia or a
 * CollageInfo. Each result is built once and cached in a field, so later changes to the fields do
 * not reach a result that was already built. File moves, context, reverse and upgrade calls are
 * passed on to the media when it exists.
 */
package com.pelvovik.model.template.bean;

import android.content.Context;
import android.text.TextUtils;

import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.template.LockingType;
import com.pelvovik.model.template.ReplaceMedia;
import com.pelvovik.model.template.ReplaceType;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.utils.Utils;
import com.alvaza.models.MediaObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单个画中画
 */
public class TemplateOverlay {

    private static final String KEY_IDENTIFIER = "identifier";
    private static final String KEY_IDENTIFIER_SCENE = "identifierScene";
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    private static final String KEY_GROUP = "groupId";
    private static final String KEY_MEDIA = "media";
    private static final String KEY_THEME_TYPE = "themeMaterialType";

    private int mId;
    /**
     * 绑定的图层ID
     */
    public String identifier;
    /**
     * 绑定的场景ID
     */
    public String identifierScene;
    /**
     * 画中画内容
     */
    public TemplateMedia media;

    /**
     * Start and end on the timeline. getCollage needs timelineTo to be above timelineFrom.
     * getReplace uses their difference when the media has no trimmed length.
     */
    public float timelineFrom;
    public float timelineTo;
    /**
     * 所属组
     */
    public int groupId;

    private ReplaceMedia mReplaceMedia;

    /**
     * Failed getCollage calls leave this null, so a later call tries again.
     */
    private CollageInfo mCollageInfo;

    /**
     * 0:其他 1:锁定图片 2:锁定视频
     */
    public int themeType = 0;


    public TemplateOverlay() {

    }


    /**
     * 获取该画中画显示的内容
     *
     * @param identifierId 替换媒体的位置
     */
    public ReplaceMedia getReplace(int identifierId, String path) {
        if (media == null) {
            return null;
        }
        // Once the ReplaceMedia is cached, the identifierId and path of later calls are ignored.
        if (mReplaceMedia == null) {
            MediaObject mediaObject = media.getData(path);
            mReplaceMedia = new ReplaceMedia(ReplaceType.TypePip);
            mReplaceMedia.setLockingType(media.replaceType);
            // The duration comes from the media's trimmed range, converted by Utils.s2ms. When the
            // trim start equals the trim end, it falls back to the timeline span: a trim of 0 to 0
            // with a timeline of 2 to 5 gives s2ms(3).
            int duration = Utils.s2ms(media.trimTimeEnd - media.trimTimeStart);
            if (duration == 0) {
                duration = Utils.s2ms(timelineTo - timelineFrom);
            }
            mReplaceMedia.setDuration(duration);
            mReplaceMedia.setPosition(identifierId);
            mReplaceMedia.setGroup(groupId);
            mReplaceMedia.setCover(mediaObject.getMediaPath());
            mReplaceMedia.setIdentifierOther(identifierScene);
            Object tag = mediaObject.getTag();
            if (tag instanceof VideoOb) {
                VideoOb videoOb = (VideoOb) tag;
                mReplaceMedia.setSegment(videoOb.getSegment());
            }
            // Only the Locking replace type attaches the MediaObject and marks the item as locked;
            // other types get neither.
            if (media.replaceType == LockingType.Locking) {
                //可以整体锁定的 就锁定
                mReplaceMedia.setLocking(true);
                mReplaceMedia.setMediaObject(mediaObject);
            }
        }
        return mReplaceMedia;
    }

    /**
     * 画中画使用该方法回去显示的内容
     */
    public CollageInfo getCollage(String path) {
        if (mCollageInfo == null) {
            if (media != null) {
                MediaObject mediaObject = media.getData(path);
                if (mediaObject == null){
                    return null;
                }
                // A span of zero or less returns null and caches nothing. For example,
                // timelineFrom 3 with timelineTo 3 gives 0.
                float duration = timelineTo - timelineFrom;
                if (duration <= 0) {
                    return null;
                }
                mCollageInfo = new CollageInfo(mediaObject, null);
                mCollageInfo.setAddTextList(media.getAddTextList());
                mCollageInfo.setAddTextReplaceType(media.getAddTextReplaceType());
                mCollageInfo.setAddTextOriginalImageUrl(media.addTextOriginalImageUrl);
                mCollageInfo.setAddTextCrop(media.addTextCrop);
                mCollageInfo.updateLineTime(timelineFrom, timelineTo);
                // The collage gets a fresh id, while identifier and groupId copy this overlay's
                // values.
                mCollageInfo.setId(Utils.getId());
                mCollageInfo.identifier = identifier;
                mCollageInfo.groupId = groupId;
                mCollageInfo.setBindSceneId(identifierScene);
                mCollageInfo.setImportMorph(media.mIsImportMorph);
            }
        }
        return mCollageInfo;
    }

    public int getId() {
        return mId;
    }

    /**
     * Rebuilds the overlay from an edited ReplaceMedia plus the word extension handed to
     * setMaskText. A null replace leaves every field as it was.
     */
    public void setMedia(ReplaceMedia replace, TemplateWordExt ext) {
        if (replace == null) {
            return;
        }
        mId = replace.getId();
        // A replace without an identifier gets "overlay_" plus Utils.getId, written back into it
        // so that both objects share the same value.
        if (replace.getIdentifier() == null) {
            identifier = "overlay_" + Utils.getId();
            replace.setIdentifier(identifier);
        } else {
            identifier = replace.getIdentifier();
        }

        groupId = replace.getGroup();
        // TemplateMedia receives the start and the media's own duration, not the end.
        MediaObject mediaObject = replace.getMediaObject();
        timelineFrom = mediaObject.getTimelineFrom();
        timelineTo = mediaObject.getTimelineTo();
        media = new TemplateMedia();
        media.setAddTextOriginalImageUrl(replace.getAddTextOriginalImageUrl());
        media.setAddTextList(replace.getAddTextList());
        media.setAddTextCrop(replace.getAddTextCrop());
        media.setAddTextReplaceType(replace.isAddTextReplaceType());
        media.setReplace(replace);
        media.setTimeLine(timelineFrom, mediaObject.getDuration());
        media.setMaskText(ext);
        identifierScene = replace.getIdentifierOther();

        // Maps the locking type onto the codes documented on themeType. Every other type, Locking
        // included, stores 0.
        if (replace.getLockingType() == LockingType.LockingImage) {
            themeType = 1;
        } else if (replace.getLockingType() == LockingType.LockingVideo) {
            themeType = 2;
        } else {
            themeType = 0;
        }
    }

    /**
     * Returns true only when videoId is non-empty, equals identifier, and newPath is non-empty.
     */
    public boolean updatePath(String videoId, String newPath) {
        if (!TextUtils.isEmpty(videoId) && videoId.equals(identifier)) {
            if (!TextUtils.isEmpty(newPath)) {
                media.updatePath(newPath);
                return true;
            }
        }
        return false;
    }


    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void enabledReverse(boolean isEnabledReverse) {
        if (media != null) {
            media.enabledReverse(isEnabledReverse);
        }
    }

    /**
     * Returns false only for null. A missing string reads as empty and a missing int as 0.
     */
    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        identifier = json.optString(KEY_IDENTIFIER);
        groupId = json.optInt(KEY_GROUP);
        media = new TemplateMedia();
        media.readJson(json.optJSONObject(KEY_MEDIA));
        // optDouble yields NaN for a missing key. NaN is not below 0, so it stays NaN and toJson
        // later omits the key; a start of -0.5 is clamped to 0.
        timelineFrom = (float) json.optDouble(KEY_TIME_LINE_FROM);
        if (timelineFrom < 0) {
            timelineFrom = 0f;
        }
        timelineTo = (float) json.optDouble(KEY_TIME_LINE_TO);
        identifierScene = json.optString(KEY_IDENTIFIER_SCENE);
        themeType = json.optInt(KEY_THEME_TYPE);
        return true;
    }

    /**
     * 可能存在 type
     *
     * @return JSONObject
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("pipType", 0);
            // org.json drops a key that is put with a null value, so a null identifier or
            // identifierScene is absent from the output.
            json.put(KEY_IDENTIFIER, identifier);
            json.put(KEY_GROUP, groupId);
            if (media != null) {
                json.put(KEY_MEDIA, media.toJson());
            }
            if (!Float.isNaN(timelineFrom)) {
                json.put(KEY_TIME_LINE_FROM, timelineFrom);
            }
            if (!Float.isNaN(timelineTo)) {
                json.put(KEY_TIME_LINE_TO, timelineTo);
            }
            json.put(KEY_IDENTIFIER_SCENE, identifierScene);
            json.put(KEY_THEME_TYPE, themeType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public ResultInfo moveFile(String oldPath, String newPath, String modelPath) {
        if (media != null) {
            return media.moveFile(oldPath, newPath, modelPath);
        }
        // With no media, the result carries a message instead of delegating.
        return new ResultInfo("overlay is null");
    }

    public void setContent(Context context) {
        if (media != null) {
            media.setContext(context);
        }
    }

    public void upgrade(int oldVersion) {
        if (media != null) {
            media.upgrade(oldVersion);
        }
    }
}
