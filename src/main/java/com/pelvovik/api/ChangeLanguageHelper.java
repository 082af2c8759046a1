/*
 * Resolves the editor's interface language from a private SharedPreferences file. A stored nonzero
 * value is returned as is; an absent or zero value falls back to the system locale, where only a
 * "zh" language code gives Chinese and everything else English.
 */
package com.pelvovik.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * 编辑器界面语言：1 中文，2 英文；未设置时跟随系统。
 */
public class ChangeLanguageHelper {

    public static final int LANGUAGE_SYSTEM = 0;
    public static final int LANGUAGE_CHINESE = 1;
    public static final int LANGUAGE_ENGLISH = 2;

    private static final String PREF_NAME = "ve_language";
    private static final String KEY_LANGUAGE = "app_language";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 当前界面语言：LANGUAGE_CHINESE 或 LANGUAGE_ENGLISH
     */
    public static int getAppLanguage(Context context) {
        // A missing key reads as LANGUAGE_SYSTEM, so an unset preference follows the system.
        int language = getPrefs(context).getInt(KEY_LANGUAGE, LANGUAGE_SYSTEM);
        if (language != LANGUAGE_SYSTEM) {
            return language;
        }
        Configuration configuration = context.getResources().getConfiguration();
        // The first configured locale is used, or the JVM default when the configuration lists
        // none.
        Locale locale = configuration.getLocales().isEmpty() ? Locale.getDefault() : configuration.getLocales().get(0);
        // getLanguage gives only the language code, so zh_CN and zh_TW both give Chinese, while
        // fr_FR gives English.
        return "zh".equals(locale.getLanguage()) ? LANGUAGE_CHINESE : LANGUAGE_ENGLISH;
    }

    public static boolean isZh(Context context) {
        return getAppLanguage(context) == LANGUAGE_CHINESE;
    }

    public static boolean isEn(Context context) {
        return getAppLanguage(context) == LANGUAGE_ENGLISH;
    }
}
