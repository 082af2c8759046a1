/*
 * Static helpers for a video recording and export flow. fixOutputSize fits a requested size to the
 * first AVC encoder's reported limits. getMediaInfo reads duration and dimensions from a path or
 * content URI, and insert2Album reuses it to publish a file to the gallery. The remaining helpers
 * handle notification permission, missing-permission messages, settings screens and display
 * checks. The class holds no mutable state, and most failures are caught and turned into fallback
 * values such as 0, null or a 1 ms, 100x100 MediaInfo.
 */
package com.sr.uisdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Range;
import android.view.Display;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.sr.uisdk.R;
import com.sr.uisdk.bean.MediaInfo;
import com.alvaza.base.lib.utils.CoreUriUtils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.LogUtil;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;

public class Utils {
    /**
     * Notification runtime permission name, used for the check, the rationale query and the
     * request in requestNotificationPermission.
     */
    public static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";
    private static final String TAG = "RecordHelper";

    /**
     * Adjusts src in place and returns true when it had to rescale, false when only rounding was
     * applied. A size within the limits only has its width rounded to a multiple of 16 when xiaoMi
     * is set (2 otherwise), and its height to 2. Any other size, whether too large or too small,
     * is rescaled so its long side is the larger maximum edge.
     */
    public static boolean fixOutputSize(Size src, boolean xiaoMi) {
        //根据编码器支持的范围和比例做自适应调整
        float aspectRatio = (float) src.getWidth() / src.getHeight();
        // Defaults when no AVC encoder exists: at least 176 by 176, at most 1280*720 pixels, and
        // maximum edges of 1280 and 720 for rescaling.
        int w1 = 176, h1 = 176, wPixel = 1280 * 720;
        int maxWidth = 1280, maxHeight = 720;
        MediaCodecInfo.VideoCapabilities cap = getEncoderVideoCapabilities(MediaFormat.MIMETYPE_VIDEO_AVC);
        if (cap != null) {
            Range<Integer> widthRange = cap.getSupportedWidths();
            Range<Integer> heightRangeRange = cap.getSupportedHeights();
            LogUtil.d(TAG, "fixOutputSize," + xiaoMi + " Support range: " + widthRange + "*" + heightRangeRange + " src:" + src);
            // Nested try blocks keep whatever was read before a failure; if only the inner block
            // throws, the minimum width is still applied while the other limits keep their
            // defaults.
            try {
                int minWidth = widthRange.getLower();
                try {
                    h1 = heightRangeRange.getLower();
                    maxWidth = Math.min(3840, widthRange.getUpper());
                    maxHeight = Math.min(3840, heightRangeRange.getUpper());
                    // The pixel budget is a 16:9 frame whose long side is the larger upper edge,
                    // capped at 7680; for 3840 that is 3840/16*9 = 2160, times 3840 = 8,294,400
                    // pixels.
                    int hPixel = Math.min(7680, Math.max(widthRange.getUpper(), heightRangeRange.getUpper()));
                    wPixel = hPixel / 16 * 9 * hPixel;
                } catch (RuntimeException e) {
                }
                w1 = minWidth;
            } catch (RuntimeException e) {
            }
        }
        // Passes only when both edges reach the encoder minimums and the area fits the budget.
        if (src.width >= w1 && (src.height >= h1) && src.width * src.height <= wPixel) {
            src.width = alignValue(src.width, xiaoMi ? 16 : 2);
            src.height = alignValue(src.height, 2);
            LogUtil.i(TAG, "fixOutputSize, HW , " + src);
            return false;
        } else {
            // 限制最大范围为编码器支持的最大边长，按16:9计算短边
            int h = Math.max(maxWidth, maxHeight);
            int w = (int) (h / 16.0f * 9);
            boolean isPortrait = src.getWidth() < src.getHeight();
            if (isPortrait) {
                // Orientation is folded in here, so aspectRatio is always long side over short
                // side and at least 1.
                aspectRatio = 1.0f / aspectRatio;
            }
            //大于16:9 的以高度缩放
            if (aspectRatio < 16.0f / 9.0f) {
                // Narrower than 16:9 keeps the short side at w. A 1000x1500 portrait with defaults
                // has ratio 1.5, giving a long side of 720*1.5 = 1080, so src becomes 720x1080.
                int w2 = (int) (w * aspectRatio);
                if (isPortrait) {
                    src.set(w, w2);
                } else {
                    src.set(w2, w);
                }
            } else {
                // A ratio of 16:9 or wider keeps the long side at h. A 2000x1000 landscape with
                // defaults has ratio 2, giving a short side of 1280/2 = 640, so src becomes
                // 1280x640.
                int h2 = (int) (h / aspectRatio);
                if (isPortrait) {
                    src.set(h2, h);
                } else {
                    src.set(h, h2);
                }

            }
            LogUtil.i(TAG, "fixOutputSize: align: " + xiaoMi + " limit（" + h + "*" + w + "), outputSize:" + src
                    + " aspectRatio:" + aspectRatio);
            // Rounding also follows scaling, so the final size can drift slightly from the exact
            // ratio.
            src.width = alignValue(src.width, xiaoMi ? 16 : 2);
            src.height = alignValue(src.height, 2);
            LogUtil.i(TAG, "fixOutputSize: 1:" + src);
            return true;
        }
    }

