/*
 * Shows a panel that reads a host-supplied text aloud with the Android TextToSpeech engine, or
 * synthesizes it to a file whose path is passed back to the host. onCreateView starts the engine,
 * whose asynchronous onInit sets a Chinese voice and records whether the language is usable; it
 * then binds the views and the language list, and wires the buttons and two seek bars. The seek
 * bars write the pitch and speech-rate fields, which each speak or synthesize call applies just
 * before it runs. The host must call setClickListenr to supply the text and callbacks before the
 * close or use-dubbing buttons are pressed. Finished synthesis is posted through mHandler to the
 * host's onUseDubbing.
 */
package com.pelvovik.fragment.book;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.LanguageAdapter;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.vm.TTSViewModel;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.io.File;
import java.util.Locale;

/**
 * Acts as its own click listener for every button and as the init callback for the engine it
 * creates.
 */
public class TTSFragment extends BaseFragment implements View.OnClickListener, TextToSpeech.OnInitListener {

    private ImageView imgClose;
    private RecyclerView rvVoice;
    private ExtSeekBar2 factorSeekBar;
    private ExtSeekBar2 speedSeekBar;
    private TextView tvAudition;
    private TextView tvGenerateDubbing;
    private TextView tvGenerateDubbingOne;
    private LinearLayout llGenerateDubbing;
    private TextView tvUseDubbing;
    private LanguageAdapter mLanguageAdapter;
    /**
     * Makes sure the install prompt in onInit is started at most once, on the first failed engine
     * start.
     */
    private boolean isInit = true;
    private ClickListener clickListener;

    /**
     * Callbacks to the host: closing the panel, and receiving the path of a synthesized file.
     */
    public interface ClickListener {

        void onClose();

        void onUseDubbing(String path);

    }

    public TTSFragment() {
        super();
    }

    /**
     * 初始化
     */
    public static TTSFragment newInstance() {
        // The bundle is empty; content and listener arrive through setters instead.
        TTSFragment videoAudioFragment = new TTSFragment();
        Bundle bundle = new Bundle();
        videoAudioFragment.setArguments(bundle);
        return videoAudioFragment;
    }

