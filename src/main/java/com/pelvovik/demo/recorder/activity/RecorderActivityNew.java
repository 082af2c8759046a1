/*
 * Drives an audio recording screen. A tap on the record button checks permissions, prepares an
 * output target (a pending MediaStore row on API 29+, a file path below that), builds an
 * AudioRecordConfig from the current noise level, filter, source and gain factors, and starts
 * AudioRecordEntry. The SDK listener reports back to the screen: duration reaches the timer label
 * through a main-thread Handler, and sample loudness feeds a waveform loop that re-posts itself
 * every 50 ms. On success the output is finalized in the media store; on failure the partial
 * output is deleted. Bottom tabs and tape tools swap fragments into two separate containers, and
 * the manage bar forwards select-all and delete to the file library fragment.
 */
package com.pelvovik.demo.recorder.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelvovik.R;
import com.pelvovik.activity.BaseActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.demo.recorder.api.AudioRecordEntry;
import com.pelvovik.demo.recorder.IRecordCallback;
import com.pelvovik.demo.recorder.core.AudioRecordConfig;
import com.sr.core.DateTimeUtils;
import com.pelvovik.demo.recorder.core.RecSdkManager;
import com.pelvovik.demo.recorder.fragment.AudioEffectFragment;
import com.pelvovik.demo.recorder.fragment.AudioNSFragment;
import com.pelvovik.demo.recorder.fragment.FileLibraryFragment;
import com.pelvovik.demo.recorder.fragment.MyFragment;
import com.pelvovik.demo.recorder.fragment.ToolboxFragment;
import com.pelvovik.demo.recorder.fragment.VolumeFragment;
import com.pelvovik.demo.recorder.ui.CustomMenuView;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.ui.WaveformView;
import com.dalrivio.publik.utils.ExportUtils;
import com.pelvovik.utils.UriUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.MusicFilterType;
import com.dalrivio.camera.utils.PathUtils;

import java.util.ArrayList;
import java.util.List;

public class RecorderActivityNew extends BaseActivity implements IRecordCallback {


    /**
     * Request code checked in onRequestPermissionsResult; the record button passes the literal 1,
     * which equals this value, so its permission results reach the start-recording branch.
     */
    private final int CODE_FOR_READ_EXTERNAL_STORAGE_PERMISSIONS = 1;

    /**
     * Holds either a content Uri string (when enableUri is true) or a plain file path; initPath
     * recreates it before every recording, and onSuccess and onRecordFailed read it back in the
     * same mode.
     */
    private String mPathOUri;//输出路径
    private boolean enableUri;
    /**
     * Values used to insert the pending MediaStore row; onSuccess reuses them to add the duration
     * and clear IS_PENDING. Null in file-path mode.
     */
    private ContentValues mContentValues;//外置内存

