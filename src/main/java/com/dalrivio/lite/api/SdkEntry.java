package com.dalrivio.lite.api;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.SdkService;
import com.dalrivio.api.manager.CompressConfiguration;
import com.dalrivio.publik.utils.PathUtils;

import java.io.File;

/**
 * Entry of the lite tools SDK: the shared service and settings come from BaseSdkEntry; this adds
 * the video compression (re-encode at the size, bitrate and frame rate of the service's
 * CompressConfiguration), one at a time.
 */
public class SdkEntry extends BaseSdkEntry {

    private static VirtualVideo sCompressVideo;
    private static volatile boolean sCancelCompress = false;

    /**
     * Compresses the video at path with the compress settings of the service; the result goes to
     * the settings' save folder (the export folder when not set).
     */
    public static void onCompressVideo(Context context, String path, ICompressVideoCallback callback) {
        SdkService service = getSdkService();
        CompressConfiguration config = service == null ? null : service.getCompressConfig();
        MediaObject mediaObject;
        try {
            mediaObject = new MediaObject(path);
        } catch (InvalidArgumentException e) {
            callback.onCompressError(e.getMessage());
            return;
        }
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(mediaObject);

        VideoConfig videoConfig = new VideoConfig();
        String saveDir = null;
        int width = mediaObject.getWidth();
        int height = mediaObject.getHeight();
        if (config != null) {
            if (config.getVideoWidth() > 0 && config.getVideoHeight() > 0) {
                width = config.getVideoWidth();
                height = config.getVideoHeight();
            }
            if (config.getBitRate() > 0) {
                // The bitrate is set in Mbps.
                videoConfig.setVideoEncodingBitRate((int) (config.getBitRate() * 1000 * 1000));
            }
            if (config.getFrameRate() > 0) {
                videoConfig.setVideoFrameRate(config.getFrameRate());
            }
            saveDir = config.getSavePath();
        }
        if (width > 0 && height > 0) {
            videoConfig.setAspectRatio(Math.min(width, height), width / (float) height);
        }
        videoConfig.setBackgroundColor(Color.BLACK);
        if (TextUtils.isEmpty(saveDir)) {
            saveDir = PathUtils.getVEDCIM();
        }
        File dir = new File(saveDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final String output = new File(dir, "VIDEO_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();

        sCancelCompress = false;
        VirtualVideo video = new VirtualVideo();
        video.addScene(scene);
        sCompressVideo = video;
        video.export(context, output, videoConfig, new ExportListener() {
            @Override
            public void onExportStart() {
                callback.onCompressStart();
            }

            @Override
            public boolean onExporting(int progress, int max) {
                callback.onProgress(progress, max);
                return !sCancelCompress;
            }

            @Override
            public void onExportEnd(int result, int extra, String info) {
                video.release();
                if (sCompressVideo == video) {
                    sCompressVideo = null;
                }
                if (result >= VirtualVideo.RESULT_SUCCESS) {
                    callback.onCompressComplete(output);
                } else {
                    FileUtils.deleteAll(output);
                    callback.onCompressError(sCancelCompress ? "cancel" : (info != null ? info : String.valueOf(result)));
                }
            }
        });
    }

    /**
     * Stops the running compression at its next progress step; it then ends with an error.
     */
    public static void cancelCompressVideo() {
        if (sCompressVideo != null) {
            sCancelCompress = true;
        }
    }
}
