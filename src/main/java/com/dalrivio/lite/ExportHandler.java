package com.dalrivio.lite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.VideoConfig;
import com.alvaza.models.Watermark;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.ExportConfiguration;
import com.dalrivio.publik.VideoPreviewActivity;
import com.pelvovik.ui.HorizontalProgressDialog;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.SysAlertDialog;

import java.io.File;
import java.util.Locale;

/**
 * Export of the lite tools: fills a new VirtualVideo through the screen's callback, encodes it
 * (video, GIF, another container, or a short preview) behind a progress dialog with the cover
 * frame, and hands the file back. A screen whose callback has no onSuccess gets the file as its
 * result ("edit_result") and closes.
 */
public class ExportHandler {

    /**
     * Fills the video to export (scenes, music, captions...).
     */
    public interface ExportDataCallBack {
        void addData(VirtualVideo virtualVideo);
    }

    /**
     * Also told when the user cancels the export.
     */
    public interface ExportCallBack extends ExportDataCallBack {
        void onCancel();
    }

    /**
     * Also given the exported file instead of the screen being closed with it.
     */
    public interface ExportStatueCallBack extends ExportCallBack {
        void onSuccess(String path);
    }

    public interface PreviewCallBack {
        void onResult(boolean success);
    }

    private static final String[] TRANSCODE_EXT = {"mp4", "mov", "asf"};

    private final Activity mActivity;
    private final ExportDataCallBack mCallBack;
    private Bitmap mBitmap;
    private VirtualVideo mExportVideo;
    private HorizontalProgressDialog mProgressDialog;
    private boolean mCancel = false;

    public ExportHandler(Activity activity, ExportDataCallBack callBack) {
        mActivity = activity;
        mCallBack = callBack;
    }

    /**
     * Cover frame shown in the progress dialog.
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public void onExport(float asp, boolean withWatermark) {
        onExport(asp, withWatermark, false);
    }

    /**
     * Exports a video of the given aspect ratio at the configured size, bitrate and frame rate.
     * isImage: the source is one picture (kept at its own short side when smaller).
     */
    public void onExport(float asp, boolean withWatermark, boolean isImage) {
        ExportConfiguration config = getExportConfig();
        VideoConfig videoConfig = new VideoConfig();
        if (config != null) {
            videoConfig.setAspectRatio(config.getVideoMinSide(), asp);
            videoConfig.setVideoEncodingBitRate(config.getVideoBitRateBps());
            videoConfig.setVideoFrameRate(config.getVideoFrameRate());
        }
        videoConfig.setBackgroundColor(Color.BLACK);
        export(videoConfig, withWatermark, newFile("mp4"), true);
    }

    /**
     * Exports a GIF whose short side is size, at frameRate frames a second.
     */
    public void onExportGIF(int size, float asp, int frameRate, boolean withWatermark) {
        VideoConfig videoConfig = new VideoConfig();
        videoConfig.setAspectRatio(size, asp);
        videoConfig.setVideoFrameRate(frameRate);
        videoConfig.setBackgroundColor(Color.BLACK);
        export(videoConfig, withWatermark, newFile("gif"), true);
    }

    /**
     * Exports into another container (format: its name in the list; position: its index in
     * MP4, MOV, ASF) with the given cover.
     */
    public void onTranscodExport(boolean withWatermark, VideoConfig videoConfig, String format, int position, Bitmap cover) {
        mBitmap = cover;
        String ext = position >= 0 && position < TRANSCODE_EXT.length ? TRANSCODE_EXT[position]
                : (TextUtils.isEmpty(format) ? "mp4" : format.trim().toLowerCase(Locale.US));
        export(videoConfig, withWatermark, newFile(ext), true);
    }

    /**
     * Exports a short sample with the chosen settings into dir and plays it; the callback tells
     * whether the sample was made.
     */
    public void onExportPreview(boolean withWatermark, VideoConfig videoConfig, String dir, PreviewCallBack callBack) {
        String folder = TextUtils.isEmpty(dir) ? PathUtils.getTempPath() : dir;
        new File(folder).mkdirs();
        String path = new File(folder, "preview_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        startExport(videoConfig, withWatermark, path, false, success -> {
            if (success) {
                VideoPreviewActivity.gotoPlay(mActivity, path, 0);
            }
            if (callBack != null) {
                callBack.onResult(success);
            }
        });
    }

    private ExportConfiguration getExportConfig() {
        return BaseSdkEntry.getSdkService() == null ? null : BaseSdkEntry.getSdkService().getExportConfig();
    }

    private String newFile(String ext) {
        ExportConfiguration config = getExportConfig();
        String dir = config != null && !TextUtils.isEmpty(config.saveDir) ? config.saveDir : PathUtils.getVEDCIM();
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String prefix = "gif".equals(ext) ? "GIF_" : "VIDEO_";
        return new File(folder, prefix + System.currentTimeMillis() + "." + ext).getAbsolutePath();
    }

    private void export(VideoConfig videoConfig, boolean withWatermark, String path, boolean showDialog) {
        startExport(videoConfig, withWatermark, path, showDialog, success -> {
            if (!success) {
                return;
            }
            if (mCallBack instanceof ExportStatueCallBack) {
                ((ExportStatueCallBack) mCallBack).onSuccess(path);
            } else {
                Intent intent = new Intent();
                intent.putExtra("edit_result", path);
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        });
    }

    private void startExport(VideoConfig videoConfig, boolean withWatermark, String path, boolean showDialog,
                             PreviewCallBack result) {
        mCancel = false;
        mExportVideo = new VirtualVideo();
        mCallBack.addData(mExportVideo);
        ExportConfiguration config = getExportConfig();
        if (withWatermark && config != null && !TextUtils.isEmpty(config.getWatermarkPath())) {
            mExportVideo.setWatermark(new Watermark(config.getWatermarkPath()));
        }
        if (showDialog) {
            mProgressDialog = SysAlertDialog.showHoriProgressDialog(mActivity,
                    mActivity.getString(com.dalrivio.publik.R.string.exporting), false, false, null);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setOnCancelClickListener(this::onUserCancel);
        }
        mExportVideo.export(mActivity, path, videoConfig, new ExportListener() {
            @Override
            public void onExportStart() {
                if (mProgressDialog != null && mBitmap != null) {
                    mProgressDialog.setBitmap(mBitmap);
                }
            }

            @Override
            public boolean onExporting(int progress, int max) {
                if (mProgressDialog != null) {
                    mProgressDialog.setMax(max);
                    mProgressDialog.setProgress(progress);
                }
                return !mCancel;
            }

            @Override
            public void onExportEnd(int resultCode, int extra, String info) {
                dismiss();
                mExportVideo.release();
                mExportVideo = null;
                boolean success = resultCode >= VirtualVideo.RESULT_SUCCESS;
                if (!success) {
                    FileUtils.deleteAll(path);
                    if (resultCode == VirtualVideo.WHAT_EXPORT_CANCEL || mCancel) {
                        if (mCallBack instanceof ExportCallBack) {
                            ((ExportCallBack) mCallBack).onCancel();
                        }
                    } else {
                        SysAlertDialog.showAutoHideDialog(mActivity, "",
                                mActivity.getString(com.dalrivio.publik.R.string.export_failed), SysAlertDialog.LENGTH_SHORT);
                    }
                }
                result.onResult(success);
            }
        });
    }

    private void onUserCancel() {
        mCancel = true;
    }

    private void dismiss() {
        if (mProgressDialog != null) {
            if (!mActivity.isFinishing() && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        }
    }
}
