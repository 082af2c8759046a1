/*
 * Records microphone audio in segments, or takes typed text, and passes the result to
 * TextAnimActivity. In record mode, taps on the record button drive a three-state machine. A
 * Handler polls the recorder's amplitude every 50 ms to draw the waveform, and each kept segment
 * becomes a Music placed right after the previous one on the timeline. The next-step button sends
 * those segments to Audio2TextHelper for recognition. In text mode, the record button opens the
 * anchor list, and the next-step button splits the text by line into TextNodes and asks the
 * ViewModel for speech. Both results come back through LiveData observers that close the loading
 * dialog and launch the editor.
 */
package com.pelvovik.demo.text;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.pelvovik.R;
import com.pelvovik.activity.BaseActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.api.TextCallback;
import com.pelvovik.demo.text.fragment.InscriptionLibraryFragment;
import com.pelvovik.demo.text.helper.Audio2TextHelper;
import com.pelvovik.demo.text.vm.AudioActivityViewModel;
import com.pelvovik.demo.text.widget.WaveformView;
import com.pelvovik.demo.textToSpeech.fragment.AnchorListFragment;
import com.pelvovik.demo.textToSpeech.listener.IAnchor;
import com.pelvovik.demo.textToSpeech.vm.TTSViewModel;
import com.pelvovik.fragment.subtitle.tts.ItemVoice;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.TextNode;
import com.pelvovik.ui.LoadingDialog;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.Music;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.CoreUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 录制音频
 */
public class AudioActivity extends BaseActivity implements IAnchor {

    /**
     * Handler message that begins a segment; despite the countdown name, the handler starts
     * recording as soon as it arrives, with no delay.
     */
    @Deprecated
    private final int COUNTDOWN = 500;
    /**
     * Handler message that repeats every 50 ms while a segment is recording, feeding amplitude
     * values to the waveform.
     */
    private final int START_RECORD = 501;
    private int mCountdown = 3;
    private int mClickable = 0;

    private static final int LIMIT_TEXT_NUM = 1;//输入框开放内容发送的最少字数限制
    /**
     * Going by the code, RECORD_CONTINUE is the state where the recorder is running. RECORDING is
     * the paused state with at least one kept segment, and RECORD_DEFAULT means nothing is
     * recorded.
     */
    private static final int RECORD_DEFAULT = 0, RECORDING = 1, RECORD_CONTINUE = 2;
    private int mRecordingState = 0;

    private RadioGroup mRadioGroup;
    private WaveformView mWvRecording;
    private ImageView mIvRecord;
    private Handler mHandler;
    private ViewGroup mFragmentParent;
    /*删除*/
    private View mDelete;
    private TextView tvSure;
    private EditText mEditText;//手动录入的字幕

    private MediaRecorder mMediaRecorder = null;
    /**
     * File of the segment currently being recorded; a new temp file is made for every segment.
     */
    private File mAudioFile = null;
    /**
     * Kept segments in order, each with a timeline range starting at the previous one's end, so
     * together they cover one continuous span from 0.
     */
    private final ArrayList<Music> mMusicList = new ArrayList<>();
    private final ArrayList<File> mFiles = new ArrayList<>();//所有生成的分段音频文件

    private ActivityResultLauncher mTextAnimLauncher;//跳转文字动效编辑结果回调
    private AnchorListFragment mAnchorListFragment;//主播列表
    private InscriptionLibraryFragment mLibraryFragment;//字幕库页
    private AudioManager mAudioManager;
    /**
     * Last mute state sent to AudioManager; starts false, so the first unmute call does nothing.
     */
    private boolean mMusicStreamMute;

    private TTSViewModel mTTSViewModel;//控制音色选择
    private AudioActivityViewModel mViewModel;//控制各种逻辑
    private LoadingDialog mLoadingDialog;//加载框
    /**
     * Wall-clock start of the current segment, subtracted in stopRecording to get the segment's
     * timeline length.
     */
    private long mStartTime;// 录音开始时间

