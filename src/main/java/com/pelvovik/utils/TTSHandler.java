package com.pelvovik.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.tts.TTSService;
import com.alvaza.tts.TextNode;
import com.alvaza.tts.constant.Error;
import com.alvaza.tts.model.SSML;
import com.pelvovik.model.tts.TTSItem;

import java.util.List;

/**
 * Speaks one text with the voice of a TTS item into an mp3 file (text to speech service). The
 * callback runs on the main thread: start, then success with the file or failed.
 */
public class TTSHandler {

    public interface Callback {
        void start();

        void success(String path);

        /**
         * @param error the service's reason, null when there was no network or no text
         */
        void failed(Error error);
    }

    private final TTSItem mItem;
    private final Callback mCallback;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public TTSHandler(TTSItem item, Callback callback) {
        mItem = item;
        mCallback = callback;
    }

    public void process(Context context, String text) {
        mCallback.start();
        if (TextUtils.isEmpty(text) || mItem == null || CoreUtils.checkNetworkInfo(context) == 0) {
            mCallback.failed(null);
            return;
        }
        String path = PathUtils.getTempFileNameForSdcard("temp_tts", "mp3");
        TTSService.builder()
                .outPath(path)
                .build()
                .sendText(SSML.builder().synthesisText(text).voice(mItem.getShortName(), mItem.getLocale())
                        .wordBoundaryEnabled(false)
                        .build(), new com.alvaza.tts.Callback() {
                    @Override
                    public void onSuccess(String path, String shortName) {
                        mMainHandler.post(() -> mCallback.success(path));
                    }

                    @Override
                    public void onFailed(Error error, String message) {
                        mMainHandler.post(() -> mCallback.failed(error));
                    }

                    @Override
                    public void onText(List<TextNode> textNodes, String locale) {
                        // Word boundaries are not asked for.
                    }
                }, mItem.getShortName());
    }
}
