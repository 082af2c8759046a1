/*
 * Collects the details of one media upload and turns them into request parameters. Callers fill
 * the model through setters and then call one of two builders. getParams returns a map of form
 * fields with an "x:" prefix. getParamsStr returns a JSON string of similar fields without the
 * prefix. Both builders read the same getters, so the null-safe getters such as getContentTitle
 * supply "" instead of null. Fields read directly, such as isCover, may put null into the map.
 * setActivityId also changes the model type, so the order of setter calls matters.
 */
package org.prirelio.sjcam.zone.model;

import androidx.collection.ArrayMap;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Map;

import org.prirelio.sjcam.zone.utils.StrUtils;

public class UploadParamModel {
    private String contentUrl;//oss上传完成后的图片或者视频的连接地址
    private String filePath;
    private String accountId;
    private String contentTitle;//文件或资讯所对应的标题
    private String contentDesc;//内容描述
    private int fileType;// 图片2/视频1
    private int tagId;//文件对应的tagID
    private boolean isPanoram;//是否全景
    private float ratio;//宽高比
    private int resolutionType;//分辨率
    private int activityId;//活动资讯
    private String token; // 上传的token

    /**
     * Starts as a content upload; setModelType or setActivityId replaces this value.
     */
    private int _modelType = ModelType.RESOURCE;
    private int _isAvatar = ModelType.RESOURCE;
    /**
     * These ids are joined into one string by getReminders.
     */
    private int[] reminders;
    private int topicId;//话题id

    private String contentGuidStr;
    private String isCover;
    private int width, height;
    /**
     * Read and written through getIndex and setIndex, and sent as the "sort" field.
     */
    private int sort;
    private int contentDetailCount;
    private int progress;

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getContentDetailCount() {
        return contentDetailCount;
    }

    public void setContentDetailCount(int contentDetailCount) {
        this.contentDetailCount = contentDetailCount;
    }

    public int getIndex() {
        return sort;
    }

    public void setIndex(int index) {
        this.sort = index;
    }

    public String getContentGuidStr() {
        return contentGuidStr;
    }

    public void setContentGuidStr(String contentGuidStr) {
        this.contentGuidStr = contentGuidStr;
    }

    public String getIsCover() {
        return isCover;
    }

    public void setIsCover(String isCover) {
        this.isCover = isCover;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setReminders(int[] reminders) {
        this.reminders = reminders;
    }

    /**
     * Puts a ';' after each id, so {3, 8} gives "3;8;". A null or empty array gives "".
     */
    public String getReminders() {
        String value = "";
        if (this.reminders != null && this.reminders.length > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i : this.reminders) {
                builder.append(i).append(";");
            }
            value = builder.toString();
        }
        return value;
    }

    public void setModelType(int _modelType) {
        this._modelType = _modelType;
    }

    public int get_modelType() {
        return _modelType;
    }

    public String getToken() {
        return token;
    }

