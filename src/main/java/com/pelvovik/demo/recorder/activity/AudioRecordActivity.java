/*
 * Runs a recording screen: the main button checks the microphone and notification permissions,
 * reserves an output target in initPath and starts the SDK with an AudioRecordConfig built from
 * the current tool settings. SDK callbacks in mListener feed PCM loudness into micVolume/appVolume
 * and durations into the Handler, which redraws the waveform every 50 ms and the timer on each
 * status report. On success the pending output is finalised; on failure it is deleted. mPathOUri
 * and enableUri are shared between initPath and those callbacks. The bottom menu swaps library and
 * toolbox fragments, while noise-reduction, effect and volume fragments overlay the tape and
 * report their settings back through the IRecordCallback getters and setters.
 */
package com.pelvovik.demo.recorder.activity;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pelvovik.R;
import com.pelvovik.activity.BaseActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.demo.recorder.IRecordCallback;
import com.pelvovik.demo.recorder.MusicHelper;
import com.pelvovik.demo.recorder.api.AudioRecordEntry;
import com.pelvovik.demo.recorder.core.AudioRecordConfig;
import com.sr.core.DateTimeUtils;
import com.pelvovik.demo.recorder.core.RecSdkManager;
import com.pelvovik.demo.recorder.dialog.CompleteDialog;
import com.pelvovik.demo.recorder.fragment.AudioEffectFragment;
import com.pelvovik.demo.recorder.fragment.AudioNSFragment;
import com.pelvovik.demo.recorder.fragment.FileLibraryFragment;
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

/**
 * 录制
 */
public class AudioRecordActivity extends BaseActivity implements IRecordCallback {

    /**
     * Intent extra key for a Uri; when present, onCreate registers the file and opens the file
     * library tab instead of the tape.
     */
    public static final String FILE_AUDIO = "file_audio";

    /**
     * Request code checked in onRequestPermissionsResult; other codes go to the base class.
     */
    private final int CODE_FOR_READ_EXTERNAL_STORAGE_PERMISSIONS = 1;

    private final int MSG_VOLUME = 201;
    private final int MSG_DURATION = 202;

    private TextView tvDuration;
    private ImageView mButton;//开始/结束

    private TextView mMenuTape;//磁带
    private TextView mMenuFileLibrary;//文件库
    private TextView mMenuToolBox;//工具箱
    private TextView mMenuMy;//我的

    /**
     * Last duration in milliseconds reported by onGetRecordStatus, compared against the waveform's
     * pushed duration so the drawing can catch up.
     */
    private int nPushDuration;
    private ImageView mSuspend;//暂停和继续
    private ImageView mStop;//停止
    private TextView mTvRight;//音量
    private CustomMenuView mCustomMenuView;//录制音源菜单
    /**
     * Position of the chosen effect, handed back to AudioEffectFragment each time it opens so it
     * shows the current choice.
     */
    private int nEffectIndex = 0;
    private MusicFilterType mFilterType = MusicFilterType.MUSIC_FILTER_NORMAL;
    /**
     * 更新ui
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_VOLUME:
                    // Draws the louder of the two sources, so mixed recording shows whichever side
                    // is active.
                    mWvRecording.putValue(Math.max(micVolume,appVolume));
                    //更新音量
                    int pushedDuration = mWvRecording.getPushedDuration();
                    // If the SDK's duration runs more than 50 ms ahead of what the waveform has
                    // drawn, one extra value is pushed to close the gap. For example, 1000
                    // reported against 920 drawn gives two values in this tick.
                    if(nPushDuration-pushedDuration>50){
                        mWvRecording.putValue(Math.max(micVolume,appVolume));
                    }
                    // Reschedules itself, so the loop runs until removeMessages(MSG_VOLUME) is
                    // called in stopRecord, on pause, on failure or in onDestroy.
                    mHandler.sendEmptyMessageDelayed(MSG_VOLUME, 50);
                    break;
                case MSG_DURATION:
                    // arg1 carries the duration in milliseconds set by onGetRecordStatus.
                    tvDuration.setText(DateTimeUtils.stringForMillisecondTime(msg.arg1, true, true));
                    break;
            }
        }
    };
    //录制音源（Mic、App和混音
    private int nAudioSource = 1;
    private FileLibraryFragment mFileLibraryFragment;
    /**
     * Fragment currently shown in the ll_tape_fragment container by changeFragment; it is distinct
     * from mFragment, the tape overlay.
     */
    private BaseFragment mCurrentFragment;//当前fragment
    private VolumeFragment mVolumeFragment;//音量fragment
    private AudioEffectFragment mAudioEffectFragment;//特效Fragment
    private AudioNSFragment mAudioNSFragment;//降噪Fragment
    /**
     * Overlay fragment placed in fragmentParent by tapeChangeFragment; onBackPressed and
     * clearFragment act on it.
     */
    private Fragment mFragment;
    private LinearLayout mLlAdministration;//全选、删除、多选备份的布局
    private ImageView mIvTape;
    private ImageView mIvFileLibrary;
    private ImageView mIvToolBox;
    private ImageView mIvMy;//磁带、文件、工具箱、我的菜单
    /**
     * True on Android Q and later, where mPathOUri is a MediaStore content Uri string rather than
     * a file path; recomputed on each start by initPath.
     */
    private boolean enableUri;
    private ContentValues mContentValues;//存储的值，用于分区存储
    private String mPathOUri;//保存路径，Uri形式

