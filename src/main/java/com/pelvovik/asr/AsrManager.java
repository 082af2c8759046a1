/*
 * Picks a speech-recognition backend from a method string and prepares the audio it will read.
 * createAsr maps the method and language to one IAsr implementation. extract mixes the given Music
 * clips into one temporary audio file through VirtualAudio and reports progress and the output
 * path to a MusicMergeCallback. getAudioExtension gives the extension for the chosen backend:
 * "wav" for LocalAsr and "mp3" for the rest.
 */
package com.pelvovik.asr;

import android.content.Context;

import com.pelvovik.asr.internal.FasterWhisperAsr;
import com.pelvovik.asr.internal.FunAsr;
import com.pelvovik.asr.internal.LocalAsr;
import com.pelvovik.asr.internal.TencentAsr;
import com.pelvovik.utils.PathUtils;
import com.alvaza.Music;
import com.alvaza.VirtualAudio;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;
import com.dalrivio.helper.ExtractAudioHelper;

import java.util.List;

public class AsrManager {

    private static final String TAG = "AsrManager";

    /**
     * 方式为 funasr 且语言为空或中文时使用 FunAsr
     *
     * @param method   语音识别方式
     * @param language 视频所使用的语言
     * @return IAsr
     */
    public static IAsr createAsr(String method, String language) {
        // Branch order matters: "funasr" with a null or "zh" language goes to FunAsr, while
        // "funasr" with any other language falls to the next branch, so ("funasr", "en") gives
        // FasterWhisperAsr.
        if ("funasr".equals(method) && (language == null || "zh".equals(language))) {//如果不是中文 那么走原来方式
            return new FunAsr();
        } else if ("funasr".equals(method) || "fast-whisper".equals(method)) {
            return new FasterWhisperAsr(language);
        } else if ("asr_tencent".equals(method)) {
            return new TencentAsr(language);
        } else if (FileUtils.isExist(method)) {
            return new LocalAsr(method);
        } else {
            return new TencentAsr(language);
        }
    }

    /**
     * 抽取音轨，并转码
     * 需要立体声且时长超过 10 分钟时，使用立体声配置导出
     *
     * @param context       上下文
     * @param list          要抽取的音频
     * @param uniqueId      用于区分 文件
     * @param mergeCallback 完成时的回调
     * @param shouldStereo  是否需要立体声
     */
    public static void extract(Context context, List<Music> list, String uniqueId, boolean shouldStereo, MusicMergeCallback mergeCallback) {
        VirtualAudio virtualAudio = new VirtualAudio(context);
        float totalDuration = 0;
        try {
            // If addMusic throws, the loop stops there and the failure callback runs without
            // exporting.
            for (Music music : list) {
                virtualAudio.addMusic(music);
                // Length is the latest timeline end across the clips, not their sum, so ends of
                // 300 and 700 give 700.
                totalDuration = Math.max(totalDuration, music.getTimelineEnd());
            }
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            virtualAudio.reset();
            mergeCallback.onFailed("");
            return;
        }

        String audioFilePath = PathUtils.getTempFileNameForSdcard("Temp_audio", uniqueId);
        // The stereo config is used only when requested and the length exceeds 10 × 60 = 600, so a
        // 700-long mix with shouldStereo true is stereo and a 500-long one is not.
        virtualAudio.export(context, audioFilePath, ExtractAudioHelper.asrAudioConfig(shouldStereo && totalDuration > 10 * 60f), new ExportListener() {
            @Override
            public void onExportStart() {

            }

            @Override
            public boolean onExporting(int currentTime, int totalTimes) {
                // Progress as a fraction, e.g. 30 of 120 gives 0.25.
                float value = 1.0f * currentTime / totalTimes;
                mergeCallback.onProgress(value);
                return true;
            }

            @Override
            public void onExportEnd(int result, int extra, String info) {
                // The VirtualAudio is reset on both success and failure before the callback runs.
                virtualAudio.reset();
                // Any result at or above RESULT_SUCCESS counts as success and hands over the temp
                // file path.
                if (result >= VirtualVideo.RESULT_SUCCESS) {
                    mergeCallback.onSuccess(audioFilePath);
                } else {
                    mergeCallback.onFailed("");
                }
            }
        });
    }

    //return audio extension string
    public static String getAudioExtension(IAsr iAsr) {
        if (iAsr instanceof LocalAsr) {
            return "wav";
        }
        return "mp3";
    }
}
