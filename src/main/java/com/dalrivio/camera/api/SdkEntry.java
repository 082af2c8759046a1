/*
 * Static entry point for the camera library. initialize() wires up configuration, paths, mode
 * data, the like and effect stores and the effect manager, then marks the library ready; the
 * launch methods build Intents for RecorderActivity. record() and RecordContract go through
 * appKeyIsInvalid(), which refuses a launch before initialize(), on an unsupported CPU, or with an
 * invalid app key. The photo, video and template launchers start the activity directly. Shared
 * static state holds the lazily created SdkService, the ready flag and the last edit duration, and
 * onExitApp() shuts down the recorder core and the HTTP client.
 */
package com.dalrivio.camera.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alvaza.AlvaZa;
import com.alvaza.base.net.HttpClient;
import com.alvaza.recorder.api.RecorderCore;
import com.dalrivio.camera.activity.RecorderActivity;
import com.dalrivio.camera.database.CameraEffectData;
import com.dalrivio.camera.database.RecordEffectLikeData;
import com.dalrivio.camera.helper.RecordLikeData;
import com.dalrivio.camera.model.AETemplateInfo;
import com.dalrivio.camera.model.EffectManager;
import com.dalrivio.camera.ui.AppConfiguration;
import com.dalrivio.camera.utils.ModeDataUtils;
import com.dalrivio.camera.utils.PathUtils;
import com.dalrivio.music.api.MusicEntry;

import java.io.File;

/**
 * 拍摄库 API 入口类
 */
public class SdkEntry {
    public static final String TAG = "CameraSdkEntry";
    public static final String INTENT_KEY_VIDEO_PATH = "intent_key_video_path";
    public static final String INTENT_KEY_PICTURE_PATH = "intent_key_picture_path";
    /**
     * 多段拍摄时编辑视频列表 Intent Key
     */
    public static final String INTENT_KEY_VIDEO_LIST_PATH = "intent_key_video_list_path";
    /**
     * 进入编辑界面类型
     */
    public static final String INTENT_KEY_ACTION = "intent_key_action";
    public static final String INTENT_EXTRA_SCENE = "intent_extra_scene";

    public static final String INTENT_KEY_USE_MV_EDIT = "intent_key_use_mv_edit";

    /**
     * Intent 传递返回信息类型为生成信息时
     */
    public static final int RESULT_TYPE_VIDEO = 0;

    /**
     * Intent 传递返回信息类型为编辑界面信息时
     */
    public static final int RESULT_TYPE_VIDEO_EDIT = 1;

    //跳转到相册
    public static final int RESULT_CAMERA_TO_ALBUM = 10;

    // 最后一次 Activity 返回时编辑长度
    private static float mEditDuration;

    private static final String SDK_NOT_INITIALIZED_INFO = "CameraUISdk not initialized!";
    private static final String NOT_SUPPORTED_CPU_ARCH = "Not supported CPU architecture!";

    public static final String LOW_API_LEVEL_18 = "Low API level, need 18+.";

    public static SdkService sdkService;

    /**
     * Created lazily on the first call and reused afterwards. The field is public, so outside code
     * can also replace it.
     */
    public static SdkService getSdkService() {
        if (null == sdkService) {
            sdkService = new SdkService();
        }
        return sdkService;
    }

    /**
     * 初始化拍摄库
     *
     * @param context
     * @param copyRawZipName 拍摄模式数据压缩包名称
     * @param workspace      工作目录路径，可为空
     * @return
     */
    public static boolean initialize(Context context, String copyRawZipName, String workspace) {
        AppConfiguration.initContext(context);
        MusicEntry.initialize(context);
        // A null or empty workspace leaves wF null, so PathUtils.initialize receives null rather
        // than a File.
        File wF = null;
        if (!TextUtils.isEmpty(workspace))
            wF = new File(workspace);

        PathUtils.initialize(context, wF);

        ModeDataUtils.init(copyRawZipName, context);
        RecordLikeData.getInstance().initilize(context);
        CameraEffectData.getInstance().initilize(context);

        RecordEffectLikeData.getInstance().initilize(context);

        EffectManager.getInstance().init();
        // Set only after every earlier step has returned, so an exception in any of them leaves it
        // false. appKeyIsInvalid reads it, which makes record() return null until this point is
        // reached.
        mIsInitialized = true;
        return true;
    }