    /**
     * Noise-reduction level read into the config only when recording starts; it is set through
     * setNsLevel.
     */
    private int nsLevel = -1;//降噪等级

    /**
     * 录制消息回调
     */
    private RecSdkManager.RecSdkMessageListener mListener = new RecSdkManager.RecSdkMessageListener() {

        @Override
        public void onRecordBegin() {
            // The volume loop starts here, and the suspend and stop controls replace the main
            // button.
            recordingUI();
            setRecordBtn(true);
        }

        @Override
        public void onGetRecordStatus(int nDuration) {
            nPushDuration = nDuration;
            // Sent through the Handler so the timer text is set in handleMessage on the main
            // looper.
            mHandler.obtainMessage(MSG_DURATION, nDuration, nDuration).sendToTarget();
        }

        @Override
        public void onMICData(short[] buffer, int length) {
            // Only the loudness is kept; the handler loop reads it on its next tick.
            micVolume = getVolume(buffer,length);
        }

        @Override
        public void onAppData(short[] buffer, int length) {
            appVolume = getVolume(buffer,length);
        }

        /**
         * 录制成功
         */
        @Override
        public void onRecordSuccess() {
            mButton.setImageResource(R.drawable.vemultitrack_ic_recorder_tape_start);
            // onSuccess publishes the output that initPath reserved.
            onSuccess();
        }

        /**
         * 录制失败
         */
        @Override
        public void onRecordFailed(int errCode, String desc) {
            // 出现异常，录制失败
            mHandler.removeMessages(MSG_VOLUME);
            mButton.setImageResource(R.drawable.vemultitrack_ic_recorder_tape_start);
            setRecordBtn(false);
            if (enableUri)
                getContentResolver().delete(Uri.parse(mPathOUri),null,null);
            else
                FileUtils.deleteAll(mPathOUri);
        }
    };
    private TextView mBackupsName;//批量生成名称
    private ImageView mIconBackup;//批量生成图标
    private ImageView mIconSelectAll;//全选ui
    private TextView mTvSelectAll;//全选ui
    private LinearLayout mLlStop;
    private WaveformView mWvRecording;

    /**
     * 计算音量大小
     *
     * @param buffer 音频数据
     * @param length 数据长度
     * @return 音量
     */
    private int getVolume(short[] buffer, int length) {
        long v = 0;
        // 将 buffer 内容取出，进行平方和运算
        for (int i = 0; i < length; i++) {
            v += buffer[i] * buffer[i];
        }
        // 平方和除以数据总长度，得到音量大小。
        if (v > 0) {
            double mean = v / (double) (length);
            double volume = 10 * Math.log10(mean);
            return (int) volume;
        }
        return 0;
    }

