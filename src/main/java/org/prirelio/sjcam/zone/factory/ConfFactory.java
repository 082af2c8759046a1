/*
 * Holds app-wide constants (remote media base addresses, storage folder paths under one parent
 * folder, intent extra keys and numeric event codes) plus one helper that turns a stored media
 * name into a full Uri. getQiNiuMediaUrl picks the video or photo base from the file suffix and
 * leaves names that already start with "http" unchanged.
 */
package org.prirelio.sjcam.zone.factory;

import android.net.Uri;

public class ConfFactory {

    public static final String URL_QINIU_MEDIA = "http://media-bucket.example/";
    public static final String URL_QINIU_P = "http://photo-media.example/";//图片
    public static final String URL_QINIU_V = "http://video-media.example/";//视频
    public static final String URL_THUMBNAIL_SUFFIX = "?imageMogr2/thumbnail/300000@";
    //tmp临时
    public static final String UPLOAD_TMP="SJCAM/upload";//上传的临时目录
    public static final String UPLOAD_TMP_KEY="SJCAM/upload/key";//上传时保存key的目录
    public static final String PARENT_PATH ="SJCAM";
    /**
     * Each PATH_ value is PARENT_PATH plus a subfolder, so changing PARENT_PATH moves them all;
     * UPLOAD_TMP, UPLOAD_TMP_KEY and DOWNLOAD spell the same parent out literally and would not
     * follow.
     */
    public static final String PATH_FUN = PARENT_PATH+"/fun";
    public static final String PATH_QUANJING = PARENT_PATH+"/panoram";
    public static final String PATH_DRIVER_ICO = PARENT_PATH+"/DICO";
    public static final String PATH_DEV = PARENT_PATH+"/dev"; //系统升级文件
    public static final String PATH_TMP = PARENT_PATH + "/TMP";
    public static final String PATH_TEMP = PARENT_PATH + "/temp";
    public static final String PATH_MUSIC = PARENT_PATH + "/music";

    public static final String TEMP = "temp";//临时文件夹
    public static final String FUN = "fun";
    public static final String QUANJING = "panoram";
    public static final String INTENT_PATH = "PATH";
    public static final String INTENT_ISPANORAM = "ispanoram";
    /**
     * Resolves to the same folder as PATH_TMP.
     */
    public static final String USER_ICO_PICTURE_TMP_PATH = PARENT_PATH + "/TMP";
    public static final String USER_ICO_PICTURE_FILE = "userico.tmp";
    public static final String CACHE_PATH_KEY = "SHIT_";

    public static final String DOWNLOAD = "SJCAM/download";//下载保存路径
    public static final int EVENT_REFRESH_USERINFO = 0x122;//刷新个人信息
    public static final int EVENT_UPDATE_CAMERA_SETTINGVIEW = 0x134;//更新setting里的显示
    public static final int EVENT_UPDATE_CAMERA_SETTINGVIEW2 = 0x135;//更新setting里的显示
    public static final int EVENT_UPLOAD_FINISH = 0x143;//上传结束
    public static final int EVENT_SAVE_SUCCESS = 0x150;//保存成功
    public static final int EVENT_QRCODE_FINISH = 0x151;

    public static final int EVENT_SHUTDOWN_CAMERA = 0x166;
    public static Uri getQiNiuMediaUrl(String fileName) {
        if(fileName == null) {
            return null;
        }
        String public_url = "";
        // The suffix test matches exactly "mp4" or "MP4": "clip.MP4" gets the video base, while
        // "clip.Mp4" falls to the photo base.
        if(fileName.endsWith("mp4") || fileName.endsWith("MP4")) {
            public_url = URL_QINIU_V;
        } else {
            public_url = URL_QINIU_P;
        }
        // Names that already start with "http" (which also covers "https") are parsed as given and
        // the chosen base is ignored; otherwise the base is simply prefixed, so "a.jpg" becomes
        // the photo base followed by "a.jpg".
        if (fileName.startsWith("http") || fileName.startsWith("https")) {
            return Uri.parse(fileName);
        } else {
            return Uri.parse(public_url + fileName);
        }
    }

    public static final String FOREIGN_URL = "http://mobile-portal.example";
    public static final String CHINA_URL = "https://www.zone-portal.example/common";//国内
}
