/*
 * Lets the user type or import text, synthesize it to speech with a chosen anchor voice, preview
 * it with optional background music, and export it. The export goes either to an MP3 moved into a
 * user-picked folder or to text nodes handed to TextAnimActivity. onCreate wires the two view
 * models, four result launchers and an ExtTextHelper whose player listener drives playback and
 * progressive text highlighting, while its PlayerCallback reads the sound settings kept in this
 * activity's fields. The isReTTS flag records whether text, anchor or settings changed since the
 * last synthesis, so audition and save either resynthesize through processTextList or reuse the
 * prepared audio. Overlay panels share one container, and their choices come back through the
 * TTSListener methods.
 */
package com.pelvovik.demo.textToSpeech.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.activity.BaseActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.contracts.SAFContract;
import com.pelvovik.contracts.SAFRequst;
import com.pelvovik.demo.text.TextAnimActivity;
import com.pelvovik.demo.text.bean.MusicInfo;
import com.pelvovik.demo.textToSpeech.Util;
import com.pelvovik.demo.textToSpeech.fragment.AnchorListFragment;
import com.pelvovik.demo.textToSpeech.fragment.CopywritingMaterialsFragment;
import com.pelvovik.demo.textToSpeech.fragment.SoundSettingFragment;
import com.pelvovik.demo.textToSpeech.listener.SoftKeyBoardListener;
import com.pelvovik.demo.textToSpeech.listener.TTSListener;
import com.pelvovik.demo.textToSpeech.player.ExtTextHelper;
import com.pelvovik.demo.textToSpeech.player.PlayerCallback;
import com.pelvovik.demo.textToSpeech.vm.Callback;
import com.pelvovik.demo.textToSpeech.vm.TTSViewModel;
import com.pelvovik.demo.textToSpeech.vm.TextToSpeechActivityViewModel;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.edit.MusicFragment;
import com.pelvovik.fragment.subtitle.tts.EdgeHelper;
import com.pelvovik.fragment.subtitle.tts.ItemText;
import com.pelvovik.fragment.subtitle.tts.ItemVoice;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.TextNode;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.LoadingDialog;
import com.pelvovik.utils.KeyboardUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.ResultHelper;
import com.pelvovik.utils.glide.GlideUtils;
import com.pelvovik.utils.helper.AudioResultHelper;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualAudio;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.InputUtls;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.AudioConfig;
import com.dalrivio.api.manager.ChangeLanguageHelper;
import com.dalrivio.helper.ServiceHelper;
import com.dalrivio.music.api.MusicContract;

import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 文字转语音页面
 *
 */
public class TextToSpeechActivity extends BaseActivity implements TTSListener {
    /**
     * Intent extra key; when true, saving always resynthesizes and then hands text nodes and music
     * to TextAnimActivity instead of exporting an MP3, and the synthesis button is relabelled as a
     * next step.
     */
    public static final String PARAM_TEXT_ANIM = "_text_anim";
    private EditText mEdText;
    private LoadingDialog mLoadingDialog;
    private ExtTextHelper mExtTextHelper;
    private TextView mTvAudition;
    private TextView tvNext;
    /**
     * Sound settings handed to the player through the PlayerCallback getters; these start at
     * defaults and are replaced as a group by onSoundSure.
     */
    private int mAnchorVolume = 10;
    private float mSpeakingSpeed = 1;
    private float mAnchorIntonation = 0.5f;
    private int mMusicVolume = 10;
    private int mMusicTime = 0;
    private int mTextTime = 0;
    /**
     * True when text, anchor or sound settings changed since the last successful synthesis; it
     * starts true so the first audition synthesizes, and the synthesis result callback clears it.
     */
    private boolean isReTTS = true;
    /**
     * Set when new background music is picked so the next audition re-prepares the player instead
     * of toggling playback; cleared when the player reports it is prepared.
     */
    private boolean isReplaceMusic = false;
    /**
     * Raised while drawTextSpanImp rewrites the text with a highlight span, so the TextWatcher
     * does not treat that rewrite as a user edit and force resynthesis.
     */
    private boolean isSpannable = false;
    private TextView mTvNumber;
    /**
     * Last known cursor offset, saved on focus loss and by selection(); onAddPauseTime falls back
     * to it when the edit box reports no selection. It is -1 until first set.
     */
    private int nIndex;
    private TextView mTvSingerName;
    private TextView mTvSingerDetails;
    private TextView mTvPauseTime;
    private LinearLayout mllShowSetPause;
    private ShapeableImageView mIvIcon;
    private RelativeLayout mRlEmpty;
    private RelativeLayout mRlText;
    private int mRoundCover;
    private ExtSeekBar2 mSbPauseTimeSet;
    /**
     * Keyboard state from the soft keyboard listener; keyBoardShowHeight keeps the last reported
     * height so keyboardListener can size the edit box before the keyboard reports again.
     */
    private boolean mShowKey = false;
    private int keyBoardShowHeight = 0;
    /**
     * Positions captured after the first layout pass: the Y of the empty-button bar and of the
     * text panel, used to size the edit box and to put the bar back when the keyboard hides.
     */
    private float mHeight;
    private float mRlTextY;
    private CopywritingMaterialsFragment materialsFragment;
    //覆盖在Activity之上的View
    private BaseFragment mCurrentFragment;
    private SoundSettingFragment mSoundSettingFragment;
    private AnchorListFragment mAnchorListFragment;
    private MusicFragment mMusicFragment;

