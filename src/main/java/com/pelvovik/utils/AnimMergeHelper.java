/*
 * Reads the config.json of both resources and adds the paint's config, with the writing mode, as a
 * "pen" entry under "other" in the animation's config. It writes that merged config, together with
 * the files of both resources, into one folder under PathUtils.getRdAnim(). The folder is reused
 * when its config already exists. The returned info is built from animInfo.copy() but points at
 * that folder and is set to paint mode.
 */
package com.pelvovik.utils;

import android.content.Context;
import android.text.TextUtils;

import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.AnimPaint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 动画 + 画笔合成：把画笔资源作为动画的 "pen" 子特效写进一个新的动画目录，
 * 返回指向该目录的动画（随后由调用方注册）
 */
public class AnimMergeHelper {

    private static final String CONFIG = "config.json";

    /**
     * @param context   上下文
     * @param paint     已下载的画笔
     * @param animInfo  已下载的动画
     * @param writeMode 书写模式（字幕 100，媒体/贴纸 101）
     * @return 合成后的动画；资源缺失或配置无法读写时返回 null
     */
    public static AnimInfo merge(Context context, AnimPaint paint, AnimInfo animInfo, int writeMode) {
        if (paint == null || animInfo == null) {
            return null;
        }
        File animDir = configDir(animInfo.getLocalFilePath());
        File paintDir = configDir(paint.getLocalPath());
        if (animDir == null || paintDir == null) {
            return null;
        }
        // The folder is named from the hash of both source paths and the mode, so the same
        // combination always maps to the same folder and is built only once.
        File dstDir = new File(PathUtils.getRdAnim(), "paint_"
                + Integer.toHexString((animDir.getAbsolutePath() + "|" + paintDir.getAbsolutePath() + "|" + writeMode).hashCode()));
        // Because the config is written after both copies, its presence is taken to mean the
        // folder is finished, and the whole build is skipped.
        if (!new File(dstDir, CONFIG).exists()) {
            String animConfig = FileUtils.readTxtFile(new File(animDir, CONFIG).getAbsolutePath());
            String paintConfig = FileUtils.readTxtFile(new File(paintDir, CONFIG).getAbsolutePath());
            if (TextUtils.isEmpty(animConfig) || TextUtils.isEmpty(paintConfig)) {
                return null;
            }
            JSONObject merged;
            try {
                merged = new JSONObject(animConfig);
                JSONObject pen = new JSONObject(paintConfig);
                pen.put("name", "pen");
                pen.put("writingMode", writeMode);
                // Replaces any "other" array that the animation's config already had with the
                // single pen entry.
                merged.put("other", new JSONArray().put(pen));
                JSONObject extPaint = merged.optJSONObject("extPaint");
                // An existing extPaint object is kept and only its writingMode is set.
                if (extPaint == null) {
                    extPaint = new JSONObject();
                }
                extPaint.put("writingMode", writeMode);
                merged.put("extPaint", extPaint);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            PathUtils.checkPath(dstDir);
            // 画笔文件先拷，动画文件后拷（同名时以动画为准），最后写合成的配置
            FileUtils.syncCopyFolder(paintDir, dstDir, null);
            FileUtils.syncCopyFolder(animDir, dstDir, null);
            FileUtils.writeText2File(merged.toString(), new File(dstDir, CONFIG));
        }
        AnimInfo info = animInfo.copy();
        info.setCustomPaint(null);
        info.setLocalFilePath(dstDir.getAbsolutePath());
        info.setDownloaded(true);
        info.setWriteMode(writeMode);
        info.setPaintMode(true);
        return info;
    }

    /**
     * 资源目录中含 config.json 的那一层（本身或其下的 file 目录）
     */
    private static File configDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File dir = new File(path);
        // The folder itself is tried first, then its file subfolder; the result is null when
        // neither has a config.
        if (new File(dir, CONFIG).exists()) {
            return dir;
        }
        File sub = new File(dir, "file");
        if (new File(sub, CONFIG).exists()) {
            return sub;
        }
        return null;
    }
}
