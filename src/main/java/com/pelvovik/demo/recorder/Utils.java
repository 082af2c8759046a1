/*
 * Provides path string helpers, system sharing, recursive file and directory deletion, and the
 * notification permission flow. share2Sys resolves a path or URI to an absolute path, maps its
 * MIME type to a broad share type and opens the system share sheet. delete dispatches to
 * deleteSingleFile or deleteDirectory, and deleteDirectory recurses depth-first.
 * requestNotificationPermission uses a runtime request only when both the device and the target
 * API are 33 or higher; otherwise it checks whether notifications are enabled. Either path can
 * fall back to opening notification settings through enableNotification.
 */
package com.pelvovik.demo.recorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import com.pelvovik.R;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.UriUtils;
import com.sr.uisdk.utils.FileUtil;
import com.sr.uisdk.utils.Share2;
import com.sr.uisdk.utils.PermissionUtils.IPermissionListener;
import com.alvaza.base.lib.utils.CoreUtils;

import java.io.File;

public class Utils {
    private static final String TAG = "Utils";
    /**
     * Permission string for runtime notifications, used with the ActivityCompat checks and
     * requests below.
     */
    public static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";

    /**
     * Returns the text between the last "/" and the last "."; for example, "/a/b/song.mp3" gives
     * "song". Returns null if either character is absent. If the last dot comes before the last
     * slash, as in "/a.b/c", null is returned.
     */
    public static String getFileName(String path) {
        String name = null;
        int index = path.lastIndexOf("/");
        int pos = path.lastIndexOf(".");
        if (index != -1 && pos > index) {
            name = path.substring(index + 1, pos);
        }
        return name;
    }

    /**
     * Any exception during resolution or sharing is printed and swallowed, so nothing is shared
     * and the caller is not told.
     */
    public static void share2Sys(Context context, String path) {
        try {
            path = UriUtils.getAbsolutePath(context, path);
            String type = getShareType(path);
            new Share2.Builder(context)
                    .setContentType(type)
                    .setShareFileUri(FileUtil.getFileUri(context, type, new File(path)))
                    .setTitle(context.getString(R.string.vemultitrack_share_video_title))
                    .build()
                    .shareBySystem();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getShareType(String path) {
        String mimeType = FileUtils.getMimeType(path);
        String type = "*/*";
        if (mimeType.startsWith("video")) {
            type = "video/*";
        } else if (mimeType.startsWith("image")) {
            type = "image/*";
        } else if (mimeType.startsWith("audio")) {
            type = "audio/*";
        }
        return type;
    }

    public static String getTime(int duration) {
        return DateTimeUtils.stringForTime(duration);
    }

    /**
     * Returns everything after the last slash: "/a/b/song.mp3" gives "song.mp3". Returns null when
     * there is no slash.
     */
    public static String getFilesName(String path) {
        String name = null;
        int index = path.lastIndexOf("/");
        if (index != -1) {
            name = path.substring(index + 1);
        }
        return name;
    }

    /**
     * Returns the text after the last dot: "song.mp3" gives "mp3". Returns null when there is no
     * dot.
     */
    public static String getFileFormat(String path) {
        String format = null;
        int pos = path.lastIndexOf(".");
        if (pos != -1) {
            format = path.substring(pos + 1);
        }
        return format;
    }

    /**
     * 删除单个文件或者目录
     *
     * @param path 文件或目录的绝对路径
     * @return 删除成功返回ture，失败返回false
     */
    public static boolean delete(String path) {
        File file = new File(path);
        // A missing path returns false rather than counting as already deleted.
        if (!file.exists()) {
            Log.e(TAG, "delete: 不存在 " + path);
            return false;
        }
        if (file.isFile()) {
            return deleteSingleFile(path);
        } else {
            return deleteDirectory(path);
        }
    }

    /**
     * 删除单个文件
     *
     * @param filePath 删除文件的绝对路径
     * @return 删除成功返回true, 删除失败返回false
     */
    public static boolean deleteSingleFile(String filePath) {
        File file = new File(filePath);
        // Returns false for a directory path as well as for a missing one.
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                Log.e(TAG, "deleteSingleFile: " + filePath);
                return true;
            } else {
                Log.e(TAG, "deleteSingleFile: 失败" + filePath);
                return false;
            }
        }
        Log.e(TAG, "deleteSingleFile: 不存在 " + filePath);
        return false;
    }