    private TextToSpeechActivityViewModel mViewModel;
    private TTSViewModel mTTSViewModel;

    private UIConfiguration mUIConfig;
    /**
     * Temporary MP3 path of the latest export; the folder-picker result moves this file into the
     * chosen tree.
     */
    private String mExportPath;

    private ActivityResultLauncher mTextAnimLauncher;
    private ActivityResultLauncher mLauncher;
    private ActivityResultLauncher<Void> mMusic2Launcher;
    private ActivityResultLauncher<SAFRequst> mTextContracts;
    private boolean isTextAnim;
    /**
     * Color applied to the already-spoken prefix of the text during playback.
     */
    private int nColorP;

    private TextView mTvBack;
    private TextView mTvImportCopy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The observers registered in initViewModel touch views looked up later in initView; this
        // works because LiveData only delivers once the activity is started, after onCreate
        // returns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_to_speech);
        nIndex = -1;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mViewModel = new ViewModelProvider(this).get(TextToSpeechActivityViewModel.class);
        mTTSViewModel = new ViewModelProvider(this).get(TTSViewModel.class);
        mTTSViewModel.initAnchor(this);
        initViewModel();

        // Receives the folder picked after an MP3 export; the tree URI and mExportPath go to
        // moveExample, the result is cached and the page closes. A cancelled pick keeps the page
        // open.
        mLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        if (result.getData() != null) {
                            Uri uri = result.getData().getData();
                            mViewModel.moveExample(TextToSpeechActivity.this, uri, mExportPath);
                            mViewModel.addCacheList();
                            Toast.makeText(TextToSpeechActivity.this, getString(R.string.vemultitrack_tts_save_success), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
        // Music picker result; null means nothing was picked, otherwise it is converted to a
        // SoundInfo and set as background music.
        mMusic2Launcher = registerForActivityResult(new MusicContract(),
                audio -> {
                    if (audio != null) {
                        onMusicResult(AudioResultHelper.toSound(audio));
                    }
                });
        // Forwards an OK result and its data to this activity's caller, and finishes in every
        // case, so backing out of the text animation page also closes this one.
        mTextAnimLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        setResult(RESULT_OK, result.getData());
                    }
                    finish();
                });

        isTextAnim = getIntent().getBooleanExtra(PARAM_TEXT_ANIM, false);
        mUIConfig = SdkEntry.getSdkService().getUIConfig();
        initView();
        // Looked up here rather than in initView; in text-animation mode the synthesis button
        // reads as a next step.
        tvNext = findViewById(R.id.tv_immediate_synthesis);
        if (isTextAnim) {
            tvNext.setText(R.string.next_step);
        }
        // Only the first URI is used, matching the single-select request made at launch. Setting
        // the text runs the TextWatcher, so a file over 5000 characters is cut there, and the
        // cursor then moves to the end; a missing file is only logged.
        mTextContracts = registerForActivityResult(new SAFContract(), result -> {
            if (result != null) {
                Uri uri = result.getUriList().get(0);
                ResultHelper.grantUriPermission(this, result, uri);
                try {
                    String content = Util.readTxtFile(getContentResolver().openInputStream(uri));
                    mEdText.setText(content);
                    selection(content.length());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        nColorP = ContextCompat.getColor(this, R.color.vemultitrack_tts_synthesis_text_color);
        // Keyboard show/hide events pause playback and resize the edit area through
        // onSoftKeyBoardChangeListener.
        SoftKeyBoardListener.setListener(TextToSpeechActivity.this, onSoftKeyBoardChangeListener);

        // Player events drive the UI: prepared clears the music-replaced flag, drops the loading
        // dialog and starts playing; completion pauses and highlights the whole text; each
        // position update recolors the spoken prefix.
        mExtTextHelper = new ExtTextHelper(this, new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                isReplaceMusic = false;
                hideLoading();
                onPlay();
            }

            @Override
            public void onPlayerCompletion() {
                pause();
                onComplete();
            }

            @Override
            public void onGetCurrentPosition(float position) {
                drawTextSpan(position);
            }
        }, mViewModel, new PlayerCallback() {
            @Override
            public int getAnchorVolume() {
                return mAnchorVolume;
            }

            @Override
            public float getSpeakingSpeed() {
                return mSpeakingSpeed;
            }

            @Override
            public float getAnchorIntonation() {
                return mAnchorIntonation;
            }

            @Override
            public float getTextDelay() {
                return mTextTime;
            }

            @Override
            public float getMusicDelay() {
                return mMusicTime;
            }

            @Override
            public float getMusicVolume() {
                return mMusicVolume;
            }
        });
    }

    private void initViewModel() {

        // Any anchor change, including null, marks the text for resynthesis. The detail line shows
        // the short name without its first six characters, and with no cover URL a default
        // drawable is used.
        mTTSViewModel.getTTSAuthorLiveData().observe(this, itemVoice -> {
            isReTTS = true;
            String coverUrl = "";
            if (itemVoice == null) {
                mTvSingerName.setText(coverUrl);
                mTvSingerDetails.setText(coverUrl);
            } else {
                mTvSingerName.setText(itemVoice.getTitle());
                mTvSingerDetails.setText(itemVoice.getShortName().substring(6));
                coverUrl = itemVoice.getCover();
            }

            if (!TextUtils.isEmpty(coverUrl)) {
                GlideUtils.setCover(Glide.with(this), mIvIcon, coverUrl, mRoundCover);
            } else {
                GlideUtils.setCover(Glide.with(this), mIvIcon, R.drawable.vemultitrack_ic_tts_gender_nan, mRoundCover);
            }
        });
        // Progress is a fraction; for example 0.429 becomes (int) 42.9 = 42 and shows as "42%".
        // Updates are ignored while no dialog exists.
        mViewModel.getProgressLiveData().observe(this, progress -> {
            if (progress != null && mLoadingDialog != null) {
                String str = getString(R.string.vemultitrack_tts_loading_progress, (int) (progress * 100) + "%");
                mLoadingDialog.setProgress(str);
            }
        });
    }

    private void initView() {
        mTvBack = $(R.id.tv_back);
        // Hides the keyboard before leaving so onBackPressed does not run with the input method
        // still open.
        mTvBack.setOnClickListener(v -> {
            InputUtls.hideKeyboard(mEdText);
            onBackPressed();
        });

        mTvImportCopy = $(R.id.tv_import_copy);
        mTvImportCopy.setVisibility(View.VISIBLE);
        mIvIcon = $(R.id.iv_icon);
        mTvSingerName = $(R.id.tv_singer_name);
        mTvSingerDetails = $(R.id.tv_singer_details);
        mEdText = $(R.id.ed_text);
        mRlEmpty = $(R.id.rl_empty);
        mRlText = $(R.id.rl_text);
        mEdText.setText(null);
        // On finger-up with the keyboard down, resizes the edit box and opens the input; returning
        // false lets the EditText still handle the touch and place the cursor.
        mEdText.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (!KeyboardUtils.isKeyboardUp(this)) {
                    keyboardListener();
                }
            }
            return false;
        });

        // The cursor is saved on focus loss so a pause marker can still be inserted after focus
        // moves to the pause panel.
        mEdText.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                nIndex = mEdText.getSelectionStart();
            }
        });

        mEdText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only real edits, not highlight rewrites, invalidate the last synthesis and reset
                // the audition label and text color.
                if (!isSpannable && (before > 0 || count > 0)) {
                    isReTTS = true;
                    mTvAudition.setText(R.string.vemultitrack_tts_audition);
                    mEdText.setTextColor(Color.WHITE);
                }
                // Over 5000 characters the text is cut to the first 5000; that setText re-enters
                // this watcher with 5000 characters and takes the else branch, so pasting to 5200
                // leaves 5000 with the counter at 5000.
                if (s.toString().length() > 5000) {
                    onToast(getResources().getString(R.string.vemultitrack_max_text));
                    String str = s.toString().substring(0, 5000);
                    mEdText.setText(str);
                    selection(str.length());
                    mTvNumber.setText(getString(R.string.vemultitrack_tts_text_num, str.length()));
                } else {
                    mTvNumber.setText(getString(R.string.vemultitrack_tts_text_num, s.toString().length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mTvNumber = $(R.id.tv_number);
        mTvNumber.setText(getString(R.string.vemultitrack_tts_text_num, 0));
        mTvAudition = $(R.id.tv_audition);
        // English layouts get a 4dp left padding on the audition label.
        if (ChangeLanguageHelper.isEn(this)) {
            mTvAudition.setPadding(CoreUtils.dpToPixel(4),0,0,0);
        }
        mRoundCover = CoreUtils.dip2px(this, 4);
        mllShowSetPause = $(R.id.ll_show_set_pause);
        mllShowSetPause.setVisibility(View.GONE);
        mTvPauseTime = $(R.id.tv_pause_time);
        mSbPauseTimeSet = $(R.id.sb_pause_time);
        // Progress is in tenths of a second: 5 gives 0.5s and 23 gives 2.3s; convert rounds to two
        // decimals. Only user drags update the label, so the initial setProgress(5) does not write
        // it.
        mSbPauseTimeSet.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float res = convert(progress * 1.0f / 10);
                    mTvPauseTime.setText(res + "s");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mSbPauseTimeSet.setProgress(5);

        // The empty listener makes the panel container clickable, so taps on it are consumed
        // instead of reaching the views beneath.
        $(R.id.ll_tts_fragment).setOnClickListener(v -> {
        });

        // Posted so it runs after layout, when getY returns real positions; the edit box height is
        // set to the bar's Y so the box ends where the bar starts.
        mRlEmpty.post(() -> {
            mHeight = mRlEmpty.getY();
            mRlTextY = mRlText.getY();
            ViewGroup.LayoutParams params = mEdText.getLayoutParams();
            params.height = (int) mHeight;
            mEdText.setLayoutParams(params);
        });
    }


    /**
     * 按钮点击事件
     *
     * @param v
     */
    public void onClick(View v) {
        // Every button except audition pauses playback first, so panels, import and export start
        // with the player paused.
        int id = v.getId();
        if (mExtTextHelper != null && mExtTextHelper.isPlaying()
                && id != R.id.tv_audition) {
            pause();
        }
        if (id == R.id.tv_import_copy) {
            //导入文案
            if (mShowKey) {
                isImportCopy = true;
                InputUtls.hideKeyboard(mEdText);
            } else {
                mTextContracts.launch(new SAFRequst(new String[]{"text/*"}, false));
            }

        } else if (id == R.id.tv_more_anchors) {
            //跳转主播列表
            onAnchorList();

        } else if (id == R.id.tv_empty) {
            //清空输入文案
            mEdText.setText("");
            // Set after setText, whose watcher had just set it true when text was removed; with
            // empty text, audition and save stop at their length checks anyway.
            isReTTS = false;
            mTvAudition.setText(getResources().getString(R.string.vemultitrack_tts_audition));
            if (!KeyboardUtils.isKeyboardUp(this)) {
                mEdText.setHint(getResources().getString(R.string.vemultitrack_tts_edit_text));
            }
        } else if (id == R.id.tv_set_pause_time) {
            //显示停顿时间设置界面
            if (mEdText.getText().length() > 0) {
                // The pause-time panel opens only when there is text to insert a marker into.
                InputUtls.hideKeyboard(mEdText);
                mllShowSetPause.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.iv_close_set_pause) {
            //关闭停顿时长设置页面
            mllShowSetPause.setVisibility(View.GONE);
        } else if (id == R.id.tv_copywriting_materials) {
            //文案素材
            onCopywritingMaterials();

        } else if (id == R.id.tv_sound_settings) {
            //声音设置
            onSoundSetting();

        } else if (id == R.id.tv_background_music) {
            //配乐
            onBackgroundMusic();

        } else if (id == R.id.tv_audition) {
            //试听
            if (isReTTS && mEdText.getText().length() > 0) {
                // Stale text resynthesizes, and the result callback prepares the player. Fresh
                // text with newly picked music re-prepares, and playback starts on prepared;
                // otherwise the button toggles play and pause.
                onSynthesis(false);
            } else {
                if (mEdText.getText().length() > 0) {
                    if (isReplaceMusic) {
                        loadVideo();
                    } else {
                        if (mExtTextHelper.isPlaying()) {
                            pause();
                        } else {
                            onPlay();
                        }
                    }
                } else {
                    onToast(getResources().getString(R.string.vemultitrack_asr_please_enter_text));
                }
            }
        } else if (id == R.id.tv_immediate_synthesis) {
            //导出
            if (mEdText.getText().length() < 1) {
                // Saving needs at least one character; onSave repeats the checks for its other
                // callers.
                onToast(getResources().getString(R.string.vemultitrack_asr_please_enter_text));
                return;
            }
            onSave();

        } else if (id == R.id.tv_add_pause_time) {
            onAddPauseTime();
        }
    }

    private void onAddPauseTime() {
        //获取当前光标位置
        int nIndex = mEdText.getSelectionStart();
        // The local nIndex shadows the field; a selection of -1 means the box has none, so the
        // remembered offset is used instead.
        if (nIndex == -1) {
            nIndex = this.nIndex;

        }
        if (nIndex >= 0) {
            //停顿时长数据标记
            isReTTS = true;
            mllShowSetPause.setVisibility(View.GONE);
            Editable editable = mEdText.getText();
            // The marker is the label text in brackets, for example "[0.5s]" at the cursor; the
            // insert also passes through the TextWatcher.
            editable.insert(nIndex, "[" + mTvPauseTime.getText().toString() + "]");
        }
    }

    /**
     * Text-animation mode always resynthesizes, because processTextList must produce its extra
     * output. Otherwise fresh audio is exported straight away over the whole progress range.
     */
    private void onSave() {
        if (mExtTextHelper != null && mExtTextHelper.isPlaying()) {
            pause();
        }
        if (mEdText.getText().length() == 0) {
            return;
        }
        if ((isReTTS || isTextAnim) && mEdText.getText().length() > 0) {
            onSynthesis(true);
        } else {
            if (isTextAnim) {
                exportTextAnim();
            } else {
                export(1);
            }
        }
    }

    /**
     * exportFactor is the share of the progress bar this export covers, and start is where it
     * begins. With 1 it runs 0% to 100%. After synthesis it gets 1 - MAX_TEXT_AUDIO_FACTOR; if
     * that were 0.6, start is 0.4 and halfway shows 0.4 + 0.6 * 0.5 = 70%.
     */
    private void export(final float exportFactor) {
        final float start = 1.0f - exportFactor;
        showLoading(getString(R.string.vemultitrack_tts_loading_progress, (int) (start * 100) + "%"));
        mExportPath = PathUtils.getTempFileNameForSdcard("tts_export", "mp3");
        AudioConfig config = new AudioConfig();
        config.setAudioEncodingParameters(2, 44100, 128000);
        VirtualAudio virtualVideo = new VirtualAudio(this);
        mExtTextHelper.export(virtualVideo);
        virtualVideo.export(this, mExportPath, config, new ExportListener() {
            @Override
            public void onExportStart() {
            }

            @Override
            public boolean onExporting(int progress, int max) {
                // Posted through the progress LiveData so the observer from initViewModel updates
                // the dialog text.
                mViewModel.getProgressLiveData().postValue(start + exportFactor * progress / max);
                return true;
            }

            @Override
            public void onExportEnd(int resultCode, int extra, String outputPath) {
                hideLoading();
                // On success the user picks a destination folder, and mLauncher moves the temp MP3
                // there; a failure only shows a toast.
                if (resultCode >= VirtualVideo.RESULT_SUCCESS) {
                    mLauncher.launch(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE));
                } else {
                    onToast(R.string.export_failed);
                }
            }
        });
    }

    /**
     * The helper fills the list with text nodes and returns the music; both go with the current
     * anchor to TextAnimActivity, whose result returns through mTextAnimLauncher.
     */
    private void exportTextAnim() {
        ArrayList<TextNode> list = new ArrayList<>();
        MusicInfo music = mExtTextHelper.export(list);
        hideLoading();
        mTextAnimLauncher.launch(TextAnimActivity.createIntent(this, 0,
                mTTSViewModel.getTTSAuthorLiveData().getValue(),
                null,
                list,
                null,
                music)
        );
    }

    /**
     * The dialog is dropped after dismissing, so the next showLoading builds a fresh one and
     * progress updates in between are ignored.
     */
    private void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * Reuses an existing dialog; its cancel action both hides it and cancels the view model's
     * work.
     */
    private void showLoading(String msg) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(this)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setListener(() -> {
                        hideLoading();
                        mViewModel.cancel();
                    })
                    .create();
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        mLoadingDialog.setProgress(msg);
    }

    /**
     * Nothing happens without a selected anchor, and only a toast without network. Save mode shows
     * a percentage starting at 0%; preview shows a plain loading text.
     */
    private void onSynthesis(boolean isSave) {
        ItemVoice itemVoice = mTTSViewModel.getTTSAuthorLiveData().getValue();
        if (itemVoice == null) {
            return;
        }

        if (CoreUtils.checkNetworkInfo(this) == 0) {
            onToast(com.dalrivio.music.R.string.vemusic_please_check_network);
            return;
        }

        showLoading(isSave ? getString(R.string.vemultitrack_tts_loading_progress, "0%") : getString(R.string.vemultitrack_tts_loading));
        mViewModel.processTextList(isSave, isSave && isTextAnim,
                mEdText.getText().toString(),
                itemVoice,
                new Callback() {
                    @Override
                    public void result() {
                        //tts完成
                        isReTTS = false;
                        // Preparing the player leads to onPlayerPrepared, which hides the loading
                        // dialog and starts playback.
                        loadVideo();
                        isSpannable = false;
                    }

                    @Override
                    public void onFailed(com.alvaza.tts.constant.Error error, String msg) {
                        hideLoading();
                        onToast(getResources().getString(R.string.vemultitrack_tts_failed_to_generate_audio));
                        EdgeHelper.ttsFailedToast(TextToSpeechActivity.this, error);
                    }

                    @Override
                    public void onAllSuccess() {
                        // Called in save mode after all audio is ready; this picks the
                        // text-animation hand-off or the MP3 export that continues the progress
                        // bar.
                        if (isTextAnim) {
                            exportTextAnim();
                        } else {
                            export(1 - mViewModel.MAX_TEXT_AUDIO_FACTOR);
                        }
                    }
                });
    }

    /**
     * Uses the external music picker when the service check allows it, and the built-in
     * MusicFragment otherwise; both end in onMusicResult.
     */
    private void onBackgroundMusic() {
        ServiceHelper.checkMusic2((canService) -> {
            if (canService) {
                mMusic2Launcher.launch(null);
            } else {
                onMusicFragment();
            }
        });
    }

    /**
     * Stores music.copy() as background music and flags the change so the next audition
     * re-prepares the player.
     */
    private void onMusicResult(SoundInfo music) {
        isReplaceMusic = true;
        mViewModel.setBGMusic(music.copy());
    }

    /**
     * 声音设置
     */
    private void onSoundSetting() {
        // The dim background is shown only for this panel; hideFragment hides it for every panel.
        if (mSoundSettingFragment == null) {
            mSoundSettingFragment = SoundSettingFragment.newInstance();
        }
        $(R.id.setting_bg).setVisibility(View.VISIBLE);
        changeFragment(mSoundSettingFragment);
    }

    /**
     * 文案素材
     */
    private void onCopywritingMaterials() {
        if (materialsFragment == null) {
            materialsFragment = CopywritingMaterialsFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.filterUrl);
        }
        changeFragment(materialsFragment);
    }

    private void onAnchorList() {
        InputUtls.hideKeyboard(mEdText);
        if (mAnchorListFragment == null) {
            mAnchorListFragment = AnchorListFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.filterUrl);
        }
        changeFragment(mAnchorListFragment);
    }

    /**
     * 重新加载视频
     */
    private void loadVideo() {
        mExtTextHelper.prepare();
    }

    /**
     * The view model maps the player position and speaking speed to a character count, and the
     * text up to it is colored.
     */
    private void drawTextSpan(float pos) {
        String text = mEdText.getText().toString();
        drawTextSpanImp(mViewModel.getSpanStringBuffer(pos, text, mSpeakingSpeed), text);
    }

    /**
     * At completion the whole text is colored as spoken.
     */
    private void onComplete() {
        String text = mEdText.getText().toString();
        drawTextSpanImp(text.length(), text);
    }

    private void onMusicFragment() {
        if (mMusicFragment == null) {
            mMusicFragment = MusicFragment.newInstance(mUIConfig.soundTypeUrl, mUIConfig.soundUrl, true);
            mMusicFragment.setMusicListener(new MusicFragment.OnMusicListener() {
                @Override
                public void onAddMusic(com.pelvovik.model.SoundInfo music) {
                    onMusicResult(music);
                }

                @Override
                public void onCancel() {
                    hideFragment();
                }
            });
        }
        changeFragment(mMusicFragment);
    }

    /**
     * Rebuilds the whole text with a color span from 0 to pos, so pos must lie within 0 and
     * text.length(). isSpannable is raised around setText so the watcher ignores the rewrite, and
     * the cursor follows pos.
     */
    private void drawTextSpanImp(int pos, String text) {
        isSpannable = true;
        SpannableString spannableString = new SpannableString(text);
        // 设置文本从0-pos之间的前景色
        ForegroundColorSpan span = new ForegroundColorSpan(nColorP);
        spannableString.setSpan(span, 0, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEdText.setText(spannableString);
        mEdText.setMovementMethod(LinkMovementMethod.getInstance());
        selection(pos);
        isSpannable = false;
    }

    /**
     * Also records pos in nIndex so later pause markers land there if the box loses its selection.
     */
    private void selection(int pos) {
        nIndex = pos;
        mEdText.setSelection(pos);
    }

    /**
     * 播放
     */
    private void onPlay() {
        // The audition label switches to its playing state; pause() reverses it.
        if (mExtTextHelper != null) {
            mExtTextHelper.start();
            mTvAudition.setSelected(true);
            mTvAudition.setText(R.string.vemultitrack_tts_preview);
        }
    }

    /**
     * 暂停
     */
    private void pause() {
        if (mExtTextHelper != null) {
            mExtTextHelper.pause();
            mTvAudition.setSelected(false);
            mTvAudition.setText(R.string.vemultitrack_tts_paused);
        }
    }

    /**
     * 切换片段
     *
     * @param fragment
     */
    private void changeFragment(BaseFragment fragment) {
        // Hides the current panel, adds the new one to the container the first time or just shows
        // it again, and commits with state loss allowed. The container is made visible and slides
        // in from the bottom.
        if (fragment == null)
            return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (null != mCurrentFragment)
            transaction.hide(mCurrentFragment);

        if (!fragment.isAdded()) {
            transaction.remove(fragment);
            transaction.add(R.id.ll_tts_fragment, fragment)
                    .show(fragment);
        } else {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
        $(R.id.ll_tts_fragment).setVisibility(View.VISIBLE);
        Animation slide_in_from_bottom = AnimationUtils.loadAnimation(this,
                R.anim.slide_in_from_bottom);
        $(R.id.ll_tts_fragment).startAnimation(slide_in_from_bottom);
        mCurrentFragment = fragment;
    }

    /**
     * 隐藏片段
     */
    public void hideFragment() {
        // Hides both the dim background and the container, and clears mCurrentFragment so back
        // presses go to the activity again.
        $(R.id.setting_bg).setVisibility(View.GONE);
        if (null != mCurrentFragment)
            getSupportFragmentManager().beginTransaction()
                    .hide(mCurrentFragment).commitAllowingStateLoss();
        $(R.id.ll_tts_fragment).setVisibility(View.GONE);
        mCurrentFragment = null;
    }

    @Override
    public void onSure() {
        //配音设置点击完成
        if (mCurrentFragment instanceof SoundSettingFragment) {
            // Done in sound settings repeats the audition button's logic with the new settings:
            // resynthesize, re-prepare or toggle. Other panels just close.
            if (isReTTS && mEdText.getText().length() > 0) {
                onSynthesis(false);
            } else {
                if (mEdText.getText().length() > 0) {
                    if (isReplaceMusic) {
                        loadVideo();
                    } else {
                        if (mExtTextHelper.isPlaying()) {
                            pause();
                        } else {
                            onPlay();
                        }
                    }
                } else {
                    onToast(getResources().getString(R.string.vemultitrack_asr_please_enter_text));
                }
            }
        }
        hideFragment();
    }

    @Override
    public void onSoundSure(int mAnchorVolume, float mSpeakingSpeed, float mAnchorIntonation, int mMusicVolume, int mMusicTime, int mTextTime) {
        // New settings mark the audio stale so the next audition or save resynthesizes.
        isReTTS = true;
        this.mAnchorVolume = mAnchorVolume;
        this.mSpeakingSpeed = mSpeakingSpeed;
        this.mAnchorIntonation = mAnchorIntonation;
        this.mMusicVolume = mMusicVolume;
        this.mMusicTime = mMusicTime;
        this.mTextTime = mTextTime;
    }

    @Override
    public void refreshAnchor(ItemVoice bean) {
        // Posting the anchor triggers the observer in initViewModel, which also marks the text for
        // resynthesis.
        mTTSViewModel.getTTSAuthorLiveData().postValue(bean);
    }

    @Override
    public ItemVoice getAnchor() {
        return mTTSViewModel.getTTSAuthorLiveData().getValue();
    }

    @Override
    public String getText() {
        return mEdText.getText().toString();
    }

    //刷新输入的文案内容
    @Override
    public void refreshText(ItemText copywriting) {
        // Null text becomes empty; the watcher also runs from setText, and the flags and counters
        // are set again here explicitly.
        String text = copywriting.getText();
        if (text == null) {
            text = "";
        }
        mEdText.setText(text);
        selection(text.length());
        isReTTS = true;
        mTvAudition.setText(R.string.vemultitrack_tts_audition);
        mTvNumber.setText(getString(R.string.vemultitrack_tts_text_num, text.length()));
    }

    /**
     * Rounds to two decimals: 1.234 gives Math.round(123.4) = 123, and 123 / 100f = 1.23.
     */
    private float convert(float f) {
        f = (long) (Math.round(f * 100)) / 100f;
        return f;
    }

    @Override
    public boolean isBackground() {
        // True when no background music is set.
        return mViewModel.getBGMusic() == null;
    }

    @Override
    public void onBackPressed() {
        // While a panel is shown, back goes to that panel. Otherwise playback stops, the helper is
        // released and set to null so onDestroy does not release it again, the cache is updated
        // and the page closes.
        if (findViewById(R.id.ll_tts_fragment).getVisibility() == View.VISIBLE) {
            mCurrentFragment.onBackPressed();
        } else {
            pause();
            if (mExtTextHelper != null) {
                mExtTextHelper.recycle();
            }
            mExtTextHelper = null;
            mViewModel.addCacheList();
            finish();
        }
    }

    @Override
    protected void onPause() {
        // Leaving the page stops playback but keeps the prepared audio.
        super.onPause();
        if (mExtTextHelper != null && mExtTextHelper.isPlaying()) {
            pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the helper if back did not already do so, then the view model's resources.
        super.onDestroy();
        if (mExtTextHelper != null) {
            mExtTextHelper.recycle();
        }
        mViewModel.recycle();
    }

    /**
     * 输入法弹出监听
     */
    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
        @Override
        public void keyBoardShow(int height) {
            // Showing the keyboard pauses playback. The layout is redone only for a new height or
            // a fresh show: the bar moves to height - mRlTextY - bar height, and the edit box
            // shrinks to match.
            if (mExtTextHelper != null && mExtTextHelper.isPlaying()) {
                pause();
            }
            if (height != keyBoardShowHeight || !mShowKey) {
                mShowKey = true;
                keyBoardShowHeight = height;
                updateEdTextParams(height);
                mRlEmpty.setY(height - mRlTextY - mRlEmpty.getHeight());
            }
        }

        @Override
        public void keyBoardHide() {
            // Ignored unless the keyboard was marked shown. This restores the bar and hint, lets
            // the edit box fill its parent again and runs a deferred import.
            if (!mShowKey) {
                return;
            }
            mShowKey = false;
            mRlEmpty.setY(mHeight);
            if (mEdText.getText().length() < 1) {
                mEdText.setHint(R.string.vemultitrack_tts_edit_text);
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEdText.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            mEdText.setLayoutParams(params);
            if (isImportCopy) {
                mTextContracts.launch(new SAFRequst(new String[]{"text/*"}, false));
                isImportCopy = false;
            }
        }
    };

    //打开输入法
    private void keyboardListener() {
        // A one-space hint hides the placeholder while typing; the last known keyboard height
        // pre-sizes the box before the input opens.
        mEdText.setHint(" ");
        if (keyBoardShowHeight != 0) {
            updateEdTextParams(keyBoardShowHeight);
        }

        InputUtls.showInput(mEdText);
    }

    //刷新输入面板大小
    private void updateEdTextParams(int height) {
        // Edit box height is height - mRlTextY - bar height - 80 px; for example 900 - 200 - 100 -
        // 80 = 520.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEdText.getLayoutParams();
        params.height = (int) ((height - mRlTextY - mRlEmpty.getHeight()) - 80f);
        mEdText.setLayoutParams(params);
    }

    /**
     * Set when import is tapped with the keyboard up; keyBoardHide launches the picker and clears
     * it.
     */
    private boolean isImportCopy = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for request codes 100 and 101 are forwarded to the music panel, if it has been
        // created.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 || requestCode == 101) {
            if (mMusicFragment != null) {
                mMusicFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
