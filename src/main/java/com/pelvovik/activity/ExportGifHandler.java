/*
 * Exports a chosen time window of a saved draft project as a GIF, either into the media store or
 * to a file path. onExport drives it: load rebuilds a VirtualVideo from the draft's scenes and
 * overlays, using getTrim to clip each to the window and shift it to start at zero. Next come the
 * watermark and getGifPath's output location, then the export is started with mExportListener. The
 * listener shows the progress dialog, reports progress, and returns the shared cancelExport flag
 * that the dialog's cancel handler sets. At the end it releases the video, completes or removes
 * the output, and notifies whichever callback interfaces mExport implements.
 */
package com.pelvovik.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.handler.ExportHandler;
import com.pelvovik.handler.ExportHandlerInternal;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.manager.AnalyzerManager;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.MagnifierEffectInfo;
import com.pelvovik.model.ParticleInfo;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.ui.HorizontalProgressDialog;
import com.dalrivio.publik.utils.ExportUtils;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.dalrivio.publik.utils.RUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.face.FaceHandler;
import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.Trailer;
import com.alvaza.models.VideoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state of one export run; load fills mExportVideo, and onExportEnd releases it and sets
 * it back to null.
 */
class ExportGifHandler {
    private static final String TAG = "GifExportHandler";
    private Activity mActivity;
    private EditDataHandler mEditDataHandler;
    /**
     * Non-null only between load and onExportEnd; the progress dialog's cancel handler treats null
     * as "no export running".
     */
    private VirtualVideo mExportVideo; //导出视频
    private ExportConfiguration mExportConfig;
    private ExportHandlerInternal mHandlerInternal;
    /**
     * Kept so onExportStart can give the frame to a progress dialog it creates later.
     */
    private Bitmap mBitmap;
    // 导出进度对话框
    private HorizontalProgressDialog epdExport = null;
    // 取消导出标识
    private boolean cancelExport = false;
    // 导出取消后的提示对话框
    private Dialog dialog = null;
    /** 是否展示导出提示框 */
    private boolean mShowDialog = true;
    /** 文件路径,uri字符串 */
    private String mSaveFileName;
    /**
     * Set only when getGifPath inserts a media store row; onExportEnd reuses it to update that
     * row.
     */
    private ContentValues values = null;
    /**
     * Aspect ratio of the export config, passed on to the watermark helper.
     */
    private float mSrcAsp;
    /**
     * Which methods are called on this depends on the sub-interfaces it implements
     * (ExportCallBack, ExtExportListener, ExportStatueCallBack).
     */
    private ExportHandler.IExport mExport;

    public ExportGifHandler(Activity activity, ExportHandler.IExport export) {
        mActivity = activity;
        mExport = export;
    }