    private void onSuccess() {
        // The length of the finished recording is read back from mPathOUri and converted through
        // Utils.s2ms before being stored.
        int duration = Utils.s2ms(VirtualVideo.createMusic(mPathOUri).getDuration());
        if (enableUri) {
            mContentValues.put(MediaStore.Audio.AudioColumns.DURATION, duration);
            // Clearing IS_PENDING publishes the row that initPath inserted with IS_PENDING 1, and
            // also records its duration.
            mContentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
            getContentResolver().update(Uri.parse(mPathOUri), mContentValues,null,null);
        } else {
            ExportUtils.insertToAlbumP(this, mPathOUri, 0, 0, 3, SdkEntry.getSdkService().getExportConfig().getArtist(),
                    duration);
        }
        mWvRecording.deleteAll();
        // Calling the listener with 0 resets the timer text to zero through the Handler, ready for
        // the next take.
        mListener.onGetRecordStatus(0);
    }

    private void recordingUI() {
        mButton.setImageResource(R.drawable.vemultitrack_ic_recorder_tape_stop);
        tvDuration.setText(DateTimeUtils.stringForMillisecondTime(0, true, true));
        // Removing first keeps exactly one volume-loop chain; a second chain would double the
        // redraw rate.
        mHandler.removeMessages(MSG_VOLUME);
        mHandler.sendEmptyMessage(MSG_VOLUME);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkPermission(new ArrayList<String>());
        // The recorder entry is initialised before the layout and before initTape registers
        // mListener with it.
        AudioRecordEntry.initilize(this);
        setContentView(R.layout.activity_audio_record_layout);
        initMenu();
        initTape();
        initManager();
        Uri uri = getIntent().getParcelableExtra(FILE_AUDIO);
        if (null != uri) {
            try {
                // Throws if the Uri carries no persistable grant; the catch then registers
                // uri.getPath() instead.
                getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                String path = UriUtils.getAbsolutePath(this,uri);
                // A resolvable, existing path is registered directly; otherwise fixPath copies or
                // resolves the content Uri under the "audio" type.
                if (!TextUtils.isEmpty(path) && com.pelvovik.utils.FileUtils.isExist(path)) {
                    MusicHelper.insertToAlbum(this, path);
                }else {
                    fixPath(uri);
                }
            }catch (Exception e){
                MusicHelper.insertToAlbum(AudioRecordActivity.this, uri.getPath());
            }
            // Switches to the file library tab so the imported file is visible.
            menuBtnSelected();
            mMenuFileLibrary.setSelected(true);
            mIvFileLibrary.setSelected(true);
            onFileLibrary();
        }
    }

    /**
     * 修复路径
     */
    private void fixPath(Uri uri){
        // An empty result means the Uri could not be turned into a path, and only an error toast
        // is shown.
        String path = UriUtils.getFilePathFromContentUri(AudioRecordActivity.this, uri, "audio");
        if (!TextUtils.isEmpty(path))
            MusicHelper.insertToAlbum(AudioRecordActivity.this, path);
        else
            Toast.makeText(this,getString(R.string.vecommon_error_parsing),Toast.LENGTH_SHORT).show();
    }

