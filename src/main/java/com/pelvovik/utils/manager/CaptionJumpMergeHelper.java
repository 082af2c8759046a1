/*
 * Assembles a "jump" caption animation on disk. The script, shader and config are copied from the
 * app's assets and the caller's image is added. merge names the folder after the image path and
 * fills it only the first time. It then returns an AnimInfo marked downloaded that points at that
 * folder.
 */
package com.pelvovik.utils.manager;

import android.content.Context;
import android.content.res.AssetManager;

import com.pelvovik.model.AnimInfo;
import com.pelvovik.utils.PathUtils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;

import java.io.File;

/**
 * 字幕跳动动画
 * <p/>
 * 集成文件夹 assets/anim_caption
 */
public class CaptionJumpMergeHelper {
    private static final String TAG = "CaptionJumpMergeHelper";
    public final static String DIR = "anim_caption/";
    private static final String BASE_JUMP = "anim_jump/";

    /**
     * 合成Jump动画效果
     */
    public static AnimInfo merge(Context context, String rid, String name, String imagePath) {
        AnimInfo info = new AnimInfo("", "", "");
        info.setNetworkId(rid, name);
        // The folder is keyed by imagePath.hashCode(), so the same path reuses one folder, and two
        // paths with equal hash codes share one.
        File mergeFileDir = new File(PathUtils.getRdAnim(), "jump_" + imagePath.hashCode());
        // Files are copied only when the folder is missing; an existing folder, even a partly
        // filled one, is reused as is.
        if (!mergeFileDir.exists()) {
            mergeFileDir.mkdirs();
            mergeImp(context, mergeFileDir, imagePath);
        }
        info.setDownloaded(true);
        info.setLocalFilePath(mergeFileDir.getAbsolutePath());
        return info;
    }

    private static void mergeImp(Context context, File fileDir, String imagePath) {
        AssetManager assetMgr = context.getAssets();
        // Assets are read from anim_caption/anim_jump/, and each asset name equals the file name
        // it is written under.
        String baseDir = DIR + BASE_JUMP;
        File fromPath = new File(fileDir + "/TextAnim.js");
        CoreUtils.assetRes2File(assetMgr, baseDir + fromPath.getName(), fromPath.getPath());

        File fromPath2 = new File(fileDir + "/jump.frag");
        CoreUtils.assetRes2File(assetMgr, baseDir + fromPath2.getName(), fromPath2.getPath());
        // The source image is always stored as love.png, whatever its original name or extension.
        File targetFile = new File(fileDir, "love.png");
        File fromImage = new File(imagePath);
        FileUtils.syncCopyFile(fromImage, targetFile, null);

        File config = new File(fileDir, "config.json");
        CoreUtils.assetRes2File(assetMgr, baseDir + config.getName(), config.getAbsolutePath());
    }
}
