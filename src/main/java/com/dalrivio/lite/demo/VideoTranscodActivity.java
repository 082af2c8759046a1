/*
 * Previews the single video scene passed in the launching intent and lets the user choose an
 * output container format, a trim range and one of three output heights, then hands these choices
 * to an export handler. onCreate builds the views and listeners and then builds a VirtualVideo
 * over the scene into the preview player. The player's prepared callback sizes the play seekbar
 * and the range seekbar in milliseconds. Opening the trim tab for the first time loads thumbnails
 * once, through the main-thread handler. Export builds a fresh scene from the first media's path,
 * limited to the selected range, renders a cover on a background thread, and starts the transcode
 * export when that finishes.
 */
package com.dalrivio.lite.demo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.PlayerControl;
import com.alvaza.AlvaZa;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.SdkEntryHandler;
import com.dalrivio.api.manager.ExportConfiguration;
import com.dalrivio.lite.ExportHandler;
import com.dalrivio.lite.R;
import com.dalrivio.lite.api.SdkEntry;
import com.dalrivio.lite.base.LiteBaseActivity;
import com.dalrivio.lite.demo.adapter.FormatAdapter;
import com.dalrivio.lite.ui.extrangseekbar.InterceptToolTrimRangeSeekbarPlus;
import com.dalrivio.publik.ui.VideoThumbNailAlterView;
import com.dalrivio.publik.ui.extrangseekbar.RangSeekBarBase;
import com.dalrivio.publik.utils.CoverUtils;
import com.dalrivio.publik.utils.DateTimeUtils;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.dalrivio.publik.utils.Utils;

import java.util.ArrayList;

/**
 * 视频转码
 *
 * 本类演示视频转码（格式，分辨率，时长裁剪）
 */
public class VideoTranscodActivity extends LiteBaseActivity {

    /**
     * Preview-only VirtualVideo: created in onCreate after the views exist, filled and built by
     * build(), and released in onDestroy.
     */
    private VirtualVideo mVirtualVideo;

    /**
     * Scene read from the intent extra; only its first media is used (aspect ratio and export
     * path), so it must hold at least one media.
     */
    private Scene mScene;

    private PreviewFrameLayout mPflVideoPreview;
    /**
     * 视频当前播放位置时间文件
     */
    private TextView mTvVideoCurrentPos;
    /**
     * 视频总时长
     */
    private TextView mTvVideoDuration;
    /**
     * Playback seekbar whose units are milliseconds; its max is set in the player's prepared
     * callback.
     */
    private SeekBar mSbPlayControl;
    /**
     * 视频播放状态：点击暂停或播放
     */
    private ImageView mIvVideoPlayState;
    /**
     * Set to null in onDestroy; only onResume, onPause and onDestroy check it for null before use.
     */
    private VirtualVideoView mPlayer;

    private ImageView mPlay;

    /**
     * Format names in adapter order; the adapter's checked index selects the name passed to the
     * export.
     */
    private final ArrayList<String> mFormatList = new ArrayList<>();
    private final static int MIN_THUMB_DURATION = 1000;
    /**
     * Message code sent to mHandler on the first trim-tab click; handling it runs prepareThumb.
     */
    private final static int WHAT_PLAYER_PREPARED = 106;


    private RecyclerView mFormat;
    private FormatAdapter mFormatAdapter;
    private LinearLayout llTrim;
    /**
     * Format code passed to the export: 0 for the first list entry, otherwise the adapter position
     * plus 3, so position 1 gives 4 and position 5 gives 8.
     */
    private int mFormatPosition = 0;
    private RadioButton rbTranscodFormat;
    private RadioButton rbTranscodTrim;
    private RadioButton rbTranscodQuality;
    private LinearLayout llQuality;
    private TextView tvLow;
    private TextView tvIn;
    private TextView tvHigh;
    /**
     * Stays true until the trim tab is first opened, so range setup and thumbnail loading run only
     * once.
     */
    private boolean bNeedLoadCover = true;

    private VideoThumbNailAlterView mThumbNailView;
    private InterceptToolTrimRangeSeekbarPlus mRangeSeekBar;
    private TextView mTvFrontTime;
    private TextView mTvBehindTime;
    private TextView mTvRemainDuration;
    /**
     * Output resolution passed to VideoConfig.setAspectRatio on export; defaults to 1080, matching
     * tvHigh being preselected in initQuality.
     */
    private int imgResotion = 1080;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an initialized SDK the activity closes before inflating its layout.
        if (!BaseSdkEntry.isInitialized()) {
            Log.e(TAG, "onCreate: SdkEntry not initialized!");
            finish();
            return;
        }
        setContentView(R.layout.veliteuisdk_activity_video_transcod);

