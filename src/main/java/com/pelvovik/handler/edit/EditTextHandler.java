/*
 * Runs speech recognition for the editor. A request first passes aiIdentify's checks. onAi then
 * packs the chosen scenes, picture-in-picture media and music into a VirtualVideo and starts an
 * AsrTask on it. When the task completes, doWordList turns the recognized ResultText list into
 * WordBaseExt subtitles off the main thread, and result hands them to the OnTextListener after a
 * delay. Failures go through resultError, which reports a code and message. mAsrTask is the shared
 * state: it stays set from task start until cleanup, and while it is set every new request is
 * refused.
 */
package com.pelvovik.handler.edit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.asr.AsrManager;
import com.pelvovik.asr.IAsr;
import com.pelvovik.handler.task.AsrTask;
import com.pelvovik.handler.task.TaskListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.CustomException;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.WordBaseExt;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.whisper.ResultText;
import com.alvaza.VirtualVideo;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本 AI识别
 *
 */

public class EditTextHandler {
    /**
     * Bound to the main looper, so the delayed runnables posted in result run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
        }
    };
    private OnTextListener mListener;
    private final Context mContext;
    /**
     * Non-null while a recognition is in progress; aiIdentify refuses new requests until it is
     * cleared again.
     */
    private AsrTask mAsrTask;
    private final VideoHandlerListener mVideoListener;
    /**
     * Set by onAi from the caption argument and read later by doWordList when building each
     * subtitle.
     */
    private boolean isCaption = false;
    /**
     * Forwarded to onSuccess; lyrics requests always reset it to false.
     */
    private boolean mIsClear = false;
    private final String mWhisperModel;

    public EditTextHandler(Context context, VideoHandlerListener videoListener) {
        mContext = context;
        mVideoListener = videoListener;
        mWhisperModel = SdkEntry.getSdkService().getUIConfig().getAsrModel();
    }

