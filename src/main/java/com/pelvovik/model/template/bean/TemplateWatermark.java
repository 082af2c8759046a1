/*
 * Keeps the watermark image as a TemplateMedia plus its path. From it, it derives a CollageInfo
 * for the editor and a ReplaceMedia for the replace screen, each built on first request and
 * cached. setReplace, readJson and moveFile change the media or the path, and the first two drop
 * both caches so later requests rebuild.
 */
package com.pelvovik.model.template.bean;

import android.content.Context;
import android.text.TextUtils;

import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.template.LockingType;
import com.pelvovik.model.template.ReplaceMedia;
import com.pelvovik.model.template.ReplaceType;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.utils.Utils;
import com.alvaza.models.MediaObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 水印（logo）：一张贯穿整个模板的图片，放在画面上的位置由它的媒体决定。
 */
public class TemplateWatermark {

    private static final String KEY_PATH = "path";
    private static final String KEY_MEDIA = "media";

    /**
     * 水印图片路径；为空表示没有水印
     */
    public String waterPath;
    private TemplateMedia media;

    private CollageInfo mCollageInfo;
    private ReplaceMedia mReplaceMedia;

    /**
     * 水印内容；没有水印时为 null。建一次后缓存。
     */
    public CollageInfo getData(String rootPath) {
        // Returns null without caching when media or waterPath is missing or the media yields no
        // MediaObject, so a later call tries again.
        if (mCollageInfo == null && media != null && !TextUtils.isEmpty(waterPath)) {
            MediaObject mediaObject = media.getData(rootPath);
            if (mediaObject == null) {
                return null;
            }
            mCollageInfo = new CollageInfo(mediaObject, null);
            // Each build takes a fresh id from Utils.getId.
            mCollageInfo.setId(Utils.getId());
        }
        return mCollageInfo;
    }

    public ReplaceMedia getReplace(int position, String rootPath) {
        if (media == null || TextUtils.isEmpty(waterPath)) {
            return null;
        }
        // position is applied only when the object is first built; later calls return the cached
        // object with its first position.
        if (mReplaceMedia == null) {
            MediaObject mediaObject = media.getData(rootPath);
            if (mediaObject == null) {
                return null;
            }
            mReplaceMedia = new ReplaceMedia(ReplaceType.TypeWater);
            mReplaceMedia.setLockingType(media.replaceType);
            mReplaceMedia.setPosition(position);
            mReplaceMedia.setCover(mediaObject.getMediaPath());
            // Only a locked watermark carries its media object and the locking flag; otherwise
            // just the cover path is set.
            if (media.replaceType == LockingType.Locking) {
                mReplaceMedia.setLocking(true);
                mReplaceMedia.setMediaObject(mediaObject);
            }
        }
        return mReplaceMedia;
    }

    public void setReplace(ReplaceMedia replace) {
        if (replace == null || replace.getMediaObject() == null) {
            return;
        }
        media = new TemplateMedia();
        media.setReplace(replace);
        waterPath = media.path;
        mCollageInfo = null;
        mReplaceMedia = null;
    }

    public void setContext(Context context) {
        if (media != null) {
            media.setContext(context);
        }
    }

    public boolean readJson(JSONObject json) {
        // All state is cleared first, so null or unreadable input leaves no watermark behind.
        media = null;
        waterPath = null;
        mCollageInfo = null;
        mReplaceMedia = null;
        if (json == null) {
            return false;
        }
        JSONObject object = json.optJSONObject(KEY_MEDIA);
        if (object != null) {
            media = new TemplateMedia();
            if (!media.readJson(object)) {
                media = null;
            }
        }
        // A missing path key falls back to the media's own path; the result is true only when the
        // media parsed.
        waterPath = json.optString(KEY_PATH, media == null ? null : media.path);
        return media != null;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_PATH, waterPath);
            if (media != null) {
                json.put(KEY_MEDIA, media.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public ResultInfo moveFile(String rootPath, String resourcePath, String dir) {
        if (media == null || TextUtils.isEmpty(waterPath)) {
            return new ResultInfo();
        }
        ResultInfo info = media.moveFile(rootPath, resourcePath, dir);
        if (!info.isFail()) {
            // On success waterPath follows the media's new path, so the two stay equal.
            waterPath = media.path;
        }
        return info;
    }
}