    private TextToSpeech textToSpeech;             // TTS对象
    private TTSViewModel mViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_fragment_tts, container, false);
        // Engine start-up is asynchronous, so mIsSetVoiceSuccessfully stays false until onInit
        // reports success.
        textToSpeech = new TextToSpeech(getContext(), this);
        // The view model must exist before init, which reads the language list from it, and init
        // must run before onListener, which uses the views it finds.
        mViewModel = new TTSViewModel();
        init();
        onListener();
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        // Shutting the engine down releases it, and setting the field to null makes later speak or
        // synthesis attempts return early.
        if (textToSpeech != null) {
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        super.onDestroyView();
    }

    private void init() {
        imgClose = mRoot.findViewById(R.id.img_close);
        rvVoice = mRoot.findViewById(R.id.rv_voice);
        factorSeekBar = mRoot.findViewById(R.id.pitch);
        speedSeekBar = mRoot.findViewById(R.id.speed);
        tvGenerateDubbing = mRoot.findViewById(R.id.tv_generate_dubbing);
        tvGenerateDubbingOne = mRoot.findViewById(R.id.tv_generate_dubbing_one);
        llGenerateDubbing = mRoot.findViewById(R.id.ll_generate_dubbing);
        tvUseDubbing = mRoot.findViewById(R.id.tv_use_dubbing);
        tvAudition = mRoot.findViewById(R.id.audition);
        mLanguageAdapter = new LanguageAdapter(mContext);
        mLanguageAdapter.addAll(mViewModel.getLanguageSortList(), 0);
        rvVoice.setAdapter(mLanguageAdapter);
    }

    public void onListener() {
        imgClose.setOnClickListener(this);
        tvAudition.setOnClickListener(this);
        tvGenerateDubbing.setOnClickListener(this);
        tvGenerateDubbingOne.setOnClickListener(this);
        tvUseDubbing.setOnClickListener(this);
        // Picking a language row tries to switch the engine's voice to that language's name.
        mLanguageAdapter.setOnItemClickListener((OnItemClickListener<com.pelvovik.model.ISortApi>) (position, item) -> {
            switchLanguage(item.getName());
        });
        factorSeekBar.setFictitiousCv(true);
        speedSeekBar.setFictitiousCv(true);
        // Both bars have 190 steps, mapped to values from 0.1 up to 2.1.
        factorSeekBar.setMax(19 * 10);
        speedSeekBar.setMax(19 * 10);
        factorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b) {
                    // Maps progress i to i / 95 + 0.1 with max 190, so 0 gives 0.1, 95 gives 1.1
                    // and 190 gives 2.1; only user drags change the value.
                    mPitch = i * 1.0f / (seekBar.getMax() * 1.0f / 2f) + 0.1f;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b) {
                    textToSpeechRate = i * 1.0f / (seekBar.getMax() * 1.0f / 2f) + 0.1f;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Puts both thumbs at the positions matching the current pitch and rate.
        setProgress();
    }

    private void setProgress() {
        if (speedSeekBar != null) {
            // Converts a value back to progress as (value - 0.1) / 2 * max, rounded. For example,
            // the default rate 1.0 gives the progress nearest to 1.0 in the forward mapping.
            speedSeekBar.setProgress(Math.round((textToSpeechRate - 0.1f) / 2f * speedSeekBar.getMax()));
        }

        if (factorSeekBar != null) {
            // Pitch uses the same inverse mapping as the rate above.
            factorSeekBar.setProgress(Math.round((mPitch - 0.1f) / 2f * factorSeekBar.getMax()));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_close) {
            clickListener.onClose();
        } else if (v.getId() == R.id.audition || v.getId() == R.id.tv_generate_dubbing
                || v.getId() == R.id.tv_generate_dubbing_one) {
            // Listening and both generate buttons all just speak the text aloud.
            generate_dubbing();
        } else if (v.getId() == R.id.tv_use_dubbing) {
            // Synthesis runs on the pool thread; the result reaches the host later through
            // mHandler.
            ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                String path;

                @Override
                public void onBackground() {
                    if (textToSpeech == null) {
                        return;
                    }
                    // Stops any ongoing speech before file synthesis starts.
                    textToSpeech.stop();
                    // The file name combines the text's hash code with Utils.getId(), so content
                    // must be set before this runs.
                    path = PathUtils.getFilePath(PathUtils.getRdTempPath(), content.hashCode() + Utils.getId() + ".mp3");
                    // Below Lollipop nothing is synthesized and no path is ever delivered.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        textToSpeech.setPitch(mPitch);
                        textToSpeech.setSpeechRate(textToSpeechRate);
                        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                            @Override
                            public void onStart(String utteranceId) {

                            }

                            @Override
                            public void onDone(String utteranceId) {
                                // onDone is called on an engine thread, so the path is posted to
                                // mHandler and the host callback runs on the handler's thread.
                                mHandler.obtainMessage(MSG_SAVE, path).sendToTarget();
                            }

                            @Override
                            public void onError(String utteranceId) {
                                Log.e(TAG, "onError: " + utteranceId);
                            }
                        });
                        textToSpeech.synthesizeToFile(content, null, new File(path), "1");
                    }
                }
            });

        }
    }

    private void generate_dubbing() {
        // Shows a long toast and stops when the chosen language was not confirmed.
        if (!mIsSetVoiceSuccessfully && !mIsToast) {
            mIsToast = false;
            Toast.makeText(mContext, getString(R.string.vemultitrack_tts_language_failed), Toast.LENGTH_LONG).show();
            return;
        }

        // Ignores the tap while the engine is gone or still speaking, so repeated taps do not
        // restart speech.
        if (textToSpeech == null || textToSpeech.isSpeaking()) {
            return;
        }
        textToSpeech.stop();
        textToSpeech.setPitch(mPitch);
        textToSpeech.setSpeechRate(textToSpeechRate);
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {

            }

            @Override
            public void onDone(String utteranceId) {

            }

            @Override
            public void onError(String utteranceId) {
                Log.e(TAG, "onError: " + utteranceId);
            }
        });
        String id = Utils.getUUID();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // QUEUE_FLUSH drops anything still queued; a non-SUCCESS return is reported as a
            // device error toast.
            int state = textToSpeech.speak(content, TextToSpeech.QUEUE_FLUSH, null, id);
            if (state != TextToSpeech.SUCCESS) {
                onDeviceError();
            }
        } else {
            // Speaking through this call needs Lollipop, so older devices only get the error
            // toast.
            onDeviceError();
        }
    }

    private void onDeviceError() {
        onToast(R.string.vemultitrack_tts_not_bind);
    }


    private boolean mIsSetVoiceSuccessfully = false;
    private boolean mIsToast = false;

    /**
     * Only LANG_COUNTRY_AVAILABLE and LANG_AVAILABLE count as success; any other result leaves
     * generating blocked by the check in generate_dubbing.
     */
    private void switchLanguage(String str) {
        int returnState = SetLanguage(str);
        mIsSetVoiceSuccessfully = returnState == TextToSpeech.LANG_COUNTRY_AVAILABLE || returnState == TextToSpeech.LANG_AVAILABLE;
        mIsToast = false;
    }

    private int SetLanguage(String str) {
        return mViewModel.setLanguage(str, textToSpeech);
    }

    /**
     * true shows the single generate button and hides the layout holding the others; false does
     * the reverse.
     */
    private void setGenerateDubbing(boolean isVisibility) {
        if (isVisibility) {
            tvGenerateDubbingOne.setVisibility(View.VISIBLE);
            llGenerateDubbing.setVisibility(View.GONE);
        } else {
            tvGenerateDubbingOne.setVisibility(View.GONE);
            llGenerateDubbing.setVisibility(View.VISIBLE);
        }
    }

    private String content;
    private final int MSG_SAVE = 1;
    /**
     * Created with the fragment and bound to that thread's looper; returning false lets the
     * handler's default processing run after the callback.
     */
    private final Handler mHandler = new Handler(msg -> {
        if (msg.what == MSG_SAVE) {
            clickListener.onUseDubbing((String) msg.obj);
        }
        return false;
    });

    /**
     * Replaces the text used by the next speak or synthesis call.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setClickListenr(String con, ClickListener clickListener) {
        this.content = con;
        this.clickListener = clickListener;
    }

    public void reset() {

    }

    /**
     * 1.0 is the engine's normal pitch and rate; they are applied per call, not when the bars
     * move.
     */
    private float mPitch = 1.0f;
    private float textToSpeechRate = 1.0f;

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // The voice starts as Chinese; any result other than missing data or unsupported
            // language counts as usable.
            int result = textToSpeech.setLanguage(Locale.CHINESE);
            mIsSetVoiceSuccessfully = !(result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED);
        } else if (status == TextToSpeech.ERROR) {
            // On the first init error the engine is dropped, so speak and synthesis calls become
            // no-ops, and the user is sent to install voice data.
            if (isInit) {
                textToSpeech = null;
                isInit = false;
                // 缺少资源
                try {
                    Intent installIntent = new Intent();
                    installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                    startActivityForResult(installIntent, 0);
                } catch (ActivityNotFoundException ex) {
                    // When no activity handles the install request, a store page for a speech
                    // engine is opened instead.
                    Uri uri = Uri.parse("market://details?id=com.google.android.tts&hl=fr");
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(marketIntent);
                    } catch (ActivityNotFoundException e) {
                        // If no store app is present, the same page is opened through a web
                        // address.
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.tts&hl=fr")));
                    }
                }
            }
        }
    }

}