    /**
     * 加载草稿数据
     */
    private void load(int projectId, int startTime, int endTime, boolean hasWatermark) {
        // projectId must name a stored draft; the result is used without a check.
        ShortVideoInfoImp projectInfo = DraftManager.getInstance().queryOne(projectId);
        projectInfo.restoreData(mActivity);
        mEditDataHandler = new EditDataHandler(mActivity, null, null);
        mEditDataHandler.setShortVideoInfo(projectInfo);
        // Window length in ms; all scene and overlay times below are in ms on the draft's
        // timeline.
        int duration = endTime - startTime;
        mExportVideo = new VirtualVideo();
        List<Scene> sceneList = projectInfo.getSceneList();
        int sceneCount = sceneList.size();
        int index = 0;
        // timeTotle sums the clipped lengths already added; timeScene is where the current scene
        // starts on the draft timeline.
        int timeTotle = 0;
        int timeScene = 0;
        List<Scene> sceneList1 = new ArrayList<>();
        while (index < sceneCount) {
            Scene scene = sceneList.get(index).copy();
            int sceneDuraiton = Utils.s2ms(scene.getDuration());
            //超过剪切的范围直接取消
            if (timeTotle >= duration) {
                break;
            }

            // Only the scene's first media is trimmed, so each scene must hold at least one.
            MediaObject mediaObject = scene.getAllMedia().get(0);
            int sceneEnd = timeScene + sceneDuraiton;
            // Example: a scene at 3000–8000 ms with a window of 5000–10000 ms gives [0, 3000],
            // both relative to the window start; a scene outside the window gives null and is
            // dropped.
            int[] time = getTrim(timeScene, sceneEnd, startTime, endTime);
            if (time != null) {
                int clipStart = time[0];
                int clipEnd = time[1];
                float oldStart = mediaObject.getTrimStart();
                float oldEnd = mediaObject.getTrimEnd();
                // A trim end of 0 is treated as untrimmed, so the full intrinsic length is used as
                // the end.
                if (oldEnd == 0)
                    oldEnd = mediaObject.getIntrinsicDuration();

                float speed = mediaObject.getSpeed();
                if (sceneEnd > startTime) {
                    //在剪切的实现内才处理
                    float duration1 = Utils.ms2s(clipEnd - clipStart) * speed;
                    if (duration1 != mediaObject.getIntrinsicDuration()) {
                        // Moves the start forward by the part of the scene before the window and
                        // keeps the clipped length, not past the existing trim end.
                        float trimStart = oldStart + Utils.ms2s(clipStart + startTime - timeScene) * speed;
                        // Example: old trim start 1 s, scene at 3000 ms, window from 5000 ms,
                        // clipStart 0, speed 1 gives trimStart 1 + 2 = 3 s, and with 3 s to keep,
                        // trimEnd = min(oldEnd, 6).
                        float trimEnd = Math.min(oldEnd, trimStart + duration1);
                        // Images have no time range to cut, so their shown length is set through
                        // the intrinsic duration.
                        if (mediaObject.getMediaType() != MediaType.MEDIA_IMAGE_TYPE) {
                            mediaObject.setTimeRange(trimStart, trimEnd);
                        } else {
                            mediaObject.setIntrinsicDuration(trimEnd - trimStart);
                        }
                    }
                }
                // Adds the scene's length after trimming, which is what the stop test above
                // compares with the window.
                timeTotle += Utils.s2ms(mediaObject.getDuration());
                mExportVideo.addScene(scene);
                sceneList1.add(scene);
            }
            index++;
            // Advances even for dropped scenes, so timeScene stays on the draft timeline.
            timeScene = sceneEnd;
        }
        AnalyzerManager.getInstance().extraMedia(sceneList1, true);
        // Overlay mode is switched on before the overlays below are added to the video.
        mExportVideo.enablePIPMode(true);
        FaceHandler.getInstance().setVirtualVideo(mExportVideo);

        // 统计画中画合成数据源
        List<CollageInfo> pipBaseList = new ArrayList<>();
        // Each overlay kind is clipped with getTrim in the same way; ones wholly outside the
        // window are not added. The window-relative bounds go to some setters as ms and to others
        // converted to seconds.
        List<IPip> pipList = mEditDataHandler.getPipSortList();
        for (int index1 = 0; index1 < pipList.size(); index1++) {
            IPip pipInfo = pipList.get(index1);
            if (pipInfo instanceof CollageInfo) {
                int[] param = getTrim(pipInfo.getStart(), pipInfo.getEnd(), startTime, endTime);
                if (param != null) {
                    CollageInfo collageInfo = (CollageInfo) pipInfo;
                    // Only collage overlays are collected, for the extraCollage call after the
                    // loop.
                    pipBaseList.add(collageInfo);
                    int start = param[0];
                    int end = param[1];
                    collageInfo.fixMediaLine(Utils.ms2s(start), Utils.ms2s(end));
                    mExportVideo.addPip(collageInfo.getPip());
                }
            } else if (pipInfo instanceof WordInfoExt) {
                int[] param = getTrim(pipInfo.getStart(), pipInfo.getEnd(), startTime, endTime);
                if (param != null) {
                    WordInfoExt collageInfo = (WordInfoExt) pipInfo;
                    int mStart = param[0];
                    int mEnd = param[1];
                    collageInfo.setTimeline(mStart, mEnd);
                    mExportVideo.addPip(collageInfo.getPip());
                }
            } else if (pipInfo instanceof StickerInfo) {
                StickerInfo stickerInfo = (StickerInfo) pipInfo;
                int[] param = getTrim(pipInfo.getStart(), pipInfo.getEnd(), startTime, endTime);
                if (param != null) {
                    stickerInfo.setStart(param[0]);
                    stickerInfo.setEnd(param[1]);
                    stickerInfo.updateTimeLine();
                    mExportVideo.addPip(stickerInfo.getPip());
                }
            } else if (pipInfo instanceof GraffitiInfo) {
                GraffitiInfo graffitiInfo = (GraffitiInfo) pipInfo;
                int[] param = getTrim(pipInfo.getStart(), pipInfo.getEnd(), startTime, endTime);
                if (param != null) {
                    graffitiInfo.setTimelineFrom(param[0]);
                    graffitiInfo.setTimelineTo(param[1]);
                    mExportVideo.addPip(graffitiInfo.getPip());
                }
            } else if (pipInfo instanceof DoodleInfo) {
                DoodleInfo doodleInfo = (DoodleInfo) pipInfo;
                int[] param = getTrim(pipInfo.getStart(), pipInfo.getEnd(), startTime, endTime);
                if (param != null) {
                    doodleInfo.setTimeLine(Utils.ms2s(param[0]), Utils.ms2s(param[1]));
                    mExportVideo.addPip(doodleInfo.getPip());
                }
            } else if (pipInfo instanceof ParticleInfo) {
                ParticleInfo particleInfo = (ParticleInfo) pipInfo;
                int[] param = getTrim(pipInfo.getStart(), pipInfo.getEnd(), startTime, endTime);
                if (param != null) {
                    particleInfo.setTimeline(Utils.ms2s(param[0]), Utils.ms2s(param[1]));
                    mExportVideo.addPip(particleInfo.getPip());
                }
            } else if (pipInfo instanceof MagnifierEffectInfo) {
                MagnifierEffectInfo magnifierFilterInfo = (MagnifierEffectInfo) pipInfo;
                int[] param = getTrim(pipInfo.getStart(), pipInfo.getEnd(), startTime, endTime);
                if (param != null) {
                    magnifierFilterInfo.setTimelineRange(Utils.ms2s(param[0]), Utils.ms2s(param[1]));
                    mExportVideo.addPip(magnifierFilterInfo.getPip());
                }
            } else if (pipInfo instanceof ExtEffectInfo) {
                ExtEffectInfo effectInfo = (ExtEffectInfo) pipInfo;
                int[] param = getTrim(pipInfo.getStart(), pipInfo.getEnd(), startTime, endTime);
                if (param != null) {
                    effectInfo.setTimelineRange(Utils.ms2s(param[0]), Utils.ms2s(param[1]));
                    mExportVideo.addPip(effectInfo.getPip());
                }
            } else {
                // Overlay kinds not handled above are logged and left out of the export.
                Log.e(TAG, "exportVideo: " + pipInfo);
            }
        }
        AnalyzerManager.getInstance().extraCollage(pipBaseList, true);
        //加载水印
        if (hasWatermark) {
            CollageInfo watermark = mEditDataHandler.getWatermark();
            if (watermark != null) {
                // The watermark covers the whole clipped output, from 0 to the window length.
                watermark.fixMediaLine(0, Utils.ms2s(duration));
                MediaObject mediaObject = watermark.getMediaObject();
                mExportVideo.setWatermark(mediaObject);
            }
        }
        //加片尾
        ExportConfiguration configuration = SdkEntry.getSdkService().getExportConfig();
        // A trailer is attached only when the configured trailer file exists.
        if (FileUtils.isExist(configuration.trailerPath)) {
            Trailer trailer = new Trailer(configuration.trailerPath, configuration.trailerDuration, configuration.trailerFadeDuration);
            mExportVideo.setTrailer(trailer);
        }
    }

