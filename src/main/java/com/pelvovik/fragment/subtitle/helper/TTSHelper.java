/*
 * Regenerates the text-to-speech audio for an edited caption and points the matching sound entry
 * at the new file. replaceTTS finds the entry by the caption's id, runs TTSHandler on the caption
 * text and, on success, updates the entry's path, trim and timing, saves the draft and notifies
 * the TTSListener. The loading indicator shows at start and hides on success or failure.
 */
package com.pelvovik.fragment.subtitle.helper;

import android.content.Context;
import android.util.Log;

import com.pelvovik.R;
import com.pelvovik.fragment.subtitle.helper.callback.TTSListener;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.listener.ILoading;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.WordBaseExt;
import com.pelvovik.utils.TTSHandler;
import com.pelvovik.utils.helper.SoundHelper;
import com.alvaza.VirtualAudio;

import java.util.ArrayList;

public class TTSHelper {
    private static final String TAG = "TTSHelper";

    //修改过字幕后（同步）
    public static void replaceTTS(final Context context, final WordBaseExt wordInfoExt, final int totalDuration, final EditDataHandler mEditHandler, final TTSListener ttsListener, final ILoading iLoading) {
        ArrayList<SoundInfo> fictitiousCvList = mEditHandler.getFictitiousCvList();
        // Returns silently when the list is missing; a missing entry is only logged.
        if (fictitiousCvList == null)
            return;
        final SoundInfo dst = SoundHelper.query(fictitiousCvList, wordInfoExt.getId());
        if (dst == null) {
            ///理论上不会有!dst == null
            Log.e(TAG, "changedText: " + wordInfoExt.getId());
            return;
        }
        final String text = wordInfoExt.getText();
        new TTSHandler(dst.getTTSItem(), new TTSHandler.Callback() {
            @Override
            public void start() {
                iLoading.showLoading(context.getString(R.string.vemultitrack_tts_by_text_change));
            }

            @Override
            public void success(final String path) {
                iLoading.hideLoading();
                //获取音频的时长
                int duration = (int) (VirtualAudio.getMediaInfo(path, null) * 1000);
                if (duration > 0) {
                    int start = dst.getStart();
                    // The end is capped at the total duration: start 9000, length 2500 and total
                    // 10000 give an end of 10000, while the trim still covers the full 2500.
                    int end = Math.min(start + duration, totalDuration);
                    dst.setPath(path);
                    dst.setMusic(null);
                    dst.setTrimStart(0);
                    dst.setTrimEnd(duration);
                    dst.setName(text);
                    dst.setLineTime(start, end);
                    wordInfoExt.setSpeechPath(path);
                    DraftManager.getInstance().onSaveDraft(300);
                    ttsListener.success(wordInfoExt);
                }
            }
            @Override
            public void failed(com.alvaza.tts.constant.Error error) {
                iLoading.hideLoading();
                ttsListener.failed(error);
            }
        }).process(context, text);
    }

}