    public String getContentUrl() {
        // Never returns null: a missing URL reads as "".
        return contentUrl == null ? "" : contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getContentTitle() {
        // Never returns null; a missing title becomes "" before getParams encodes it.
        return contentTitle == null ? "" : contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getContentDesc() {
        // Never returns null; a missing description becomes "".
        return contentDesc == null ? "" : contentDesc;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public boolean isPanoram() {
        return isPanoram;
    }

    public void setPanoram(boolean panoram) {
        isPanoram = panoram;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public int getResolutionType() {
        return resolutionType;
    }

    public void setResolutionType(int resolutionType) {
        this.resolutionType = resolutionType;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
        // Setting an activity id switches the model type to ACTIVITY, even when the id is 0. This
        // replaces any earlier setModelType value, and a later setModelType call replaces it in
        // turn.
        this._modelType = ModelType.ACTIVITY;
    }

    /**
     * Builds a JSON object of the upload fields without the "x:" prefix, with every value as a
     * string. For example, ratio 1.5f becomes "1.5" and isPanoram becomes "1" or "0". Unlike
     * getParams, it has no title or description, and contentUrl and publishLocation are always
     * empty.
     */
    public String getParamsStr() {
        Map<String, String> params = new ArrayMap<>();
        params.put("accountId", getAccountId());
        params.put("contentTypeId", "" + getFileType());
        params.put("tagId", "" + getTagId());
        params.put("isPanoram", isPanoram() ? "1" : "0");
        params.put("imageSize", "" + getRatio());
        params.put("contentUrl", "");
        params.put("publishLocation", "");
        params.put("activityId", "" + getActivityId());
        params.put("reminders", getReminders());
        params.put("resolution", "" + getResolutionType());
        params.put("modelType", "" + this._modelType);
        params.put("contentGuidStr", getContentGuidStr());
        params.put("isCover", isCover);
        params.put("sort", "" + getIndex());
        params.put("contentDetailCount", "" + getContentDetailCount());
        params.put("width", "" + getWidth());
        params.put("height", "" + getHeight());
        params.put("topicId", "" + getTopicId());
        return new Gson().toJson(params);
    }

    /**
     * Builds the form fields for the upload request, each key prefixed with "x:". Title and
     * description pass through StrUtils.getUTF8String. x:key and x:contentUrl both carry the
     * content URL, or "" when no URL is set.
     */
    public Map<String, String> getParams() {
        Map<String, String> params = new ArrayMap<>();
        params.put("x:key", getContentUrl());
        params.put("x:fileName", "");
        params.put("x:fileSize", "");
        params.put("x:accountId", getAccountId());
        params.put("x:contentTitle", StrUtils.getUTF8String(getContentTitle()));
        params.put("x:contentDesc", StrUtils.getUTF8String(getContentDesc()));
        params.put("x:contentTypeId", "" + getFileType());
        params.put("x:tagId", "" + getTagId());
        params.put("x:isPanoram", isPanoram() ? "1" : "0");
        params.put("x:imageSize", "" + getRatio());
        params.put("x:contentUrl", getContentUrl());
        params.put("x:publishLocation", "");
        params.put("x:modelType", "" + this._modelType);
        params.put("x:activityId", "" + getActivityId());
        params.put("x:persistentId", "");
        params.put("x:reminders", getReminders());
        params.put("x:resolution", "" + getResolutionType());
        params.put("x:contentGuidStr", getContentGuidStr());
        params.put("x:isCover", isCover);
        params.put("x:sort", "" + getIndex());
        params.put("x:width", "" + getWidth());
        params.put("x:height", "" + getHeight());
        params.put("x:topicId", "" + getTopicId());
        // Video uploads leave out x:contentDetailCount. Every other file type includes it, not
        // only IMAGE.
        if (getFileType() != FileType.VIDEO) {
            //图集的数量
            params.put("x:contentDetailCount", "" + getContentDetailCount());
        }
        return params;
    }

    @Override
    public String toString() {
        // Lists every field except progress.
        return "UploadParamModel{" +
                "contentUrl='" + contentUrl + '\'' +
                ", filePath='" + filePath + '\'' +
                ", accountId='" + accountId + '\'' +
                ", contentTitle='" + contentTitle + '\'' +
                ", contentDesc='" + contentDesc + '\'' +
                ", fileType=" + fileType +
                ", tagId=" + tagId +
                ", isPanoram=" + isPanoram +
                ", ratio=" + ratio +
                ", resolutionType=" + resolutionType +
                ", activityId=" + activityId +
                ", token='" + token + '\'' +
                ", _modelType=" + _modelType +
                ", _isAvatar=" + _isAvatar +
                ", reminders=" + Arrays.toString(reminders) +
                ", topicId=" + topicId +
                ", contentGuidStr='" + contentGuidStr + '\'' +
                ", isCover='" + isCover + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", sort=" + sort +
                ", contentDetailCount=" + contentDetailCount +
                '}';
    }

    // 上传类型：视频为1，图片为2
    public interface FileType {
        int VIDEO = 1;
        int IMAGE = 2;
    }

    // 0=480P、1=720P、2=1080P、3=2K、4=4K
    public interface ResolutionType {
        int P480 = 0;
        int P720 = 1;
        int P1080 = 2;
        int P2K = 3;
        int P4K = 4;
    }

    //0=资讯上传，1=用户端上传头像，2=用户端上传文件背景，3=用户端上传活动资讯
    public interface ModelType {
        /**
         * RESOURCE is the starting value of both _modelType and _isAvatar.
         */
        int RESOURCE = 0;
        int AVATAR = 1;
        int BACKGROUND = 2;
        int ACTIVITY = 3;
    }
}
