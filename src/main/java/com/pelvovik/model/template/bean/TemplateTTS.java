/*
 * Wraps one TTSItem voice setting and maps it to and from JSON with the fields type, sortId,
 * shortName, locale, speed and pitch. A voice counts only when its short name is non-empty:
 * readJson creates no item without one, and isEnable and toJson test the same condition. Speed
 * defaults to 1 and pitch to 0.5 when they are absent, and pitch is written only for the "sys_tts"
 * type.
 */
package com.pelvovik.model.template.bean;

import android.text.TextUtils;

import com.pelvovik.model.tts.TTSItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配音类
 */
public class TemplateTTS {
    private static final String TAG = "TemplateTTS";

    private static final String KEY_TTS_TYPE = "type";
    private static final String KEY_TTS_SORT_ID = "sortId";
    private static final String KEY_TTS_SHORT_NAME = "shortName";
    private static final String KEY_TTS_LOCALE = "locale";

    private static final String KEY_TTS_SPEED = "speed";

    private static final String KEY_TTS_PITCH = "pitch";

    private TTSItem mTTSItem;

    public TemplateTTS(TTSItem TTSItem) {
        mTTSItem = TTSItem;
    }


    public TemplateTTS() {

    }

    public boolean isEnable() {
        return mTTSItem != null && !TextUtils.isEmpty(mTTSItem.getShortName());
    }

    public TTSItem getTTSItem() {
        return mTTSItem;
    }

    /**
     * json must be non-null. Without a short name, mTTSItem keeps its previous value.
     */
    public void readJson(JSONObject json) {
        String type = json.optString(KEY_TTS_TYPE);
        String shortName = json.optString(KEY_TTS_SHORT_NAME);
        if (!TextUtils.isEmpty(shortName)) {
            float speed = (float) json.optDouble(KEY_TTS_SPEED, 1);
            float pitch = (float) json.optDouble(KEY_TTS_PITCH, 0.5);
            mTTSItem = new TTSItem(type,
                    json.optString(KEY_TTS_SORT_ID),
                    shortName,
                    json.optString(KEY_TTS_LOCALE),
                    speed, pitch);
        }
    }

    /**
     * Writes into the caller's object and returns true only when every field was written. On a
     * JSONException, the fields put so far stay in the object and the result is false.
     */
    public boolean toJson(JSONObject json) {
        if (mTTSItem == null)
            return false;
        String type = mTTSItem.getTtsType();
        String shortName = mTTSItem.getShortName();
        if (TextUtils.isEmpty(shortName))
            return false;
        try {
            json.put(KEY_TTS_TYPE, type);
            json.put(KEY_TTS_SORT_ID, mTTSItem.getSortId());
            json.put(KEY_TTS_SHORT_NAME, shortName);
            json.put(KEY_TTS_LOCALE, mTTSItem.getLocale());
            json.put(KEY_TTS_SPEED, mTTSItem.getSpeed());
            // Pitch is stored only for "sys_tts"; on reading, other types get the 0.5 default.
            if ("sys_tts".equals(type)) {
                json.put(KEY_TTS_PITCH, mTTSItem.getPitch());
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String toString() {
        return "TemplateTTS{" +
                "mTTSItem=" + mTTSItem +
                '}';
    }
}