    /**
     * DES: 视频录制入口
     *
     * @param activity    Activity Context
     * @param requestCode RequestCode for onActivityResult()
     */
    public static void record(Context activity, int requestCode) {
        // A null Intent means a check in appKeyIsInvalid failed; the reason is only logged.
        Intent intent = SdkEntry.record(activity);
        if (null == intent) {
            return;
        }
        if (activity instanceof Activity) {
            // A requestCode of 0 or below starts the activity without expecting a result.
            if (requestCode > 0) {
                ((Activity) activity).startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        } else {
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting from a non-Activity context,
            // and no result can come back in this branch.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * DES: 进入自定义拍摄界面和自定义特效
     *
     * @param activity Activity Context
     * @param info     自定义数据
     */
    public static void gotoRecorderTemplate(Context activity, AETemplateInfo info, int requestCode) {
        // Skips appKeyIsInvalid. The cast below requires the context to be an Activity.
        Intent intent = new Intent(activity, RecorderActivity.class);
        intent.putExtra("ae_Info", info);
        ((Activity) activity).startActivityForResult(intent, requestCode);
    }

    /**
     * 视频录制 Intent
     *
     * @param activity Activity Context
     * @return null error or Intent
     */
    public static Intent record(Context activity) {
        if (appKeyIsInvalid(activity)) {
            return null;
        }
        Intent intent = new Intent(activity, RecorderActivity.class);
        return intent;
    }

    /**
     * 拍照
     *
     * @param activity    Activity Context, for startActivityForResult
     * @param requestCode RequestCode for onActivityResult()
     */
    public static void onPhotoCamera(Context activity, int requestCode) {
        // Photo-only launch: only_mode is 2 here, versus 1 in onVideoCamera. Like that method, it
        // skips the SDK checks and needs an Activity context.
        Intent intent = new Intent(activity, RecorderActivity.class);
        intent.putExtra("edit_camera_way", true);
        intent.putExtra("only_mode", 2);
        ((Activity) activity).startActivityForResult(intent, requestCode);
    }

    /**
     * 检查 SDK 是否支持、已初始化及已授权
     *
     * @return error true;
     */
    public static boolean appKeyIsInvalid(Context activity) {
        // The checks run in this order: CPU architecture, initialization, app key. The first
        // failure returns true, so true means do not launch.
        if (!AlvaZa.isSupportCPUArch()) {
            Log.e(TAG, NOT_SUPPORTED_CPU_ARCH);
            return true;
        }
        if (!mIsInitialized) {
            Log.e(TAG, SDK_NOT_INITIALIZED_INFO);
            return true;
        }
        return !AlvaZa.checkAppKey(activity);
    }

    /**
     * 录像 for startActivityForResult
     *
     * @param activity    Activity Context
     * @param requestCode RequestCode for onActivityResult()
     */
    public static void onVideoCamera(Context activity, int requestCode) {
        Intent intent = new Intent(activity, RecorderActivity.class);
        intent.putExtra("edit_camera_way", true);
        intent.putExtra("only_mode", 1);
        ((Activity) activity).startActivityForResult(intent, requestCode);
    }

    /**
     * 退出时释放资源
     *
     * @param activity
     */
    public static void onExitApp(Context activity) {
        // Global teardown; the activity argument is not used.
        RecorderCore.cleanUp();
        HttpClient.ShutDown();
    }

    public static float getEditDuration() {
        return mEditDuration;
    }

    /**
     * Stored statically, so the last value outlives the activity that set it.
     */
    public static void setEditDuration(float mEditDuration) {
        SdkEntry.mEditDuration = mEditDuration;
    }

    /**
     * Read by appKeyIsInvalid and set only by initialize(); it starts as false in each process.
     */
    private static boolean mIsInitialized = false;
}
