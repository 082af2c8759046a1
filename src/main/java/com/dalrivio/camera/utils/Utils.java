/*
 * Helpers for a camera screen: time strings, moving captured files into DCIM or the gallery,
 * building a list of filter configs from media parameters, snapping sensor angles to 90-degree
 * steps, a message naming permissions not yet granted, preview aspect ratios, short vibrations and
 * a pulsing alpha animation. The formatter and its buffer are static and shared by every call to
 * stringForTime. The filter list is built by getFilterList, which fills the first entry through
 * onConfig. Most other methods stand alone.
 */
package com.dalrivio.camera.utils;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.InsertToGalleryUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.camera.R;
import com.dalrivio.permission.SettingHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Utils {

    /**
     * An angle must move this many degrees past the 45-degree midpoint before roundOrientation
     * switches to the next quadrant.
     */
    public final static int ORIENTATION_HYSTERESIS = 5;
    private static final String TAG = "Utils";

    /**
     * The context must be an Activity. A failed cast or start is caught and printed, so nothing
     * opens. The result comes back to that Activity under requestCode.
     */
    public static void gotoAppInfo(Context context, int requestCode) {
        try {
            Intent intent = SettingHelper.getIntent(context);
            ((Activity) context).startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared buffer behind m_formatter. stringForTime clears it on each call, so each result holds
     * only that call's text.
     */
    private final static StringBuilder m_sbFormator = new StringBuilder();
    private final static Formatter m_formatter = new Formatter(m_sbFormator, Locale.getDefault());

    /**
     * For 3725400 ms: totalSeconds 3725, tenths 4, hours 1, minutes 2, seconds 5. With tenths this
     * gives "01:02:05.4". The hour field shows when hours > 0 even if hasHour is false.
     */
    public static String stringForTime(long timeMs, boolean hasHour, boolean hasTenths) {
        int totalSeconds = (int) (timeMs / 1000);
        int tenths = (int) (timeMs % 1000) / 100;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // Without this reset, the formatter would append to the previous result.
        m_sbFormator.setLength(0);
        if (hours > 0 || hasHour) {
            if (hasTenths) {
                return m_formatter.format("%02d:%02d:%02d.%1d",
                        hours, minutes, seconds, tenths).toString();
            }
            return m_formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
        }
        if (hasTenths) {
            return m_formatter.format("%02d:%02d.%1d", minutes, seconds, tenths).toString();
        }
        return m_formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Returns the first child of the content frame, which is the layout given to setContentView.
     * It is null if nothing was set.
     */
    public static View getRootView(Activity context) {
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * 剪切内部存储卡文件到DCIM目录
     *
     * @return 如果成功剪切并返回cutFile 否则返回原始path
     */
    public static String cutFile2DCIM(Context context, String cutFilePath) {
        // On Q and later the path is returned unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                // Only files under the parent of the app's external cache or files directory are
                // moved. getExternalCacheDir may return null, and the resulting exception is
                // caught so the original path comes back.
                if (cutFilePath.startsWith(context.getExternalCacheDir().getParent())
                        || cutFilePath.startsWith(context.getFilesDir().getParent())) {
                    File cutFile = new File(cutFilePath);
                    File saveFile = new File(PathUtils.getVEDCIM(), cutFile.getName());
                    // The copy must finish before the source is deleted. Otherwise the only copy
                    // would be lost.
                    FileUtils.syncCopyFile(cutFile, saveFile, null);
                    FileUtils.deleteAll(cutFilePath);
                    LogUtil.d(TAG, "cutFile2DCIM:" + cutFilePath + " > " + saveFile.getAbsolutePath());
                    return saveFile.getAbsolutePath();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return cutFilePath;
    }

    /**
     * 插入文件到相册
     */
    public static String insertToGallery(Context context, String path) {
        Uri uri = InsertToGalleryUtils.insertToGallery(context, path,
                context.getString(R.string.app_name), PathUtils.getRerativePath());

        // On Q and later a successful insert returns the content URI as a string. Otherwise, or
        // when uri is null, the file path comes back.
        if (uri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return uri.toString();
        }
        return path;
    }

    public static void cleanTempFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T $(View view, int resId) {
        return (T) view.findViewById(resId);
    }

    /**
     * Order in the list: the base config, then the vignette entry if getVignetteId() is not -1,
     * then the beauty config if present. A null argument yields an empty list.
     */
    public static List<VisualFilterConfig> getFilterList(IMediaParamImp iMediaParamImp) {
        List<VisualFilterConfig> mediaFilterList = new ArrayList<>();

        if (iMediaParamImp != null) {
            VisualFilterConfig configNone;//内置滤镜
            float defaultValue;
            if (iMediaParamImp.getLookupConfig() != null) {
                configNone = iMediaParamImp.getLookupConfig();
                // The default value is read before resetParams and set again after onConfig, so
                // the entry keeps it whatever the reset does. With no lookup config the default is
                // NaN.
                defaultValue = configNone.getDefaultValue();
                configNone.resetParams();

            } else {
                configNone = new VisualFilterConfig(0);
                defaultValue = Float.NaN;
            }
            configNone = onConfig(configNone, iMediaParamImp);
            configNone.setDefaultValue(defaultValue);
            mediaFilterList.add(configNone);

            if (iMediaParamImp.getVignetteId() != -1) {
                //渐晕
                VisualFilterConfig vignette = new VisualFilterConfig(65553);
                vignette.setDefaultValue(iMediaParamImp.getVignette());
                mediaFilterList.add(vignette);
            }
            if (iMediaParamImp.getBeauty() != null) {
                mediaFilterList.add(iMediaParamImp.getBeauty());
            }
        }
        return mediaFilterList;
    }

    /**
     * Writes the adjustment values from iMediaParamImp into config and returns that same object. A
     * null config is replaced by a new one built with 0.
     */
    private static VisualFilterConfig onConfig(VisualFilterConfig config, IMediaParamImp iMediaParamImp) {
        if (config == null)
            config = new VisualFilterConfig(0);

        config.setBrightness(iMediaParamImp.getBrightness());
        config.setContrast(iMediaParamImp.getContrast());
        config.setSaturation(iMediaParamImp.getSaturation());
        config.setSharpen(iMediaParamImp.getSharpen());
        config.setTemperature(iMediaParamImp.getTemperature());

        config.setTint(iMediaParamImp.getTintValue());
        config.setHighlights(iMediaParamImp.getHighlightsValue());
        config.setShadows(iMediaParamImp.getShadowsValue());
        config.setGraininess(iMediaParamImp.getGraininess());
        config.setLightSensation(iMediaParamImp.getLightSensation());
        config.setFade(iMediaParamImp.getFade());
        config.setExposure(iMediaParamImp.getExposure());
        return config;
    }

    /**
     * 生成一个随机数
     */
    public static int getId() {
        // Takes the last six decimal digits of nanoTime, giving 0 to 999999. For example,
        // 123456789012 gives 789012, and parseInt drops leading zeros.
        long nanoTime = System.nanoTime();
        String nanoStr = String.valueOf(nanoTime);
        int length = nanoStr.length();
        String substring = nanoStr.substring(length - 6, length);
        int id = Integer.parseInt(substring);
        return id;
    }

    /**
     * Example with history 0: 49 gives a distance of 49, which is below 50, so 0 is kept. 50 gives
     * (95 / 90) * 90 = 90. 350 gives min(350, 10) = 10, so 0 is kept. With an unknown history, 320
     * snaps to 365 / 90 * 90 % 360 = 0.
     */
    public static int roundOrientation(int orientation, int orientationHistory) {
        boolean changeOrientation = false;
        if (orientationHistory == OrientationEventListener.ORIENTATION_UNKNOWN) {
            changeOrientation = true;
        } else {
            int dist = Math.abs(orientation - orientationHistory);
            // Takes the shorter way round the circle, so 350 and 0 are 10 degrees apart.
            dist = Math.min(dist, 360 - dist);
            changeOrientation = (dist >= (45 + ORIENTATION_HYSTERESIS));
        }
        if (changeOrientation) {
            return ((orientation + 45) / 90 * 90) % 360;
        }
        return orientationHistory;
    }

    /**
     * Only the keys are used; the Boolean values are ignored. The order follows the set's
     * iteration order.
     */
    public static String getAlertPermissionMsg(Context context, Set<Map.Entry<String, Boolean>> alertPermissions) {
        String[] permissions = new String[alertPermissions.size()];
        Iterator<Map.Entry<String, Boolean>> iterator = alertPermissions.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Map.Entry<String, Boolean> next = iterator.next();
            permissions[index] = next.getKey();
            index++;
        }
        return getAlertPermissionMsg(context, permissions);
    }

    public static String getAlertPermissionMsg(Context context, String[] alertPermissions) {
        StringBuffer permissionsStr = new StringBuffer();
        for (int i = 0; i < alertPermissions.length; i++) {
            String permission = alertPermissions[i];
            // Granted permissions add nothing. Permissions not listed below are skipped silently.
            int checkPermission = ContextCompat.checkSelfPermission(context, permission);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                    permissionsStr.append(context.getString(R.string.vecamera_permission_write_external_storage) + "、");
                } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                    // Read storage uses the same label as write storage and is added only if that
                    // label is not already present, so the two show once.
                    String readStr = context.getString(R.string.vecamera_permission_write_external_storage);
                    if (!permissionsStr.toString().contains(readStr)) {
                        permissionsStr.append(readStr + "、");
                    }
                } else if (Manifest.permission.CAMERA.equals(permission)) {
                    permissionsStr.append(context.getString(R.string.vecamera_permission_camera) + "、");
                } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                    permissionsStr.append(context.getString(R.string.vecamera_permission_record_audio) + "、");
                }else if (Manifest.permission.READ_MEDIA_VIDEO.equals(permission)) {
                    permissionsStr.append(context.getString(R.string.vecamera_permission_read_video) + "、");
                }else if (Manifest.permission.READ_MEDIA_IMAGES.equals(permission)) {
                    permissionsStr.append(context.getString(R.string.vecamera_permission_read_photo) + "、");
                }else if (Manifest.permission.READ_MEDIA_AUDIO.equals(permission)) {
                    permissionsStr.append(context.getString(R.string.vecamera_permission_read_audio) + "、");
                }
            }
        }
        String permissionStr = permissionsStr.toString();
        // Drops the trailing separator left by the last append.
        if (permissionStr.endsWith("、")) {
            int i = permissionStr.length();
            permissionStr = permissionStr.substring(0, i - 1);
        }
        String waringMsg = context.getString(R.string.vecamera_permission_alert_msg, permissionStr);
        return waringMsg;
    }

    /**
     * Types 2, 3, 5 and 1 give 3:4, 4:3, 16:9 and 1:1. Type 0 gives 0. Any other type falls back
     * to the screen-based ratio.
     */
    public static float getAsp(int type, Context context) {
        float asp;
        if (type == 2) {
            asp = 3f / 4;
        } else if (type == 3) {
            asp = 4f / 3;
        } else if (type == 5) {
            asp = 16f / 9;
        } else if (type == 1) {
            asp = 1f;
        } else if (type == 0) {
            asp = 0f;
        } else {
            asp = getWindowAsp(context);
        }
        return asp;
    }

    private static float getWindowAsp(Context context) {
        float mAsp;
        //未指定asp 默认取屏幕asp
        DisplayMetrics displayMetrics = CoreUtils.getMetrics(context);
        float widthPixels = displayMetrics.widthPixels * 1f;
        float heightPixels = displayMetrics.heightPixels * 1f;
        // For example, 1080x2400 gives 0.45 and 9/16.75. 1080x2160 gives 0.5, which is below 9/17
        // (about 0.529), so 9/16.35. 1080x1920 gives 0.5625 and 9/16.
        float deviceAsp = widthPixels / heightPixels;
        if (deviceAsp < 0.5f) {//19.5:9
            mAsp = 9f / 16.75f;
        } else if (deviceAsp < 9f / 17) {//18:9
            mAsp = 9f / 16.35f;
        } else {
            mAsp = 9f / 16;
        }
        return mAsp;
    }

    /**
     * Default pulse of 10 ms.
     */
    public static void vibration(Context context) {
        vibration(context, 10);
    }

    public static void vibration(Context context, int milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
        if (null == vibrator)
            return;
        // On API 26 and later a one-shot effect is used. Amplitude -1 is the platform's default
        // amplitude.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, -1));
        } else {
            vibrator.vibrate(milliseconds);
        }
    }

    public static void animAlpha(ImageView icEdit) {
        // Fades between 0.1 and 1 and back, one second each way, with no end. The animator is not
        // returned.
        ObjectAnimator oa = ObjectAnimator.ofFloat(icEdit, "alpha", 0.1f, 1f);
        oa.setRepeatMode(ValueAnimator.REVERSE);
        oa.setRepeatCount(ValueAnimator.INFINITE);
        oa.setDuration(1000);
        oa.start();
    }

    public static boolean isTemplateMode(int mode) {
        return mode == 4 || mode == 5;
    }

    public static float ms2s(int i) {
        return (float) i / 1000;
    }
    public static float ms2s(long i) {
        return (float) i / 1000;
    }
    public static int s2ms(float i) {
        // Truncates toward zero. 2.5f gives 2500, and 0.0019f gives 1.
        return (int) (i * 1000);
    }
}