    private void initTape() {
        mTvRight = (TextView) $(R.id.iv_right);
        tvDuration = (TextView) $(R.id.tv_duration);
        mWvRecording = (WaveformView) $(R.id.recording_track);
        mWvRecording.setTimelineInBottom(true);
        mButton = (ImageView) $(R.id.btnAudioRecorder);
        mLlStop = (LinearLayout) $(R.id.ll_stop);
        mSuspend = (ImageView) $(R.id.btnAudioSuspend);
        mStop = (ImageView) $(R.id.btnAudioStop);
        // Acts only while recording. Pausing stops the volume loop so the waveform freezes, and
        // continuing restarts it and restores the pause icon.
        mSuspend.setOnClickListener(v -> {
            if(AudioRecordEntry.isRecording()) {
                if (AudioRecordEntry.isPausing()) {
                    AudioRecordEntry.continueRecord(AudioRecordActivity.this);
                    mSuspend.setImageResource(R.drawable.vemultitrack_ic_recorder_suspend);
                    mHandler.sendEmptyMessage(MSG_VOLUME);
                } else {
                    AudioRecordEntry.pauseRecord(AudioRecordActivity.this);
                    mSuspend.setImageResource(R.drawable.vemultitrack_ic_recorder_continue);
                    mHandler.removeMessages(MSG_VOLUME);
                }
            }
        });
        mStop.setOnClickListener(v -> stopRecord());
        mTvRight.setOnClickListener(v -> onRecorderVolume());
        $(R.id.btnNs).setOnClickListener(v -> onAudioNS());
        $(R.id.btnEffect).setOnClickListener(v -> onAudioEffect());

        // Toggles: stops when a recording is active, otherwise goes through the permission chain
        // in doStart.
        mButton.setOnClickListener(v -> {
            if (AudioRecordEntry.isRecording()) {
                stopRecord();
            } else {
                doStart();
            }
        });
        ArrayList<String> titleList = new ArrayList<>();
        titleList.add(getString(R.string.vemultitrack_recorder_mic));
        titleList.add(getString(R.string.vemultitrack_recorder_all));
        titleList.add(getString(R.string.vemultitrack_recorder_mic_all));
        mCustomMenuView = (CustomMenuView) $(R.id.cvAudioSource);
        mCustomMenuView.setUserPoint(false);
        mCustomMenuView.addMenu(titleList, 0);
        // Menu positions 0, 1 and 2 become sources 1, 2 and 3 in switchAudioSource.
        mCustomMenuView.setListener(position -> {
            switchAudioSource(position);
        });
        // Registers the listener last, after every view it touches has been bound.
        AudioRecordEntry.setCallBack(mListener);
    }

    @Override
    protected void onPermissionsSuccess() {
        // isRecord limits this to permission results requested by doStart, not the check started
        // in onCreate.
        if(isRecord){
            startRecord();
        }
    }

    private  boolean isRecord;
    private void doStart (){
        // A source of 0 skips the RECORD_AUDIO request; any other source waits for
        // onPermissionsSuccess.
        if (nAudioSource != 0) {
            ArrayList<String> list = new ArrayList<>();
            list.add(Manifest.permission.RECORD_AUDIO);
            isRecord = true;
            mPermissionHandler.checkPermission(list);
        } else {
            startRecord();
        }
    }

    /**
     * 初始化菜单
     */
    private void initMenu() {
        $(R.id.iv_left).setOnClickListener(v -> onBackPressed());
        mMenuTape = (TextView) $(R.id.tvTape);
        mMenuFileLibrary = (TextView) $(R.id.tvFileLibrary);
        mMenuToolBox = (TextView) $(R.id.tvToolbox);
        mMenuMy = (TextView) $(R.id.tvMy);
        mIvTape = (ImageView) $(R.id.ivTape);
        mIvFileLibrary = (ImageView) $(R.id.ivFileLibrary);
        mIvToolBox = (ImageView) $(R.id.ivToolbox);
        mIvMy = (ImageView) $(R.id.ivMy);
        mIvTape.setSelected(true);
        mMenuTape.setSelected(true);
        // Selecting the tape hides the fragment container and stops any playback bar shown by the
        // file library.
        $(R.id.llTape).setOnClickListener(v -> {
            menuBtnSelected();
            mMenuTape.setSelected(true);
            mIvTape.setSelected(true);
            onTape();
            if (null != mFileLibraryFragment)
                mFileLibraryFragment.hideRlPlay();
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
            if (null != mFileLibraryFragment)
                mFileLibraryFragment.hideRlPlay();
        });
        // Only stops library playback and shows a toast; the tab selection does not change.
        $(R.id.llMy).setOnClickListener(v -> {
            if (null != mFileLibraryFragment)
                mFileLibraryFragment.hideRlPlay();
            onToast(R.string.vemultitrack_unrealized);
        });
    }

    /**
     * 设置菜单未选中
     */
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

    /**
     * 磁带
     */
    private void onTape() {
        // Only hides the container; mCurrentFragment is kept, so the next changeFragment still
        // hides it.
        $(R.id.ll_tape_fragment).setVisibility(View.GONE);
    }

