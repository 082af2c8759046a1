/*
 * Static entry points of the editor: initialize sets up configuration, paths and the draft
 * manager, then starts the engine and keeps its result in mIsInitialized. appKeyIsInvalid combines
 * that flag with the engine's CPU and app key checks and guards media selection and opening
 * drafts. Draft operations go through DraftManager by draft id, and editing or previewing opens
 * EditActivity with the id under INTENT_EXTRA_SHORT_ID. Recording, audio extraction and text
 * recognition hand off to their own screens and helpers.
 */
package com.pelvovik.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alvaza.AlvaZa;
import com.alvaza.Music;
import com.alvaza.VirtualVideo;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;
import com.dalrivio.publik.VideoPreviewActivity;
import com.pelvovik.activity.EditActivity;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.demo.text.helper.Audio2TextHelper;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.utils.AppConfiguration;
import com.pelvovik.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频编辑 SDK 入口：初始化、选媒体进入编辑、草稿箱操作、提取音频与文字。
 */
public class SdkEntry {
    public static final String TAG = "SdkEntry";

    /**
     * 编辑界面读取草稿 id 的 key
     */
    public static final String INTENT_EXTRA_SHORT_ID = "intent_extra_short_id";

    /**
     * Logged by appKeyIsInvalid when the matching check fails.
     */
    private static final String SDK_NOT_INITIALIZED_INFO = "VideoEditorSdk not initialized!";
    private static final String NOT_SUPPORTED_CPU_ARCH = "Not supported CPU architecture!";

    /**
     * Created lazily by getSdkService and kept for the life of the process.
     */
    private static SdkService sdkService;

    /**
     * Only initialize writes this, from the engine's result, so it stays false until an initialize
     * call succeeds.
     */
    private static boolean mIsInitialized = false;

    private static String mAppKey;

    /**
     * Created on the first call and reused afterwards.
     */
    public static SdkService getSdkService() {
        if (null == sdkService) {
            sdkService = new SdkService();
        }
        return sdkService;
    }

    public static boolean isInitialized() {
        return mIsInitialized;
    }

    /**
     * 初始化编辑 SDK，应用全局调用一次即可
     *
     * @param context   上下文
     * @param rootPath  工作目录，为空时用应用私有目录
     * @param appKey    appKey
     * @param appSecret appSecret
     * @return 引擎是否初始化成功
     */
    public static boolean initialize(Context context, String rootPath, String appKey, String appSecret) {
        // The application context is kept so the long-lived helpers below do not hold an Activity.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mAppKey = appKey;
        AppConfiguration.initContext(appContext);
        // An empty rootPath passes null, leaving PathUtils to choose its default folder.
        File root = TextUtils.isEmpty(rootPath) ? null : new File(rootPath);
        PathUtils.initialize(appContext, root);
        DraftManager.getInstance().init(appContext);
        // Configuration, paths and drafts are set up before the engine starts and stay set up even
        // when it fails.
        mIsInitialized = AlvaZa.initialize(appContext, rootPath, appKey, appSecret);
        if (!mIsInitialized) {
            Log.e(TAG, "initialize: engine not initialized");
        }
        return mIsInitialized;
    }

    /**
     * initialize 时传入的 appKey（资源接口的参数）
     */
    public static String getAppKey() {
        return mAppKey;
    }

    /**
     * 检查 SDK 是否支持、已初始化及已授权
     *
     * @return true 不可用
     */
    public static boolean appKeyIsInvalid(Context context) {
        // Checks run in order and the first failure is logged and returns true; only with a
        // supported CPU and a successful initialize does the result depend on the app key check.
        if (!AlvaZa.isSupportCPUArch()) {
            Log.e(TAG, NOT_SUPPORTED_CPU_ARCH);
            return true;
        }
        if (!mIsInitialized) {
            Log.e(TAG, SDK_NOT_INITIALIZED_INFO);
            return true;
        }
        return !AlvaZa.checkAppKey(context);
    }

    /**
     * 选择媒体后进入编辑，编辑结果 "edit_result" 返回给 requestCode
     */
    public static void selectMediaNew(Activity activity, int requestCode) {
        if (appKeyIsInvalid(activity)) {
            return;
        }
        SelectMediaActivity.selectMediaNew(activity, requestCode);
    }