    private TextView mDuration;
    private TextView tvTTSAuthor;//展示选择主播
    private TextView tvAudioType;//切换音频录制方式
    /**
     * Nodes built by text2Voice, kept in a field because the TTS success observer passes them to
     * the editor together with the synthesized audio.
     */
    private ArrayList<TextNode> mTTSNode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vemultitrack_text_anim_record_layout);
        mRadioGroup = $(R.id.rgDuration);
        // init must run before anything can call setMusicStreamMute, and the views must exist
        // before initViewModel's observers touch them.
        init();
        initView();
        // Registered in onCreate because AndroidX only allows result launchers to be registered
        // before the activity is started. An OK result from the editor is forwarded as this
        // activity's result; any result finishes this screen.
        mTextAnimLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {//成功返回
                setResult(RESULT_OK, result.getData());
            }
            finish();
        });
        initViewModel();
        mWvRecording.setListener(new WaveformView.WaveListener() {
            @Override
            public void onTime(long duration) {
                mDuration.setText(DateTimeUtils.stringForTime(duration));
                // Reaching the selected limit calls pauseRecording. While recording this ends the
                // segment; while paused, pauseRecording refuses to resume because the duration is
                // already at the limit.
                if (duration >= getMaxDuration()) {//录制达到最大时长时，停止录制
                    pauseRecording();
                }
            }

            @Override
            public void onCanRecording(boolean cansRecording) {
            }

            @Override
            public void onDrag() {

            }
        });
        initHandler();
    }

    /**
     * 开始录音
     */
    private void startRecording() {
        // Hides the mode switch so the mode cannot change while segments exist; it comes back only
        // through deleteRecording.
        tvAudioType.setVisibility(View.GONE);
        // Muted here and unmuted in stopRecording once the segment ends.
        setMusicStreamMute(true);//静音播放背景音乐
        mIvRecord.setImageResource(R.drawable.vemultitrack_text_anim_rec_stop);
        mDelete.setVisibility(View.GONE);
        tvSure.setVisibility(View.GONE);
        // prepare and start must run in this order on a fully configured recorder; any failure in
        // setup lands in the catch below.
        try {
            initMediaRecorder();
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            mStartTime = System.currentTimeMillis();
            // Starts the amplitude polling loop; it keeps running only because the caller already
            // set the state to RECORD_CONTINUE.
            mHandler.sendEmptyMessage(START_RECORD);
        } catch (Exception e) {
            e.printStackTrace();
            onToast(R.string.vemultitrack_error_record_audio_retry);
            // Failure to start leaves no new segment. With no earlier segments everything is
            // reset; otherwise the screen returns to the paused state so the kept segments can
            // still be used or deleted.
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            setMusicStreamMute(false);
            if (mMusicList.isEmpty()) {
                deleteRecording();
            } else {
                mRecordingState = RECORDING;
                mIvRecord.setImageResource(R.drawable.vemultitrack_text_anim_rec_pause);
                mDelete.setVisibility(View.VISIBLE);
                tvSure.setVisibility(View.VISIBLE);
            }
            return;
        }
        // The waveform view is only told to run after the recorder actually started, so a failed
        // start never advances the shown duration.
        mWvRecording.setRecordingPause(false);//启动录制
    }

    /**
     * 删除本地语音
     */
    private void deleteRecording() {
        //删除所有文件
        for (File file : mFiles) {
            // Removes every kept segment file from disk, then clears both lists so files and Music
            // entries stay matched.
            if (file.exists()) {
                file.delete();
            }
        }
        mFiles.clear();
        mMusicList.clear();
        mAudioFile = null;
        mWvRecording.deleteAll();//清理多段录制的波形图
        // Back in the default state, the next record tap goes through beginRecording again.
        mRecordingState = RECORD_DEFAULT;
        mDelete.setVisibility(View.GONE);
        tvSure.setVisibility(View.GONE);
        tvAudioType.setVisibility(View.VISIBLE);
        // Re-posting the current value re-runs the mode observer, which restores the record icon,
        // the next-step button and the anchor label for that mode.
        mViewModel.getAudioTypeLiveData().postValue(mViewModel.getAudioTypeLiveData().getValue());
    }

    /**
     * 初始化 Mediarecorder
     */
    private void initMediaRecorder() {
        // Each call creates a fresh temp file, so every segment is written to its own file and
        // earlier segments are never overwritten.
        mAudioFile = new File(PathUtils.getTempFileNameForSdcard("tts", "aac"));
        mMediaRecorder = new MediaRecorder();// 创建录音对象
        // MediaRecorder needs the source before the output format and the format before the
        // encoder. The result is AAC in an ADTS stream at 44.1 kHz and 96 kbps.
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mMediaRecorder.setAudioSamplingRate(44100);
        mMediaRecorder.setAudioEncodingBitRate(96000);
        mMediaRecorder.setOutputFile(mAudioFile.getAbsolutePath());
    }

    /**
     * 停止录制
     */
    private void stopRecording() {
        // Nothing to stop when no recorder is open, for example after a failed start.
        if (null == mMediaRecorder) {
            return;
        }
        try {
            // stop throws a RuntimeException when no valid audio was captured, such as after a
            // very short tap. The catch then drops the segment file and, if no earlier segments
            // exist, resets everything.
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
            mMediaRecorder.release();
            mMediaRecorder = null;
            mAudioFile.delete();
            setMusicStreamMute(false);
            mWvRecording.setRecordingPause(true);
            if (mMusicList.isEmpty()) {
                deleteRecording();
            }
            return;
        }
        // Taken right after stop so the segment length matches what was captured as closely as the
        // wall clock allows.
        long endTime = System.currentTimeMillis();

        mMediaRecorder.release();
        mMediaRecorder = null;
        // The file is added before the keep-or-discard check, so the discard branch's
        // deleteRecording also removes it from disk.
        mFiles.add(mAudioFile);
        setMusicStreamMute(false);

        // A first segment is kept only when the waveform view reports isLimited; later segments
        // are always kept.
        if (mWvRecording.isLimited() || mMusicList.size() != 0) {
            Music music = VirtualVideo.createMusic(mAudioFile.getAbsolutePath());
            float start = 0;
            if (mMusicList.size() > 0) {
                // Places the new segment right after the last one. For example, a first segment of
                // 4200 ms gets 0 to ms2s(4200), and the next one starts at that end value.
                start = mMusicList.get(mMusicList.size() - 1).getTimelineEnd();
            }
            music.setTimelineRange(start, start + Utils.ms2s(endTime - mStartTime));
            mMusicList.add(music);
            mWvRecording.setRecordingPause(true);
        } else {
            // A first segment that the waveform rejects is discarded, together with its file.
            onToast(R.string.vemultitrack_text_anim_text_null);
            deleteRecording();
        }
    }

    /**
     * 暂停录制
     */
    private void pauseRecording() {
        // mCountdown is only ever set to 3 in this class, so this guard passes in every shown
        // path.
        if (mCountdown != 3) {
            return;
        }
        if (RECORDING == mRecordingState) {//录制中点击
            // Paused at or over the limit: resuming is refused, and the only ways forward are next
            // step or delete.
            if (mWvRecording.getDuration() >= getMaxDuration()) {
                return;
            }
            // The state must become RECORD_CONTINUE before startRecording, because the
            // START_RECORD loop stops at once in any other state.
            mRecordingState = RECORD_CONTINUE;
            startRecording();
        } else if (RECORD_CONTINUE == mRecordingState) {//继续录制时点击
            mIvRecord.setImageResource(R.drawable.vemultitrack_text_anim_rec_pause);
            mDelete.setVisibility(View.VISIBLE);
            tvSure.setEnabled(true);
            tvSure.setVisibility(View.VISIBLE);
            // Switching to RECORDING before stopRecording ends the polling loop on its next
            // message, so no amplitude is read from the released recorder.
            mRecordingState = RECORDING;
            stopRecording();
        }
    }

    /**
     * 开始录制
     */
    private void beginRecording() {
        // The permission is checked on every first tap. When it is missing, the request is sent
        // and the screen is reset, so the user has to tap again after granting it.
        int flag = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
        List<String> requestList = new ArrayList<>();//请求权限
        if (flag != PackageManager.PERMISSION_GRANTED) {
            requestList.add(Manifest.permission.RECORD_AUDIO);
        }
        if (!requestList.isEmpty()) {
            requestPermissions(requestList.toArray(new String[0]), 1);
            deleteRecording();//录制失败删除
        } else {
            if (RECORD_DEFAULT == mRecordingState) {//默认状态点击
                mCountdown = 3;
                // The state becomes RECORD_CONTINUE right away, so the START_RECORD loop that
                // startRecording posts will keep polling.
                mHandler.sendEmptyMessage(COUNTDOWN);
                mRecordingState = RECORD_CONTINUE;
            }
        }
    }

    /**
     * 默认类型：主播列表
     */
    private void onAnchorList() {
        // The fragment is created once and reused until onSure or back removes it and sets the
        // field back to null.
        if (mAnchorListFragment == null) {
            UIConfiguration uiConfig = SdkEntry.getSdkService().getUIConfig();
            mAnchorListFragment = AnchorListFragment.newInstance(uiConfig.mResTypeUrl, uiConfig.filterUrl);
        }
        mFragmentParent.setVisibility(View.VISIBLE);
        changeFragment(mFragmentParent.getId(), mAnchorListFragment);
    }

    /**
     * 初始化 ViewModel
     */
    private void initViewModel() {
        // Both ViewModels are scoped to this activity, so their LiveData survives configuration
        // changes while observers are re-attached here.
        mViewModel = new ViewModelProvider(this).get(AudioActivityViewModel.class);
        //TTS 相关
        mTTSViewModel = new ViewModelProvider(this).get(TTSViewModel.class);
        mTTSViewModel.initAnchor(this);//初始主播相关
        //参与语音转文本成功
        mViewModel.getTextNodeListData().observe(this, textNodes -> {
            hideLoading();
            // An empty or null node list counts as a recognition failure. Otherwise the recorded
            // segments and the recognized nodes go to the editor.
            if (textNodes != null && textNodes.size() > 0) {
                mTextAnimLauncher.launch(TextAnimActivity.createIntent(this, 0f,
                        mTTSViewModel.getTTSAuthorLiveData().getValue(), mMusicList, textNodes, null, null));
            } else {
                onToast(getResources().getString(R.string.vemultitrack_ai_recognition_failed));
            }
        });
        //语音转文字失败
        mViewModel.getFailedAiMsg().observe(this, message -> {
            hideLoading();
            if (!TextUtils.isEmpty(message)) {
                onToast(message);
            }
        });

        //文字转语音成功
        mViewModel.getTTSLiveData().observe(this, tlist -> {
            hideLoading();
            // tlist is the synthesized audio and mTTSNode the nodes built in text2Voice. The
            // currently selected anchor is passed along with them.
            mTextAnimLauncher.launch(TextAnimActivity.createIntent(this, 0f,
                    mTTSViewModel.getTTSAuthorLiveData().getValue(), tlist, mTTSNode, null, null));
        });

        //文字转语音失败
        mViewModel.getFailedTTSMsg().observe(this, message -> {
            // A null message is ignored, so clearing the failure LiveData does not close a dialog
            // that is still loading.
            if (message != null) {
                hideLoading();
                onToast(message);
            }
        });

        //音频录制类型
        mViewModel.getAudioTypeLiveData().observe(this, type -> {
            // The record icon is reset only in record mode, so this observer also restores the
            // icon after deleteRecording re-posts the mode.
            if (type == AudioActivityViewModel.AUDIO_RECORD) {//音频录制
                tvAudioType.setText(R.string.vemultitrack_text_anim_audio_record);
                tvTTSAuthor.setVisibility(View.INVISIBLE);//隐藏主播选择
                mIvRecord.setImageResource(R.drawable.vemultitrack_text_anim_rec_start);
                tvSure.setVisibility(View.GONE);
            } else {//文字转语音
                tvAudioType.setText(R.string.vemultitrack_text_anim_audio_zishuo);
                tvTTSAuthor.setVisibility(View.VISIBLE);
                mIvRecord.setImageResource(R.drawable.vemultitrack_text_anim_type_zishuo);
                // Next step is enabled only when the trimmed text has at least LIMIT_TEXT_NUM
                // characters; with the limit of 1, whitespace-only input keeps it disabled.
                tvSure.setEnabled(!(mEditText.getText().toString().trim().length() < LIMIT_TEXT_NUM));
                tvSure.setVisibility(View.VISIBLE);
            }
        });

        //选择的主播音色
        mTTSViewModel.getTTSAuthorLiveData().observe(this, author -> {
            // The anchor label is refreshed only in text mode; in record mode a new selection is
            // stored but not shown.
            int intValue = mViewModel.getAudioTypeLiveData().getValue();
            if (intValue == AudioActivityViewModel.AUDIO_ZISHUO) {//文字转语音模式
                tvTTSAuthor.setText(getString(R.string.vemultitrack_text_text_anchor, author != null ? author.getTitle() : ""));
                tvTTSAuthor.setVisibility(View.VISIBLE);
                tvSure.setEnabled(!(mEditText.getText().toString().trim().length() < LIMIT_TEXT_NUM));
                tvSure.setVisibility(View.VISIBLE);
            }
        });

        //加载进度监听
        mViewModel.getProgressLiveData().observe(this, progress -> {
            if (progress != null) {
                updateProgress(progress);
            }
        });
    }

    /**
     * 初始化 View
     */
    private void initView() {
        // Container shared by the anchor list and the library; its visibility decides what
        // onBackPressed does.
        mFragmentParent = $(R.id.ll_inscription);
        $(R.id.btnClose).setOnClickListener(v -> onBackPressed());//关闭录音界面

        mDelete = $(R.id.ivDelete);//点击删除录制的语音
        mDelete.setOnClickListener(v -> onDelete());
        tvSure = $(R.id.ivSure);
        //下一步
        tvSure.setOnClickListener(v -> {
            // The current mode decides next step: text mode synthesizes speech, record mode
            // recognizes the recorded segments.
            if (mViewModel.getAudioTypeLiveData().getValue() == AudioActivityViewModel.AUDIO_ZISHUO) {//文字转语音方式
                text2Voice();
            } else {//语音转文字方式
                voice2Text();
            }
        });
        mIvRecord = $(R.id.ivRecord);//录制 or 文字转语音 or 语音转文字
        // In text mode the record button opens the voice list instead of recording. The RECORDING
        // and RECORD_CONTINUE branches both call pauseRecording, which picks between resume and
        // stop.
        mIvRecord.setOnClickListener(v -> {
            if (mViewModel.getAudioTypeLiveData().getValue() == AudioActivityViewModel.AUDIO_ZISHUO) {//文字转语音方式
                onAnchorList();
            } else if (mRecordingState == RECORD_DEFAULT) {
                beginRecording();
            } else if (mRecordingState == RECORDING) {
                pauseRecording();
            } else if (mRecordingState == RECORD_CONTINUE) {
                pauseRecording();
            }
        });

        mEditText = $(R.id.subtitle_et);//手动录入文字转语音
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int intValue = mViewModel.getAudioTypeLiveData().getValue();
                if (intValue == AudioActivityViewModel.AUDIO_ZISHUO) {
                    // Recomputes the next-step enabled state only in text mode, matching the rule
                    // in the mode observer.
                    tvSure.setEnabled(!(mEditText.getText().toString().trim().length() < LIMIT_TEXT_NUM));
                }
            }
        });

        mDuration = $(R.id.tvDuration);    //录制时长
        mWvRecording = $(R.id.wave);//时长时机波形
        //点击进入字幕库 or 弹出菜单
        $(R.id.btnExport).setOnClickListener(v -> {
            // Empty text goes straight to the library; otherwise the button toggles a menu that
            // either opens the library or clears the text.
            if (mEditText.getText().toString().trim().isEmpty()) {
                getInscriptionLibrary();
            } else {
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog = null;
                } else {
                    inscriptionMenu();
                }
            }
        });
        tvTTSAuthor = $(R.id.tvTTSAuthor);
        tvAudioType = $(R.id.tvAudioType);//切换音频录制方式
        tvAudioType.setOnClickListener(v -> {
            int intValue = mViewModel.getAudioTypeLiveData().getValue();
            // postValue delivers the change on a later main-thread pass, so the mode observer
            // updates the views after this click returns.
            mViewModel.getAudioTypeLiveData().postValue(intValue == AudioActivityViewModel.AUDIO_ZISHUO ? AudioActivityViewModel.AUDIO_RECORD : AudioActivityViewModel.AUDIO_ZISHUO);
        });
    }

    /**
     * The export menu that is showing, or null; its dismiss listener keeps this in step with the
     * screen.
     */
    private Dialog mDialog;

    private void inscriptionMenu() {
        // Option 0 opens the library and option 1 clears the input, in the order of the string
        // array.
        mDialog = SysAlertDialog.showListviewAlertMenu(this, null,
                getResources().getStringArray(R.array.vemultitrack_text_anim_inscription_library),
                (dialog, which) -> {
                    dialog.dismiss();
                    if (which == 0) {//字幕库
                        getInscriptionLibrary();
                    } else if (which == 1) {//清空
                        mEditText.setText("");
                    }
                });
        mDialog.setOnDismissListener(dialog -> mDialog = null);
    }

    private void getInscriptionLibrary() {
        // The library fragment is created and attached only once. Later calls only show the
        // container again, and onBackPressed drops the fragment so the next call builds a new one.
        if (mLibraryFragment == null) {
            mLibraryFragment = new InscriptionLibraryFragment();
            mLibraryFragment.setListener(new InscriptionLibraryFragment.InscriptionListener() {
                @Override
                public void sure(ArrayList<String> chosenList) {
                    // The chosen entries replace the input, one per line with no trailing newline,
                    // so text2Voice later splits them back into the same lines.
                    mEditText.setText("");
                    int size = chosenList.size();
                    for (int i = 0; i < size; i++) {
                        mEditText.append(chosenList.get(i));
                        if (i != size - 1) {
                            mEditText.append("\n");
                        }
                    }
                    // Closes the library through the activity's back handling, which gives the
                    // fragment the first chance and then hides the container.
                    onBackPressed();
                }

                @Override
                public void cancel() {
                }
            });
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.replace(R.id.ll_inscription, mLibraryFragment);
            transaction.commit();
        }
        findViewById(R.id.ll_inscription).setVisibility(View.VISIBLE);
    }

    /**
     * 初始化 message handler
     */
    private void initHandler() {
        // Runs on the main thread of the activity's Looper, so recorder and view calls here never
        // race with the click handlers.
        mHandler = new Handler(msg -> {
            if (COUNTDOWN == msg.what) {//倒计时
                mCountdown = 3;
                startRecording();
                mClickable = 1;
            } else if (START_RECORD == msg.what) {
                //同步音频频率状态
                if (mRecordingState != RECORD_CONTINUE)
                    return false;
                // The next poll is queued before the amplitude read, keeping the 50 ms rhythm
                // while recording continues.
                mHandler.sendEmptyMessageDelayed(START_RECORD, 50);
                if (mMediaRecorder != null) {
                    // Converts amplitude to a decibel-like value: an amplitude of 1000 gives log10
                    // = 3, so 60 goes to the waveform.
                    int spectrum = (int) (Math.log10(mMediaRecorder.getMaxAmplitude()) * 20);
                    mWvRecording.putValue(spectrum);
                }
                if (mClickable == 20) {
                    mClickable = 0;
                } else {
                    mClickable++;
                }
            }
            return false;
        });
    }

    /**
     * 音乐静音
     */
    public synchronized void setMusicStreamMute(boolean isMute) {
        // The system is called only on a real change, so the repeated unmute calls in the stop,
        // failure and destroy paths cost nothing.
        if (mMusicStreamMute != isMute) {
            mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, isMute);
            mMusicStreamMute = isMute;
        }
    }


    //////////////////////////IAnchor ///////////////////////

    @Override
    public void onSure() {//退出主播列表
        // Called by the anchor list when it is done; removing the fragment and clearing the field
        // makes onAnchorList build a new one next time.
        if (mAnchorListFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .remove(mAnchorListFragment)
                    .commitAllowingStateLoss();
            mAnchorListFragment = null;
        }
        mFragmentParent.setVisibility(View.GONE);
    }

    @Override
    public void refreshAnchor(ItemVoice itemVoice) {
        // Posting triggers the anchor observer, which updates the label in text mode.
        mTTSViewModel.getTTSAuthorLiveData().postValue(itemVoice);
    }

    @Override
    public ItemVoice getAnchor() {
        return mTTSViewModel.getTTSAuthorLiveData().getValue();
    }

    @Override
    public String getText() {//获取输入框文字
        // Empty input is replaced by a default preview string, so callers through IAnchor always
        // get some text.
        String text = mEditText.getText().toString().trim();
        return TextUtils.isEmpty(text) ? getString(R.string.vemultitrack_text_text_anchor_preview) : text;//默认值
    }

    //////////////////////////vm logic ///////////////////////

    /**
     * 语音转文字
     */
    private void voice2Text() {
        // Without a kept segment there is nothing to recognize, so the tap does nothing; this path
        // shows no loading dialog.
        if (mMusicList.size() == 0) {
            return;
        }

        // The callbacks only post to LiveData, so the results reach the observers on the main
        // thread whatever thread the helper calls back on.
        Audio2TextHelper audio2TextHelper = new Audio2TextHelper(this, mMusicList, new TextCallback() {
            @Override
            public void onSuccess(ArrayList<TextNode> textNodes) {
                mViewModel.getTextNodeListData().postValue(textNodes);//输出给字幕列表
            }

            @Override
            public void onFailed(String msg) {
                mViewModel.getFailedAiMsg().postValue(msg);
            }
        });
        audio2TextHelper.process(true);
    }

    /**
     * 文字转语音
     */
    private void text2Voice() {

        // Surrounding whitespace is trimmed first, so whitespace-only input gets the empty-text
        // toast.
        String text = mEditText.getText().toString().trim();
        if (text.isEmpty()) {
            onToast(R.string.vemultitrack_text_anim_word_empty);
            return;
        }

        // No network means no synthesis request is made, and the loading dialog is never shown.
        if (CoreUtils.checkNetworkInfo(this) == 0) {
            onToast(com.dalrivio.music.R.string.vemusic_please_check_network);
            return;
        }

        // Each line becomes its own segment. For example "hi\nthere" gives two entries, and the
        // second one starts where the first one's nodes end.
        String[] txtList = text.split("\n");
        int size = txtList.length;
        showLoading(getString(R.string.vemultitrack_text_text_processing, "0%"));
        ArrayList<String> participles = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            participles.add(txtList[i]);
        }
        // A new list for each request, so nodes from an earlier run never mix in.
        mTTSNode = new ArrayList<>();//添加引用

        //分段
        for (int i = 0; i < participles.size(); i++) {
            if (i == 0) {//首段
                mViewModel.participle(mTTSNode, participles.get(i), 0);
            } else if (mTTSNode.size() <= 0) {//第一个分词不成功
                mViewModel.participle(mTTSNode, participles.get(i), 0);
            } else {
                // Chains each line after the last node's end. The first line, or any line reached
                // while no nodes exist yet, starts at 0. After the loop, onText2Voice receives all
                // nodes and the selected anchor.
                mViewModel.participle(mTTSNode, participles.get(i), mTTSNode.get(mTTSNode.size() - 1).getEnd());
            }
        }

        // 调用文字转语音服务
        mViewModel.onText2Voice(this, mTTSNode, mTTSViewModel.getTTSAuthorLiveData().getValue());
    }

    private void updateProgress(float progress) {
        if (mLoadingDialog != null) {
            // progress is a fraction: 0.42 becomes 42 and is shown as "42%".
            mLoadingDialog.setProgress(getString(R.string.vemultitrack_text_text_processing, (int) (progress * 100) + "%"));
        }
    }

    private void showLoading(String tip) {
        // Built once per loading session. Its listener cancels the ViewModel work and drops the
        // dialog, so the next showLoading builds a new one.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(this).setCancelable(false).setCanceledOnTouchOutside(true)
                    .setListener(() -> {
                        mViewModel.onCancel();
                        mLoadingDialog.dismiss();
                        mLoadingDialog = null;
                    }).create();
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        mLoadingDialog.setProgress(tip);

        // Any cancellation also cancels the ViewModel work, so a late result does not launch the
        // editor after the user gave up.
        mLoadingDialog.setOnCancelListener(dialog -> {
            mViewModel.onCancel();
            mLoadingDialog = null;
        });
    }


    private void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // Cleared even when the dialog is not showing, so the next showLoading always starts with
        // a new dialog.
        mLoadingDialog = null;
    }

    private void init() {
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
    }

    private int getMaxDuration() {
        // Maps the selected radio button to milliseconds: 15, 30 or 60 seconds, and 5 minutes when
        // no other option is checked.
        int id = mRadioGroup.getCheckedRadioButtonId();

        if (id == R.id.rbDuration15) {
            return 15 * 1000;
        } else if (id == R.id.rbDuration30) {
            return 30 * 1000;
        } else if (id == R.id.rbDuration60) {
            return 60 * 1000;
        } else {
            return 5 * 60 * 1000;
        }
    }

    /**
     * 删除选中
     */
    private void onDelete() {
        onShowDelete();
    }

    /**
     * 显示删除
     */
    private void onShowDelete() {
        // Only the confirm button clears the recording; cancelling or tapping outside keeps every
        // segment.
        Dialog dialog = SysAlertDialog.showAlertDialog(this, getString(R.string.cancel_all_changed),
                getString(com.dalrivio.common.R.string.cancel), (dialog1, which) -> {
                }, getString(R.string.sure), (dialog12, which) -> deleteRecording());
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // With no panel open, back asks before leaving. With the anchor list or library showing,
        // back closes the panel instead of the screen.
        if (!(mFragmentParent.getVisibility() == View.VISIBLE)) {
            Dialog dialog = SysAlertDialog.showAlertDialog(this, getString(R.string.cancel_all_changed),
                    getString(com.dalrivio.common.R.string.cancel), (dialog1, which) -> {
                    }, getString(R.string.sure), (dialog12, which) -> finish());
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            // A nonzero return means the fragment handled back by itself, such as an inner step,
            // so the panel stays open.
            if (mAnchorListFragment != null && mAnchorListFragment.onBackPressed() != 0) {
                return;
            }
            if (mLibraryFragment != null && mLibraryFragment.onBackPressed() != 0) {
                return;
            }
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            if (mAnchorListFragment != null) {
                transaction.remove(mAnchorListFragment);
                mAnchorListFragment = null;
            }
            if (mLibraryFragment != null) {
                transaction.remove(mLibraryFragment);
                mLibraryFragment = null;
            }
            // commitAllowingStateLoss lets the panels close even when back arrives after the state
            // was saved.
            transaction.commitAllowingStateLoss();
            mFragmentParent.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown or polling message so no handler code runs on a destroyed
        // activity.
        mHandler.removeCallbacksAndMessages(null);
        if (mMediaRecorder != null) {
            try {
                // Stopping a recorder that captured nothing throws a RuntimeException; it is
                // caught so release still runs.
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        // Restores the music stream if the screen is destroyed while a segment is recording.
        setMusicStreamMute(false);
        super.onDestroy();
    }
}