    private TextView mTvRight;
    private TextView tvDuration;
    private final int MSG_VOLUME = 201;
    private final int MSG_DURATION = 202;
    private WaveformView mWvRecording;
    private int micVolume;
    private int appVolume;
    /**
     * Latest duration from onGetRecordStatus, compared against the waveform's pushed duration so
     * the waveform can catch up.
     */
    private int nPushDuration;//走过的时长
    private int nEffectIndex = 0;
    private MusicFilterType mFilterType = MusicFilterType.MUSIC_FILTER_NORMAL;
    /**
     * Bound to the main looper so duration updates posted from the recorder listener touch views
     * on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_VOLUME:
                    // Pushes the louder of the last mic and app levels, so in mix mode the
                    // waveform follows whichever source is stronger.
                    mWvRecording.putValue(Math.max(micVolume, appVolume));
                    int wWidth = mWvRecording.getPushedDuration();
                    // Catch-up step: if the reported duration is more than 50 ahead of
                    // getPushedDuration, a second sample is pushed this tick; e.g. 1200 against
                    // 1100 pushes twice.
                    if (nPushDuration - wWidth > 50) {
                        mWvRecording.putValue(Math.max(micVolume, appVolume));
                    }
                    // Re-arms the loop; it runs until stopRecord, onRecordFailed or onDestroy
                    // removes MSG_VOLUME.
                    mHandler.sendEmptyMessageDelayed(MSG_VOLUME, 50);
                    break;
                case MSG_DURATION:
                    // arg1 carries the duration in milliseconds; onGetRecordStatus puts the same
                    // value in both args.
                    String time = DateTimeUtils.stringForMillisecondTime(
                            msg.arg1, true, true);
                    tvDuration.setText(time);
                    break;
            }
        }
    };
    private final boolean isFirst = false;
    /**
     * Starts at 1, the code swtichAudioSource gives to menu position 0, which initTape marks as
     * the initial item.
     */
    private int nAudioSource = 1 ;
    /**
     * Recorder callbacks: begin switches the UI to recording, status updates go through the
     * Handler, mic and app data only store a loudness that the waveform loop reads, and success or
     * failure end the session.
     */
    private final RecSdkManager.RecSdkMessageListener mListener = new RecSdkManager.RecSdkMessageListener() {
        @Override
        public void onRecordBegin() {
            recordingUI();
        }

        @Override
        public void onGetRecordStatus(int nDuration) {
            nPushDuration = nDuration;
            mHandler.obtainMessage(MSG_DURATION, nDuration, nDuration).sendToTarget();
        }

        @Override
        public void onMICData(short[] samples, int length) {
            micVolume = getVolume(samples, length);
        }

        @Override
        public void onAppData(short[] samples, int length) {
            appVolume = getVolume(samples, length);
        }

        @Override
        public void onRecordSuccess() {
            // Restores the start icon before finalizing the output in onSuccess.
            mButton.setImageResource(R.drawable.vemultitrack_ic_recorder_tape_start);
            onSuccess();
        }

        @Override
        public void onRecordFailed(int state, String msg) {
            // Stops the waveform loop and removes the partial output, through the content resolver
            // in Uri mode or by deleting the file otherwise.
            mHandler.removeMessages(MSG_VOLUME);
            mButton.setImageResource(R.drawable.vemultitrack_ic_recorder_tape_start);
            if (enableUri) {
                getContentResolver().delete(Uri.parse(mPathOUri), null, null);
            } else {
                FileUtils.deleteAll(mPathOUri);
            }
        }
    };

    /**
     * Mean power in decibels: sum of squares divided by length, then 10·log10. E.g. samples 100
     * and 100 give 20000 / 2 = 10000, log10 = 4, result 40. Silence or length 0 leaves the sum at
     * 0 and returns 0, so there is no division by zero.
     */
    private int getVolume(short[] samples, int length) {
        long volumeSum = 0;
        for (int i = 0; i < length; i++) {
            volumeSum += samples[i] * samples[i];
        }
        if (volumeSum > 0) {
            return (int) (10.0f * Math.log10((double) volumeSum / length));
        }

        return 0;
    }

    //录音成功
    private void onSuccess() {
        // Duration is read from the finished output through VirtualVideo.createMusic, converted
        // with Utils.s2ms, and stored with the media entry.
        int duration = Utils.s2ms(VirtualVideo.createMusic(mPathOUri).getDuration());
        String desPath = mPathOUri;


        // Uri mode completes the row inserted by initPath: setting IS_PENDING to 0 makes the
        // pending entry visible to other apps.
        if (enableUri) {
            // 重置IS_PENDING为0
            mContentValues.put(MediaStore.Images.ImageColumns.DURATION, duration);
            mContentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
            getContentResolver().update(Uri.parse(mPathOUri), mContentValues, null, null);

            UriUtils.getAbsolutePath(this, mPathOUri);
        } else {
            // File mode registers the path in the media store through ExportUtils, with the
            // configured artist and the measured duration.
            ExportUtils.insertToAlbumP(this, desPath, 0, 0, 3, SdkEntry.getSdkService().getExportConfig().getArtist(), duration);
        }
        // Clears the waveform and reuses the listener to reset nPushDuration to 0 and post a zero
        // timer label.
        mWvRecording.deleteAll();
        mListener.onGetRecordStatus(0);

    }

    /**
     * Called from onRecordBegin. Removing any queued MSG_VOLUME before sending keeps only one 50
     * ms loop running.
     */
    private void recordingUI() {
        mButton.setImageResource(R.drawable.vemultitrack_ic_recorder_tape_stop);
        String time = DateTimeUtils.stringForMillisecondTime(0L, true, true);
        tvDuration.setText(time);
        mHandler.removeMessages(MSG_VOLUME);
        mHandler.sendEmptyMessage(MSG_VOLUME);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // AudioRecordEntry is initialised before initTape, which registers mListener with it.
        checkPermission();
        AudioRecordEntry.initilize(this);
        setContentView(R.layout.activity_recorder_new);
        initMenu();
        initTape();
        ititManage();
    }