    /**
     * 文件库
     */
    private void onFileLibrary() {
        // The first visit creates the fragment and wires the management bar. Later visits refresh
        // it after 200 ms.
        if (null == mFileLibraryFragment) {
            mFileLibraryFragment = new FileLibraryFragment();
            mFileLibraryFragment.setOnManageLinstener(new FileLibraryFragment.OnManageListener() {
                @Override
                public void onManage(boolean isVisible) {
                    // The bar is shown when management mode turns off in the fragment and hidden
                    // otherwise. Either way the select-all state resets to false with its icon
                    // selected.
                    if (!isVisible) {
                        mTvSelectAll.setText(getResources().getText(R.string.vemultitrack_select_all));
                        mLlAdministration.setVisibility(View.VISIBLE);
                    } else {
                        mLlAdministration.setVisibility(View.GONE);
                    }
                    isSelectAll = false;
                    mIconSelectAll.setSelected(!isSelectAll);
                    mIconBackup.setSelected(false);
                    mBackupsName.setSelected(false);
                }

                @Override
                public void onMultiple(boolean isOpen) {
                    // The backup icon and label mirror whether multi-select backup is open.
                    mIconBackup.setSelected(isOpen);
                    mBackupsName.setSelected(isOpen);
                }
            });
        } else {
            mHandler.postDelayed(() -> mFileLibraryFragment.updateUI(), 200);
        }
        changeFragment(mFileLibraryFragment);
    }

    /**
     * 工具箱
     */
    private void onToolbox() {
        if (null == mToolboxFragment) {
            mToolboxFragment = ToolboxFragment.newInstance();
        }
        changeFragment(mToolboxFragment);
    }

    private ToolboxFragment mToolboxFragment;

    /**
     * 降噪
     */
    private void onAudioNS() {
        if (null == mAudioNSFragment) {
            mAudioNSFragment = AudioNSFragment.newInstance();
        }
        tapeChangeFragment(mAudioNSFragment);
    }

    /**
     * 特效
     */
    private void onAudioEffect() {
        if (null == mAudioEffectFragment) {
            mAudioEffectFragment = AudioEffectFragment.newInstance();
        }
        // Restores the previously chosen effect in the fragment before showing it.
        mAudioEffectFragment.setFilterType(nEffectIndex);
        tapeChangeFragment(mAudioEffectFragment);
    }

    /**
     * 音量
     */
    private void onRecorderVolume() {
        if (null == mVolumeFragment) {
            mVolumeFragment = VolumeFragment.newInstance();
        }
        tapeChangeFragment(mVolumeFragment);
    }

    /**
     * 结束录制
     */
    private void stopRecord() {
        // Resets the suspend icon so the next session starts in the not-paused look; the saved
        // file is finished later by onRecordSuccess.
        mSuspend.setImageResource(R.drawable.vemultitrack_ic_recorder_suspend);
        setRecordBtn(false);
        mHandler.removeMessages(MSG_VOLUME);
        AudioRecordEntry.stopRecord(this);
        mWvRecording.setRecordingPause(true);
        CompleteDialog.show(this, getResources().getString(R.string.vemultitrack_recording_completed));
    }

