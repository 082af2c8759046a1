package com.pelvovik.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 编辑器的本地设置（SharedPreferences "ve_configuration"）与应用上下文。
 * initContext must run first (SdkEntry.initialize); before it the getters return defaults and the
 * setters are dropped.
 */
public class AppConfiguration {

    private static final String PREF_NAME = "ve_configuration";
    private static final String KEY_PICTURE_PIP_DURATION = "picture_pip_duration";
    private static final String KEY_FIX_TEMPLATE_STICKER_DB = "fix_template_sticker_db";
    private static final String KEY_TEMPLATE_PATH = "template_path";
    private static final String KEY_FIRST_CANVAS_COVER = "first_canvas_cover";
    private static final String KEY_DELETE_DRAFT = "delete_draft";

    /**
     * 图片画中画默认时长（秒）
     */
    private static final float DEFAULT_PICTURE_PIP_DURATION = 3f;

    private static Context mContext;

    public static void initContext(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return mContext;
    }

    public static SharedPreferences getSharedPreferences() {
        return mContext == null ? null : mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static float getPicturePipDuration() {
        SharedPreferences sp = getSharedPreferences();
        return sp == null ? DEFAULT_PICTURE_PIP_DURATION : sp.getFloat(KEY_PICTURE_PIP_DURATION, DEFAULT_PICTURE_PIP_DURATION);
    }

    /**
     * 模板贴纸数据库是否已修正（只需一次）
     */
    public static boolean isFixTemplateStickerDb() {
        SharedPreferences sp = getSharedPreferences();
        return sp != null && sp.getBoolean(KEY_FIX_TEMPLATE_STICKER_DB, false);
    }

    public static void fixTemplateStickerDb() {
        SharedPreferences sp = getSharedPreferences();
        if (sp != null) {
            sp.edit().putBoolean(KEY_FIX_TEMPLATE_STICKER_DB, true).apply();
        }
    }

    /**
     * 正在使用的模板目录
     */
    public static String getTemplatePath() {
        SharedPreferences sp = getSharedPreferences();
        return sp == null ? null : sp.getString(KEY_TEMPLATE_PATH, null);
    }

    public static void setTemplatePath(String path) {
        SharedPreferences sp = getSharedPreferences();
        if (sp != null) {
            sp.edit().putString(KEY_TEMPLATE_PATH, path).apply();
        }
    }

    public static void setIsFirstCanvasCover(boolean first) {
        SharedPreferences sp = getSharedPreferences();
        if (sp != null) {
            sp.edit().putBoolean(KEY_FIRST_CANVAS_COVER, first).apply();
        }
    }

    /**
     * Makes the configuration ready for an editing screen that chooses the video's proportion:
     * the preferences are read through the given context when none was set yet.
     */
    public static void fixAspectRatio(Context context) {
        if (mContext == null && context != null) {
            initContext(context);
        }
    }

    /**
     * Whether the draft is deleted once its video is exported (off until set).
     */
    public static boolean isDeleteDraft() {
        SharedPreferences sp = getSharedPreferences();
        return sp != null && sp.getBoolean(KEY_DELETE_DRAFT, false);
    }
}
