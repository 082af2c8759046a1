/*
 * Reverses the first clip of a scene and hands the caller a new scene built around the reversed
 * file. reverseVideo first asks, in a list dialog, which audio type to use and saves an undo
 * point. reverseVideoImp then either reuses a cached output or runs ExportUtils.reverseExport
 * behind a progress dialog that can cancel it. On success, onResult builds the new scene and
 * copyMediaParam carries over rotation, crop, speed, mute and a mirrored trim window. Cancel or
 * failure gives the callback null, and the static output cache is shared by every instance.
 */
package com.dalrivio.publik.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.RectF;
import android.view.WindowManager;

import com.alvaza.VirtualVideo;
import com.alvaza.base.http.MD5;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import com.alvaza.utils.ExportUtils;
import com.dalrivio.publik.R;
import com.dalrivio.publik.model.VideoOb;
import com.dalrivio.publik.model.VideoObjectPack;
import com.pelvovik.ui.LoadingDialog;
import com.dalrivio.publik.undo.handler.EditUndoHandler;
import com.rd.lib.utils.FileUtils;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.SysAlertDialog;

import java.util.HashMap;

public class ReverseHandler {

    private static final String TAG = "ReverseHandler";
    /**
     * Maps the MD5 of a source path, with the audio type appended, to its reversed output path.
     * Entries are only ever added, and an entry is reused only while its file still exists.
     */
    private static final HashMap<String, String> mMap = new HashMap<>();
    private final Activity mActivity;

    public ReverseHandler(Activity activity) {
        mActivity = activity;
    }

    /**
     * Row 0 maps to audio type 1, row 1 to 0 and row 2 to 2; any other row keeps 0. Cancelling
     * calls onCancel. With a null callback1 the choice is simply dropped.
     */
    public static void showReverseDialog(Context context, final IReverseDialogCallback callback1) {

        Dialog dialog = SysAlertDialog.showListviewAlertMenu(context, "",
                context.getResources().getStringArray(R.array.vepub_reverse_menu), (dialog1, which) -> {

                    int audioType = 0;
                    if (which == 0) {
                        audioType = 1;
                    } else if (which == 1) {
                        audioType = 0;
                    } else if (which == 2) {
                        audioType = 2;
                    }

                    if (callback1 != null) {
                        callback1.onAudioType(audioType);
                    }
                });
        dialog.setCancelable(true);
        dialog.setOnCancelListener(dialog1 -> {
            if (callback1 != null) {
                callback1.onCancel();
            }
        });
    }