    /**
     * 设置录制按钮的状态
     *
     * @param isExpress 是否正在录制
     */
    private void setRecordBtn(boolean isExpress) {
        if (isExpress) {
            mLlStop.setVisibility(View.VISIBLE);
            mButton.setVisibility(View.GONE);
        } else {
            mLlStop.setVisibility(View.GONE);
            mButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开始记录
     */
    private void startRecord() {
        //判断是否开启了通知
        com.pelvovik.demo.recorder.Utils.requestNotificationPermission(this, RC_POST_NOTIFICATIONS, result -> {
            if (result == 0) {
                doStartNext();
            }
        });
    }

    private void doStartNext() {
        // Must run first because config.setPath needs the mPathOUri it creates.
        initPath();
        AudioRecordConfig config = new AudioRecordConfig();
        // 录音采样率、点点位数、通道数
        config.setInSamplerate(44100);
        config.setBitrate(64 * 1024);
        config.setNumChannels(2);
        config.setBitPerSample(16);
        // Noise level, filter and mix factors come from the tool fragments through the
        // IRecordCallback setters.
        config.setNsLevel(nsLevel);
        config.setPath(mPathOUri);
        config.setAudioSource(nAudioSource);
        config.setFilterType(mFilterType);
        config.setMicFactor(nMICFactor);
        config.setAppFactor(nAppFactor);
        // 开始记录
        AudioRecordEntry.startRecord(this, config);
        mWvRecording.setRecordingPause(false);
    }

    /**
     * Used for the notification request and recognised again in onActivityResult.
     */
    private static final int RC_POST_NOTIFICATIONS = 202;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CODE_FOR_READ_EXTERNAL_STORAGE_PERMISSIONS) {
            // Any denied permission shows a toast and aborts. An empty array passes the loop and
            // starts recording.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    onToast(R.string.permission_audio_error);
                    return;
                }
            }
            startRecord();
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 初始化路径
     */
    private void initPath() {
        enableUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        mContentValues = null;
        ExportConfiguration config = SdkEntry.getSdkService().getExportConfig();
        if (enableUri) {
            // The row is inserted with IS_PENDING 1, and its Uri string becomes the recording
            // target.
            mContentValues = ExportUtils.createContentValue(0,0,3,
                    config.getArtist(), PathUtils.createAudioDisplayName(), 0);
            mContentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, config.getRelative_path_audio());
            mContentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);