    /**
     * Returns true when the request must stop: a task is already running, the context or listener
     * is missing, or no network is found, each reported by a toast. Only on false is the listener
     * told AI_HIDE_ING.
     */
    private boolean aiIdentify() {
        if (mAsrTask != null) {
            onToast("识别中...");
            return true;
        }
        if (null == mContext || null == mListener) {
            onToast(R.string.unknown_mistake);
            return true;
        }
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            onToast(R.string.please_check_network);
            return true;
        }
        mListener.onHideAI(AI_HIDE_ING);
        return false;
    }

    public void aiIdentifySubtitles(
            List<Scene> scenes,
            List<CollageInfo> collages,
            List<SoundInfo> sounds,
            boolean isClear,
            String language,
            boolean caption
    ) {
        if (aiIdentify()) return;
        mIsClear = isClear;
        onAi(scenes, collages, sounds, language, caption);
    }

    public void aiIdentifyLyrics(ArrayList<SoundInfo> sounds, String language, boolean caption) {
        if (aiIdentify()) return;
        mIsClear = false;
        // Music is the only audio source here, so an empty or null list ends with a toast instead
        // of a task.
        if (sounds != null && sounds.size() > 0) onAi(
                null,
                null,
                sounds,
                language,
                caption
        );
        else onToast(R.string.error_music_none);
    }

    /**
     * Sends the error code to onHideAI and the message to a toast, then unregisters the task.
     * mAsrTask is cleared even without a listener, so later requests are accepted. A null
     * exception unregisters the task without any message.
     */
    public void resultError(CustomException e) {
        if (null != mListener) {
            if (null != e) {
                mListener.onHideAI(e.getCode());
                onToast(e.getMessage());
            }
            mListener.unRegisterTask(mAsrTask);
        }
        mAsrTask = null;
    }

    private void resultSuccess(
            ArrayList<ResultText> list
    ) {
        // An empty recognition result is treated as an error with code -1.
        if (!list.isEmpty()) {
            doWordList(list, false);
        } else {
            resultError(
                    new CustomException(
                            -1,
                            mContext.getString(R.string.vemultitrack_data_empty)
                    )
            );
        }
    }

    /**
     * Package-private so DictCallback can reuse it. Each ResultText is converted against the
     * current editor video and editor in the pool's background step. Entries that yield null are
     * dropped, and onEnd passes the rest to result.
     */
    final void doWordList(ArrayList<ResultText> textList, boolean isLabel) {
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            ArrayList<WordBaseExt> subtitleList = new ArrayList<>();

            @Override
            public void onBackground() {
                int size = textList.size();
                for (int i = 0; i < size; i++) {
                    WordBaseExt wordBaseExt = textList.get(i).getSubtitle(
                            mVideoListener.getEditorVideo(),
                            mVideoListener.getEditor(),
                            isCaption,
                            isLabel
                    );
                    if (wordBaseExt != null) subtitleList.add(wordBaseExt);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                result(subtitleList);
            }
        });
    }

    private void onToast(int ID) {
        if (null != mContext) {
            SysAlertDialog.showAutoHideDialog(mContext, 0, ID, 0);
        }
    }

    private void onToast(String msg) {
        if (null != mContext) {
            SysAlertDialog.showAutoHideDialog(mContext, "", msg, 0);
        }
    }

    private void result(ArrayList<WordBaseExt> mList) {
        // Waits 1.5 s plus 0.15 s per subtitle, cast to int: for 25 subtitles, (25 / 10 + 1) *
        // 1500 = 5250 ms.
        int delay = (int) ((mList.size() / 10.0f + 1.0f) * 1500.0f);
        mHandler.postDelayed(() -> {
            mListener.onSuccess(mList, mIsClear);
            // The task is unregistered and cleared one second after onSuccess, so mAsrTask keeps
            // blocking new requests until then.
            mHandler.postDelayed(() -> {
                mListener.unRegisterTask(mAsrTask);
                mAsrTask = null;
            }, 1000L);
        }, delay);
    }

    private void onAi(
            List<Scene> scenes,
            List<CollageInfo> collages,
            List<SoundInfo> sounds,
            String language,
            boolean caption
    ) {
        isCaption = caption;
        boolean isSound = false;
        VirtualVideo virtualVideo = new VirtualVideo();
        StringBuilder sceneStr = new StringBuilder();
        // Each scene's first media object decides whether it contributes audio, so every scene
        // must hold at least one media object or get(0) throws.
        if (scenes != null) {
            for (Scene scene : scenes) {
                MediaObject mediaObject = scene.getAllMedia().get(0);
                if (!isSound && mediaObject.isHasAudio()) {
                    isSound = true;
                }
                // The concatenated MD5 of each source's toString, ended by the engine's audio
                // extension, becomes the key string handed to AsrTask.
                sceneStr.append(MD5.getMD5(scene.toString()));
                virtualVideo.addScene(scene);
            }
        }
        if (collages != null) {
            for (CollageInfo collageInfo : collages) {
                if (!isSound && collageInfo.getMediaObject().isHasAudio()) {
                    isSound = true;
                }
                sceneStr.append(MD5.getMD5(collageInfo.toString()));
                virtualVideo.addPIPMediaObject(collageInfo.getMediaObject());
            }
        }
        if (sounds != null) {
            for (SoundInfo sound : sounds) {
                try {
                    sceneStr.append(MD5.getMD5(sound.toString()));
                    virtualVideo.addMusic(sound.getMusic());
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
                // Any music entry counts as audio, even when addMusic threw and the music was not
                // added.
                isSound = true;
            }
        }

        // Without any audio source there is nothing to recognize; code 2 equals AUDIO_NONE.
        if (!isSound) {
            resultError(
                    new CustomException(
                            2,
                            mContext.getString(R.string.vemultitrack_none_audio)
                    )
            );
            return;
        }

        IAsr asr = AsrManager.createAsr(mWhisperModel, language);
        String extension = AsrManager.getAudioExtension(asr);
        sceneStr.append("." + extension);
        mAsrTask = new AsrTask(
                mContext,
                asr,
                virtualVideo,
                sceneStr.toString(),
                mVideoListener.getEditor().getPreviewWidth(),
                mVideoListener.getEditor().getPreviewHeight()
        );
        mAsrTask.addState(new TaskListener() {
            @Override
            public void progress(float progress) {
            }

            @Override
            public void complete() {
                if (mAsrTask != null) {
                    mAsrTask.setName(mContext.getString(R.string.asr_success_2_textList));
                }
                resultSuccess(mAsrTask.getSubtitleList());
            }

            @Override
            public void error(CustomException e) {
                resultError(e);
            }
        });
        // Keeps the screen on while recognition runs, but only when the context is an Activity.
        if (mContext instanceof Activity) ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The listener learns of the task only if it started; otherwise code 3, equal to
        // AUDIO_TASK, is reported and the task dropped.
        if (mAsrTask.startTask()) {
            mListener.registerTask(mAsrTask);
        } else {
            resultError(
                    new CustomException(
                            3,
                            mContext.getString(R.string.unknown_mistake)
                    )
            );
            mAsrTask = null;
        }
    }

    public void setListener(OnTextListener listener) {
        mListener = listener;
    }

    /**
     * Callbacks to the editing screen. onHideAI receives AI_HIDE_ING when recognition starts and
     * the error code from resultError on failure.
     */
    public interface OnTextListener {
        //隐藏AI识别进度条
        void onHideAI(int hide);

        void onSuccess(ArrayList<WordBaseExt> mList, boolean isClear);

        void registerTask(AsrTask task);

        void unRegisterTask(AsrTask task);
    }

    public void release() {}

    private static final String TAG = "EditTextHandler";
    /**
     * Status codes. AI_HIDE_ING, AUDIO_NONE and AUDIO_TASK match the values used by aiIdentify and
     * onAi, while codes from AsrTask errors reach onHideAI unchanged.
     */
    public static final int AI_SHOW = 0;
    public static final int AI_HIDE_ING = 1;
    public static final int AI_HIDE_NUMBER = 4;
    public static final int ASR_CANCEL = 7;
    public static final int ASR_MODEL = 8;
    public static final int AUDIO_NONE = 2;
    public static final int AUDIO_TASK = 3;
    public static final int AUTH_FAILURE = 5;
    public static final int EXPORT_AUDIO = 6;
}
