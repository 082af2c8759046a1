package com.pelvovik.mvp.model;

import android.content.SharedPreferences;

import com.pelvovik.utils.AppConfiguration;

/**
 * Settings of the automatic captions: the speech recognition service's credentials, read from the
 * SDK's preferences (empty when none are stored).
 */
public class SubtitleFragmentModel {

    private static final String KEY_SECRET_ID = "asr_secret_id";
    private static final String KEY_SECRET_KEY = "asr_secret_key";

    public static String getSecretId() {
        return read(KEY_SECRET_ID);
    }

    public static String getSecretKey() {
        return read(KEY_SECRET_KEY);
    }

    private static String read(String key) {
        SharedPreferences sp = AppConfiguration.getSharedPreferences();
        return sp == null ? "" : sp.getString(key, "");
    }
}
