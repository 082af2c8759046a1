package com.sr.uisdk.api;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Gives the screen-recording windows and screens the app's language.
 */
public class ChangeLanguageHelper {

    /**
     * The language tag the app shows (e.g. "en", "zh-CN"): the first locale of the context's
     * configuration.
     */
    public static String getAppLanguage(Context context) {
        LocaleList locales = context.getResources().getConfiguration().getLocales();
        Locale locale = locales.isEmpty() ? Locale.getDefault() : locales.get(0);
        return locale.toLanguageTag();
    }

    /**
     * A context whose resources resolve in the given language; the context itself when the tag is
     * empty.
     */
    public static Context attachBaseContext(Context context, String language) {
        if (context == null || TextUtils.isEmpty(language)) {
            return context;
        }
        Locale locale = Locale.forLanguageTag(language);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(configuration);
    }
}
