/*
 * Static helpers that start one online speech synthesis request writing to a given file, and map a
 * synthesis error to the matching toast message.
 */
package com.pelvovik.fragment.subtitle.tts;

import android.content.Context;

import com.pelvovik.R;
import com.pelvovik.utils.Utils;
import com.alvaza.tts.TTSService;
import com.alvaza.tts.constant.Error;
import com.alvaza.tts.model.SSML;

public class EdgeHelper {
    private static final String TAG = "EdgeHelper";

    /**
     * Sends the same request with word-boundary events turned off.
     */
    public static void process(String txt, String shortName, String locale, String outPath, com.alvaza.tts.Callback callback) {
        process(txt, shortName, locale, outPath, false, callback);
    }

    /**
     * Builds a fresh TTSService for each call with outPath as its target, wraps the text and voice
     * in SSML, and hands both callback and shortName to sendText; results arrive only through
     * callback.
     */
    public static void process(String txt, String shortName, String locale, String outPath, boolean wordBoundaryEnabled, com.alvaza.tts.Callback callback) {
        TTSService.builder()
                .outPath(outPath)
                .build()
                .sendText(SSML.builder().synthesisText(txt).voice(shortName, locale)
                        .wordBoundaryEnabled(wordBoundaryEnabled)
                        .build(), callback, shortName);
    }


    /**
     * Error.waiting shows nothing; Error.send and any unlisted error share the generic failure
     * message, while net and createFile each get their own string.
     */
    public static void ttsFailedToast(Context context, Error mError) {
        if (mError == Error.net) {
            Utils.autoToastNormal(context, R.string.please_check_network);
        } else if (mError == Error.send) {
            Utils.autoToastNormal(context, R.string.auto_recognition_failed);
        } else if (mError == Error.waiting) {
            // 等待中不提示
        } else if (mError == Error.createFile) {
            Utils.autoToastNormal(context, R.string.vemultitrack_tts_text_language);
        } else {
            Utils.autoToastNormal(context, R.string.auto_recognition_failed);
        }
    }
}
