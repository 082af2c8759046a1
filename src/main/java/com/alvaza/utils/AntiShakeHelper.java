/*
 * Produces and caches an anti-shake data file (.trf) for a media file by exporting a small
 * temporary video with the anti-shake filter enabled, and reports the outcome through
 * OnAntiShakeListener. generate first checks a cache path derived from the media path's hash code
 * and reports it at once when the file exists. Otherwise it runs a VirtualVideo export whose
 * progress callback lets the listener cancel. When the export ends, a successful .trf is copied
 * into the cache and both temporary files are deleted.
 */
package com.alvaza.utils;

import android.content.Context;

import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import com.alvaza.models.VisualFilterConfig;

import effect.StorageDirs;

import java.io.File;

/**
 * 防抖辅助类
 *
 */
public class AntiShakeHelper {

    private final OnAntiShakeListener listener;

    public AntiShakeHelper(OnAntiShakeListener listener) {
        this.listener = listener;
    }


    /**
     * Returns without any callback if the listener, the context or the media object is null.
     */
    public void generate(Context context, MediaObject mediaObject) {
        if (listener == null || context == null || mediaObject == null) {
            return;
        }
        // Media paths with equal String hash codes share one cache file.
        final String trfFileName = mediaObject.getMediaPath().hashCode() + ".trf";
        final String trfPath = StorageDirs.getTrfPath(trfFileName);
        String tempVideoPath = StorageDirs.getTempPath("trf", "mp4");
        if (trfPath == null || tempVideoPath == null) {
            listener.onError("Path is null");
            return;
        }
        // An existing cached file is reported synchronously, before generate returns.
        if (FileUtils.isExist(trfPath)) {
            listener.onSuccess(trfPath);
        } else {
            final String tempTrfPath = StorageDirs.getTempPath("trf", "trf");

            // The export uses maxEdge 280 with the source width-to-height ratio, bitrate 1000 and
            // 10 fps; its video output is deleted afterwards and only the .trf output is kept.
            int maxEdge = 280;
            float scaledRatio = mediaObject.getWidth() * 1.0f / mediaObject.getHeight();
            VideoConfig videoConfig = new VideoConfig();
            videoConfig.setAspectRatio(maxEdge, scaledRatio);
            videoConfig.setVideoEncodingBitRate(1000);
            videoConfig.setVideoFrameRate(10);
            try {
                MediaObject object = new MediaObject(mediaObject.getMediaPath());
                VisualFilterConfig.AntiShake shakeConfig = new VisualFilterConfig.AntiShake(true, tempTrfPath);
                object.setShakeConfig(shakeConfig);
                Scene scene = VirtualVideo.createScene();
                scene.addMedia(object);
                VirtualVideo virtualVideo = new VirtualVideo();
                virtualVideo.addScene(scene);
                virtualVideo.export(context, tempVideoPath, videoConfig, new ExportListener() {
                    @Override
                    public void onExportStart() {

                    }

                    @Override
                    public boolean onExporting(int progress, int totalProgress) {
                        // onCancel receives progress as a fraction, so 50 of 200 gives 0.25; when
                        // it returns true, onExporting returns false to the exporter.
                        boolean result = listener.onCancel(progress * 1.0f / totalProgress);
                        return !result;
                    }

                    @Override
                    public void onExportEnd(int what, int extra, String detailMsg) {
                        // Results at or above RESULT_SUCCESS count as success; the temporary .trf
                        // is copied into the cache path before onSuccess is called.
                        if (what >= BaseVirtual.RESULT_SUCCESS) {
                            FileUtils.syncCopyFile(new File(tempTrfPath), new File(trfPath), null);
                            listener.onSuccess(trfPath);
                        } else {
                            if (what == BaseVirtual.WHAT_EXPORT_CANCEL) {
                                listener.onError("Cancel");
                            } else {
                                listener.onError(what + " " + extra);
                            }
                        }
                        // Both temporary files are deleted on every outcome of the export.
                        FileUtils.deleteAll(tempVideoPath);
                        FileUtils.deleteAll(tempTrfPath);
                    }
                });
            } catch (InvalidArgumentException e) {
                // A setup failure is reported through onError with the exception's message.
                listener.onError(e.getMessage());
            }
        }
    }

    /**
     * onCancel is called during export with the fraction of progress; returning true asks for the
     * export to stop.
     */
    public interface OnAntiShakeListener {
        void onSuccess(String trfPath);

        void onError(String message);

        boolean onCancel(float progress);
    }
}
