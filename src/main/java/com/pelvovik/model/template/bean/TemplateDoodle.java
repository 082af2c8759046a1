/*
 * Maps a graffiti overlay between GraffitiInfo and template JSON. readJson and setData fill a
 * TemplateMedia, start and end times in seconds, and a level. getData turns the times into
 * milliseconds and builds a new GraffitiInfo on each call whenever media exists. toJson writes a
 * pipType 5 entry without the level, while toDraftJson adds the level and leaves out pipType.
 * moveFile hands file copying to the media.
 */
package com.pelvovik.model.template.bean;

import android.content.Context;

import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.caption.CaptionLiteObject;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateDoodle implements BaseInfo<GraffitiInfo> {

    /**
     * 媒体信息
     */
    private static final String KEY_MEDIA = "media";

    /**
     * 层级
     */
    private static final String KEY_LEVEL = "level";

    /**
     * Timeline values are kept in seconds in JSON and in the fields; GraffitiInfo holds
     * milliseconds.
     */
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";

    /**
     * 贴图
     */
    public TemplateMedia media;

    /**
     * 涂抹开始时间
     */
    public float timelineFrom;

    /**
     * Taken from the GraffitiInfo in setData and never read from or written to JSON.
     */
    private transient int mId;

    public int getId() {
        return mId;
    }

    /**
     * 结束时间
     */
    public float timelineTo;

    /**
     * 层级
     */
    private int level = 0;

    /**
     * 涂鸦数据
     */
    private GraffitiInfo mGraffitiInfo;

    @Override
    public GraffitiInfo getData(String rootPath) {
        // Without media, the previously built info is returned, which may be null.
        if (media != null) {
            // The media path is resolved against rootPath by TemplateUtils.getPath.
            String path = TemplateUtils.getPath(rootPath, media.path);

            mGraffitiInfo = new GraffitiInfo(
                    Utils.s2ms(timelineFrom),
                    Utils.s2ms(timelineTo)
            );
            // The path is set before createObject and the lite object is fetched after it, so its
            // show rectangle can be overwritten from media.showRectF.
            mGraffitiInfo.setPath(path);
            mGraffitiInfo.createObject();
            mGraffitiInfo.setLevel(level);
            CaptionLiteObject liteObject = mGraffitiInfo.getLiteObject();
            liteObject.setShowRectF(media.showRectF.getShowRectF());
        }
        return mGraffitiInfo;
    }

    @Override
    public boolean setData(GraffitiInfo mGraffitiInfo) {
        if (mGraffitiInfo == null)
            return false;

        // The id is copied before the media is built, so it is kept even when the method later
        // returns false.
        mId = mGraffitiInfo.getId();
        try {
            // If this constructor throws InvalidArgumentException, media keeps its old value and
            // the times and level are not updated.
            MediaObject mediaObject = new MediaObject(mGraffitiInfo.getPath());
            media = new TemplateMedia();
            media.setData(mediaObject);
            CaptionLiteObject liteObject = mGraffitiInfo.getLiteObject();
            // The show rectangle is copied only when the graffiti has a lite object.
            if (liteObject != null)
                media.showRectF.setShowRectF(liteObject.getShowRectF());
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            return false;
        }
        // Milliseconds from GraffitiInfo are converted back to seconds for storage.
        timelineFrom = Utils.ms2s(mGraffitiInfo.getTimelineFrom());
        timelineTo = Utils.ms2s(mGraffitiInfo.getTimelineTo());
        level = mGraffitiInfo.getLevel();

        return true;
    }

    @Override
    public boolean readJson(JSONObject jsonObject) {
        if (jsonObject == null)
            return false;

        media = new TemplateMedia();
        // A media object that fails to read is discarded, so getData builds nothing and moveFile
        // reports an error.
        if (!media.readJson(jsonObject.optJSONObject(KEY_MEDIA)))
            media = null;
        timelineFrom = (float) jsonObject.optDouble(KEY_TIME_LINE_FROM);
        // Only the start time is clamped to 0; the end time is stored as read.
        if (timelineFrom < 0)
            timelineFrom = 0;
        timelineTo = (float) jsonObject.optDouble(KEY_TIME_LINE_TO);
        // optInt gives 0 when the level is absent.
        level = jsonObject.optInt(KEY_LEVEL);
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (media != null)
                jsonObject.put(KEY_MEDIA, media.toJson());
            // The level is not written here; toDraftJson writes it.
            jsonObject.put("pipType", 5);

            jsonObject.put(KEY_TIME_LINE_FROM, timelineFrom);
            jsonObject.put(KEY_TIME_LINE_TO, timelineTo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public JSONObject toDraftJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (media != null)
                jsonObject.put(KEY_MEDIA, media.toJson());

            jsonObject.put(KEY_TIME_LINE_FROM, timelineFrom);
            jsonObject.put(KEY_TIME_LINE_TO, timelineTo);
            jsonObject.put(KEY_LEVEL, level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public ResultInfo moveFile(String oldRoot, String rootPath, String dataRoot) {
        if (media != null) {
            // Returns the media's own result unchanged.
            return media.moveFile(oldRoot, rootPath, dataRoot);
        }
        return new ResultInfo("media is null");
    }

    /**
     * Passes the context to the media; does nothing when there is no media.
     */
    public void setContent(Context context) {
        if (media != null)
            media.setContext(context);
    }
}