    /**
     * 删除目录，已经包含了删除子目录和子文件
     *
     * @param filePath 文件夹路径
     * @return 如果删除成功返回true, 删除失败返回false
     */
    public static boolean deleteDirectory(String filePath) {
        boolean flag = true;
        //判断文件路径类型为目录添加文件分隔符便于后面文件/目录的遍历
        if (!filePath.endsWith(File.separator)) {
            filePath += File.separator;
        }
        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            Log.e(TAG, "deleteDirectory: " + filePath);
            return false;
        }
        // 文件路径文件列表为目录
        File[] files = dirFile.listFiles();
        // listFiles returns null when the directory cannot be read.
        if (files == null) {
            Log.e(TAG, "deleteDirectory: " + filePath);
            return false;
        }
        //遍历删除目录中的文件及子目录
        for (int i = 0; i < files.length; i++) {
            //判断是文件即删除
            if (files[i].isFile()) {
                //已经传入的为全路径形式则直接删除文件
                flag = deleteSingleFile(files[i].getAbsolutePath());
                // The loop stops at the first failed child, leaving the remaining entries in
                // place.
                if (!flag) {
                    break;
                }
            } else if (files[i].isDirectory()) {
                // Recurses into subdirectories so that each one is emptied before it is deleted
                // itself.
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            Log.e(TAG, "deleteDirectory: 删除目录失败");
            return false;
        }
        // The directory is removed last because File.delete fails on a non-empty directory.
        if (dirFile.delete()) {
            return true;
        } else {
            Log.e(TAG, "deleteDirectory: 删除目录：" + filePath + "失败！");
            return false;
        }

    }

    public static void requestNotificationPermission(Activity activity, int requestCode, IPermissionListener listener) {
        // Runtime permission applies only when the device runs API 33+ and the app targets 33+. If
        // either is lower, only the enabled state is checked.
        boolean flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && CoreUtils.getAppTargetApi() >= Build.VERSION_CODES.TIRAMISU;
        if (!flag) { // API 33之前无需运行时权限
            boolean enabled = NotificationManagerCompat.from(activity).areNotificationsEnabled();
            if (!enabled) {
                enableNotification(activity);
            }
            if (null != listener) {
                // Reports 0 when notifications are enabled and -1 when they are disabled; in the
                // disabled case, settings are opened first.
                listener.onPermission(enabled ? 0 : -1);
            }
            return;
        }
        // Android Tiramisu (13) API 33
        if (ActivityCompat.checkSelfPermission(activity, POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
            // When permission is denied, a non-cancelable dialog explains the need before anything
            // is requested.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            builder.setMessage(R.string.vemultitrack_ar_post_notifications);
            builder.setPositiveButton(R.string.vemultitrack_ar_dialog_pos, (dialog, which) -> {
                dialog.dismiss();
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, POST_NOTIFICATIONS)){ //（第一次或者选了不再提示 shouldShowRequestPermissionRationale 为 false）
                    enableNotification(activity);
                } else {
                    // The outcome of this request arrives in the activity's
                    // onRequestPermissionsResult with requestCode, not through listener.
                    ActivityCompat.requestPermissions(activity, new String[]{POST_NOTIFICATIONS}, requestCode);
                }
            });
            builder.setCancelable(false);
            AlertDialog alert = builder.show();
            alert.setCanceledOnTouchOutside(false);
            if (null != listener){
                // Called right after the dialog is shown and before the user responds, so the
                // listener sees -1 while permission is denied.
                listener.onPermission(-1);
            }
        } else {
            if (null != listener){
                // Permission already granted: reports 0 without showing any dialog.
                listener.onPermission(0);
            }
        }
    }

    private static void enableNotification(Context context) {
        try {
            Intent intent = new Intent();
            // Opens the app's notification settings, passing the package and uid under the
            // standard extra keys and under the app_package and app_uid keys.
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            intent.putExtra("android.provider.extra.CHANNEL_ID", context.getApplicationInfo().uid);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // 出现异常则跳转到应用设置界面
            Intent intent = new Intent();
            //下面这种方案是直接跳转到当前应用的设置界面。
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            // Fallback when the first intent throws, for example when no activity handles it:
            // opens the app details screen for this package.
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
        }
    }
}