    /**
     * Intersects the span [oldStart, oldEnd) with the window [start, end) and returns the overlap
     * shifted so the window starts at 0, or null when they do not overlap; spans that only touch
     * the window edge count as no overlap. Example: an overlay at 2000–6000 ms with a window of
     * 5000–10000 ms gives [0, 1000]. The parameters are reused as temporaries.
     */
    private int[] getTrim(int oldStart, int oldEnd, int start, int end) {
        if (oldStart < end && oldEnd > start) {
            int[] result = new int[2];
            int mStart = Math.max(oldStart, start);
            int mEnd = Math.min(oldEnd, end);
            oldStart = mStart - start;
            oldEnd = mEnd - start;
            result[0] = oldStart;
            result[1] = oldEnd;
            return result;
        }
        return null;
    }

    /**
     * 导出进度对话框
     */
    public void prepare(Bitmap bitmap) {
        // Without an activity no dialog is built; onExporting then only updates callbacks.
        if (mActivity == null)
            return;
        // 导出进度对话框
        epdExport = SysAlertDialog.showHoriProgressDialog(mActivity,
                mActivity.getString(R.string.exporting), false, true, dialog -> {
                    // The next onExporting call sees this flag and returns false, which asks the
                    // export to stop.
                    cancelExport = true;
                    if (mExport instanceof ExportHandler.ExportCallBack) {
                        ((ExportHandler.ExportCallBack) mExport).preCancel();
                    }
                    // With no video loaded or already released, no export end will report the
                    // cancel, so onCancel is called here.
                    if (mExportVideo == null) {
                        if (mExport instanceof ExportHandler.ExportCallBack) {
                            ((ExportHandler.ExportCallBack) mExport).onCancel();
                        }
                    }
                });
        epdExport.setBitmap(bitmap);
        epdExport.setCanceledOnTouchOutside(false);

        // The cancel button first asks for confirmation; "yes" cancels the progress dialog, which
        // runs the cancel handler above.
        epdExport.setOnCancelClickListener(() -> {
            // 显示是否取消导出对话框的实现
            dialog = SysAlertDialog.showAlertDialog(mActivity, "",
                    mActivity.getString(R.string.cancel_export),
                    mActivity.getString(R.string.no), (dialog, which) -> {

                    }, mActivity.getString(R.string.yes), (dialog, which) -> {
                        if (epdExport != null)
                            epdExport.cancel();
                    });
        });
    }

