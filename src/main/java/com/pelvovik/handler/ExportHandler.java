/*
 * Callers must call prepare, which resets the cancel flag and shows the progress dialog, before
 * onExport. onExport builds a VirtualVideo, lets the callback fill it, and exports it to a
 * generated path. mCancel and mExporting are shared between the dialog's cancel path and the
 * export listener. They decide whether a cancel is reported as preCancel or ends the running
 * export through onExporting. When the export ends, the VirtualVideo and the dialog are released,
 * and then either the path is delivered or the file is deleted and onCancel is called.
 */
package com.pelvovik.handler;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.VideoConfig;
import com.pelvovik.R;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.template.TemplateInfo;
import com.pelvovik.ui.HorizontalProgressDialog;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;

/**
 * 导出成片：进度框（带封面预览与取消），新建 VirtualVideo 由调用者加数据（addData），导出到
 * mp4 或 gif，完成后交回路径；gotoNext 把路径作为 "edit_result" 交回打开编辑的界面。
 */
public class ExportHandler {

    public static final String EDIT_RESULT = "edit_result";
    public static final String EDIT_RESULT_DRAFT_ID = "edit_result_draft_id";

    /**
     * 导出的回调（GIF 导出也用）
     */
    public interface IExport {
    }

    public interface ExportCallBack extends IExport {
        /**
         * 还在准备数据时取消
         */
        void preCancel();

        /**
         * 导出已取消（或失败）
         */
        void onCancel();

        /**
         * 向导出用的 VirtualVideo 加入片段、画中画、音频……
         */
        void addData(VirtualVideo virtualVideo);
    }

    public interface ExportStatueCallBack extends ExportCallBack {
        /**
         * 导出完成
         */
        void onSuccess(String path);
    }

    /**
     * 可在导出过程中取消
     */
    public interface ExtExportListener extends IExport {
        /**
         * @return true 取消导出
         */
        boolean onExporting(int current, int total);
    }

    /**
     * 保存为模板的结果
     */
    public interface ExportTemplateListener {
        void onFailure(String error);

        void onSuccess(TemplateInfo templateInfo);
    }

    private final Activity mActivity;
    private final ExportStatueCallBack mCallBack;
    private HorizontalProgressDialog mDialog;
    private VirtualVideo mVirtualVideo;
    /**
     * It is volatile so that a value set by cancel() is seen by whatever thread calls onExporting.
     */
    private volatile boolean mCancel = false;
    /**
     * It is true from the start of onExport until onExportEnd. cancel() uses it to tell the
     * preparation stage apart from a running export.
     */
    private boolean mExporting = false;

    public ExportHandler(Activity activity) {
        this(activity, null);
    }

    public ExportHandler(Activity activity, ExportStatueCallBack callBack) {
        mActivity = activity;
        mCallBack = callBack;
    }

    /**
     * 显示进度框（先用空白封面）；取消时在准备阶段回调 preCancel，导出中则停止导出
     */
    public void prepare(Bitmap bitmap) {
        // The flag is reset so that a handler cancelled earlier can export again.
        mCancel = false;
        // Dismissing the dialog and pressing its cancel button both go through cancel().
        mDialog = SysAlertDialog.showHoriProgressDialog(mActivity, mActivity.getString(R.string.exporting),
                false, false, dialog -> cancel());
        mDialog.setOnCancelClickListener(this::cancel);
        mDialog.setMax(100);
        mDialog.setProgress(0);
        if (bitmap != null) {
            mDialog.setBitmap(bitmap);
        }
    }

    /**
     * 更新进度框中的封面
     */
    public void setBitmap(Bitmap bitmap) {
        if (mDialog != null && bitmap != null) {
            mDialog.setBitmap(bitmap);
        }
    }

    private void cancel() {
        mCancel = true;
        // During preparation the callback hears preCancel at once. During an export only the flag
        // is set, and the export stops through onExporting and then reports onCancel from
        // onExportEnd.
        if (!mExporting && mCallBack != null) {
            mCallBack.preCancel();
        }
        dismiss();
    }

    private void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * 开始导出
     *
     * @param withWatermark 是否加水印（水印由 addData 加入）
     * @param config        导出参数
     * @param gif           导出 GIF
     * @param videoType     编码类型
     */
    public void onExport(boolean withWatermark, VideoConfig config, boolean gif, int videoType) {
        // If cancel() ran during preparation, nothing is built and addData is never called.
        if (mCancel) {
            return;
        }
        mExporting = true;
        mVirtualVideo = new VirtualVideo();
        if (mCallBack != null) {
            mCallBack.addData(mVirtualVideo);
        }
        // The output path is fixed here; it is delivered on success and deleted on failure or
        // cancel.
        final String path = gif ? PathUtils.getGIFFileNameForSdcard() : PathUtils.getMp4FileNameForSdcard();
        mVirtualVideo.export(mActivity, path, config, new ExportListener() {
            @Override
            public void onExportStart() {
            }

            @Override
            public boolean onExporting(int current, int total) {
                if (mDialog != null && total > 0) {
                    // Progress is shown as a percentage: 250 of 1000 gives 25. The check on total
                    // keeps a zero total out of the division.
                    mDialog.setProgress((int) (100f * current / total));
                }
                // The return value turns false once cancel() has set the flag.
                return !mCancel;
            }

            @Override
            public void onExportEnd(int result, int extra, String info) {
                mExporting = false;
                if (mVirtualVideo != null) {
                    mVirtualVideo.reset();
                    mVirtualVideo = null;
                }
                dismiss();
                // A result at or above RESULT_SUCCESS still counts as cancelled if the flag was
                // set, so a file finished after a cancel is deleted.
                if (result >= VirtualVideo.RESULT_SUCCESS && !mCancel) {
                    if (mCallBack != null) {
                        mCallBack.onSuccess(path);
                    }
                } else {
                    FileUtils.deleteAll(path);
                    if (mCallBack != null) {
                        mCallBack.onCancel();
                    }
                    // The engine's message is shown only for a failure the user did not cause, and
                    // only when it is not empty.
                    if (!mCancel && !TextUtils.isEmpty(info)) {
                        SysAlertDialog.showAutoHideDialog(mActivity, null, info, SysAlertDialog.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    /**
     * 把草稿保存为模板（后台线程）
     */
    public void exportTemplate(ShortVideoInfoImp draft, ExportTemplateListener listener) {
        TemplateInfo templateInfo = new TemplateInfo();
        templateInfo.setShortVideo(draft);
        // The template is written inside the task given to ThreadPoolUtils.executeEx, and the
        // listener is called from that task rather than from the caller's thread.
        ThreadPoolUtils.executeEx(() -> {
            String error = templateInfo.writeInfo();
            // writeInfo reports success with an empty or null string; any other text is passed on
            // as the failure message.
            if (TextUtils.isEmpty(error)) {
                listener.onSuccess(templateInfo);
            } else {
                listener.onFailure(error);
            }
        });
    }

    /**
     * 编辑完成：导出文件交回打开编辑的界面
     */
    public static void gotoNext(Activity activity, String path) {
        gotoNext(activity, path, -1);
    }

    /**
     * @param draftId 草稿 id，-1 为没有
     */
    public static void gotoNext(Activity activity, String path, int draftId) {
        Intent intent = new Intent();
        intent.putExtra(EDIT_RESULT, path);
        // Only a positive id is sent, so both 0 and the -1 default leave the draft extra out.
        if (draftId > 0) {
            intent.putExtra(EDIT_RESULT_DRAFT_ID, draftId);
        }
        // The result is set before finish so that the calling screen receives the path.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