    private ImageView mButton;
    private CustomMenuView mCustomMenuView;

    private void initTape() {

        mTvRight = $(R.id.iv_right);
        tvDuration = $(R.id.tv_duration);

        mWvRecording = $(R.id.recording_track);
        mWvRecording.setTimelineInBottom(true);

        mButton = $(R.id.btnAudioRecorder);
        //录音音量
        mTvRight.setOnClickListener(view -> onRecorderVolume());
        //降噪处理
        $(R.id.btnNs).setOnClickListener(view -> onAudioNS());
        // 音效
        $(R.id.btnEffect).setOnClickListener(view -> onAudioEffect());

        // One button toggles: it stops if a recording is running; otherwise it starts, after any
        // missing permissions are requested.
        mButton.setOnClickListener(v -> {
            if (AudioRecordEntry.isRecording()) {
                stopRecord();
            } else {
                if (Build.VERSION.SDK_INT >= 23) {
                    List<String> mNeedRequestPermission = new ArrayList<>();
                    // Write permission is only needed below API 29; from 29 initPath writes
                    // through MediaStore.
                    if (Build.VERSION.SDK_INT < 29 && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        mNeedRequestPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        mNeedRequestPermission.add(Manifest.permission.RECORD_AUDIO);
                    }

                    if (!mNeedRequestPermission.isEmpty()) {
                        // Recording resumes from onRequestPermissionsResult once every requested
                        // permission is granted.
                        requestPermissions(mNeedRequestPermission.toArray(new String[mNeedRequestPermission.size()]), 1);
                    } else {
                        startRecord();
                    }
                } else {
                    startRecord();
                }
            }

        });

        // Menu order fixes the positions 0, 1, 2 that swtichAudioSource maps to sources 1, 2, 3.
        ArrayList<String> songMenuList = new ArrayList<>();
        songMenuList.add(getString(R.string.vemultitrack_recorder_mic));//mic
        songMenuList.add(getString(R.string.vemultitrack_recorder_all));//app
        songMenuList.add(getString(R.string.vemultitrack_recorder_mic_all));//mix

        mCustomMenuView = $(R.id.cvAudioSource);
        mCustomMenuView.setUserPoint(false);
        mCustomMenuView.addMenu(songMenuList, 0);
        mCustomMenuView.setListener(position -> swtichAudioSource(position));

        AudioRecordEntry.setCallBack(mListener);
    }

    private TextView mMenuTape;
    private TextView mMenuFileLibrary;
    private TextView mMenuToolBox;
    private TextView mMenuMy;
    private ImageView mIvMy;
    private ImageView mIvFileLibrary;
    private ImageView mIvToolBox;
    private ImageView mIvTape;

    /**
     * Each tab click first clears all tab selections through menuBtnSelected, then selects its own
     * text and icon, so exactly one tab shows as selected.
     */
    private void initMenu() {
        $(R.id.iv_left).setOnClickListener(v -> finish());

        mMenuTape = $(R.id.tvTape);
        mMenuFileLibrary = $(R.id.tvFileLibrary);
        mMenuToolBox = $(R.id.tvToolbox);
        mMenuMy = $(R.id.tvMy);
        mIvTape = $(R.id.ivTape);
        mIvFileLibrary = $(R.id.ivFileLibrary);
        mIvToolBox = $(R.id.ivToolbox);
        mIvMy = $(R.id.ivMy);

        mIvTape.setSelected(true);
        mMenuTape.setSelected(true);

        $(R.id.llTape).setOnClickListener(v -> {
            menuBtnSelected();
            mMenuTape.setSelected(true);
            mIvTape.setSelected(true);
            onTape();
        });
        $(R.id.llFileLibrary).setOnClickListener(v -> {
            menuBtnSelected();
            mMenuFileLibrary.setSelected(true);
            mIvFileLibrary.setSelected(true);
            onFileLibrary();
        });
        $(R.id.llToolbox).setOnClickListener(v -> {
            menuBtnSelected();
            mMenuToolBox.setSelected(true);
            mIvToolBox.setSelected(true);
            onToolbox();
        });
        $(R.id.llMy).setOnClickListener(v -> {
            menuBtnSelected();
            mMenuMy.setSelected(true);
            mIvMy.setSelected(true);
            onMy();
        });
    }

