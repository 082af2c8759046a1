/*
 * Converts a template cover between its JSON form and a MediaCoverInfo, and copies the cover image
 * and its subtitle files into a new template folder. readJson fills coverPath and a list of
 * TemplateWordExt subtitle entries sized to mPreviewSize, so that size must be set before reading.
 * getData builds the MediaCoverInfo from these fields on its first successful call and returns
 * that cached object afterwards. moveFile copies the files at most once per success, guarded by
 * mSuccess, and then repoints coverPath at the new root. toJson(JSONObject) writes only the cover
 * path into an object supplied by the caller.
 */
package com.pelvovik.model.template.bean;

import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextUtils;

import com.pelvovik.model.MediaCoverInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.PathUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.caption.CaptionLiteObject;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 封面
 */

public class TemplateCover implements BaseInfo<MediaCoverInfo> {

    /**
     * JSON key for the cover image path; an empty value means the cover comes from the video.
     */
    private static final String KEY_COVER_PATH = "coverPath";

    /**
     * JSON key for the array of cover subtitle entries.
     */
    private static final String KEY_WORD = "coverSubtitleEx";
    public String coverPath;

    /**
     * size 显示区域
     */
    public Point mPreviewSize = new Point(1080, 1080);
    /**
     * 数据
     */
    private MediaCoverInfo mMediaCoverInfo;

    /**
     * Final, so readJson clears and refills it instead of replacing it.
     */
    public final ArrayList<TemplateWordExt> wordExtList = new ArrayList<>();

    /**
     * Set to true before the copy starts, so repeated moveFile calls return success without
     * copying again; the copy's onError callback and any failed subtitle move reset it to false.
     */
    private boolean mSuccess;

    @Override
    public MediaCoverInfo getData(String rootPath) {
        // The info is built only once; if coverPath is set but the file is missing it stays null,
        // and each later call tries again.
        if (mMediaCoverInfo == null) {

            if (!TextUtils.isEmpty(coverPath)) {

                String path = coverPath;
                // With a non-empty rootPath the stored path is resolved against it; otherwise it
                // is used as written.
                if (!TextUtils.isEmpty(rootPath))
                    path = PathUtils.getFilePath(rootPath, coverPath);

                if (PathUtils.fileExists(path)) {
                    mMediaCoverInfo = new MediaCoverInfo();

                    // The cover image fills the whole normalized frame (0,0 to 1,1) and lasts from
                    // 0 to EditValueUtils.COVER_TIME.
                    CaptionLiteObject captionLiteObject = new CaptionLiteObject(null, path);
                    captionLiteObject.setShowRectF(new RectF(0, 0, 1, 1));
                    captionLiteObject.setTimelineRange(0, EditValueUtils.COVER_TIME);
                    mMediaCoverInfo.setCover(captionLiteObject);
                    mMediaCoverInfo.setCoverVideo(false);
                    mMediaCoverInfo.setChange(true);
                    mMediaCoverInfo.setPhotoPath(path);
                }

            } else {
                // No image path means the cover is taken from the video, so it is marked as a
                // video cover and as unchanged.
                mMediaCoverInfo = new MediaCoverInfo();
                mMediaCoverInfo.setCoverVideo(true);
                mMediaCoverInfo.setChange(false);
            }

            // Null only when an image path was given but no file exists there; subtitles are
            // skipped in that case.
            if (mMediaCoverInfo != null) {
                ArrayList<WordInfoExt> wordInfoExtList = new ArrayList<>();
                WordInfoExt wordInfoExt;
                for (TemplateWordExt wordExt : wordExtList) {
                    wordInfoExt = wordExt.getData(rootPath);
                    // Subtitle entries whose getData returns null are dropped.
                    if (wordInfoExt != null)
                        wordInfoExtList.add(wordInfoExt);
                }

                mMediaCoverInfo.setWordInfoExtList(wordInfoExtList);
            }

        }
        return mMediaCoverInfo;
    }

    @Override
    public boolean setData(MediaCoverInfo mediaCoverInfo) {
        if (mediaCoverInfo != null) {
            // Only the cover path is copied; the subtitle list and any cached info are left as
            // they were.
            this.coverPath = mediaCoverInfo.getCoverPath();
            return true;
        }
        return false;
    }

    @Override
    public boolean readJson(JSONObject jsonObject) {
        if (jsonObject == null)
            return false;

        // optString gives an empty string when the key is absent, which getData then treats as a
        // video cover.
        coverPath = jsonObject.optString(KEY_COVER_PATH);

        JSONObject item;
        // Cleared first so that reading again replaces the list instead of appending to it.
        wordExtList.clear();
        JSONArray jsonArray = jsonObject.optJSONArray(KEY_WORD);
      
        if (jsonArray != null ) {
            TemplateWordExt word;
            for (int i = 0; i < jsonArray.length(); i++) {
                item = jsonArray.optJSONObject(i);
                // Each entry is built with the preview width and height; entries whose readJson
                // fails are skipped.
                word = new TemplateWordExt(mPreviewSize.x, mPreviewSize.y);
                if (word.readJson(item)) {
                    wordExtList.add(word);
                }

            }
        }

        // Returns true even when the subtitle array is absent or empty.
        return true;
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    /**
     * Leaves the given object untouched when coverPath is empty; the subtitle list is not written
     * here.
     */
    public JSONObject toJson(JSONObject jsonObject) {

        if (TextUtils.isEmpty(coverPath))
            return jsonObject;
        try {
            jsonObject.put(KEY_COVER_PATH, coverPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public ResultInfo moveFile(String oldRoot, String root, String newRoot) {
        // The message is built by plain concatenation, so null values appear as "null".
        if (TextUtils.isEmpty(root) || TextUtils.isEmpty(coverPath)) {
            return new ResultInfo(root + "or" + coverPath + "is null");
        }

        if (mSuccess) {
            return new ResultInfo();
        }
        mSuccess = true;

        // The copy writes to root/cover.jpg; onError clears mSuccess, and the check below reads it
        // after the call returns.
        FileUtils.syncCopyFile(new File(coverPath), new File(root, "cover.jpg"), new FileUtils.IExport2() {
            @Override
            public boolean onProgress(int progress, int max) {
                return false;
            }

            @Override
            public void onError() {
                mSuccess = false;
            }
        });

        if (!mSuccess) {
            return new ResultInfo(coverPath + "move error");
        }

        if (wordExtList.size() > 0) {
            TemplateWordExt wordExt;
            // Subtitle files go into a "Subtitle" folder created under oldRoot, and each entry is
            // moved with "Subtitle" as its data root.
            String document = TemplateUtils.mkDir(oldRoot, "Subtitle");
            ResultInfo resultInfo;
            for (int i = 0; i < wordExtList.size(); i++) {
                wordExt = wordExtList.get(i);
                resultInfo = wordExt.moveFile(oldRoot, document, "Subtitle");
                // The first failure clears mSuccess and returns at once, so a later call copies
                // the cover again.
                if (resultInfo.isFail()) {
                    mSuccess = false;
                    return resultInfo;
                }
            }
        }

        // Rewritten only after every copy has succeeded.
        coverPath = newRoot+"/cover.jpg";
        return new ResultInfo();
    }

}
