/*
 * Exports the current edit session to a video file or MediaStore entry and reports the result
 * through a callback. export() loads a new VirtualVideo from the view model and builds a
 * VideoConfig from the SDK export configuration. It then calls getPath to choose the output target
 * and shows a progress dialog the user cannot cancel before starting the export. getPath must run
 * first because it fills the shared values field that onExportEnd later reuses to finish the
 * MediaStore row. When the export ends, a successful output is finished or added to the album and
 * a failed one is deleted; the callback then receives the path or null, and the VirtualVideo is
 * released.
 */
package com.pelvovik.activity.lite.handler;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.pelvovik.R;
import com.pelvovik.activity.lite.model.EditLiteActivityViewModel;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.manager.ExportConfiguration;
import com.dalrivio.publik.ui.ExtProgressDialog;
import com.dalrivio.publik.utils.ExportUtils;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.dalrivio.publik.utils.RUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VideoConfig;

public class EditLiteExportHandler {
    private static final String TAG = "EditLiteExportHandler";
    private Activity mActivity;
    private ExtProgressDialog mExtProgressDialog;

    public interface Callback {
        void result(String path);
    }

    private Callback mCallback;

    public EditLiteExportHandler(Activity activity){
        mActivity = activity;
    }
    /**
     * Created anew by each export() call; set back to null once its export ends, whatever the
     * result.
     */
    private VirtualVideo virtualVideo;
    /**
     * Content values for the pending MediaStore row. getPath resets this to null on every call and
     * fills it only on the Android Q and later album branch; onExportEnd adds to the same object.
     */
    private ContentValues values = null;

    /**
     * The ratio goes to setAspectRatio together with the configured minimum side. The callback
     * gets the output path on success, or null on failure.
     */
    public void export(float ratio, EditLiteActivityViewModel viewModel, Callback callback) {
        mCallback = callback;
        virtualVideo = new VirtualVideo();
        viewModel.load(virtualVideo);

        VideoConfig config = new VideoConfig();
        final ExportConfiguration exportConfig = SdkEntry.getSdkService().getExportConfig();
        // Without an export configuration, the VideoConfig keeps its default size, bit rate and
        // frame rate.
        if (exportConfig != null) {
            config.setAspectRatio(exportConfig.getVideoMinSide(), ratio);
            config.setVideoEncodingBitRate(exportConfig.getVideoBitRateBps());
            config.setVideoFrameRate(exportConfig.getVideoFrameRate());
            config.setBackgroundColor(Color.BLACK);
        }

        // The size is read after setAspectRatio, so the new MediaStore row gets the final
        // dimensions. A frame count of 0 is passed for the display name and extension.
        final String path = getPath(mActivity, config.getVideoWidth(), config.getVideoHeight(), exportConfig, 0);
        mExtProgressDialog = SysAlertDialog.showLoadingDialog(mActivity, mActivity.getString(R.string.exporting));
        // Only onExportEnd dismisses the dialog, so the user cannot close it while the export
        // runs.
        mExtProgressDialog.setCanceledOnTouchOutside(false);
        mExtProgressDialog.setCancelable(false);
        virtualVideo.export(mActivity, path, config, new ExportListener() {
            @Override
            public void onExportStart() {

            }


            @Override
            public boolean onExporting(int progress, int max) {
                // The null check is needed because onExportEnd sets the dialog to null.
                if (mExtProgressDialog != null) {
                    mExtProgressDialog.setMax(max);
                    mExtProgressDialog.setProgress(progress);
                }
                return true;
            }

            @Override
            public void onExportEnd(int result, int extra, String info) {
                LogUtil.i(TAG, "onExportEnd: " + result + " " + extra);
                if (mExtProgressDialog != null) {
                    // Dismissing a dialog whose activity is finishing can throw, so it is guarded
                    // and any exception is caught; the cleanup below still runs.
                    try {
                        if (!mActivity.isFinishing() && mExtProgressDialog.isShowing()) {
                            mExtProgressDialog.dismiss();
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    mExtProgressDialog = null;
                }


                if (result >= VirtualVideo.RESULT_SUCCESS) {
                    // A content URI means getPath inserted a pending MediaStore row. Its duration
                    // is probed from the output and stored in milliseconds, and IS_PENDING goes
                    // from 1 to 0 in the same update so the entry stops being pending.
                    if (RUtils.isUri(path)) {
                        try {
                            MediaObject mediaObject = new MediaObject(mActivity, path);
                            values.put(MediaStore.Images.Media.DURATION, Utils.s2ms(mediaObject.getDuration()));
                        } catch (InvalidArgumentException e) {
                            e.printStackTrace();
                        }
                        values.put(MediaStore.Video.Media.IS_PENDING, 0);
                        mActivity.getContentResolver().update(Uri.parse(path), values, null, null);
                    } else if (exportConfig != null && exportConfig.saveToAlbum) {
                        try {
                            MediaObject mediaObject = new MediaObject(mActivity, path);
                            ExportUtils.insertToAlbumP(mActivity, path, mediaObject.getWidth(), mediaObject.getHeight(), 0,
                                    exportConfig.getArtist());
                        } catch (InvalidArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    mCallback.result(path);
                } else {
                    // On failure, the pending row or the partial file is removed, so no unfinished
                    // output is left behind.
                    if (RUtils.isUri(path)) {
                        mActivity.getContentResolver().delete(Uri.parse(path), null, null);
                    } else {
                        FileUtils.deleteAll(path);
                    }
                    mCallback.result(null);
                }
                // The release happens after the callback, so a caller cannot reuse this
                // VirtualVideo.
                if (virtualVideo != null) {
                    virtualVideo.release();
                    virtualVideo = null;
                }
            }
        });

    }

    private String getPath(Context context, int w, int h, ExportConfiguration exportConfig, int frameCount) {
        final String path; //文件名称
        final boolean isSdk29 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && exportConfig != null && exportConfig.saveToAlbum);
        values = null;
        if (isSdk29) {
            //SDK29 以上添加一种新的方式，将视频添加到MediaStore
            values = ExportUtils.createContentValue(w, h, 0, exportConfig.getArtist(), PathUtils.createVideoDisplayName(frameCount));
            values.put(MediaStore.Video.Media.RELATIVE_PATH, exportConfig.getRelativePath());
            values.put(MediaStore.Video.Media.IS_PENDING, 1);//独占使用
            path = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values).toString();
        } else {
            if (exportConfig != null && exportConfig.saveToAlbum) {
                //存相册的情况
                path = PathUtils.getDstFilePath(exportConfig.saveDir);
            } else {
                //存在自己的文件内（不存相册的情况）
                path = PathUtils.getTempFileNameForSdcard(PathUtils.getRdTempPath(), "VIDEO", PathUtils.getVideoExtension(frameCount), true);
            }
        }
        return path;
    }

}