    private void menuBtnSelected() {
        mMenuTape.setSelected(false);
        mMenuToolBox.setSelected(false);
        mMenuFileLibrary.setSelected(false);
        mMenuMy.setSelected(false);
        mIvTape.setSelected(false);
        mIvToolBox.setSelected(false);
        mIvFileLibrary.setSelected(false);
        mIvMy.setSelected(false);
    }

    private AudioEffectFragment mAudioEffectFragment;
    private AudioNSFragment mAudioNSFragment;
    private FileLibraryFragment mFileLibraryFragment;
    private ToolboxFragment mToolboxFragment;
    private MyFragment mMyFragment;

    /**
     * Hides the tab container to reveal the tape screen; mCurrentFragment stays set, so the next
     * changeFragment hides it.
     */
    private void onTape() {
        findViewById(R.id.ll_tape_fragment).setVisibility(View.GONE);
    }

    private void onFileLibrary() {

        // First open creates the fragment and its manage listener; later opens ask it to refresh
        // 200 ms later through the Handler.
        if(mFileLibraryFragment == null){
            mFileLibraryFragment = new FileLibraryFragment();
            mFileLibraryFragment.setOnManageLinstener(new FileLibraryFragment.OnManageListener() {
                @Override
                public void onManage(boolean isManage) {
                    // The manage bar's visibility is the inverse of isManage, and every change
                    // resets select-all to off.
                    if(!isManage){
                        mLlAdministration.setVisibility(View.VISIBLE);
                    }else{
                        mLlAdministration.setVisibility(View.GONE);
                    }
                    isSelectAll = false;
                    // The icon is selected while not everything is selected, matching the
                    // select-all click handler.
                    mIconSelectAll.setSelected(!isSelectAll);
                    mIconbackups.setSelected(false);
                    mBackupsName.setSelected(false);
                }

                @Override
                public void onMultiple(boolean isMultiple) {
                    mIconbackups.setSelected(isMultiple);
                    mBackupsName.setSelected(isMultiple);
                }
            });
        }else{

            mHandler.postDelayed(()->{
                mFileLibraryFragment.updateUI();
            },200);

        }

        changeFragment(mFileLibraryFragment);
    }

    private void onToolbox() {
        if(mToolboxFragment == null){
            mToolboxFragment = ToolboxFragment.newInstance();
        }
        changeFragment(mToolboxFragment);
    }

    private void onMy() {

        if(mMyFragment == null){
            mMyFragment = new MyFragment();
        }
        changeFragment(mMyFragment);

    }

    private void onAudioNS() {
        if(mAudioNSFragment == null){
            mAudioNSFragment = AudioNSFragment.newInstance();
        }
        tapeChangeFragment(mAudioNSFragment);
    }

    //音效页面
    private void onAudioEffect() {
        if (mAudioEffectFragment == null)
            mAudioEffectFragment = AudioEffectFragment.newInstance();
        // Passes the last chosen effect index so the fragment shows the current filter.
        mAudioEffectFragment.setFilterType(nEffectIndex);
        tapeChangeFragment(mAudioEffectFragment);
    }

    private VolumeFragment mVolumeFragment;

    private void onRecorderVolume() {
        if (mVolumeFragment == null) {
            mVolumeFragment = VolumeFragment.newInstance();
        }
        tapeChangeFragment(mVolumeFragment);
    }

    /**
     * Sent into each new AudioRecordConfig; the noise fragment changes it through setNsLevel.
     */
    private int nsLevel = -1;

    /**
     * 停止录音
     */
    private void stopRecord() {
        // The waveform loop stops first; the outcome then arrives through onRecordSuccess or
        // onRecordFailed.
        mHandler.removeMessages(MSG_VOLUME);
        AudioRecordEntry.stopRecord(this);
        mWvRecording.setRecordingPause(true);
    }

