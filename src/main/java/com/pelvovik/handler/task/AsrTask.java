/*
 * Turns a video's audio into subtitle entries as a BaseTask. startTask reuses a cached audio file
 * keyed by cacheName, or first exports audio from the VirtualVideo to a temp file and copies it
 * into that cache; either way the cache file then goes to the IAsr. On success AutoWrapHelper
 * processes the TextNodes, which become ResultText entries in subtitleList, and the listener's
 * complete runs on the main thread. Failures reach listener.error as CustomException codes. The
 * export callback, the recognizer callbacks and cancelTask all share the cancel and mAsr fields,
 * which decide whether a run may continue.
 */
package com.pelvovik.handler.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelvovik.R;
import com.pelvovik.asr.AsrManager;
import com.pelvovik.asr.IAsr;
import com.pelvovik.asr.IAsrListener;
import com.pelvovik.asr.internal.TencentAsr;
import com.pelvovik.model.CustomException;
import com.pelvovik.model.TextNode;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.AutoWrapHelper;
import com.pelvovik.whisper.ResultText;
import com.alvaza.VirtualVideo;
import com.alvaza.listener.ExportListener;
import com.dalrivio.helper.ExtractAudioHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AsrTask implements BaseTask {
    private static final String TAG = "AsrTask";

    /**
     * Recognizer for the current run. It is null after a run finishes or is cancelled, and
     * audio2text treats null as cancelled.
     */
    private IAsr mAsr;
    /**
     * Kept so startTask can put mAsr back after a finished run.
     */
    private final IAsr initialAsr;
    private final Context context;
    /**
     * Cache key passed to PathUtils.getTemplatePath; it is separate from the display name mName.
     */
    private String name;

    /**
     * Set by cancelTask and cleared at the next startTask; the export progress callback reads it.
     */
    private boolean cancel = false;
    /**
     * Source for the audio export. It is released and set to null when the export ends, whatever
     * the result.
     */
    private VirtualVideo virtualVideo;
    private final ArrayList<ResultText> subtitleList = new ArrayList<>();

    private final Handler handler;
    private TaskListener listener;

    /**
     * Display name from a string resource, returned by getName and replaced by setName.
     */
    private String mName;

    /**
     * Preview size, passed only to AutoWrapHelper.
     */
    private int previewW;
    private int previewH;

    public AsrTask(Context context, IAsr asr, VirtualVideo virtualVideo, String cacheName, int previewW, int previewH) {
        mName = context.getString(R.string.vemultitrack_asr_ing);
        this.previewW = previewW;
        this.previewH = previewH;
        this.mAsr = asr;
        this.initialAsr = asr;
        this.context = context;
        this.virtualVideo = virtualVideo;
        this.name = cacheName;
        // A name over 20 characters is cut to its first 15: a 25-character name keeps 15
        // characters, while a 20-character name stays whole.
        if (name.length() > 20) {
            name = name.substring(0, 15);
        }
        // Bound to the main looper so complete is delivered on the main thread.
        handler = new Handler(Looper.getMainLooper());

    }

    @Override
    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    @Override
    public boolean startTask() {
        // A finished recognition leaves mAsr null, so a rerun takes the recognizer again. After
        // cancelTask it stays null: a cancelled recognizer is not handed work again.
        if (!cancel) {
            mAsr = initialAsr;
        }
        cancel = false;
        // If this cache path already holds audio, export is skipped and recognition starts at
        // once.
        String fileName = PathUtils.getTemplatePath(name);

        if (PathUtils.fileExists(fileName)) {
            audio2text(fileName);
            return true;
        }
        // A missing or already released video is reported as code 6.
        if (null != virtualVideo) {
            // AsrManager chooses the temp file's extension from the recognizer, and the export
            // config below also depends on the recognizer's class.
            String tempPath = PathUtils.getTempFileNameForSdcard("Temp_audio", AsrManager.getAudioExtension(mAsr));
            virtualVideo.export(context, tempPath, ExtractAudioHelper.asrAudioConfig(mAsr instanceof TencentAsr), new ExportListener() {
                @Override
                public void onExportStart() {
                }

                @Override
                public boolean onExporting(int ratio, int totalDuration) {
                    // The export goes on only while cancel is false, so cancelTask can stop it
                    // part-way.
                    return !cancel;
                }

                @Override
                public void onExportEnd(int result, int extra, String info) {
                    // The video is released on every outcome, so this task exports at most once;
                    // later runs rely on the cache file.
                    virtualVideo.release();
                    virtualVideo = null;
                    if (result >= VirtualVideo.RESULT_SUCCESS) {
                        // The copy must finish before audio2text, which checks that the cache file
                        // exists; the temp file is deleted only afterwards.
                        FileUtils.syncCopyFile(new File(tempPath), new File(fileName), null);
                        audio2text(fileName);
                        FileUtils.deleteAll(tempPath);
                    } else {
                        FileUtils.deleteAll(tempPath);
                        if (listener != null) {
                            // A cancelled export maps to code 7; every other failure maps to code
                            // 6.
                            if (result == VirtualVideo.WHAT_EXPORT_CANCEL) {
                                String message = context.getResources().getString(R.string.vemultitrack_cancel_sub_recognition);
                                listener.error(new CustomException(7, message));
                            } else {
                                String message = context.getResources().getString(R.string.vemultitrack_export_error);
                                listener.error(new CustomException(6, message));
                            }
                        }
                    }
                }
            });
        } else if (listener != null) {
            listener.error(new CustomException(6, context.getResources().getString(R.string.vemultitrack_export_error)));
        }
        // Returns true even when an error was reported, because failures arrive only through the
        // listener.
        return true;
    }

    @Override
    public void cancelTask() {
        // The flag is set first so that an export in progress sees it at its next progress
        // callback.
        cancel = true;
        if (mAsr != null) {
            // Dropping mAsr makes a later audio2text report code 7 instead of starting
            // recognition.
            mAsr.cancel();
            mAsr = null;
        }
    }

    @Override
    public void addState(TaskListener taskTaskState) {
        // Only one listener is kept; a new one replaces the old one.
        this.listener = taskTaskState;
    }


    /**
     * Sends the cached audio file to the recognizer. If the file is missing, code 6 is reported
     * instead; if the task was cancelled (no recognizer), code 7.
     */
    private void audio2text(final String fileName) {
        if (PathUtils.fileExists(fileName)) {
            if (mAsr == null) {
                if (listener != null) {
                    listener.error(new CustomException(7, context.getResources().getString(R.string.vemultitrack_cancel_sub_recognition)));
                }
                return;
            }
            mAsr.process(context, new IAsrListener() {
                @Override
                public void onSuccess(List<TextNode> nodes) {
                    // Cleared first so that a rerun replaces the earlier entries instead of
                    // appending to them.
                    subtitleList.clear();
                    // The text size is read once and given both to the wrapper and to every
                    // ResultText.
                    float size = AutoWrapHelper.getTextSize();
                    new AutoWrapHelper(context, nodes, previewW, previewH, size, () -> {
                        for (TextNode textNode : nodes) {
                            // Each entry's id is the node's hashCode; begin and end are converted
                            // with Utils.s2ms.
                            ResultText resultText = new ResultText(textNode.hashCode(),
                                    textNode.getText(), Utils.s2ms(textNode.getBegin()), Utils.s2ms(textNode.getEnd()));
                            resultText.setTextSize(size);
                            subtitleList.add(resultText);
                        }
                        if (listener != null) {
                            // complete is posted to the main thread, while error calls run on
                            // whichever thread invoked the callback.
                            handler.post(() -> listener.complete());
                        }
                        mAsr = null;
                    }).process();
                    // The cached audio is deleted right after the wrapper is started, so a later
                    // run does not reuse it.
                    FileUtils.deleteAll(fileName);
                }

                @Override
                public void onFailed(String info) {
                    FileUtils.deleteAll(fileName);
                    int retCode;
                    // Two known failure strings map to codes 5 and 4. Any other info, including
                    // null, gives code 8.
                    if ("AuthFailure.SecretIdNotFound".equals(info)) {
                        retCode = 5;
                    } else if ("FailedOperation.UserHasNoFreeAmount".equals(info)) {
                        retCode = 4;
                    } else {
                        retCode = 8;
                    }
                    if (listener != null) {
                        listener.error(new CustomException(retCode, info));
                    }
                    mAsr = null;
                }
            }, fileName);
        } else {
            if (listener != null) {
                listener.error(new CustomException(6, context.getResources().getString(R.string.vemultitrack_export_error)));
            }
        }
    }

    /**
     * Returns the live list, not a copy; it is cleared and refilled on each successful run.
     */
    public ArrayList<ResultText> getSubtitleList() {
        return subtitleList;
    }

    @Override
    public boolean isCancel() {
        return true;
    }
}
