/*
 * Reads a template in the old format into an export size and a list of scene media, and turns that
 * into an editor project. readInfo must be called first; getShortInfoImp then creates one scene
 * per readable media, in the order read, and sums their durations. Nothing here writes the old
 * format back.
 */
package com.pelvovik.model.template.bean;

import android.util.Log;

import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.model.template.old.ExportInfoOld;
import com.pelvovik.model.template.old.MediaOld;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A template in the old format (config.json without "ver"): the "virtualVideo" object with its
 * output size and a plain list of scene media. It is read only, never written.
 */
public class TemplateOldInfo {
    private static final String TAG = "TemplateOldInfo";

    private static final String KEY_EXPORT = "exportInfo";
    private static final String KEY_SCENES = "scenes";

    private final ExportInfoOld mExportInfo = new ExportInfoOld();
    private final ArrayList<MediaOld> mSceneList = new ArrayList<>();

    public boolean readInfo(JSONObject json) {
        // The list is cleared before the null check, so a failed read still leaves no scenes from
        // an earlier read.
        mSceneList.clear();
        if (json == null) {
            return false;
        }
        mExportInfo.readJson(json.optJSONObject(KEY_EXPORT));
        JSONArray array = json.optJSONArray(KEY_SCENES);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                MediaOld media = new MediaOld();
                // Entries that MediaOld rejects, such as items that are not objects, are left out
                // without stopping the rest.
                if (media.readJson(array.optJSONObject(i))) {
                    mSceneList.add(media);
                }
            }
        }
        return true;
    }

    public ExportInfoOld getExportInfo() {
        return mExportInfo;
    }

    public ArrayList<MediaOld> getSceneList() {
        return mSceneList;
    }

    /**
     * The editor's project of the old template: one scene per media, laid end to end.
     */
    public ShortVideoInfoImp getShortInfoImp(String rootPath) {
        float duration = 0;
        ArrayList<Scene> scenes = new ArrayList<>();
        for (MediaOld media : mSceneList) {
            try {
                MediaObject object = new MediaObject(TemplateUtils.getPath(rootPath, media.path));
                // The range is applied only when trimOut is after trimIn; otherwise the whole file
                // is used.
                if (media.trimOut > media.trimIn) {
                    object.setTimeRange(media.trimIn, media.trimOut);
                }
                Scene scene = new Scene();
                scene.addMedia(object);
                scenes.add(scene);
                // The total is the sum of each object's duration after trimming. A media whose
                // MediaObject throws is logged, left out, and adds nothing.
                duration += object.getDuration();
            } catch (InvalidArgumentException e) {
                Log.e(TAG, "getShortInfoImp: " + media.path + " " + e.getMessage());
            }
        }
        ShortVideoInfoImp imp = new ShortVideoInfoImp(System.currentTimeMillis(), duration);
        // The size and proportion are set only when both sides are positive. For example, 720 by
        // 1280 gives a proportion of 0.5625.
        if (mExportInfo.width > 0 && mExportInfo.height > 0) {
            imp.setPreviewSize(mExportInfo.width, mExportInfo.height);
            imp.setProportion(mExportInfo.width * 1.0f / mExportInfo.height);
        }
        imp.setSceneList(scenes);
        return imp;
    }
}
