/*
 * Connects the system TextToSpeech engine to a horizontal language list and to the shared pitch
 * and speed controls. Choosing a language calls switchLanguage and then preview, which speaks the
 * callback's text; save renders the same text to a file instead. Results come back through the
 * UtteranceProgressListener, which tells the two apart by the ids in task_id_read and
 * task_id_write. mIsSetVoiceSuccessfully, set by onInit and switchLanguage, gates both preview and
 * save.
 */
package com.pelvovik.fragment.subtitle.tts;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.LanguageAdapter;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.ISortApi;
import com.pelvovik.utils.Utils;
import com.pelvovik.vm.TTSViewModel;
import com.alvaza.base.lib.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SysTTSHandler extends TTSHandler implements TextToSpeech.OnInitListener {
    private static final String TAG = "SysTTSHandler";
    private TextToSpeech textToSpeech;
    private TTSViewModel mViewModel;
    private boolean mIsToast = false;
    private RecyclerView mLanguage;
    private LanguageAdapter mLanguageAdapter;
    private Fragment mFragment;

    /**
     * Starts true and turns false only when onInit reports ERROR, after which save always fails.
     */
    private boolean isInit = true;
    private boolean mIsSetVoiceSuccessfully = false;

    /**
     * Asks the view model to apply the language to the engine. Only LANG_COUNTRY_AVAILABLE or
     * LANG_AVAILABLE count as success and record sortId; otherwise mSortId keeps its earlier
     * value.
     */
    public void switchLanguage(String sortId) {
        int ret = mViewModel.setLanguage(sortId, textToSpeech);
        if (ret == TextToSpeech.LANG_COUNTRY_AVAILABLE || ret == TextToSpeech.LANG_AVAILABLE) {
            mIsSetVoiceSuccessfully = true;
            mSortId = sortId;
        } else {
            mIsSetVoiceSuccessfully = false;
        }
        mIsToast = false;
    }

    /**
     * Holds the last language string applied successfully, since the list click passes the entry's
     * name. While it is empty, save falls back to the first entry of the language list.
     */
    private String mSortId;

    public SysTTSHandler(Fragment fragment, View view, Callback callback) {
        super(fragment.requireContext(), callback);
        this.mCallback = callback;
        mFragment = fragment;
        mViewModel = new TTSViewModel();

        mLanguage = view.findViewById(R.id.rv_language);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mLanguage.setLayoutManager(linearLayoutManager);
        mLanguageAdapter = new LanguageAdapter(mContext);
        List<ISortApi> list = new ArrayList<>();
        List<String> languageList = mViewModel.getLanguageList();
        int size = languageList.size();
        for (int i = 0; i < size; i++) {
            ISortApi sortApi = new ISortApi(i + "", languageList.get(i));
            list.add(sortApi);
        }
        mLanguageAdapter.addAll(list, 0);
        mLanguage.setAdapter(mLanguageAdapter);
        mLanguageAdapter.setOnItemClickListener((OnItemClickListener<ISortApi>) (position, it) -> {
            switchLanguage(it.getName());
            preview();
        });
        // Engine setup is asynchronous: onInit runs later, so the voice flag stays false until
        // then.
        textToSpeech = new TextToSpeech(mContext, this);
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {

            }

            @Override
            public void onDone(String utteranceId) {
                // Only the file-writing utterance reports success; finished previews are ignored.
                if (TextUtils.equals(utteranceId, task_id_write) && mCallbackTask != null) {
                    mCallbackTask.onSuccess();
                }
            }

            @Override
            public void onError(String utteranceId) {
                Log.e(TAG, "onError: " + utteranceId);
                // A failed save goes to the task callback, while a failed preview only shows a
                // toast.
                if (TextUtils.equals(utteranceId, task_id_write)) {
                    if (mCallbackTask != null) {
                        mCallbackTask.onFailed("failed");
                    }
                } else if (TextUtils.equals(utteranceId, task_id_read)) {
                    Utils.autoToastNormal(mContext, R.string.vemultitrack_tts_speak_error);
                }
            }
        });
        initAdjust(view, true);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Chinese is the default language, and the voice counts as usable unless its data is
            // missing or the language is unsupported. mSortId is not set here, so save falls back
            // to the list's first entry.
            int result = textToSpeech.setLanguage(Locale.CHINESE);
            mIsSetVoiceSuccessfully = true;
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                mIsSetVoiceSuccessfully = false;
            }
        } else if (status == TextToSpeech.ERROR) {
            // Runs the install flow only once, and clearing textToSpeech makes preview skip
            // speaking.
            if (isInit) {
                textToSpeech = null;
                isInit = false;
                //语音引擎未找到
                try {
                    Intent intent = new Intent();
                    intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                    // Asks the engine to install its data. If nothing handles it, falls back to the
                    // store app, then to a browser.
                    mFragment.startActivityForResult(intent, 0);
                } catch (ActivityNotFoundException ex) {
                    // not installed on this android,open market to install it
                    Uri uri = Uri.parse("market://details?id=com.google.android.tts&hl=fr");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // no google market; open browser
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.tts&hl=fr")));
                    }
                }
            }
        }
    }

    public void preview() {
        // Without a usable voice it shows a toast and returns without speaking.
        if (!mIsSetVoiceSuccessfully && !mIsToast) {
            mIsToast = false;
            Utils.autoToastNormal(mContext, R.string.vemultitrack_tts_not_support_config);
            return;
        }
        if (textToSpeech != null) {
            load();
            // A fresh timestamped id lets onError tell this preview apart from a save. QUEUE_FLUSH
            // drops any utterance still queued.
            task_id_read = "read_" + System.currentTimeMillis();
            textToSpeech.speak(mCallback.getText(), TextToSpeech.QUEUE_FLUSH, null, task_id_read);
        }
    }

    private String task_id_read;
    private String task_id_write;

    public interface CallbackTask {
        void onSuccess();

        void onFailed(String msg);
    }

    private CallbackTask mCallbackTask;

    /**
     * Stores the callback first so the progress listener can report the outcome. If the engine
     * failed to start or no voice is set, onFailed is called right away; a null callback is
     * tolerated.
     */
    public void save(String path, CallbackTask callback) {
        mCallbackTask = callback;

        if (isInit && mIsSetVoiceSuccessfully) {
            load();
            mCallback.getTTSItem().setTtsType("sys_tts");
            if (TextUtils.isEmpty(mSortId)) {
                mSortId = mViewModel.getLanguageList().get(0);
            }
            // Records the system engine type and the language in the shared TTSItem before
            // synthesis starts.
            mCallback.getTTSItem().setTTS(mSortId, null, null);

            task_id_write = "write_" + System.currentTimeMillis();
            // The return value is only logged; completion or failure arrives later through onDone
            // or onError for task_id_write.
            int value = textToSpeech.synthesizeToFile(mCallback.getText(), null, new File(path), task_id_write);
            LogUtil.i(TAG, "save: " + value + " ," + path);
        } else {
            if (callback != null) {
                callback.onFailed("failed");
            }
        }
    }

    /**
     * Stops any speech in progress, then applies the TTSItem's pitch and speed. The slider stores
     * pitch from 0 to 1 and it is doubled here, so the default 0.5 becomes 1.0, the engine's
     * normal pitch.
     */
    private void load() {
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.setPitch(mCallback.getTTSItem().getPitch() * 2);
        textToSpeech.setSpeechRate(mCallback.getTTSItem().getSpeed());
    }

    @Override
    public void release() {
        // After shutdown this engine instance can no longer speak or synthesize.
        if (textToSpeech != null) {
            if (textToSpeech.isSpeaking()) {
                textToSpeech.stop();
            }
            textToSpeech.shutdown();
        }
    }
}