    /**
     * Cancelling the audio menu reports a null scene, the same value a failed export gives.
     */
    public void reverseVideo(Scene sceneSrc, IReverseCallback callback) {
        showReverseDialog(mActivity, new IReverseDialogCallback() {
            @Override
            public void onAudioType(int audioFormat) {
                // 保存一次状态，用于撤回到编辑前
                EditUndoHandler.getInstance(mActivity).saveScene();
                reverseVideoImp(sceneSrc, audioFormat, callback);
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Only the scene's first media object is reversed. Because the key includes audioFormat, one
     * file reversed with two audio types yields two separate outputs.
     */
    private void reverseVideoImp(final Scene sceneSrc, final int audioFormat, final IReverseCallback callback) {
        final MediaObject mediaObject = sceneSrc.getAllMedia().get(0);
        final String srcPath = mediaObject.getMediaPath();
        final String path2 = MD5.getMD5(srcPath) + audioFormat;
        final String pathExist = mMap.get(path2);
        // A cache hit skips the export and its progress dialog, and queues no second undo entry.
        if (FileUtils.isExist(pathExist)) {
            onResult(pathExist, mediaObject, sceneSrc, callback);
            return;
        }

        final String dstPath = PathUtils.getTempFileNameForSdcard("reverse",
                "mp4");
        VideoConfig videoConfig = new VideoConfig();
        VirtualVideo.getMediaInfo(srcPath, videoConfig, true);

        final String text = mActivity.getString(R.string.reversing_video);
        ExportUtils.reverseExport(mActivity.getApplicationContext(), srcPath, dstPath, videoConfig,
                audioFormat, new ExportListener() {
                    // Each export gets its own dialog and cancel flag; cancelSave is set only by
                    // the dialog's cancel listener.
                    private LoadingDialog loadingDialog;
                    private boolean cancelSave = false;

                    @Override
                    public void onExportStart() {

                        // The null check stops a repeated start callback from stacking a second
                        // dialog. The dialog cannot be dismissed by touch or back, only through
                        // its listener.
                        if (loadingDialog == null) {
                            loadingDialog = new LoadingDialog.Builder(mActivity)
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .setListener(() -> {
                                        if (loadingDialog != null) {
                                            loadingDialog.dismiss();
                                        }
                                        cancelSave = true;
                                    }).create();
                            loadingDialog.show();
                            loadingDialog.setProgress(text + "0%");
                        }
                        // 设置当前Activity页面保持常亮
                        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }

                    @Override
                    public boolean onExporting(int currentPosition, int duration) {

                        if (loadingDialog != null) {
                            // Integer percent: position 2500 of duration 10000 gives
                            // 2500*100/10000 = 25, shown as the text followed by 25%. The return
                            // value stays true until the user cancels.
                            loadingDialog.setProgress(text + currentPosition * 100 / duration + "%");
                        }
                        return !cancelSave;
                    }

                    @Override
                    public void onExportEnd(int resultCode, int duration, String fileName) {

                        // The dialog and the keep-screen-on flag are cleared before the result is
                        // checked, so both are undone on success and on failure.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                        // Only results at or above RESULT_SUCCESS are cached, and dstPath is
                        // stored rather than the fileName argument.
                        if (resultCode >= VirtualVideo.RESULT_SUCCESS) {
                            //保存一次状态，用于撤回到编辑前
                            EditUndoHandler.getInstance(mActivity).saveMediaToUndoQueue(mActivity.getResources().getString(R.string.preview_reverse), false);
                            mMap.put(path2, dstPath);
                            onResult(dstPath, mediaObject, sceneSrc, callback);
                        } else if (callback != null) {
                            callback.onResult(null);
                        }

                    }
                });
    }

    /**
     * The new media is tagged with a copy of the old VideoOb, whose pack runs from the old rStart
     * to rStart plus the new media's trim end, and the old transition is kept. If
     * InvalidArgumentException is thrown, the trace is printed and the callback is never called.
     */
    private void onResult(String fileName, MediaObject mediaObject, Scene scene, IReverseCallback callback) {

        Scene scene1 = VirtualVideo.createScene();
        try {
            MediaObject mediaObject1 = scene1.addMedia(fileName);
            copyMediaParam(mediaObject1, mediaObject);
            final VideoOb videoOb1 = (VideoOb) mediaObject.getTag();
            final VideoOb videoOb2 = new VideoOb(videoOb1);
            videoOb2.setVideoObjectPack(new VideoObjectPack(mediaObject, true, videoOb1.rStart, videoOb1.rStart + mediaObject1.getTrimEnd()));
            mediaObject1.setTag(videoOb2);
            scene1.setTransition(scene.getTransition());
            if (callback != null) {
                callback.onResult(scene1);
            }
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    public static void copyMediaParam(MediaObject newMedia, MediaObject oldMedia) {

        int nWidth = newMedia.getWidth();
        int nHeight = newMedia.getHeight();
        int oWidth = oldMedia.getWidth();
        int oHeight = oldMedia.getHeight();
        int angle = oldMedia.getAngle();
        int sAngle = oldMedia.getShowAngle();
        RectF clipRectF = oldMedia.getClipRectF();
        RectF showRegion = oldMedia.getShowRectF();
        // An all-zero crop is read as the whole frame and widened to the old media's size before
        // scaling.
        if (clipRectF.left == 0 & clipRectF.right == 0 & clipRectF.top == 0 & clipRectF.bottom == 0) {
            clipRectF.right = oWidth;
            clipRectF.bottom = oHeight;
        }
        // 按新媒体尺寸换算裁剪区域
        RectF rectF = new RectF();
        // Each edge is scaled by the size ratio and rounded up: with old width 1920 and new width
        // 1280, left 100 becomes ceil(66.67) = 67.
        rectF.left = (int) Math.ceil(clipRectF.left * nWidth / oWidth);
        rectF.right = (int) Math.ceil(clipRectF.right * nWidth / oWidth);
        rectF.top = (int) Math.ceil(clipRectF.top * nHeight / oHeight);
        rectF.bottom = (int) Math.ceil(clipRectF.bottom * nHeight / oHeight);

        newMedia.setAngle(angle);
        newMedia.setShowAngle(sAngle);
        newMedia.setAudioMute(oldMedia.isAudioMute());

        newMedia.setMixFactor(oldMedia.getMixFactor());
        newMedia.setSpeed(oldMedia.getSpeed());
        newMedia.setFlipType(oldMedia.getFlipType());

        newMedia.setShowRectF(showRegion);
        newMedia.setClipRectF(rectF);
        // Reversed time mirrors the trim window. With intrinsic 10 and trim 2 to 5, start = 10-5 =
        // 5 and end = min(5+3, new intrinsic) = 8. An empty or inverted trim leaves the new range
        // untouched.
        if (oldMedia.getTrimStart() < oldMedia.getTrimEnd()) {
            float startTime = oldMedia.getIntrinsicDuration() - oldMedia.getTrimEnd();
            float endTime = Math.min(startTime + (oldMedia.getTrimEnd() - oldMedia.getTrimStart()), newMedia.getIntrinsicDuration());
            newMedia.setTimeRange(startTime, endTime);
        }
    }

    /**
     * Receives null when the menu is cancelled or the export ends below RESULT_SUCCESS.
     */
    public interface IReverseCallback {

        void onResult(Scene scene);
    }

    public interface IReverseDialogCallback {

        void onAudioType(int audioFormat);

        void onCancel();
    }
}