        // The scene is required; if the extra is missing, a hint is shown and the activity
        // finishes.
        mScene = getIntent().getParcelableExtra("intent_extra_scene");
        if (mScene == null) {
            onToast(com.dalrivio.publik.R.string.select_media_hint);
            finish();
            return;
        }

        // build() calls pauseVideo, which needs mPlayer and mPlay from initView, and the prepared
        // callback from initPlayer uses mRangeSeekBar from initTrim, so these init calls must run
        // before build().
        initView();
        initFormat();
        initTrim();
        initQuality();
        initPlayer();

        mVirtualVideo = new VirtualVideo();
        build();
        // The contract is registered only when one is provided. In its result callback,
        // paymentMode 77 (set by onNextClick) exports if the user is now a member; any other mode
        // removes the watermark if the user is a member.
        ActivityResultContract contract = SdkEntryHandler.getInstance().getPaymentContract();
        if (contract != null) {
            mPaymentContracts = registerForActivityResult(contract, result -> {
                if (paymentMode == 77) {
                    if (SdkEntry.getSdkService().getUIConfig().isMember()) {
                        onExport();
                    }
                } else {//水印
                    if (SdkEntry.getSdkService().getUIConfig().isMember()) {
                        mWatermarkHandler.onDeleteWatermark();
                    }
                }
            });
        }
    }


    /**
     * Only wires the range seekbar; its duration and selected range are set later, by the prepared
     * callback and by the first trim-tab click.
     */
    private void initTrim() {
        llTrim = $(R.id.llTrim);
        mThumbNailView = $(R.id.split_videoview);

        mTvFrontTime = $(R.id.tvInterceptFrontTime);
        mTvBehindTime = $(R.id.tvInterceptBehindTime);
        mTvRemainDuration = $(R.id.tvRemainDuration);
        mRangeSeekBar = $(R.id.m_extRangeSeekBar);
        mRangeSeekBar.setHorizontalFadingEdgeEnabled(false);
        mRangeSeekBar.setMoveMode(true);
        mRangeSeekBar.setOnRangSeekBarChangeListener(mRangeSeekBarChangeListener);
    }

    /**
     * The three quality labels act as a single-choice group: each click clears all three through
     * restQuality, highlights itself and stores its height (480, 720 or 1080).
     */
    private void initQuality() {
        llQuality = $(R.id.llQuality);
        tvLow = $(R.id.tvLow);
        tvIn = $(R.id.tvIn);
        tvHigh = $(R.id.tvHigh);
        tvHigh.setSelected(true);
        tvHigh.setBackground(getResources().getDrawable(com.dalrivio.publik.R.drawable.vepub_format_text_bg_orange));
        tvLow.setOnClickListener(view -> {
            restQuality();
            tvLow.setSelected(true);
            tvLow.setBackground(getResources().getDrawable(com.dalrivio.publik.R.drawable.vepub_format_text_bg_orange));
            imgResotion = 480;
        });
        tvIn.setOnClickListener(view -> {
            restQuality();
            tvIn.setSelected(true);
            tvIn.setBackground(getResources().getDrawable(com.dalrivio.publik.R.drawable.vepub_format_text_bg_orange));
            imgResotion = 720;
        });
        tvHigh.setOnClickListener(view -> {
            restQuality();
            tvHigh.setSelected(true);
            tvHigh.setBackground(getResources().getDrawable(com.dalrivio.publik.R.drawable.vepub_format_text_bg_orange));
            imgResotion = 1080;
        });
    }

    /**
     * Clears the selected state and the orange background on all three labels; each caller then
     * marks the one picked.
     */
    private void restQuality() {
        tvLow.setSelected(false);
        tvIn.setSelected(false);
        tvHigh.setSelected(false);
        tvLow.setBackground(getResources().getDrawable(com.dalrivio.publik.R.drawable.vepub_format_text_bg_transparent));
        tvIn.setBackground(getResources().getDrawable(com.dalrivio.publik.R.drawable.vepub_format_text_bg_transparent));
        tvHigh.setBackground(getResources().getDrawable(com.dalrivio.publik.R.drawable.vepub_format_text_bg_transparent));
    }

    private void initFormat() {
        mFormatList.clear();
        mFormatList.add(getResources().getString(com.dalrivio.publik.R.string.vepub_transcod_MP4));
        mFormatList.add(getResources().getString(com.dalrivio.publik.R.string.vepub_transcod_MOV));
        mFormatList.add(getResources().getString(com.dalrivio.publik.R.string.vepub_transcod_ASF));
        mFormatList.add(getResources().getString(com.dalrivio.publik.R.string.vepub_transcod_3GP));
        mFormatList.add(getResources().getString(com.dalrivio.publik.R.string.vepub_transcod_MKV));
        mFormatList.add(getResources().getString(com.dalrivio.publik.R.string.vepub_transcod_WMV));


        mFormat = $(R.id.rcFormat);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mFormat.setLayoutManager(linearLayoutManager);
        mFormatAdapter = new FormatAdapter(this);
        mFormatAdapter.addAll(mFormatList, 0);
        // Tracing the mapping: tapping the first entry stores 0, tapping the third entry (position
        // 2) stores 5.
        mFormatAdapter.setOnItemClickListener((position, model) -> {
            if (position == 0) {
                mFormatPosition = 0;
            } else
                mFormatPosition = position + 3;
        });
        mFormat.setAdapter(mFormatAdapter);


    }

    private void initView() {
        // Global feather value is set before the preview player is built in onCreate.
        AlvaZa.setGlobalFilterFeatherX(0f);
        mPflVideoPreview = $(R.id.rlPlayerContainer);
        mTvVideoCurrentPos = $(R.id.tvEditorCurrentPos);
        mTvVideoDuration = $(R.id.tvEditorDuration);
        mSbPlayControl = $(R.id.sbEditor);
        mIvVideoPlayState = $(R.id.ivPlayerState);
        mPlayer = $(R.id.epvPreview);
        $(R.id.btnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoTranscodActivity.this.onBackPressed();
            }
        });
        initDemoTitleBar(R.string.veliteuisdk_video_transcoding);
        mPflVideoPreview.setClickable(true);

        $(R.id.ivPlayerState).setOnClickListener(mPlayStateListener);
        mPflVideoPreview.setOnClickListener(mPlayStateListener);
        mSbPlayControl.setOnSeekBarChangeListener(mOnSeekbarListener);

        // Preview ratio is width divided by height as a float; for example, a 1920x1080 media
        // gives about 1.78.
        MediaObject media = mScene.getAllMedia().get(0);
        mPflVideoPreview.setAspectRatio((float) media.getWidth() / (media.getHeight()));
        mPlay = $(R.id.ivPlay);
        mPlay.setOnClickListener(view -> onEditorPreivewClick());


        rbTranscodFormat = $(R.id.rbTranscodFormat);
        rbTranscodTrim = $(R.id.rbTranscodTrim);
        rbTranscodQuality = $(R.id.rbTranscodQuality);

        rbTranscodFormat.setTypeface(Typeface.DEFAULT_BOLD);

        // The three radio buttons switch panels: the tapped button becomes bold, its panel is
        // shown and the other two are hidden.
        rbTranscodFormat.setOnClickListener(view -> {
            setTypeface();
            rbTranscodFormat.setTypeface(Typeface.DEFAULT_BOLD);
            mFormat.setVisibility(View.VISIBLE);
            llQuality.setVisibility(View.GONE);
            llTrim.setVisibility(View.GONE);
        });

        rbTranscodTrim.setOnClickListener(view -> {
            setTypeface();
            rbTranscodTrim.setTypeface(Typeface.DEFAULT_BOLD);
            // Range setup is posted so it runs after the view has been laid out, selecting the
            // full duration; the message then starts thumbnail loading.
            if (bNeedLoadCover) {
                bNeedLoadCover = false;
                mRangeSeekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        // Player duration is in seconds; s2ms converts it to milliseconds, the
                        // unit the range seekbar uses.
                        int duration = MiscUtils.s2ms(mPlayer.getDuration());
                        mRangeSeekBar.setDuration(duration);
                        mRangeSeekBar.setSeekBarRangeValues(0, duration);
                    }
                });
                mHandler.sendEmptyMessage(WHAT_PLAYER_PREPARED);
            }
            mFormat.setVisibility(View.GONE);
            llTrim.setVisibility(View.VISIBLE);
            llQuality.setVisibility(View.GONE);
        });

        rbTranscodQuality.setOnClickListener(view -> {
            setTypeface();
            rbTranscodQuality.setTypeface(Typeface.DEFAULT_BOLD);
            mFormat.setVisibility(View.GONE);
            llTrim.setVisibility(View.GONE);
            llQuality.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Resets all three buttons to the default typeface before the caller bolds one.
     */
    private void setTypeface() {
        rbTranscodFormat.setTypeface(null);
        rbTranscodTrim.setTypeface(null);
        rbTranscodQuality.setTypeface(null);
    }

    //视频预览按钮监听
    private void onEditorPreivewClick() {
        if (mPlayer.isPlaying()) {
            pauseVideo();
        } else {
            playVideo();
        }
    }

    /**
     * When screen recording is on, non-members are sent to the payment contract with paymentMode
     * set to 77 so the result can trigger export; if no contract exists, nothing happens.
     * Otherwise the export starts directly.
     */
    @Override
    protected void onNextClick() {
        pauseVideo();
        if (SdkEntry.getSdkService().getUIConfig().isScreenRecording()) {
            if (SdkEntry.getSdkService().getUIConfig().isMember()) {
                onExport();
            } else {
                if (mPaymentContracts != null) {
                    mPaymentContracts.launch(null);
                    paymentMode = 77;
                }
            }
        } else {
            onExport();
        }
    }

    /**
     * 视频播放器回调
     */
    private void initPlayer() {
        mPlayer.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                // Runs once the player is ready: the duration is converted to ms and used as the
                // max for both seekbars, and the trim labels initially cover the whole video.
                BaseSdkEntry.setEditDuration(mPlayer.getDuration());
                SysAlertDialog.cancelLoadingDialog();
                int max = MiscUtils.s2ms(mPlayer.getDuration());//s->ms
                mSbPlayControl.setMax(max);
                mRangeSeekBar.setDuration(max);
                onTrimText(0, max);
                mTvVideoDuration.setText(getTime(max));
                mTvVideoCurrentPos.setText(getTime(0));
                fixWatermarkRect();
            }

            @Override
            public boolean onPlayerError(int what, int extra) {
                Log.e(TAG, "onPlayerError: " + what + " extra:" + extra);
                SysAlertDialog.cancelLoadingDialog();
                onToast(R.string.veliteuisdk_preview_error);
                // Returns false after closing the loading dialog and showing the error toast.
                return false;
            }

            @Override
            public void onPlayerCompletion() {
                onComplete();
            }

            @Override
            public void onGetCurrentPosition(float value) {
                // Each position update moves both seekbars; reaching the selected end pauses and
                // jumps back to the selected start, which keeps the preview inside the trim range.
                int ms = MiscUtils.s2ms(value);
                mTvVideoCurrentPos.setText(getTime(ms));
                mSbPlayControl.setProgress(ms);
                // Example: with a range of 2000–5000 ms, a position of 5.0 s gives 5000 >= 5000,
                // so playback pauses and seeks to 2.0 s.
                if (ms >= mRangeSeekBar.getSelectedMaxValue()) {
                    // Only the player is paused here; the activity lifecycle is left untouched.
                    pauseVideo();
                    mTvVideoCurrentPos.setText(getTime((int) mRangeSeekBar.getSelectedMinValue()));
                    mPlayer.seekTo(Utils.ms2s(mRangeSeekBar.getSelectedMinValue()));
                    mRangeSeekBar.setProgress(mRangeSeekBar.getSelectedMinValue());
                } else
                    mRangeSeekBar.setProgress(ms);
            }
        });
    }

    /**
     * Adds the intent scene; build() resets the video first, so the scene is not added twice.
     */
    private void reload(VirtualVideo virtualVideo) {
        virtualVideo.addScene(mScene);
    }

    /**
     * 异步启动VirtualVideo
     */
    private void build() {
        // The loading dialog is closed by the player's prepared or error callback.
        SysAlertDialog.showLoadingDialog(this, R.string.veliteuisdk_loading);
        pauseVideo();
        mVirtualVideo.reset();
        reload(mVirtualVideo);
        try {
            mVirtualVideo.build(mPlayer);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument is in milliseconds; the player seeks in seconds, so 1500 becomes 1.5.
     */
    private void onSeekTo(int i) {
        mPlayer.seekTo(MiscUtils.ms2s(i));
        mTvVideoCurrentPos.setText(getTime(i));
    }

    /**
     * On completion, playback rewinds to 0, the seekbar resets and both play icons show the play
     * state.
     */
    private void onComplete() {
        onSeekTo(0);
        mSbPlayControl.setProgress(0);
        mIvVideoPlayState.setImageResource(R.drawable.veliteuisdk_btn_play);
        mPlay.setImageResource(com.dalrivio.publik.R.drawable.vepub_btn_edit_play);
    }

    /**
     * Shared by the player-state icon and the preview container, so tapping either one toggles
     * playback.
     */
    private final View.OnClickListener mPlayStateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPlayer.isPlaying()) {
                pauseVideo();
            } else playVideo();
        }
    };

    private final SeekBar.OnSeekBarChangeListener mOnSeekbarListener = new SeekBar.OnSeekBarChangeListener() {
        // Records whether playback was running when the drag began, so playback resumes only in
        // that case.
        private boolean IsPlayingOnSeek;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek; setProgress calls from the position callback report fromUser
            // false and do not seek.
            if (fromUser) {
                onSeekTo(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (mPlayer.isPlaying()) {
                pauseVideo();
                IsPlayingOnSeek = true;
            } else {
                IsPlayingOnSeek = false;
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (IsPlayingOnSeek) {
                playVideo();
            }
        }
    };

    /**
     * Position in ms saved by onPause. It starts at 0, so the first onResume does nothing; after a
     * resume it is set to -1 until the next pause.
     */
    private int mLastPlayPostion;

    @Override
    protected void onResume() {
        super.onResume();
        if (mLastPlayPostion > 0 && mPlayer != null) {
            onSeekTo(mLastPlayPostion);
            mLastPlayPostion = -1;
            playVideo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null) {
            mLastPlayPostion = MiscUtils.s2ms(mPlayer.getCurrentPosition());
            pauseVideo();
        }
    }


    @Override
    public void onBackPressed() {
        // Back shows the cancel-edit dialog instead of finishing directly.
        showCancelEditDialog();
    }

    @Override
    protected void onDestroy() {
        // The player is stopped and cleaned up before the VirtualVideo built into it is released.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.cleanUp();
            mPlayer = null;
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
        super.onDestroy();
    }

    private void playVideo() {
        mPlayer.start();
        mPlay.setImageResource(com.dalrivio.publik.R.drawable.vepub_btn_edit_pause);
    }

    /**
     * Pauses only if playing, but always resets the icon to the play state.
     */
    private void pauseVideo() {
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        mPlay.setImageResource(com.dalrivio.publik.R.drawable.vepub_btn_edit_play);
    }

    @Override
    public ExportConfiguration getExportConfig() {
        return SdkEntry.getSdkService().getExportConfig();
    }

    @Override
    public void onExportVideo() {
        onExport();
    }

    /**
     * The export handler's callback fills the export VirtualVideo with a new scene holding only
     * the first media's file, limited to the selected range converted from ms to seconds. A cover
     * is rendered in the background from the same range, and the export starts in onEnd.
     */
    private void onExport() {
        mPlayer.pause();
        ExportHandler handler = new ExportHandler(this, virtualVideo -> {
            //压缩截取
            try {
                Scene scene1 = VirtualVideo.createScene();
                MediaObject mediaObject = new MediaObject(mScene.getAllMedia().get(0).getMediaPath());
                // Example: a range of 1500 to 4000 ms becomes a time range of 1.5 to 4.0 s.
                mediaObject.setTimeRange(Utils.ms2s(mRangeSeekBar.getSelectedMinValue()), Utils.ms2s(mRangeSeekBar.getSelectedMaxValue()));
                scene1.addMedia(mediaObject);
                virtualVideo.addScene(scene1);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        });
        VideoConfig config = new VideoConfig();
        // Uses the chosen height with the source ratio; for example, 720 with a 1920x1080 source
        // passes 720 and about 1.78.
        config.setAspectRatio(imgResotion, (float) mScene.getAllMedia().get(0).getWidth() / mScene.getAllMedia().get(0).getHeight());
        config.setBackgroundColor(Color.BLACK);
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            Bitmap cover = null;

            @Override
            public void onBackground() {
                // The cover comes from a VirtualVideo filled the same way as the export, sized by
                // the player's video dimensions.
                cover = CoverUtils.getBitmap(VideoTranscodActivity.this, mPlayer.getVideoWidth(), mPlayer.getVideoHeight(), virtualVideo -> {
                    //压缩截取
                    try {
                        Scene scene1 = VirtualVideo.createScene();
                        MediaObject mediaObject = new MediaObject(mScene.getAllMedia().get(0).getMediaPath());
                        mediaObject.setTimeRange(Utils.ms2s(mRangeSeekBar.getSelectedMinValue()), Utils.ms2s(mRangeSeekBar.getSelectedMaxValue()));
                        scene1.addMedia(mediaObject);
                        virtualVideo.addScene(scene1);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                });
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // The format name comes from the adapter's checked index and the format code from
                // mFormatPosition; cover is the bitmap built in onBackground.
                handler.onTranscodExport(false, config, mFormatList.get(mFormatAdapter.getChecked()), mFormatPosition, cover);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When focus returns, the play icon is refreshed to match whether the player is playing.
        if (hasFocus) {
            if (mPlayer.isPlaying())
                playVideo();
            else
                pauseVideo();
        }
    }

    /**
     * Bound to the main looper, so prepareThumb touches views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == WHAT_PLAYER_PREPARED) {
                prepareThumb();
            }
        }
    };

    private void prepareThumb() {
        // Video aspect ratio is adjusted by the thumbnail view. Old thumbnails are recycled, and a
        // separate VirtualVideo over the same scene feeds the strip before it starts.
        float displayRatio = (float) mPlayer.getVideoWidth()
                / mPlayer.getVideoHeight();

        float viewAspectRatio;

        viewAspectRatio = mThumbNailView.fixAsp(displayRatio);

        VirtualVideo mEntry = new VirtualVideo();
        mThumbNailView.recycle(true);

        mEntry.addScene(mScene);
        mThumbNailView.setVirtualVideo(viewAspectRatio, mEntry);
        mThumbNailView.setStartThumb();
    }

    private RangSeekBarBase.OnRangeSeekBarChangeListener mRangeSeekBarChangeListener = new RangSeekBarBase.OnRangeSeekBarChangeListener() {
        // 0：未按下，1：左滑块，2：右滑块，3：播放滑块
        private int m_nCurrentThumbPressed;

        @Override
        public void rangeSeekBarValuesChanged(long minValue, long maxValue, long playValue) {
            switch (m_nCurrentThumbPressed) {
                case 1:
                    onSeekTo((int) minValue);
                    onTrimText(mRangeSeekBar.getSelectedMinValue(), mRangeSeekBar.getSelectedMaxValue());
                    break;
                case 2:
                    onSeekTo((int) maxValue);
                    onTrimText(mRangeSeekBar.getSelectedMinValue(), mRangeSeekBar.getSelectedMaxValue());
                    break;
                case 3:
                    onSeekTo((int) playValue);
                    break;
                default:
                    break;
            }
            m_nCurrentThumbPressed = 0;
        }

        @Override
        public void rangeSeekBarValuesChanging(long value) {
            // During a drag, the player seeks live to the moving value; end thumbs also refresh
            // the trim labels.
            switch (m_nCurrentThumbPressed) {
                case 1:
                case 2:
                    onSeekTo((int) value);
                    long left_value = mRangeSeekBar.getSelectedMinValue();
                    long right_value = mRangeSeekBar.getSelectedMaxValue();
                    onTrimText(left_value, right_value);
                    break;
                case 3:
                    onSeekTo((int) value);
                    break;
                default:
                    break;
            }
        }

        @Override
        public boolean beginTouch(int thumbCode) {
            m_nCurrentThumbPressed = thumbCode;
            if (m_nCurrentThumbPressed == 0)
                return false;
            if (mPlayer.isPlaying()) {
                pauseVideo();
                if (thumbCode == 3)
                    return false;
            }
            return true;
        }
    };

    /**
     * Lower bound in ms for the displayed selected duration.
     */
    private final int MIN_VALUE = 1000;

    private void onTrimText(long mSelectedMinValue, long mSelectedMaxValue) {
        mTvFrontTime.setText(gettime(mSelectedMinValue));
        mTvBehindTime.setText(gettime(mSelectedMaxValue));
        // Example: min 2000 and max 2500 give 500 ms, but 1000 ms is shown.
        mTvRemainDuration.setText(gettime(Math.max(MIN_VALUE, mSelectedMaxValue - mSelectedMinValue)));
    }


    private String gettime(long value) {
        // Narrows the long millisecond value to int for formatting.
        return gettime((int) value);
    }

    private String gettime(int value) {
        // Negative values are clamped to 0 before formatting.
        return DateTimeUtils.stringForMillisecondTime(Math.max(0, value), true, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 77 exports if the user is now a member, the same as the payment contract
        // callback; 76 removes the watermark without a membership check.
        if (requestCode == 77) {
            if (SdkEntry.getSdkService().getUIConfig().isMember()) {
                onExport();
            }
        } else if (requestCode == 76) {
            mWatermarkHandler.onDeleteWatermark();
        }
    }

}