            Uri insert = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mContentValues);
            mPathOUri = insert.toString();
        }else {
            // Before Q a file path under the export config's saveDir is used, and onSuccess later
            // registers it through ExportUtils.
            mPathOUri = PathUtils.getMp3(config.saveDir);
        }
    }


    //录制音源（Mic、App和混音）切换
    private void switchAudioSource(int position) {
        // Shifts the zero-based menu position to the SDK value: position 0 gives 1, position 2
        // gives 3. A live recording switches at once.
        int pos = position + 1;
        if (pos == 0) {
            nAudioSource = 0;
        } else if (pos == 1) {
            nAudioSource = 1;
        } else if (pos == 2) {
            nAudioSource = 2;
        } else if (pos == 3) {
            nAudioSource = 3;
        }
        if (AudioRecordEntry.isRecording()) {
            AudioRecordEntry.switchAudioSource(AudioRecordActivity.this, nAudioSource);
        }
    }

    @Override
    public int getNsLevel() {
        return nsLevel;
    }

    @Override
    public void setNsLevel(int level) {
        this.nsLevel = level;
    }

    /**
     * Stored only; the type takes effect at the next start, and the position is fed back to the
     * effect fragment.
     */
    @Override
    public void setFilterType(MusicFilterType type, int position) {
        nEffectIndex = position;
        mFilterType = type;
    }

    /**
     * Mic and app mix factors, both 50 by default, read into the config at start.
     */
    private int nMICFactor = 50, nAppFactor = 50;

    @Override
    public int getMICFactor() {
        return nMICFactor;
    }

    @Override
    public void setMICFactor(int factor) {
        nMICFactor = factor;
        if (AudioRecordEntry.isRecording()) {
            AudioRecordEntry.setMICFactor(this, factor);
        }
    }

    @Override
    public int getAppFactor() {
        return nAppFactor;
    }

    @Override
    public void setAppFactor(int factor) {
        nAppFactor = factor;
        if (AudioRecordEntry.isRecording()) {
            AudioRecordEntry.setAppFactor(this, factor);
        }
    }

    //当前麦音量大小
    private int micVolume;
    private int appVolume;

    @Override
    public void onBackPressed() {
        // While a tape overlay is visible, back only removes it; otherwise any recording is
        // stopped before the activity finishes.
        if (mFragment instanceof AudioEffectFragment && mAudioEffectFragment.isVisible()) {
            clearFragment();
        } else if (mFragment instanceof AudioNSFragment && mAudioNSFragment.isVisible()) {
            clearFragment();
        } else if (mFragment instanceof VolumeFragment && mVolumeFragment.isVisible()) {
            clearFragment();
        } else {
            if (AudioRecordEntry.isRecording()) {
                stopRecord();
            }
            finish();
        }
    }

    /**
     * 更换fragment
     */
    private void changeFragment(BaseFragment fragment) {
        // A null fragment is ignored. Committing with state loss lets tab changes happen even
        // after the state is saved.
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (null != mCurrentFragment) {
            transaction.hide(mCurrentFragment);
        }
        if (!fragment.isAdded()) {
            // Only fragments not already added get added to the container; added ones are just
            // shown again.
            transaction.remove(fragment).add(R.id.ll_tape_fragment, fragment);
        }
        transaction.show(fragment).commitAllowingStateLoss();
        $(R.id.ll_tape_fragment).setVisibility(View.VISIBLE);
        mCurrentFragment = fragment;
    }

    /**
     * 隐藏fragment
     */
    public void hideFragment() {
        if (null != mCurrentFragment) {
            getSupportFragmentManager().beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();

        }
        $(R.id.ll_tape_fragment).setVisibility(View.GONE);
        mCurrentFragment = null;
    }

    @SuppressLint("CommitTransaction")
    private void tapeChangeFragment(Fragment fragment) {
        // Remembered so onBackPressed and clearFragment can remove it. It is placed in
        // fragmentParent through the changeFragment(int, Fragment) overload.
        mFragment = fragment;
        changeFragment(R.id.fragmentParent, fragment);
    }

    private void clearFragment() {
        if (mFragment != null) {
            // Removes the overlay; the cached field, such as mVolumeFragment, is kept so reopening
            // adds the same instance again.
            getSupportFragmentManager().beginTransaction().remove(mFragment).commitAllowingStateLoss();
            mFragment = null;
        }
    }

    @Override
    protected void onPermissionsCancel() {
        //未允许、点击拒绝时的操作
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the volume loop and releases the waveform, then unregisters the listener set in
        // initTape before the SDK exits.
        mHandler.removeMessages(MSG_VOLUME);
        mWvRecording.recycle();
        AudioRecordEntry.setCallBack(null);
        RecSdkManager.exit(this);
        mVolumeFragment = null;
        mAudioEffectFragment = null;
        mAudioNSFragment = null;
        mFileLibraryFragment = null;
        mToolboxFragment = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the notification settings: from Tiramisu on, a denied permission closes the
        // screen; earlier versions only show a toast.
        if (requestCode == RC_POST_NOTIFICATIONS) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                    onToast(R.string.vemultitrack_ar_post_notifications);
                    finish();
                }
            } else if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                onToast(R.string.vemultitrack_ar_post_notifications);
            }
        } else {
            // Other results go to whichever tab fragment is current.
            if (mCurrentFragment instanceof FileLibraryFragment) {
                mFileLibraryFragment.onActivityResult(requestCode, resultCode, data);
            } else if (mCurrentFragment instanceof ToolboxFragment) {
                mToolboxFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 初始化批量导出管理
     */
    private void initManager() {
        mLlAdministration = (LinearLayout) $(R.id.ll_administration);
        //批量导出名称
        mBackupsName = findViewById(R.id.backups_name);
        //批量导出图标
        mIconBackup = findViewById(R.id.icon_backups);
        mIconSelectAll = findViewById(R.id.icon_select_all);
        mTvSelectAll = findViewById(R.id.tv_select_all);
        //全选
        $(R.id.ll_select_all).setOnClickListener(v -> {
            if (isSelectAll) {
                isSelectAll = false;
                mTvSelectAll.setText(getResources().getText(R.string.vemultitrack_select_all));
            } else {
                isSelectAll = true;
                mTvSelectAll.setText(getResources().getText(R.string.vemultitrack_deselect_alls));
            }
            mIconSelectAll.setSelected(!isSelectAll);
            mFileLibraryFragment.setSelectAll(isSelectAll);
        });
        //删除
        $(R.id.ll_delete).setOnClickListener(v -> mFileLibraryFragment.onDelete());
    }

    /**
     * Select-all state, reset by onManage and toggled by the ll_select_all click.
     */
    private boolean isSelectAll = false;
}
