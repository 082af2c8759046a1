/*
 * Shares a file through the system share sheet, either to any app or to one named component when
 * that package is installed. Both public methods resolve the path with UriUtils, reduce the file's
 * MIME type to a wildcard type in getShareType, and hand the file URI and title to a Share2
 * builder. Any exception is printed and swallowed, so callers get no failure signal.
 */
package com.pelvovik.utils.share;

import android.content.Context;
import android.content.pm.PackageManager;

import com.pelvovik.R;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.UriUtils;
import com.pelvovik.utils.Utils;
import com.sr.uisdk.utils.FileUtil;
import com.sr.uisdk.utils.Share2;

import java.io.File;

public class SharePlatHelper {
    private Context mContext;

    public SharePlatHelper(Context context) {
        mContext = context;
    }

    /**
     * Returns true only when getPackageInfo finds the package named by uri; a
     * NameNotFoundException means not installed.
     */
    private static boolean isAppInstalled(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        boolean installed;
        try {
            pm.getPackageInfo(uri, 256);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            installed = false;
        }
        return installed;
    }

    //分享至系统
    public void share2Sys(String filepath) {
        try {
            String ap = UriUtils.getAbsolutePath(mContext, filepath);
            String type = getShareType(ap);
            new Share2.Builder(mContext)
                    .setContentType(type)
                    .setShareFileUri(FileUtil.getFileUri(mContext, type, new File(ap)))
                    .setTitle(mContext.getString(R.string.vemultitrack_share_video_title))
                    .build()
                    .shareBySystem();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getShareType(String fp) {
        String mimeType = FileUtils.getMimeType(fp);
        String type;
        if (mimeType.startsWith("video")) {
            type = "video/*";
        } else if (mimeType.startsWith("image")) {
            type = "image/*";
        } else if (mimeType.startsWith("audio")) {
            type = "audio/*";
        } else {
            type = "*/*";
        }
        return type;
    }

    /**
     * @param filepath  分享文件
     * @param pkg       包名
     * @param cls       mainActivity
     * @param strResNameId strings id
     */
    public void share2Platform(String filepath, String pkg, String cls, int strResNameId) {
        try {
            if (isAppInstalled(mContext, pkg)) {
                String ap = UriUtils.getAbsolutePath(mContext, filepath);
                String type = getShareType(ap);
                new Share2.Builder(mContext)
                        .setContentType(type)
                        .setShareFileUri(FileUtil.getFileUri(mContext, type, new File(ap)))
                        .setShareToComponent(pkg, cls)
                        .setTitle(mContext.getString(R.string.vemultitrack_share_video_title))
                        .build()
                        .shareBySystem();
            } else {
                // When the target package is missing, this shows a toast instead of sharing,
                // formatting the app name string from strResNameId into the not-found message.
                Utils.autoToastNormal(mContext,
                        mContext.getString(R.string.vemultitrack_share_plat_not_found,
                                mContext.getString(strResNameId)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