    /**
     * 关键帧
     */
    public void setBitmap(Bitmap bitmap) {
        // Updates a dialog already on screen; otherwise the frame waits for prepare in
        // onExportStart.
        mBitmap = bitmap;
        if (epdExport != null && epdExport.isShowing())
            epdExport.setBitmap(bitmap);
    }

    public void onExport(boolean hasWatermark, VideoConfig videoConfig, int projectId, int startTime, int endTime) {
        // load must run first: addWatermark and export both use the mExportVideo it builds, and
        // addWatermark also reads mExportConfig and mSrcAsp set just before it.
        load(projectId, startTime, endTime, hasWatermark);
        mExportConfig = SdkEntry.getSdkService().getExportConfig();
        mSrcAsp = videoConfig.getAspectRatio();
        //水印
        addWatermark(this.mExportVideo, hasWatermark);
        // Also sets or clears values, which onExportEnd relies on when the path is a URI.
        mSaveFileName = getGifPath(mActivity, videoConfig.getVideoWidth(),videoConfig.getVideoHeight(),mExportConfig);
        this.mExportVideo.export(mActivity, mSaveFileName,
                videoConfig, mExportListener);
    }


    /**
     * 获取输出路径
     *
     * @return
     */

    private String getGifPath(Context context, int videoWidth, int videoHeight, ExportConfiguration configuration) {
        String path;
        // From API 29 with saveToAlbum, the output goes to a new media store row whose URI string
        // becomes the path; otherwise a plain file path is used.
        boolean useSAF = (Build.VERSION.SDK_INT >= 29) && configuration.saveToAlbum;
        values = null;
        if (useSAF) {
            values = ExportUtils.createContentValue(videoWidth, videoHeight,
                    2, configuration.getArtist(), PathUtils.createGifDisplayName());
            values.put(MediaStore.Images.Media.RELATIVE_PATH, configuration.getRelativePath());// 在相册中生成一个新文件夹
            // The row is marked pending while the GIF is written; onExportEnd sets it back to 0 on
            // success or deletes the row on failure.
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
            Uri url = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            path = url.toString();
        } else {
            // Without the media store, saving to the album writes into the configured save dir,
            // otherwise to a temp file.
            if (configuration.saveToAlbum) {
                path = PathUtils.getGIFDstFilePath(configuration.saveDir);
            } else {
                path = PathUtils.getTempFileNameForSdcard(
                        PathUtils.getRdTempPath(), "GIF", "gif", true);
            }
        }
        return path;
    }

    private String getString(int resId) {
        return mActivity.getString(resId);
    }

    private void addWatermark(VirtualVideo virtualVideo, boolean hasWatermark) {
        // A new helper is made on each call and kept so onExportEnd can clear it.
        mHandlerInternal = new ExportHandlerInternal();
        mHandlerInternal.addWatermark(virtualVideo, hasWatermark, mExportConfig, mActivity, mSrcAsp);
    }

