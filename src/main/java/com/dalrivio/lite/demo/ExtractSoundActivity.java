/*
 * Previews a media file passed in the launching intent, lets the user mark a time range on a range
 * seek bar, and exports only the audio of that range as an mp3 or AAC output. onCreate reads the
 * extra and wraps it in a Music. initView wires the controls, and init builds the preview player,
 * whose prepared callback (onPrepared) sets up the thumbnail strip and seek bar in milliseconds.
 * Seek bar callbacks seek the player and refresh the time labels. onExport writes either to a
 * MediaStore entry or to a file and stores the target in fields that the export callbacks read
 * back. A main-looper Handler shows the progress dialog and the cancel flow.
 */
package com.dalrivio.lite.demo;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvaza.Music;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualAudio;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.AudioConfig;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.ExportConfiguration;
import com.dalrivio.lite.R;
import com.dalrivio.lite.api.SdkEntry;
import com.dalrivio.lite.base.LiteBaseActivity;
import com.dalrivio.lite.ui.extrangseekbar.InterceptToolTrimRangeSeekbarPlus;
import com.pelvovik.ui.HorizontalProgressDialog;
import com.dalrivio.publik.ui.VideoThumbNailAlterView;
import com.dalrivio.publik.ui.extrangseekbar.RangSeekBarBase;
import com.dalrivio.publik.utils.ExportUtils;
import com.rd.lib.utils.FileUtils;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.publik.utils.ViewUtils;

public class ExtractSoundActivity extends LiteBaseActivity {

    /**
     * Message code for the main-thread handler, sent once the worker thread has filled mBitmap
     * with a snapshot; handling it opens the progress dialog.
     */
    private static final int SNAPSHOT = 100;
    /**
     * Floor in milliseconds for the selection length shown in mTvRemainDuration; a 2000–2500 ms
     * selection is shown as 1000 ms.
     */
    private final int MIN_THUMB_DURATION = 1000;
    /**
     * Message code sent after the user confirms cancelling an export; it opens the "canceling"
     * loading dialog.
     */
    private final int CANCEL_EXPORT = 233;
    private Music mMusic;
    private VirtualVideo mVirtualVideo;
    private VirtualVideoView mVirtualVideoView;
    private VideoThumbNailAlterView mThumbNailView;

