/*
 * Private-cloud recognizer whose createExtra asks for SRT output with method "faster-whisper" and
 * model "medium".
 */
package com.pelvovik.asr.internal;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FasterWhisperAsr extends BasePrivateAsr {
    private final String mLanguage;

    public FasterWhisperAsr(String language) {
        this.mLanguage = language;
    }

    @Override
    JSONObject createExtra() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("format", "srt");
        // A null or empty language is sent as "en".
        jsonObject.put("language", TextUtils.isEmpty(mLanguage) ? "en" : mLanguage);
        jsonObject.put("method", "faster-whisper");
        jsonObject.put("model", "medium");
        return jsonObject;
    }


}