    /**
     * 导出监听
     */
    private final ExportListener mExportListener = new ExportListener() {
        @Override
        public boolean onExporting(int currentPosition, int duration) {
            //进度条
            if (mExport instanceof ExportHandler.ExtExportListener) {
                // When the caller implements ExtExportListener, its return value can also set the
                // flag; a cancel set by the dialog is kept.
                cancelExport = ((ExportHandler.ExtExportListener) mExport).onExporting(currentPosition, duration) || cancelExport;
            }
            if (epdExport != null) {
                epdExport.setProgress(currentPosition);
                // Progress and maximum are in the units the export reports, so the bar fills as
                // currentPosition reaches duration.
                epdExport.setMax(duration);
            }
            return !cancelExport;
        }

        @Override
        public void onExportEnd(int resultCode, int what, String outputPath) {
            LogUtil.i("GifExportHandler", "onExportEnd: "+resultCode+" "+what+" "+outputPath);
            // Setting the field to null marks that no export is running for the dialog's cancel
            // handler.
            if (mExportVideo != null) {
                mExportVideo.release();
                mExportVideo = null;
            }
            // Undoes the keep-screen-on flag added in onExportStart.
            mActivity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Dialogs are dismissed only while the activity is not finishing.
            if (!mActivity.isFinishing()) {
                if (epdExport != null) {
                    epdExport.dismiss();
                    epdExport = null;
                }
                if (dialog != null) {
                    dialog.dismiss();
                    dialog.cancel();
                    dialog = null;
                }
            }
            if (mHandlerInternal != null) {
                mHandlerInternal.clear();
            }
            // Any code at or above RESULT_SUCCESS counts as success.
            if (resultCode >= VirtualVideo.RESULT_SUCCESS) {//导出成功
                // For a media store output, the GIF's duration is added when it can be read, and
                // IS_PENDING is cleared either way.
                if (RUtils.isUri(mSaveFileName)) {
                    MediaObject object = null;
                    int duration = 0;
                    try {
                        object = new MediaObject(mActivity, mSaveFileName);
                        duration = Utils.s2ms(object.getDuration());
                        values.put(MediaStore.MediaColumns.DURATION, duration);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                    try {
                        values.put(MediaStore.Images.Media.IS_PENDING, 0);//更新导出状态
                        mActivity.getContentResolver().update(Uri.parse(mSaveFileName), values, null, null);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On the file-path branch with saveToAlbum, the file is registered in the
                    // album using its read width and height.
                    if (SdkEntry.getSdkService().getExportConfig().saveToAlbum) {
                        MediaObject object = null;
                        try {
                            object = new MediaObject(mActivity, mSaveFileName);
                            ExportUtils.insertToAlbumP(mActivity, mSaveFileName, object.getWidth(), object.getHeight(), 0, mExportConfig.getArtist());
                        } catch (InvalidArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The success callback gets the same string that was exported to, URI or file
                // path.
                if (mExport instanceof ExportHandler.ExportStatueCallBack) {
                    ((ExportHandler.ExportStatueCallBack) mExport).onSuccess(mSaveFileName);
                }
            } else {//导出失败
                // On failure or cancel, the partial output is removed: the media store row, or the
                // file.
                if (RUtils.isUri(mSaveFileName)) {
                    //删除原文件
                    try {
                        mActivity.getContentResolver().delete(Uri.parse(mSaveFileName), null, null);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                } else {
                    //删除原文件
                    FileUtils.deleteAll(mSaveFileName);
                }
                String errorMsg = "";
                // A cancel is reported through onCancel and shows no message; other codes show an
                // auto-hiding error.
                if (resultCode == BaseVirtual.WHAT_EXPORT_CANCEL) {
                    //自动取消
                    if (mExport instanceof ExportHandler.ExportCallBack) {
                        ((ExportHandler.ExportCallBack) mExport).onCancel();
                    }
                } else {
                    // -401 gets the general failure message; -281 gets the no-free-space message
                    // and all other codes the general one.
                    if (resultCode == -401) {
                        errorMsg = getString(R.string.export_failed);
                    } else {
                        errorMsg = getString(R.string.export_failed);
                        if (resultCode == -281) {
                            errorMsg = getString(R.string.export_failed_no_free_space);

                        }
                    }
                    SysAlertDialog.showAutoHideDialog(
                            mActivity,
                            "",
                            errorMsg,
                            Toast.LENGTH_SHORT);
                }
            }
        }

        @Override
        public void onExportStart() {
            // 设置标识
            cancelExport = false;
            // The dialog is built here only if prepare has not already made one and mShowDialog
            // allows it.
            if (epdExport == null && mActivity != null) {
                if (mShowDialog) {
                    prepare(mBitmap);
                }
            }
            if (mActivity != null) {
                // Keeps the screen on while exporting; onExportEnd clears it.
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    };
}
