/*
 * Extracts a video's audio into an output file with fixed audio encoding settings for AI
 * recognition. It relays progress, error and completion from ExportUtils to the caller's Callback,
 * and drops the start event.
 */
package com.dalrivio.helper;

import android.content.Context;

import com.alvaza.models.VideoConfig;
import com.alvaza.utils.ExportUtils;

/*
 * 提取音乐给 AI 识别
 */
public class ExtractAudioHelper {

    public interface Callback {
        void onCompressComplete(String result);

        void onCompressError(int error);

        void onProgress(int currentTime, int duration);
    }

    public static void extractAudio(Context context, String video, String output, final Callback callback) {
        VideoConfig vc = asrAudioConfig(false);
        // The callback is dereferenced on every event, so it must not be null.
        ExportUtils.getBackgroundMusicWithVideo(context, video, output, vc, new ExportUtils.CompressVideoListener() {

            @Override
            public void onCompressStart() {
            }

            @Override
            public void onProgress(int arg0, int arg1) {
                callback.onProgress(arg0,arg1);
            }

            @Override
            public void onCompressError(int errorCode) {
                callback.onCompressError(errorCode);
            }

            @Override
            public void onCompressComplete(String arg0) {
                callback.onCompressComplete(arg0);
            }
        });
    }
    
    //音频编码参数设置
    public static VideoConfig asrAudioConfig( boolean higherThan){
        VideoConfig vc = new VideoConfig();
        vc.setAudioEncodingParameters(1, 16000, higherThan? 16*1000:64*1000);
        return vc;
    }

}