    /**
     * 拍摄（与拍摄库同一入口）
     */
    public static void record(Context context, int requestCode) {
        com.dalrivio.camera.api.SdkEntry.record(context, requestCode);
    }

    /**
     * 选择视频用于提取音频，结果为 "album_result" 路径列表
     */
    public static void extractMusic(Context context, int requestCode) {
        SelectMediaActivity.extractMusic(context, requestCode);
    }

    /**
     * 识别音频中的文字
     *
     * @param hasUI 是否显示进度框
     */
    public static void extractText(Context context, boolean hasUI, List<Music> musicList, TextCallback callback) {
        new Audio2TextHelper(context, musicList, callback).process(hasUI);
    }

    /**
     * 草稿列表（按更新时间，新的在前）
     */
    public static List<IShortVideoInfo> getDraftList(Context context) {
        // The result is a new list, so callers can change it without touching the manager's list;
        // a null from the manager gives an empty list.
        List<IShortVideoInfo> list = new ArrayList<>();
        List<IShortVideoInfo> all = DraftManager.getInstance().getAll();
        if (all != null) {
            list.addAll(all);
        }
        return list;
    }

    public static IShortVideoInfo queryOne(Context context, int draftId) {
        return DraftManager.getInstance().queryOne(draftId);
    }

    /**
     * 编辑草稿
     *
     * @return false 草稿不存在或 SDK 不可用
     */
    public static boolean onEditDraft(Context context, IShortVideoInfo info, int requestCode) {
        if (info == null || appKeyIsInvalid(context)) {
            return false;
        }
        // An Activity gets startActivityForResult so requestCode comes back; any other context
        // cannot receive a result, and Android requires FLAG_ACTIVITY_NEW_TASK to start an
        // activity from it.
        Intent intent = createDraftIntent(context, info.getId());
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return true;
    }

    /**
     * 打开草稿预览（在编辑界面中加载草稿）
     */
    public static void draftPreview(Context context, int draftId) {
        if (appKeyIsInvalid(context)) {
            return;
        }
        Intent intent = createDraftIntent(context, draftId);
        // Same intent as editing but started without a result; a non-Activity context again needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Intent createDraftIntent(Context context, int draftId) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra(INTENT_EXTRA_SHORT_ID, draftId);
        return intent;
    }

    /**
     * 直接导出草稿
     *
     * @param withWatermark 是否加水印
     * @return 导出文件路径
     */
    public static String onExportDraft(Context context, IShortVideoInfo info, ExportListener listener, boolean withWatermark) throws InvalidArgumentException {
        if (info == null) {
            throw new InvalidArgumentException("draft is null");
        }
        // The draft is re-read by id, so export uses the stored record rather than the passed
        // object, and an id no longer stored throws.
        ShortVideoInfoImp imp = DraftManager.getInstance().queryOne(info.getId());
        if (imp == null) {
            throw new InvalidArgumentException("draft not found: " + info.getId());
        }
        return DraftManager.getInstance().export(context, imp, listener, withWatermark);
    }

    public static boolean deleteDraft(Context context, IShortVideoInfo info) {
        if (info == null) {
            return false;
        }
        // True only when the manager reports at least one deleted record.
        return DraftManager.getInstance().delete(info.getId()) > 0;
    }

    public static boolean updateNameDraft(String name, IShortVideoInfo info) {
        // An empty name is rejected, as is a draft no longer stored.
        if (info == null || TextUtils.isEmpty(name)) {
            return false;
        }
        ShortVideoInfoImp imp = DraftManager.getInstance().queryOne(info.getId());
        if (imp == null) {
            return false;
        }
        imp.setName(name);
        // The caller's object is renamed too when it is a different ShortVideoInfoImp, so its name
        // matches the stored record.
        if (info instanceof ShortVideoInfoImp && info != imp) {
            ((ShortVideoInfoImp) info).setName(name);
        }
        // True only when the manager reports at least one updated record.
        return DraftManager.getInstance().update(imp) > 0;
    }

    /**
     * 播放视频
     */
    public static void playVideo(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        VideoPreviewActivity.gotoPlay(context, path, -1);
    }
}
