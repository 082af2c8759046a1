package com.pelvovik.demo.text.helper;

import android.content.Context;
import android.util.Log;

import com.pelvovik.R;
import com.pelvovik.utils.PathUtils;
import com.alvaza.VirtualAudio;
import com.alvaza.VirtualVideo;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.VideoConfig;

/**
 * Exports the audio of a video to a temporary mp3 using the ASR audio configuration, and reports
 * the file path or a localized error through Callback. Export runs asynchronously and reports
 * through onExportEnd, but an InvalidArgumentException from adding the music or starting the
 * export calls failed() before extract returns.
 */
public class ExtractAudioHelper {
    private static final String TAG = "ExtractAudioHelper";

    private Context mContext;

    private Callback mCallback;

    public ExtractAudioHelper(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
    }

    public void extract(String videoPath) {
        final String path = PathUtils.getTempFileNameForSdcard("Temp_audio", "mp3");
        VideoConfig audioConfig = com.dalrivio.helper.ExtractAudioHelper.asrAudioConfig(false);
        VirtualAudio audio = new VirtualAudio(mContext);
        try {
            audio.addMusic(VirtualVideo.createMusic(videoPath));
            audio.export(mContext, path, audioConfig, new ExportListener() {
                @Override
                public void onExportStart() {

                }

                @Override
                public void onExportEnd(int result, int errorCode, String errorMsg) {
                    // Any result at or above RESULT_SUCCESS counts as success. A cancelled export
                    // gets its own message, and every other failure gets the generic export error.
                    if (result >= VirtualVideo.RESULT_SUCCESS) {
                        mCallback.onSuccess(path);
                    } else {
                        Log.e(TAG, "onExportEnd: " + result + " ," + errorCode + " ," + errorMsg);
                        mCallback.failed(mContext.getString(result == VirtualVideo.WHAT_EXPORT_CANCEL
                                ? R.string.vemultitrack_cancel_sub_recognition : R.string.vemultitrack_export_error));
                    }
                }

                @Override
                public boolean onExporting(int progress, int duration) {
                    return true;
                }
            });
        } catch (InvalidArgumentException e) {
            // Here failed() runs synchronously, and no onExportEnd call follows for this attempt.
            e.printStackTrace();
            mCallback.failed(mContext.getString(R.string.vemultitrack_export_error));
        }

    }


    public interface Callback {
        void onSuccess(String audioPath);

        void failed(String errorMsg);
    }
}