    /**
     * Rounds to the nearest multiple of align, and a remainder of exactly half rounds up; align 0
     * leaves value unchanged. With align 16, 1085 (remainder 13) becomes 1088, and 1075 (remainder
     * 3) becomes 1072.
     */
    public static int alignValue(int value, int align) {
        if (align == 0) {
            return value;
        }
        int r = value % align;
        if (r != 0) {
            if (r >= align / 2) {
                value += (align - r);
            } else {
                value -= r;
            }
        }
        return value;
    }


    /**
     * Returns the video capabilities of the first encoder, in codec list order, whose supported
     * types match mimeType ignoring case; decoders are skipped, and null means no match.
     */
    public static MediaCodecInfo.VideoCapabilities getEncoderVideoCapabilities(String mimeType) {
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()) {
                continue;
            }
            String[] types = codecInfo.getSupportedTypes();
            for (String type : types) {
                if (mimeType.equalsIgnoreCase(type)) {
                    return codecInfo.getCapabilitiesForType(mimeType).getVideoCapabilities();
                }
            }
        }


        return null;
    }

    public static long getAvailableSize(String path) {
        try {
            StatFs statfs = new StatFs(path);
            // Integer division truncates to whole units of 1024*1024 bytes, and any exception
            // yields 0, the same as a full volume.
            return statfs.getAvailableBytes() / 1024 / 1024; //MB
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    public static long getTotal(String path) {
        try {
            StatFs statFs = new StatFs(path);
            // Same conversion and 0-on-failure rule as getAvailableSize, applied to total volume
            // size.
            return statFs.getTotalBytes() / 1024 / 1024; //MB
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    private static ParcelFileDescriptor openParcelFd(Context context, String pathOrUri) {
        try {
            // Only strings starting with content or file are opened through the content resolver.
            // Plain paths return null, and callers then fall back to the path. The caller closes
            // the descriptor.
            if ((!TextUtils.isEmpty(pathOrUri) && pathOrUri.startsWith("content") || pathOrUri.startsWith("file"))) {
                return context.getContentResolver().
                        openFileDescriptor(Uri.parse(pathOrUri), "r");
            }
        } catch (FileNotFoundException e) {
            // Open failures are only logged, so null is returned and getMediaInfo passes the
            // string itself to the retriever.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取媒体文件信息
     *
     * @param context
     * @param pathOrUri
     * @return
     */
    public static MediaInfo getMediaInfo(Context context, String pathOrUri) {
        // Both resources are declared outside the try so the finally block can release and close
        // them on every exit, including the fallback returns.
        MediaMetadataRetriever retriever = null;
        ParcelFileDescriptor pfd = null;
        try {
            retriever = new MediaMetadataRetriever();
            //1.设置路径
            pfd = openParcelFd(context, pathOrUri);
            FileDescriptor fileDescriptor = pfd != null ? pfd.getFileDescriptor() : null;
            // A descriptor exists only for content and file strings; any other string goes to
            // setDataSource unchanged.
            if (fileDescriptor != null) {
                retriever.setDataSource(fileDescriptor);
            } else {
                retriever.setDataSource(pathOrUri);
            }
            //2. 获取宽高
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            //3. 获取时长
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            //4. 封装
            if (TextUtils.isEmpty(duration) || TextUtils.isEmpty(width)
                    || TextUtils.isEmpty(height)) {
                // Fallback when any field is missing: duration 1, width 100, height 100, since
                // MediaInfo takes duration first.
                return new MediaInfo(1, 100, 100);
            }
            return new MediaInfo(Integer.parseInt(duration), Integer.parseInt(width)
                    , Integer.parseInt(height));
        } catch (RuntimeException e) {
            e.printStackTrace();
            // An unreadable source and non-numeric metadata from parseInt both surface as runtime
            // exceptions and get the same fallback.
            return new MediaInfo(1, 100, 100);
        } finally {
            try {
                if (retriever != null)
                    retriever.release();

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (pfd != null)
                    pfd.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 音频录制源
     *
     * @param audioSourceValue 0 关闭，1 麦克风，2 魔性内录
     * @return
     */
    public static int getCaptureAudioSource(int audioSourceValue) {
        // 1 or 2 gives MIC below API 29; from API 29, 1 gives VOICE_UPLINK and 2 gives
        // VOICE_DOWNLINK. 0 also gives MIC, and any other value keeps DEFAULT.
        int audioSource = MediaRecorder.AudioSource.DEFAULT;
        if (audioSourceValue == 1 || audioSourceValue == 2) {
            if (Build.VERSION.SDK_INT < 29) {
                audioSource = MediaRecorder.AudioSource.MIC;
            } else if (audioSourceValue == 1) {
                //麦克风收音
                audioSource = MediaRecorder.AudioSource.VOICE_UPLINK;
            } else {
                //内置声音
                audioSource = MediaRecorder.AudioSource.VOICE_DOWNLINK;
            }
        } else if (audioSourceValue == 0) {
            //无
            audioSource = MediaRecorder.AudioSource.MIC;
        }
        return audioSource;
    }


    /**
     * 导出后 保存到相册
     *
     * @param context
     * @param currentMediaPath
     */
    public static void insert2Album(Context context, String currentMediaPath) {
        // Metadata is read before branching, so a file that cannot be parsed is published with the
        // 1 ms, 100x100 fallback values.
        if (context != null && !TextUtils.isEmpty(currentMediaPath)) {
            MediaInfo m = getMediaInfo(context, currentMediaPath);
            // From Android 10, a URI is treated as an existing MediaStore row that is updated and
            // has IS_PENDING cleared so it becomes visible. Plain paths, and any input on earlier
            // versions, go to ExportUtils.insertToAlbumP.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && CoreUriUtils.isUri(currentMediaPath)) {
                ContentValues values;
                values = new ContentValues();
                values.put(MediaStore.Video.Media.WIDTH, m.getWidth());
                values.put(MediaStore.Video.Media.HEIGHT, m.getHeight());
                values.put(MediaStore.Video.Media.DURATION, m.getDuration());
                values.put(MediaStore.Video.Media.IS_PENDING, 0);
                try {
                    context.getContentResolver().update(Uri.parse(currentMediaPath), values, null, null);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            } else {
                ExportUtils.insertToAlbumP(context, currentMediaPath, m.getWidth(),
                        m.getHeight(), 0, context.getString(R.string.app_name));
            }
        }
    }

    /**
     * Android 13 请求通知权限
     *
     * @param activity
     * @param requestCode
     * @param l
     */
    public static void requestNotificationPermission(Activity activity, final int requestCode, PermissionUtils.IPermissionListener l) {
        // The runtime permission is used only when both the device and the app's target are API 33
        // or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && CoreUtils.getAppTargetApi() >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(activity, Utils.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
                builder.setMessage(R.string.sr_post_notifications);
                builder.setPositiveButton(R.string.dialog_pos, (dialog, which) -> {
                    dialog.dismiss();
                    // Without a rationale to show, the user is sent to settings; otherwise
                    // requestPermissions runs, and its result reaches the activity under
                    // requestCode.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Utils.POST_NOTIFICATIONS)) {
                        enableNotification(activity);
                    } else {
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Utils.POST_NOTIFICATIONS}, requestCode);
                    }
                });
                // Back and outside taps are disabled, so only the positive button closes the
                // dialog.
                builder.setCancelable(false);
                AlertDialog dialog = builder.show();
                dialog.setCanceledOnTouchOutside(false);
                // The listener hears DENIED as soon as the dialog shows, before the user answers;
                // the later outcome is not passed to it.
                if (l != null) {
                    l.onPermission(PackageManager.PERMISSION_DENIED);
                }
            } else {
                if (l != null) {
                    l.onPermission(PackageManager.PERMISSION_GRANTED);
                }
            }
        } else {
            // Nothing is requested on this path: disabled notifications open settings, and the
            // listener gets the state from before any change.
            boolean enabledNotification = NotificationManagerCompat.from(activity).areNotificationsEnabled();
            if (!enabledNotification) {
                enableNotification(activity);
            }
            if (l != null) {
                l.onPermission(enabledNotification ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            }
        }
    }

    /**
     * Opens the app's notification settings with the standard extras plus app_package and app_uid.
     * If starting that screen throws, the app details screen opens instead, and a failure there is
     * not caught.
     */
    private static void enableNotification(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, context.getApplicationInfo().uid);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            context.startActivity(intent);
        } catch (Exception e) {//抛出异常就直接打开设置页面
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        }
    }

    /**
     * 提示所缺的权限
     *
     * @param context
     * @param permissions
     * @return
     */
    public static String getAlertPermissionMsg(Context context, String[] permissions) {
        // Adds a label for each permission not yet granted, joined by 、. Read and write storage
        // share one label, which is added once; the other labels repeat per occurrence, and
        // unlisted permissions add nothing. When everything is granted, an empty string is
        // formatted into the message.
        StringBuffer stringBuffer = new StringBuffer();
        //赋予上述展示弹窗
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                    if (!stringBuffer.toString().contains(context.getString(R.string.sr_permission_write_external_storage))) {
                        stringBuffer.append(context.getString(R.string.sr_permission_write_external_storage) + "、");
                    }
                } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                    String str = context.getString(R.string.sr_permission_write_external_storage);
                    if (!stringBuffer.toString().contains(str)) {
                        stringBuffer.append(str + "、");
                    }
                } else if (Manifest.permission.CAMERA.equals(permission)) {
                    stringBuffer.append(context.getString(R.string.sr_permission_camera) + "、");
                } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                    stringBuffer.append(context.getString(R.string.sr_permission_record_audio) + "、");
                } else if (Manifest.permission.READ_MEDIA_VIDEO.equals(permission)) {
                    stringBuffer.append(context.getString(R.string.sr_permission_read_video) + "、");
                } else if (Manifest.permission.READ_MEDIA_IMAGES.equals(permission)) {
                    stringBuffer.append(context.getString(R.string.sr_permission_read_photo) + "、");
                } else if (Manifest.permission.READ_MEDIA_AUDIO.equals(permission)) {
                    stringBuffer.append(context.getString(R.string.sr_permission_read_audio) + "、");
                }
            }
        }
        //去除结尾的分割符
        String result = stringBuffer.toString();
        if (result.endsWith("、")) {
            result = result.substring(0, result.length() - 1);
        }
        return context.getString(R.string.sr_permission_alert_msg, result);
    }

    /**
     * 打开应用详情页面
     *
     * @param context
     * @param packageName
     * @param requestCode
     */
    public static void gotoAppInfo(Context context, String packageName, int requestCode) {
        try {
            Uri uri = Uri.parse("package:" + packageName);
            Intent grantPermissionIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
            // The context must be an Activity; any other context throws ClassCastException, which
            // is only logged.
            Activity activity = (Activity) context;
            activity.startActivityForResult(grantPermissionIntent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断底部虚拟导航栏是否存在
     *
     * @param activity
     * @return
     */
    public static boolean navigationBarExist(Activity activity) {
        WindowManager windowManager = activity.getWindowManager();
        Display d = windowManager.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        // Any positive difference between the full display size and the size the app can use, in
        // either dimension, counts as a navigation bar.
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    /**
     * 获取文件名
     *
     * @param path
     * @return
     */
    public static String getFileName(String path) {
        // Returns the text between the last slash and the last dot, so /a/b/clip.mp4 gives clip.
        // Returns null when either character is absent or the last dot comes before the last slash.
        int begin = path.lastIndexOf("/");
        int end = path.lastIndexOf(".");
        if (begin != -1 && end != -1 && end > begin) {
            return path.substring(begin + 1, end);
        }
        return null;
    }
}