    private TextView mTvDuration, mTvVideoDuration, mTvVideoCurrentPos, mTvRemainDuration, mTvFrontTime;
    private InterceptToolTrimRangeSeekbarPlus mRangeSeekBar;
    private ImageView mIvVideoPlayState;
    private TextView rbSoundAAC;
    private TextView rbSoundMP4;
    private HorizontalProgressDialog vExpDialog;
    private Dialog mCancelLoading;
    private VirtualAudio mExportVirtualAudio;
    private ImageView mPlay;
    private Bitmap mBitmap;
    /**
     * Last position in milliseconds actually sent to the player by seekTo, used to throttle seeks
     * while dragging.
     */
    private long mLastProgress = 0;
    /**
     * Tapping the preview or the state overlay toggles between playing and paused.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mVirtualVideoView.isPlaying()) {
                pause();
            } else {
                start();
            }
        }
    };

    /**
     * Player position saved in onPause and restored in onResume; -1 means there is nothing to
     * restore.
     */
    private float lastProgress = -1;
    /**
     * mContentValues, mPathOUri and enableUri are set by onExport and read again in onExportEnd to
     * finalise or delete the output.
     */
    private ContentValues mContentValues;
    private String mPathOUri;
    private boolean enableUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "ExtractSoundActivity";
        // Without an initialised SDK nothing can be built, so the activity closes at once;
        // onDestroy null-checks for this reason.
        if (!BaseSdkEntry.isInitialized()) {
            Log.e(TAG, "onCreate: SdkEntry not initialized!");
            finish();
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.veliteuisdk_activity_extract_sound);
        Intent intent = getIntent();
        // The media to extract from is required; a missing extra closes the activity.
        MediaObject intentMediaObj = intent.getParcelableExtra("extra_media_list");
        if (intentMediaObj == null) {
            finish();
            return;
        }
        mMusic = VirtualVideo.createMusic(intentMediaObj.getMediaPath());
        mThumbNailView = $(R.id.split_videoview);
        mRangeSeekBar = findViewById(R.id.m_extRangeSeekBar);
        mTvDuration = findViewById(R.id.tvInterceptBehindTime);
        mTvRemainDuration = findViewById(R.id.tvRemainDuration);
        mTvRemainDuration.setTextColor(getResources().getColor(com.dalrivio.publik.R.color.vepub_setting_color));
        mTvFrontTime = findViewById(R.id.tvInterceptFrontTime);
        // initView must run before init, because pause() and the player callbacks use
        // mIvVideoPlayState, mPlay and the time labels assigned there.
        initView();
        init();
        mRangeSeekBar.setHorizontalFadingEdgeEnabled(false);
        mRangeSeekBar.setMoveMode(true);
        mRangeSeekBar.setOnRangSeekBarChangeListener(new RangSeekBarBase.OnRangeSeekBarChangeListener() {
            private int m_nCurrentThumbPressed;

            // Records which thumb the drag started on for the later callbacks. It returns false
            // for thumb 0, and for thumb 3 only when playback had to be paused; in every other
            // case it returns true.
            @Override
            public boolean beginTouch(int nCurrentThumbPressed) {
                m_nCurrentThumbPressed = nCurrentThumbPressed;
                boolean res;
                if (0 == nCurrentThumbPressed) {
                    res = false;
                } else {
                    if (mVirtualVideoView.isPlaying()) {
                        pause();
                        if (m_nCurrentThumbPressed == 3) {
                            res = false;
                        } else {
                            res = true;
                        }
                    } else {
                        res = true;
                    }

                }
                return res;
            }

            @Override
            public void rangeSeekBarValuesChanged(long MinValue, long MaxValue, long selectLength) {
                switch (m_nCurrentThumbPressed) {
                    case 1:
                        seekTo(MinValue);
                        prepareMedia(mRangeSeekBar.getSelectedMinValue(),
                                mRangeSeekBar.getSelectedMaxValue());

                        break;
                    case 2:
                        // MaxValue 是绝对时长
                        seekTo(MaxValue);
                        prepareMedia(mRangeSeekBar.getSelectedMinValue(),
                                mRangeSeekBar.getSelectedMaxValue());
                        break;
                    case 3:
                        seekTo(selectLength);
                        break;
                }
                m_nCurrentThumbPressed = 0;
            }

            @Override
            public void rangeSeekBarValuesChanging(long selectLength) {
                long minValue;
                long maxValue;
                switch (m_nCurrentThumbPressed) {
                    case 1:
                    case 2:
                        seekTo((int) selectLength);
                        minValue = mRangeSeekBar.getSelectedMinValue();
                        maxValue = mRangeSeekBar.getSelectedMaxValue();
                        //显示裁剪的值
                        onTrimText(minValue, maxValue);
                        break;
                    case 3:
                        seekTo((int) selectLength);
                        break;
                }
            }
        });
    }

    /**
     * Only refreshes the labels; the range is read from the seek bar again at export time.
     */
    private void prepareMedia(long inPoint, long outPoint) {
        onTrimText(inPoint, outPoint);
    }

    /**
     * Truncates to int milliseconds and sends a seek only near the start (below 500 ms) or after
     * moving more than 150 ms from the last sent position. With a last position of 2000, a request
     * for 2100 is skipped and 2200 seeks. The label is updated every time.
     */
    private void seekTo(long msec) {
        int msec2 = (int) msec;
        if (msec2 < 500 || (Math.abs(mLastProgress - msec2) > 150)) {
            mVirtualVideoView.seekTo(Utils.ms2s(msec2));
            mLastProgress = msec2;
        }

        mTvVideoCurrentPos.setText(getTime(msec2));
    }

    /**
     * Builds a separate one-scene VirtualVideo from the same path for the thumbnail strip. It then
     * resets the seek bar to the full duration, 0..duration in ms. If the MediaObject is rejected,
     * an empty scene is still added.
     */
    private void onPrepared() {
        VirtualVideo virtualVideo = new VirtualVideo();
        Scene scene = VirtualVideo.createScene();
        try {
            MediaObject mediaObject = new MediaObject(mMusic.getMusicPath());
            mediaObject.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
            scene.addMedia(mediaObject);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        virtualVideo.addScene(scene);
        // Adding 0f forces float division, so 1920 by 1080 gives about 1.78 rather than 1.
        float ratio =
                (mVirtualVideoView.getVideoWidth() + 0f) / (float) (mVirtualVideoView.getVideoHeight());
        float fixAsp = mThumbNailView.fixAsp(ratio);
        mThumbNailView.setVirtualVideo(fixAsp, virtualVideo);
        mThumbNailView.setStartThumb();
        int duration2 = Utils.s2ms(mVirtualVideoView.getDuration());
        mRangeSeekBar.setDuration(duration2);
        mRangeSeekBar.setSeekBarRangeValues(0, duration2);
        mRangeSeekBar.setProgress(0);
        mTvDuration.setText(getTime(duration2));
        mTvRemainDuration.setText(getTime(duration2));
        mTvFrontTime.setText(getTime(0));
    }


    /**
     * Shows start, end and the clamped length; for 3000..8000 the length label shows 5000 ms.
     */
    private void onTrimText(long start, long end) {
        mTvFrontTime.setText(getTime((int) start));
        mTvDuration.setText(getTime((int) end));
        long duration = Math.max(MIN_THUMB_DURATION, end - start);
        mTvRemainDuration.setText(getTime((int) duration));
    }

    private void init() {
        mVirtualVideoView = $(R.id.mPlayer);
        mVirtualVideoView.setOnClickListener(mOnClickListener);
        // Player callbacks report time in seconds; each is converted to milliseconds before it
        // touches the seek bar.
        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                // The duration is stored in the SDK and the loading dialog is dismissed before the
                // UI is set up for the known length.
                BaseSdkEntry.setEditDuration(mVirtualVideoView.getDuration());
                SysAlertDialog.cancelLoadingDialog();
                int duration = MiscUtils.s2ms(mVirtualVideoView.getDuration());
                mTvVideoDuration.setText(getTime(duration));
                mTvVideoCurrentPos.setText(getTime(0));
                onPrepared();

            }

            @Override
            public boolean onPlayerError(int what, int extra) {
                Log.e(TAG, "mute-onPlayerError: " + what + "..." + extra);
                return false;
            }

            @Override
            public void onPlayerCompletion() {
                Log.i(TAG, "onPlayerCompletion:  ->" + mVirtualVideoView.getDuration());

                int start = (int) mRangeSeekBar.getSelectedMinValue();
                mRangeSeekBar.setProgress(start);
                mVirtualVideoView.seekTo(Utils.ms2s(start));
                pause();

            }

            @Override
            public void onGetCurrentPosition(float time) {
                int seek = Utils.s2ms(time);

                mTvVideoCurrentPos.setText(getTime(seek));
                mRangeSeekBar.setProgress(seek);
                if (seek >= mRangeSeekBar.getSelectedMaxValue()) {
                    pause();
                    int start = (int) mRangeSeekBar.getSelectedMinValue();
                    mRangeSeekBar.setProgress(start);
                    mVirtualVideoView.seekTo(Utils.ms2s(start));
                }
            }
        });
        // The preview plays the music path as a single scene; if building fails, a toast is shown
        // and the activity closes.
        mVirtualVideo = new VirtualVideo();
        reload(mVirtualVideo);
        try {
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
            onToast(R.string.veliteuisdk_preview_error);
            finish();
        }
    }

    /**
     * Sets up the play controls and the two format buttons; the MP4-labelled button is preselected
     * to match the default mFormat "mp3".
     */
    private void initView() {
        mIvVideoPlayState = findViewById(R.id.ivPlayerState);
        mIvVideoPlayState.setOnClickListener(mOnClickListener);

        initDemoTitleBar(R.string.veliteuisdk_extract_sound);
        mTvVideoCurrentPos = $(R.id.tvEditorCurrentPos);
        mTvVideoDuration = $(R.id.tvEditorDuration);
        mPlay = $(R.id.ivPlay);
        rbSoundMP4 = $(R.id.rbSoundMP4);
        rbSoundMP4.setSelected(true);
        rbSoundAAC = $(R.id.rbSoundAAC);
        mPlay.setOnClickListener(view -> onEditorPreivewClick());
        // btnRecovery clears both buttons before one is re-selected, so exactly one format stays
        // highlighted.
        rbSoundMP4.setOnClickListener(view -> {
            mFormat = "mp3";
            btnRecovery();
            rbSoundMP4.setSelected(true);
            rbSoundMP4.setBackground(getResources().getDrawable(com.dalrivio.publik.R.drawable.vepub_format_text_bg_orange));
        });
        rbSoundAAC.setOnClickListener(view -> {
            mFormat = "AAC";
            btnRecovery();
            rbSoundAAC.setSelected(true);
            rbSoundAAC.setBackground(getResources().getDrawable(com.dalrivio.publik.R.drawable.vepub_format_text_bg_orange));
        });

    }

    /**
     * Returns both format buttons to unselected with a transparent background.
     */
    private void btnRecovery() {
        rbSoundMP4.setSelected(false);
        rbSoundAAC.setSelected(false);
        rbSoundAAC.setBackground(getResources().getDrawable(com.dalrivio.publik.R.drawable.vepub_format_text_bg_transparent));
        rbSoundMP4.setBackground(getResources().getDrawable(com.dalrivio.publik.R.drawable.vepub_format_text_bg_transparent));
    }

    /**
     * 预览回放
     */
    private void onEditorPreivewClick() {
        if (mVirtualVideoView.isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    @Override
    protected void onNextClick() {
        pause();

        if (hasAudio(mMusic)) {
            prepareExport(3);
        } else {
            onToast(R.string.velite_extract_video_warning);
        }
    }

    /**
     * Probes the file's media info into a fresh VideoConfig and reports whether an audio stream
     * was found.
     */
    private boolean hasAudio(Music music) {
        VideoConfig config = new VideoConfig();
        VirtualVideo.getMediaInfo(music.getMusicPath(), config, true);
        //无音频的时候。
        return config.hasAudio();
    }

    /**
     * Pauses and shows the play icon on both the overlay and the control, making the overlay
     * visible again.
     */
    private void pause() {
        mVirtualVideoView.pause();
        mIvVideoPlayState.clearAnimation();
        mIvVideoPlayState.setImageResource(R.drawable.veliteuisdk_btn_play);
        mPlay.setImageResource(com.dalrivio.publik.R.drawable.vepub_btn_edit_play);
        mIvVideoPlayState.setVisibility(View.VISIBLE);
    }

    /**
     * Starts playback, switches the control to the pause icon and fades the overlay out.
     */
    private void start() {
        mVirtualVideoView.start();
        mPlay.setImageResource(com.dalrivio.publik.R.drawable.vepub_btn_edit_pause);
        ViewUtils.fadeOut(this, mIvVideoPlayState);
    }

    @Override
    protected void onDestroy() {
        if (mVirtualVideoView != null) {
            mVirtualVideoView.stop();
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        if (mThumbNailView != null) {
            mThumbNailView.recycle();
            mThumbNailView = null;
        }
        super.onDestroy();
    }

    @Override
    public ExportConfiguration getExportConfig() {
        return SdkEntry.getSdkService().getExportConfig();
    }

    @Override
    public void onExportVideo() {
        pause();
        onExport();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (lastProgress != -1) {
            mVirtualVideoView.seekTo(lastProgress);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        lastProgress = -1;
        if (mVirtualVideoView != null) {
            if (mVirtualVideoView.isPlaying()) {
                pause();
            }
            lastProgress = mVirtualVideoView.getCurrentPosition();
        }
    }

    @Override
    public void onBackPressed() {
        SysAlertDialog.showAlertDialog(this, "", getString(R.string.veliteuisdk_quit_edit),
                getString(R.string.veliteuisdk_cancel), (dialog, which) -> dialog.dismiss(),
                getString(R.string.veliteuisdk_sure), (dialog, which) -> {
                    if (mVirtualVideoView != null) {
                        mVirtualVideoView.pause();
                    }
                    finish();
                });
    }

    /**
     * Adds one scene with the music path to the given VirtualVideo; an invalid path leaves it
     * without a scene.
     */
    private void reload(VirtualVideo virtualVideo) {
        Scene scene = VirtualVideo.createScene();
        try {
            scene.addMedia(mMusic.getMusicPath());
            virtualVideo.addScene(scene);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Output format name passed to the display-name and path helpers; set by the format buttons.
     */
    private String mFormat = "mp3";

    /**
     * 拉配置
     * 调用导出⽅法
     * <p>
     * 暂停
     */
    private void onExport() {
        // On Android 10 and later with saveToAlbum, the output becomes a MediaStore audio entry.
        // Otherwise it is a file in saveDir.
        if (mVirtualVideoView.isPlaying()) {
            pause();
        }
        ExportConfiguration exportConfig = BaseSdkEntry.getSdkService().getExportConfig();

        enableUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && exportConfig.saveToAlbum;
        mContentValues = null;
        if (enableUri) {
            mContentValues = ExportUtils.createContentValue(0, 0, 3,
                    exportConfig.getArtist(),PathUtils.createAudioDisplayName(mFormat),0);

            mContentValues.put("relative_path", exportConfig.getRelative_path_audio());
            // is_pending=1 keeps the new entry hidden until onExportEnd clears it; the returned
            // Uri string is used as the export path.
            mContentValues.put("is_pending", 1);
            //先将此文件保存到系统媒体库
            Uri insert = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mContentValues);
            mPathOUri = insert.toString();
        }else{
            mPathOUri = PathUtils.getMp3(exportConfig.saveDir, mFormat);
        }

        AudioConfig audioConfig = new AudioConfig();
        //其他格式，都是默认的，不用修改
        audioConfig.setAudioEncodingParameters(2, 44100, 128 * 1000);
        mExportVirtualAudio = new VirtualAudio(this);

        // Exports a fresh Music clipped to the selection in seconds and bounded by [0, duration].
        // A selection of 1500..9000 ms on an 8.5 s file gives 1.5..8.5.
        Music music = VirtualVideo.createMusic(mMusic.getMusicPath());
        music.setTimeRange(Math.max(0, Utils.ms2s(mRangeSeekBar.getSelectedMinValue())),
                Math.min(mMusic.getDuration(), Utils.ms2s(mRangeSeekBar.getSelectedMaxValue())));
        try {
            mExportVirtualAudio.addMusic(music,true);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        mExportVirtualAudio.export(this, mPathOUri, audioConfig, new ExportListener() {
            @Override
            public void onExportStart() {
                // Takes a cover snapshot off the main thread into a bitmap sized like the preview.
                // SNAPSHOT is posted only if the snapshot succeeds, so the progress dialog may
                // never appear; onExporting therefore null-checks it.
                ThreadPoolUtils.executeEx(() -> {
                    mBitmap = Bitmap.createBitmap(mVirtualVideoView.getVideoWidth(),
                            mVirtualVideoView.getVideoHeight(), Bitmap.Config.ARGB_8888);
                    if (mVirtualVideo.getSnapshot(ExtractSoundActivity.this,
                            0F, mBitmap, true)) {
                        mHandler.removeMessages(SNAPSHOT);
                        mHandler.sendEmptyMessage(SNAPSHOT);
                    }
                });
            }

            @Override
            public boolean onExporting(int current, int max) {
                if (vExpDialog != null) {
                    vExpDialog.setMax(max);
                    vExpDialog.setProgress(current);
                }
                return true;
            }

            @Override
            public void onExportEnd(int result, int rotation, String outputPath) {

                if (vExpDialog != null) {
                    vExpDialog.cancel();
                    vExpDialog = null;
                }

                SysAlertDialog.cancelLoadingDialog();
                if (result >= VirtualVideo.RESULT_SUCCESS) {
                    if (enableUri) {
                        Music music = VirtualVideo.createMusic(mPathOUri);
                        mContentValues.put("duration", Utils.s2ms(music.getDuration()));
                        mContentValues.put("is_pending", 0);
                        getContentResolver().update(Uri.parse(mPathOUri), mContentValues, null, null);
                    } else {
                        Music music = VirtualVideo.createMusic(mPathOUri);
                        ExportUtils.insertToAlbumP(ExtractSoundActivity.this, mPathOUri, 0, 0, 3,
                                BaseSdkEntry.getSdkService().getExportConfig().getArtist(),
                                Utils.s2ms(music.getDuration()));
                    }
                    gotoNext(mPathOUri);
                } else {
                    if (mCancelLoading != null) {
                        mCancelLoading.cancel();
                        mCancelLoading.dismiss();
                        mCancelLoading = null;
                    }
                    if (result == VirtualVideo.WHAT_EXPORT_CANCEL) {
                        onToast(getString(R.string.veliteuisdk_export_canceled));
                    } else {
                        onToast(getString(com.dalrivio.publik.R.string.export_failed));
                    }
                    //删掉
                    if (enableUri){
                        getContentResolver().delete(Uri.parse(mPathOUri),null,null);
                    }else{
                        FileUtils.deleteAll(mPathOUri);
                    }
                }
            }


        });
    }

    /**
     * Bound to the main looper, so dialogs created from worker-thread messages are built on the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SNAPSHOT: {
                    // The progress dialog shows the snapshot. Its cancel button asks for
                    // confirmation; "yes" closes the dialog, cancels the export and posts
                    // CANCEL_EXPORT.
                    vExpDialog = SysAlertDialog.showHoriProgressDialog(ExtractSoundActivity.this,
                            getResources().getString(R.string.veliteuisdk_extract_sound),
                            false, false, dialog -> {
                            });
                    vExpDialog.setBitmap(mBitmap);
                    vExpDialog.setCanceledOnTouchOutside(false);
                    vExpDialog.setOnCancelClickListener(() -> SysAlertDialog.showAlertDialog(ExtractSoundActivity.this, "",
                            getString(com.dalrivio.publik.R.string.cancel_export), getString(R.string.veliteuisdk_no), (dialog, which) -> {
                            }, getString(R.string.veliteuisdk_yes), (dialog, which) -> {
                                vExpDialog.cancel();
                                vExpDialog.dismiss();
                                mExportVirtualAudio.cancelExport();
                                mHandler.obtainMessage(CANCEL_EXPORT).sendToTarget();
                            }));
                }
                break;
                case CANCEL_EXPORT:
                    // 点击了取消界面
                    mCancelLoading = SysAlertDialog.showLoadingDialog(ExtractSoundActivity.this,
                            R.string.veliteuisdk_canceling, false,
                            dialog -> {
                                mCancelLoading = null;
                            });
                    mHandler.postDelayed(() -> {
                        if (mCancelLoading != null) {
                            mCancelLoading.setCancelable(true);
                        }
                    }, 5000);
                    break;
            }
        }
    };

    /**
     * Returns the output path or Uri string under "edit_result" with RESULT_OK and closes the
     * activity.
     */
    private void gotoNext(String path) {
        Intent intent = new Intent();
        intent.putExtra("edit_result", path);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (mVirtualVideoView.isPlaying()) {
                start();
            } else {
                pause();
            }
        }
    }

}