    /**
     * 开始录音
     */
    private void startRecord() {
        // initPath must run first, because config.setPath uses the mPathOUri it creates for this
        // recording: 44100 Hz, 64·1024 bitrate, 2 channels, 16 bits.
        initPath();
        AudioRecordConfig config = new AudioRecordConfig();
        config.setInSamplerate(44100);
        config.setBitrate(64 * 1024);
        config.setNumChannels(2);
        config.setBitPerSample(16);
        config.setNsLevel(nsLevel);
        config.setPath(mPathOUri);
        config.setAudioSource(nAudioSource);
        config.setFilterType(mFilterType);
        config.setMicFactor(nMICFactor);
        config.setAppFactor(nAppFactor);

        AudioRecordEntry.startRecord(this, config);
        mWvRecording.setRecordingPause(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any denied permission shows a toast and closes the screen; if all are granted, recording
        // starts. Empty result arrays skip the loop and also start recording.
        if (requestCode == CODE_FOR_READ_EXTERNAL_STORAGE_PERMISSIONS) {
            for (int i = 0; i < permissions.length; i++) {
                int grantResult = grantResults[i];
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    onToast(R.string.permission_audio_error);
                    finish();
                    return;
                }
            }
            startRecord();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void initPath() {
        // Chosen per recording: API 29+ writes through a MediaStore Uri, older versions write to a
        // file path.
        enableUri = Build.VERSION.SDK_INT >= 29;
        mContentValues = null;
        ExportConfiguration exportConfiguration = SdkEntry.getSdkService().getExportConfig();
        if (enableUri) {
            mContentValues = ExportUtils.createContentValue(0, 0, 3, exportConfiguration.getArtist(), PathUtils.createAudioDisplayName(), 0);
            mContentValues.put(MediaStore.Images.Media.RELATIVE_PATH, exportConfiguration.getRelative_path_audio());
            mContentValues.put(MediaStore.Images.Media.IS_PENDING, 1);

            // The inserted row's Uri becomes the output target; IS_PENDING 1 keeps the row hidden
            // until onSuccess clears it.
            mPathOUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mContentValues).toString();
        } else {

            mPathOUri = PathUtils.getMp3(exportConfiguration.saveDir);
        }
        Log.e(TAG, "===>: " + mPathOUri);
    }

    /*
     *  MediaDevice {
     *  MIC = 0x1,    ==》1
     *  APP = 0x2,    ==》2
     *  MIC_APP = 0x3 ==》3
     *  }
     * */
    private void swtichAudioSource(int nSource) {
        // Menu position plus one gives the source code, so positions 0, 1, 2 give 1 (MIC), 2 (APP)
        // and 3 (MIC_APP); e.g. position 2 gives 3.
        if (nSource + 1 == 0) {
            nAudioSource = 0;
        } else if (nSource + 1 == 1) {
            nAudioSource = 1;
        } else if(nSource + 1 == 2){
            nAudioSource = 2;
        }if(nSource + 1 == 3){
            nAudioSource = 3;
        }

        // A running recording switches source immediately; otherwise the value waits for the next
        // startRecord.
        if (AudioRecordEntry.isRecording()) {
            AudioRecordEntry.switchAudioSource(this, nAudioSource);
        }
    }

    /**
     * Getters and setters from IRecordCallback let the tool fragments read and change recording
     * settings kept here.
     */
    @Override
    public int getNsLevel() {
        return nsLevel;
    }

    @Override
    public void setNsLevel(int nsLevel) {
        this.nsLevel = nsLevel;
    }

    /**
     * The index is kept for reopening the effect fragment; the filter applies to the next
     * recording.
     */
    @Override
    public void setFilterType(MusicFilterType filterType, int index) {
        nEffectIndex = index;
        mFilterType = filterType;
    }

    /**
     * Mic gain, 50 by default; it goes into each new config and, during a recording, is also
     * pushed live by setMICFactor.
     */
    private int nMICFactor = 50;

    @Override
    public int getMICFactor() {
        return this.nMICFactor;
    }

    @Override
    public void setMICFactor(int value) {
        this.nMICFactor = value;
        if (AudioRecordEntry.isRecording()) {
            AudioRecordEntry.setMICFactor(this, value);
        }
    }

    /**
     * App-audio gain, handled the same way as the mic factor.
     */
    private int nAppFactor = 50;

    @Override
    public int getAppFactor() {
        return this.nAppFactor;
    }

    @Override
    public void setAppFactor(int value) {
        this.nAppFactor = value;
        if (AudioRecordEntry.isRecording()) {
            AudioRecordEntry.setAppFactor(this, value);
        }
    }

    /**
     * Tool fragment shown in fragmentParent; tracked separately from mCurrentFragment, which
     * belongs to the tab container.
     */
    private Fragment mFragment ;

    @Override
    public void onBackPressed() {
        // Back first removes a visible volume, noise or effect fragment; only when none is showing
        // does it close the screen.
        if (mFragment instanceof AudioEffectFragment && mAudioEffectFragment.isVisible()) {
            clearFragment();
        } else if (mFragment instanceof AudioNSFragment && mAudioNSFragment.isVisible()) {
            clearFragment();
        } else if (mFragment instanceof VolumeFragment && mVolumeFragment.isVisible()) {
            clearFragment();

        } else {
            finish();
        }
    }

    private BaseFragment mCurrentFragment;

    /**
     * Hides the previous tab fragment, adds the new one to ll_tape_fragment if it isn't added yet
     * (removing it first), or just shows it. Tab fragments stay added while hidden, so reopening
     * one is only a show.
     */
    private void changeFragment(BaseFragment fragment) {

        if (fragment == null) return;
        if (mCurrentFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            getSupportFragmentManager().beginTransaction().add(R.id.ll_tape_fragment, fragment).show(fragment).commitAllowingStateLoss();

        } else {
            getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        }
        findViewById(R.id.ll_tape_fragment).setVisibility(View.VISIBLE);
        mCurrentFragment = fragment;
    }
    /**
     * Hides the current tab fragment and its container and forgets it, so the next changeFragment
     * has nothing to hide.
     */
    public void hideFragment() {
        if (mCurrentFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }
        findViewById(R.id.ll_tape_fragment).setVisibility(View.GONE);
        mCurrentFragment = null;
    }

    private void tapeChangeFragment(Fragment fragment) {
        mFragment = fragment;
        // Uses the changeFragment overload that takes a container id, placing tools in
        // fragmentParent, not in the tab container.
        changeFragment(R.id.fragmentParent, fragment);
    }

    /**
     * Removes the tool fragment instead of hiding it, so the next open adds it again.
     */
    private void clearFragment() {
        if (mFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mFragment).commitAllowingStateLoss();
            mFragment = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops all queued messages, including the waveform loop and any delayed library refresh,
        // before the SDK listener is cleared and RecSdkManager exits.
        mHandler.removeCallbacksAndMessages(null);
        mWvRecording.recycle();
        AudioRecordEntry.setCallBack(null);
        RecSdkManager.exit(this);
        mVolumeFragment = null;
        mAudioEffectFragment = null;
        mAudioNSFragment = null;
        mFileLibraryFragment = null;
        mToolboxFragment = null;
        mMyFragment = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to whichever tab fragment is current: the file library or the toolbox.
        if(mCurrentFragment instanceof FileLibraryFragment){
            mFileLibraryFragment.onActivityResult(requestCode,resultCode,data);
        }else if(mCurrentFragment instanceof ToolboxFragment){
            mToolboxFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    private LinearLayout mLlAdministration;
    private TextView mBackupsName;
    private ImageView mIconbackups;
    private ImageView mIconSelectAll;
    private TextView mTvSelectAll;

    /**
     * Wires the file library's manage bar; its actions go straight to mFileLibraryFragment.
     */
    private void ititManage() {

        mLlAdministration = $(R.id.ll_administration);
        mBackupsName = findViewById(R.id.backups_name);
        mIconbackups = findViewById(R.id.icon_backups);
        mIconSelectAll = findViewById(R.id.icon_select_all);
        mTvSelectAll = findViewById(R.id.tv_select_all);

        // Toggles select-all and the label text, then passes the new state to the library; the
        // icon shows selected while not everything is selected.
        $(R.id.ll_select_all).setOnClickListener(view -> {
            if(isSelectAll){
                isSelectAll = false;
                mTvSelectAll.setText(getResources().getText(R.string.vemultitrack_select_all));
            }else{
                isSelectAll = true;
                mTvSelectAll.setText(getResources().getText(R.string.vemultitrack_deselect_alls));
            }
            mIconSelectAll.setSelected(!isSelectAll);
            mFileLibraryFragment.setSelectAll(isSelectAll);
        });

        // Hides the bar before asking the library to delete the selected items.
        $(R.id.ll_delete).setOnClickListener(view -> {
            mLlAdministration.setVisibility(View.GONE);
            mFileLibraryFragment.onDelete();
        });
    }
    /**
     * Shared by the select-all click and the library's onManage, which resets it to false.
     */
    private boolean isSelectAll = false;


}
