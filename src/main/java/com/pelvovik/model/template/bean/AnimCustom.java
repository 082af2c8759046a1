/*
 * Holds one animation's settings as plain fields and converts them in three ways. setData copies
 * them from the engine's AnimInfo, and getData builds and registers a new one. readJson and toJson
 * handle the JSON form, and moveFile copies the files on disk. getData resolves folderPath against
 * the template root. toJson writes folderPath as it stands, so that path is relative only after a
 * successful moveFile. mSuccess is shared by moveFile and its copy callback, and it turns later
 * moves into no-ops once one has finished.
 */
package com.pelvovik.model.template.bean;

import android.text.TextUtils;

import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.alvaza.base.lib.utils.FileUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in, out or group (loop) animation of a media, sticker or text: its animation folder, its
 * type, timing and network ids. getData registers the folder with the engine.
 */
public class AnimCustom implements BaseInfo<AnimInfo> {

    /**
     * JSON key names; readJson and toJson must use the same ones, and renaming one stops templates
     * already written from being read back.
     */
    private static final String KEY_NAME = "name";
    private static final String KEY_FOLDER_PATH = "folderPath";
    private static final String KEY_ANIM_TYPE = "animType";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_CYCLE_DURATION = "cycleDuration";
    private static final String KEY_BEGIN_TIME = "beginTime";
    private static final String KEY_CATEGORY_ID = "networkCategoryId";
    private static final String KEY_RESOURCE_ID = "networkResourceId";
    private static final String KEY_COVER = "cover";
    private static final String KEY_WRITE_MODE = "writeMode";

    public String name;
    /**
     * 动画文件夹路径（导出后是模板内的相对路径）
     */
    public String folderPath;
    /**
     * 1 入场，2 出场，3 组合
     */
    public int animType = AnimInfo.TYPE_IN;
    /**
     * Uses the same 0.5 default as readJson when the key is absent, so a fresh bean and one read
     * from JSON without a duration agree.
     */
    public float duration = 0.5f;
    public float cycleDuration;
    public float beginTime;
    public String networkCategoryId;
    public String networkResourceId;
    public String cover;
    public int writeMode;

    /**
     * Set at the start of a move and cleared only by the copy callback on error; while true,
     * moveFile returns success without copying again.
     */
    private boolean mSuccess;

    /**
     * A new AnimInfo registered with the engine; null when the folder is missing or can't be
     * registered.
     */
    @Override
    public AnimInfo getData(String rootPath) {
        // An empty resolved path means there is nothing to load, so no engine object is built.
        String path = TemplateUtils.getPath(rootPath, folderPath);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        AnimInfo info = new AnimInfo(name, null, cover);
        info.setLocalFilePath(path);
        info.setDownloaded(true);
        info.setNetworkId(networkCategoryId, networkResourceId);
        info.setAnimType(animType);
        info.setAnimDuration(duration);
        info.setCycleDuration(cycleDuration);
        info.setBeginTime(beginTime);
        info.setWriteMode(writeMode);
        // Registration is the last step, after every field is set; if it fails the built info is
        // dropped and the caller gets null, as for a missing path.
        if (!TemplateUtils.registeredAnim(info)) {
            return null;
        }
        return info;
    }

    @Override
    public boolean setData(AnimInfo info) {
        // Without a local folder there is nothing to export: false is returned and every field
        // keeps its earlier value.
        if (info == null || TextUtils.isEmpty(info.getLocalFilePath())) {
            return false;
        }
        name = info.getName();
        // Holds the absolute local path until moveFile replaces it with dir/name.
        folderPath = info.getLocalFilePath();
        animType = info.getAnimType();
        duration = info.getAnimDuration();
        cycleDuration = info.getCycleDuration();
        beginTime = info.getBeginTime();
        networkCategoryId = info.getCategory();
        networkResourceId = info.getResourceId();
        cover = info.getCover();
        writeMode = info.getWriteMode();
        return true;
    }

    @Override
    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        // optString without a fallback gives an empty string for a missing key; since toJson
        // leaves null fields out, a null name comes back as an empty one.
        name = json.optString(KEY_NAME);
        folderPath = json.optString(KEY_FOLDER_PATH);
        animType = json.optInt(KEY_ANIM_TYPE, AnimInfo.TYPE_IN);
        duration = (float) json.optDouble(KEY_DURATION, 0.5);
        cycleDuration = (float) json.optDouble(KEY_CYCLE_DURATION, 0);
        beginTime = (float) json.optDouble(KEY_BEGIN_TIME, 0);
        networkCategoryId = json.optString(KEY_CATEGORY_ID);
        networkResourceId = json.optString(KEY_RESOURCE_ID);
        cover = json.optString(KEY_COVER);
        writeMode = json.optInt(KEY_WRITE_MODE);
        // Fields are overwritten even when this returns false; false only means there is no folder
        // to load.
        return !TextUtils.isEmpty(folderPath);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // org.json's put removes the key for a null value instead of writing null. A NaN or
            // infinite float makes put throw, and the object is then returned with only the keys
            // put before it.
            json.put(KEY_NAME, name);
            json.put(KEY_FOLDER_PATH, folderPath);
            json.put(KEY_ANIM_TYPE, animType);
            json.put(KEY_DURATION, duration);
            json.put(KEY_CYCLE_DURATION, cycleDuration);
            json.put(KEY_BEGIN_TIME, beginTime);
            json.put(KEY_CATEGORY_ID, networkCategoryId);
            json.put(KEY_RESOURCE_ID, networkResourceId);
            json.put(KEY_COVER, cover);
            json.put(KEY_WRITE_MODE, writeMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Copies the animation folder into resourcePath and points folderPath at dir/name.
     */
    @Override
    public ResultInfo moveFile(String rootPath, String resourcePath, String dir) {
        if (TextUtils.isEmpty(folderPath)) {
            return new ResultInfo("anim folder is null");
        }
        // A second call after a successful move copies nothing; folderPath already holds the
        // relative path.
        if (mSuccess) {
            return new ResultInfo();
        }
        File source = new File(TemplateUtils.getPath(rootPath, folderPath));
        if (!source.exists()) {
            return new ResultInfo(folderPath + " is not exist");
        }
        // The target keeps the source's last name segment, e.g. source /x/anim/fade with
        // resourcePath /t/Anim gives /t/Anim/fade.
        File target = new File(resourcePath, source.getName());
        // Assumed successful up front; only onError can clear it, and the check below reads it
        // after the copy call has returned.
        mSuccess = true;
        // When source and target are the same file nothing is copied, and the move still counts as
        // done.
        if (!source.getAbsolutePath().equals(target.getAbsolutePath())) {
            FileUtils.IExport2 export = new FileUtils.IExport2() {
                @Override
                public void onError() {
                    mSuccess = false;
                }

                @Override
                public boolean onProgress(int progress, int count) {
                    return false;
                }
            };
            // A single file and a folder need different copy calls; both report failure through
            // the same callback.
            if (source.isFile()) {
                FileUtils.syncCopyFile(source, target, export);
            } else {
                FileUtils.syncCopyFolder(source, target, export);
            }
        }
        // On failure folderPath stays unchanged and mSuccess stays false, so a later call tries
        // the copy again.
        if (!mSuccess) {
            return new ResultInfo(folderPath + " move error");
        }
        // Relative to the template: with dir "Anim" and target name "fade", folderPath becomes
        // "Anim/fade".
        folderPath = dir + "/" + target.getName();
        return new ResultInfo();
    }
}
