/*
 * Recognizer that hands the audio file to Audio2TextModel, built with credentials from
 * SubtitleFragmentModel and the chosen language, and maps its callback onto the IAsrListener.
 */
package com.pelvovik.asr.internal;

import android.content.Context;

import com.pelvovik.asr.IAsr;
import com.pelvovik.asr.IAsrListener;
import com.pelvovik.model.TextNode;
import com.pelvovik.mvp.model.Audio2TextModel;
import com.pelvovik.mvp.model.SubtitleFragmentModel;

import java.util.List;

public class TencentAsr implements IAsr {
    private Audio2TextModel mAudio2TextModel;
    private final String mLanguage;

    public TencentAsr(String language) {
        this.mLanguage = language;
    }

    @Override
    public void process(Context context, IAsrListener iAsrListener, String audioPath) {
        mAudio2TextModel = new Audio2TextModel(SubtitleFragmentModel.getSecretId(), SubtitleFragmentModel.getSecretKey());
        mAudio2TextModel.setLanguageType(mLanguage);
        mAudio2TextModel.startParseAudio(audioPath, (list, error) -> {
            if (iAsrListener != null) {
                List<TextNode> textNodes = null;
                if (list != null) {
                    textNodes = list.getTextNode();
                }
                // A null result or an empty node list counts as failure and the callback's error
                // text is passed on.
                if (textNodes != null && textNodes.size() > 0) {
                    iAsrListener.onSuccess(textNodes);
                } else {
                    iAsrListener.onFailed(error);
                }
                // Cleared only inside the listener check, so with a null listener the model
                // reference stays set.
                mAudio2TextModel = null;
            }
        });
    }

    @Override
    public void cancel() {
        // Acts only while a parse is pending; the field is cleared after the callback, so cancel
        // after completion does nothing.
        if (mAudio2TextModel != null) {
            mAudio2TextModel.cancel();
            mAudio2TextModel = null;
        }
    }
}
