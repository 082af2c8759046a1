/*
 * Carries a template's header metadata: format version, name, description, cover and video file
 * names, required media counts, draft flag, duration and preview size. toJson adds these keys to
 * an object the caller supplies and returns that same object. toInfo reads back a subset of them.
 * The cover and video names are relative and are joined to a directory through PathUtils.
 */
package com.pelvovik.model.template.bean;

import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateBase {
    /**
     * New instances start at this version. toInfo replaces it with the stored value, or with 0
     * when the key is missing.
     */
    public static final int VERSION = 8;//模板版本号

    public static final int VERSION_5 = 5;
    public static final int VERSION_6 = 6;
    public static final int VERSION_7 = 7;
    public static final int VERSION_8 = 8;

    private static final String KEY_VER = "ver";
    private static final String KEY_VER_NAME = "verName";
    private static final String KEY_NAME = "name";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_CREATION_TIME = "creationTime";
    private static final String KEY_COVER = "cover";
    private static final String KEY_VIDEO = "video";
    private static final String KEY_PICTURE_NEED = "picture_need";
    private static final String KEY_VIDEO_NEED = "video_need";
    private static final String KEY_TEXT_NEED = "text_need";
    private static final String KEY_DRAFT = "draft";
    private static final String KEY_DURATION = "duration";

    private static final String KEY_SIZE = "size";
    private static final String KEY_SIZE_WIDTH = "width";
    private static final String KEY_SIZE_HEIGHT = "height";


    private static final String KEY_MEDIA_SOURCE = "mediaSource";

    public int mVersion = VERSION;//版本号
    public String mName;//模板名称
    public String mDescription;
    public long mCreateTime;
    /**
     * Bare file names; getVideoPath and getCoverPath join them to the directory passed in.
     */
    public String mCover = "cover.jpg";
    public String mVideo = "video.mp4";
    public int mPictureNeed = 0;//图片个数
    public int mVideoNeed = 0;//视频个数
    public int mTextNeed = 0;//字幕个数
    public boolean mIsDraft = true;

    /**
     * Starts at 0. After toInfo it is NaN if the key was absent, and toJson then leaves the key
     * out.
     */
    public float mDuration;
    private int mWidth;
    private int mHeight;
    public boolean mIsCoverWebp = false;
    public int mMediaSource = 0;

    /**
     * A fresh template is stamped with the current time in milliseconds; toInfo overwrites it with
     * the stored value.
     */
    public TemplateBase() {
        mCreateTime = System.currentTimeMillis();
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public String getVideoPath(String videoPath){
        return PathUtils.getFilePath(videoPath,mVideo);
    }

    public String getCoverPath(String videoPath){
        return PathUtils.getFilePath(videoPath,mCover);
    }

    public int getVersion() {
        return mVersion;
    }

    /**
     * Fills in and returns the caller's object, so other keys put there by the caller stay. The
     * creation time written is the current clock, not mCreateTime.
     */
    public JSONObject toJson(JSONObject jsonObject) {
        try {
            jsonObject.put(KEY_VER, mVersion);
            jsonObject.put(KEY_VER_NAME, Utils.getVersionMark());
            jsonObject.put(KEY_NAME, mName);
            jsonObject.put(KEY_DESCRIPTION, mDescription);
            jsonObject.put(KEY_CREATION_TIME, System.currentTimeMillis());
            jsonObject.put(KEY_COVER, mCover);
            jsonObject.put(KEY_VIDEO, mVideo);
            jsonObject.put(KEY_PICTURE_NEED, mPictureNeed);
            jsonObject.put(KEY_VIDEO_NEED, mVideoNeed);
            jsonObject.put(KEY_TEXT_NEED, mTextNeed);
            jsonObject.put(KEY_MEDIA_SOURCE, mMediaSource);
            jsonObject.put(KEY_DRAFT, mIsDraft);
            if (!Float.isNaN(mDuration)) {
                jsonObject.put(KEY_DURATION, mDuration);
            }
            JSONObject size = new JSONObject();
            size.put(KEY_SIZE_WIDTH, mWidth);
            size.put(KEY_SIZE_HEIGHT, mHeight);
            // The preview size is nested under its own "size" object rather than written as
            // top-level keys.
            jsonObject.put(KEY_SIZE, size);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public void setPreviewSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /**
     * The picture, video and text counts and the draft flag are written by toJson but not read
     * here, so they keep their field defaults. Missing strings come back as the empty string from
     * optString, and a null object changes nothing.
     */
    public void toInfo(JSONObject jsonObject) {
        if (null == jsonObject)
            return;
        mVersion = jsonObject.optInt(KEY_VER);
        mName = jsonObject.optString(KEY_NAME);
        mDescription = jsonObject.optString(KEY_DESCRIPTION);
        mCreateTime = jsonObject.optLong(KEY_CREATION_TIME);
        mCover = jsonObject.optString(KEY_COVER);
        mVideo = jsonObject.optString(KEY_VIDEO);
        mMediaSource = jsonObject.optInt(KEY_MEDIA_SOURCE, 0);

        mDuration = (float) jsonObject.optDouble(KEY_DURATION);
        // Without a "size" object the preview size keeps its previous values instead of being
        // reset to 0.
        JSONObject size = jsonObject.optJSONObject(KEY_SIZE);
        if (size != null) {
            mWidth = size.optInt(KEY_SIZE_WIDTH);
            mHeight = size.optInt(KEY_SIZE_HEIGHT);
        }
    }

    @Override
    public String toString() {
        return "TemplateBase{" +
                "mVersion=" + mVersion +
                ", mName='" + mName + '\'' +
                ", mCreateTime=" + mCreateTime +
                ", mCover='" + mCover + '\'' +
                ", mVideo='" + mVideo + '\'' +
                ", mPictureNeed=" + mPictureNeed +
                ", mVideoNeed=" + mVideoNeed +
                ", mTextNeed=" + mTextNeed +
                ", mIsDraft=" + mIsDraft +
                ", mDuration=" + mDuration +
                ", mWidth=" + mWidth +
                ", mHeight=" + mHeight +
                ", mIsCoverWebp=" + mIsCoverWebp +
                ", mMediaSource=" + mMediaSource +
                '}';
    }
}
