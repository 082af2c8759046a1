/*
 * Loads a saved short-video draft by id, previews it in a looping player, lets the user pick a
 * time range and a size and frame rate, then exports that range as a GIF. onCreate reads the
 * draft, builds the preview from its scenes and starts playback. The first time the player reports
 * prepared, a main-thread message sets up the thumbnail strip and the range limits. Range seek bar
 * callbacks seek the preview and refresh the time labels. Export renders a cover bitmap on a
 * background thread, then passes it and a VideoConfig built from minSide and mFps to
 * ExportGifHandler.
 */
package com.pelvovik.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.handler.ExportHandler;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.manager.AnalyzerManager;
import com.pelvovik.manager.DataManager;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.ui.VideoThumbNailAlterView;
import com.pelvovik.ui.edit.ListSeekBarView;
import com.pelvovik.ui.extrangseekbar.RangSeekBarBase;
import com.pelvovik.ui.extrangseekbar.TrimRangeSeekbarPlus;
import com.pelvovik.utils.CoverUtils;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;

import java.util.ArrayList;

/**
 * GIF 裁剪
 */
public class ExportGifActivity extends BaseActivity {

    /**
     * Lower bound in milliseconds for the duration label in onTrimText, so a selection shorter
     * than 1000 ms still shows 1000 ms.
     */
    private final int MIN_THUMB_DURATION = 1000;
    private static final String PARAM_WITH_WATERMARK = "_withWatermark";
    /**
     * Cap in milliseconds on the selectable range when enableTrimMaxLimit is true; prepareThumb
     * uses min(5000, duration), so an 8 s video is capped at 5000 and a 3 s video at 3000.
     */
    private static final int MAX_TRIM = 5 * 1000;
    /**
     * Message code that onPlayerPrepared sends to mHandler, which then runs prepareThumb.
     */
    private final int WHAT_PLAYER_PREPARED = 106;
    private VirtualVideoView mEpvPreview;
    private VirtualVideo mVirtualVideo;
    private TrimRangeSeekbarPlus mRangeSeekBar;
    private TextView mTvInterceptFrontTime, mTvInterceptBehindTime;
    private EditDataHandler mEditDataHandler;
    private VideoThumbNailAlterView mThumbNailView;
    /**
     * Cleared on the first prepared callback, so thumbnail setup runs once even if the player
     * prepares again.
     */
    private boolean mNeedLoadCover = true;
    private ImageView mIvVideoPlayState;
    private View btnExport;
    /**
     * Last position in ms actually passed to the player by seekTo, used to throttle repeated
     * seeks.
     */
    private long mLastProgress = 0;

    /**
     * The id stored under "intent_extra_short_id" is the draft id that onCreate looks up; the
     * boolean becomes the watermark flag.
     */
    public static Intent onImportTrim(Context context, int id, boolean withWaremark) {
        Intent intent = new Intent(context, ExportGifActivity.class);
        intent.putExtra("intent_extra_short_id", id);
        intent.putExtra(PARAM_WITH_WATERMARK, withWaremark);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_export_gif_layout);
        // -1 marks a missing id, in which case the screen closes before any view or player setup.
        int id = getIntent().getIntExtra("intent_extra_short_id", -1);
        if (id == -1) {
            Log.w(TAG, "Trim media object not exists!");
            finish();
            return;
        }

        // Defaults to true when the extra is absent; the same value decides whether the 5 s trim
        // cap applies, so an export without watermark may use the full duration.
        watermark = getIntent().getBooleanExtra(PARAM_WITH_WATERMARK, true);
        enableTrimMaxLimit = watermark;
        shortVideoInfoImp = DraftManager.getInstance().queryOne(id);
        if (shortVideoInfoImp == null) {
            finish();
            return;
        }
        // The draft's data is restored before it is handed to EditDataHandler, which later
        // supplies the aspect ratio and preview data.
        shortVideoInfoImp.restoreData(this);
        mEditDataHandler = new EditDataHandler(this, null, null);
        mEditDataHandler.setShortVideoInfo(shortVideoInfoImp);

        // initView must run before loadVideo, because initPlayerData uses mEpvPreview and the
        // playback listener is registered here.
        initView();

        loadVideo();
        playVideo();

        $(R.id.tv_return).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            onBackPressed();
        });
        btnExport = $(R.id.btnExport);
        btnExport.setOnClickListener(v -> exportVideo());

        tvSizeMode = $(R.id.gif_size);
        // The size panel is inflated on the first tap only; later taps make it visible again, and
        // initStub runs each time to rebind listeners and resync the lists to the current minSide
        // and mFps.
        tvSizeMode.setOnClickListener(v -> {
            if (null == mStubView)
                mStubView = mStub.inflate();
            else
                mStubView.setVisibility(View.VISIBLE);
            initStub();
        });
        mStub = $(R.id.stubSize);
        // Shows the default 320P label before the user makes any choice.
        updateSize();
    }

    private ListSeekBarView mLsbSize, mLsbFps;
    private ViewStub mStub;
    private View mStubView;
    private TextView tvSizeMode;
    /**
     * Defaults 320 and 10 match the middle entries of the size and frame-rate lists.
     */
    private int minSide = 320, mFps = 10;

    private void initStub() {
        mLsbSize = mStubView.findViewById(R.id.lsb_size);
        mLsbFps = mStubView.findViewById(R.id.lsb_fps);
        mLsbSize.setListener((index, str) -> onResolution(index));

        // Maps list index 0, 1, 2 to 5, 10, 15 fps; any other index falls back to 10.
        mLsbFps.setListener((index, str) -> {
            if (index == 0) {
                mFps = 5;
            } else if (index == 2) {
                mFps = 15;
            } else {
                mFps = 10;
            }
        });

        showData();
        // Both buttons only close the panel; choices are already applied as the lists change, so
        // cancel does not revert them.
        mStubView.findViewById(R.id.btnConfigCancel).setOnClickListener(v -> onBackPressed());
        mStubView.findViewById(R.id.btnConfigSure).setOnClickListener(v -> onBackPressed());
    }

    private void onResolution(int index) {
        // Index 0 gives 240, index 2 gives 480, anything else 320; the label is refreshed
        // afterwards.
        if (index == 0)
            minSide = 240;
        else if (index == 2)
            minSide = 480;
        else
            minSide = 320;
        updateSize();
    }

    private void updateSize() {
        tvSizeMode.setText(getString(R.string.vemultitrack_gif_mode, minSide + "P"));
    }

    private void showData() {
        // Returns before the panel has been inflated, since the list views are looked up only in
        // initStub.
        if (null == mLsbSize)
            return;
        ArrayList<String> sizeList = new ArrayList<>();
        sizeList.add("240P");
        sizeList.add("320P");
        sizeList.add("480P");
        ArrayList<String> fpsList = new ArrayList<>();
        fpsList.add("5");
        fpsList.add("10");
        fpsList.add("15");

        mLsbSize.setData(sizeList, 1);
        mLsbFps.setData(fpsList, 0);
        // After setData resets the default index, the current values restore the selection, e.g.
        // minSide 480 selects index 2 and mFps 5 selects index 0.
        if (minSide == 240)
            mLsbSize.setIndex(0);
        else if (minSide == 480)
            mLsbSize.setIndex(2);
        else
            mLsbSize.setIndex(1);

        if (mFps == 5)
            mLsbFps.setIndex(0);
        else if (mFps == 15)
            mLsbFps.setIndex(2);
        else
            mLsbFps.setIndex(1);
    }

    private boolean watermark = true;
    private boolean enableTrimMaxLimit = true;
    private ShortVideoInfoImp shortVideoInfoImp = null;

    /**
     * Bound to the main looper so prepareThumb runs on the UI thread after the player callback
     * returns; onDestroy removes pending messages.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_PLAYER_PREPARED) {
                prepareThumb();
            }
        }
    };

    private void initView() {
        mEpvPreview = $(R.id.epvPreview);
        mThumbNailView = $(R.id.split_videoview);

        mRangeSeekBar = $(R.id.m_extRangeSeekBar);
        mRangeSeekBar.setHorizontalFadingEdgeEnabled(false);
        mRangeSeekBar.setMoveMode(true);
        mRangeSeekBar.setOnRangSeekBarChangeListener(mRangeSeekBarChangeListener);

        mIvVideoPlayState = $(R.id.ivPlayerState);
        mIvVideoPlayState.setOnClickListener(mOnPlayListener);
        mTvInterceptFrontTime = $(R.id.tvInterceptFrontTime);
        mTvInterceptBehindTime = $(R.id.tvInterceptBehindTime);
        mTvRemainDuration = $(R.id.tvRemainDuration);

        mEpvPreview.setOnPlaybackListener(mPlayViewListener);
    }

    private void loadVideo() {
        mVirtualVideo = new VirtualVideo();
        initPlayerData();
    }

    private void load(VirtualVideo virtualVideo, boolean export) {
        // Adds each draft scene to mVirtualVideo, then loads preview data into the given video and
        // the media analyzer, passing the export flag to both calls.
        for (Scene scene : shortVideoInfoImp.getSceneList())
            mVirtualVideo.addScene(scene);

        DataManager.loadPreview(virtualVideo, mEditDataHandler, 0, export);
        AnalyzerManager.getInstance().extraMedia(shortVideoInfoImp.getSceneList(), export);
    }

    private void fixPlayerAspRatio() {
        // A zero aspect from the edit handler falls back to the draft's preview size, e.g. 720 by
        // 1280 gives 0.5625.
        float asp = mEditDataHandler.getAsp();
        if (asp != 0.0f)
            mEpvPreview.setPreviewAspectRatio(asp);
        else
            mEpvPreview.setPreviewAspectRatio(shortVideoInfoImp.getPreviewWidth() * 1.0f
                    / shortVideoInfoImp.getPreviewHeight());
    }

    private void initPlayerData() {
        // Player and video are reset before reloading so scenes from an earlier load do not
        // accumulate; a build failure is only printed, leaving the player unprepared.
        mEpvPreview.reset();
        mVirtualVideo.reset();
        fixPlayerAspRatio();
        load(mVirtualVideo, false);
        mEpvPreview.setAutoRepeat(true);
        mEpvPreview.setBackgroundColor(Color.BLACK);
        try {
            mVirtualVideo.build(mEpvPreview);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by preCancel and checked in onEnd, so a cover render that finishes after cancellation
     * does not start the export.
     */
    private boolean bCanceledExport = false;

    private void exportVideo() {
        // Playback is paused and the range is read once in ms, so later seek bar moves do not
        // change this export.
        pauseVideo();
        bCanceledExport = false;
        final int start = mRangeSeekBar.getSelectedMinValue();
        final int end = mRangeSeekBar.getSelectedMaxValue();
        mExportHandler = new ExportGifHandler(this, new ExportHandler.ExportStatueCallBack() {
            @Override
            public void onSuccess(String urlFile) {
                ExportGifActivity.this.btnExport.setEnabled(true);
                ExportHandler.gotoNext(ExportGifActivity.this, urlFile);
            }

            @Override
            public void preCancel() {
                // Both cancel callbacks reset watermark to true, which the next export then
                // captures.
                watermark = true;
                bCanceledExport = true;
                onToast(getString(R.string.export_canceled));
            }

            @Override
            public void onCancel() {
                watermark = true;
                ExportGifActivity.this.btnExport.setEnabled(true);
            }

            @Override
            public void addData(VirtualVideo virtualVideo) {

            }
        });
        // Captured now so the value used by onEnd is the one in effect when export was pressed.
        final boolean finalWatermark = watermark;
        // The video's own pixel size sets both the cover bitmap size and the export aspect ratio.
        final int bmpW = mEpvPreview.getVideoWidth();
        final int bmpH = mEpvPreview.getVideoHeight();

        ThreadPoolUtils.ThreadPoolRunnable threadPoolRunnable = new ThreadPoolUtils.ThreadPoolRunnable() {
            Bitmap mBitmap = null;
            long startTime;

            @Override
            public void onBackground() {
                // Renders a frame at the range start from a copy of the scenes loaded up to 5 s
                // past that start, off the UI thread.
                startTime = System.currentTimeMillis();
                mBitmap = CoverUtils.getBitmap(ExportGifActivity.this, bmpW, bmpH,
                        Utils.ms2s(start), virtualVideo -> DataManager.loadPreviewCopy(virtualVideo,
                                shortVideoInfoImp.getSceneList(), mEditDataHandler, false,
                                Utils.ms2s(start) + 5));
            }

            @Override
            public void onEnd() {
                // Runs after the background step; e.g. minSide 320 gives a bit rate of 192000 and
                // the aspect is bmpW divided by bmpH.
                super.onEnd();
                if (!bCanceledExport) {
                    mExportHandler.setBitmap(mBitmap);
                    VideoConfig config = new VideoConfig();
                    config.setAspectRatio(minSide, bmpW * 1f / bmpH);
                    config.setVideoFrameRate(mFps);
                    config.setVideoEncodingBitRate(minSide * 600);
                    mExportHandler.onExport(finalWatermark, config, shortVideoInfoImp.getId(), start, end);
                }
            }
        };
        // The task is queued and prepare is called right away with a blank ARGB_8888 bitmap of the
        // video size, so prepare comes before setBitmap and onExport in onEnd.
        ThreadPoolUtils.executeEx(threadPoolRunnable);
        mExportHandler.prepare(Bitmap.createBitmap(bmpW, bmpH, Bitmap.Config.ARGB_8888));
    }


    @Override
    public void onBackPressed() {
        // While the size panel is visible, back hides it instead of closing the screen.
        if (null != mStubView && mStubView.getVisibility() == View.VISIBLE) {
            mStub.setVisibility(View.GONE);
            return;
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mEpvPreview) {
            pauseVideo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each resource is released and nulled; mEpvPreview is checked for null before it is
        // cleaned up and released.
        if (null != mEpvPreview) {
            mEpvPreview.cleanUp();
            mEpvPreview = null;
        }

        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }

        if (null != mThumbNailView) {
            mThumbNailView.recycle();
            mThumbNailView = null;
        }
        if (null != mHandler)
            mHandler.removeCallbacksAndMessages(null);
    }

    private final View.OnClickListener mOnPlayListener = v -> playOrPause();

    private void playOrPause() {
        // Keeps the play-state icon above the preview so it stays tappable.
        mIvVideoPlayState.bringToFront();
        if (mEpvPreview.isPlaying()) {
            pauseVideo();
        } else {
            if (mRightHandleChanged) {
                mRightHandleChanged = false;
            }
            playVideo();
        }
    }

    private void playVideo() {
        mEpvPreview.start();
        mIvVideoPlayState.setImageResource(R.drawable.btn_pause);
    }

    private void pauseVideo() {
        if (mEpvPreview.isPlaying()) {
            mEpvPreview.pause();
        }
        mIvVideoPlayState.setImageResource(R.drawable.btn_play);
        mIvVideoPlayState.setVisibility(View.VISIBLE);
    }

    private void seekTo(long progress) {
        // Seeks below 500 ms always happen; otherwise a seek happens only when the value is more
        // than 150 ms from the last seek, e.g. from 2000 a drag to 2100 is skipped and 2200 seeks.
        boolean bAdvance = false;
        int nValue = (int) progress;
        if (nValue < 500) {
            bAdvance = true;
        } else if (Math.abs(mLastProgress - nValue) > 150) {
            bAdvance = true;
        }
        if (bAdvance) {
            if (null != mEpvPreview) {
                mEpvPreview.seekTo(Utils.ms2s(nValue));
            }
            mLastProgress = nValue;
        }
    }

    private final RangSeekBarBase.OnRangeSeekBarChangeListener mRangeSeekBarChangeListener = new RangSeekBarBase.OnRangeSeekBarChangeListener() {
        // pressed thumb: 0 = none, 1 = left handle, 2 = right handle, 3 = whole range
        private int m_nCurrentThumbPressed = 0;

        // Branches on the thumb recorded in beginTouch, not the argument; for a whole-range drag
        // the argument is used as the seek position, and the record is cleared on release.
        @Override
        public void rangeSeekBarValuesChanged(int min, int max, int currentPressThumb) {
            switch (m_nCurrentThumbPressed) {
                case 1:
                    seekTo(min);
                    onTrimText(mRangeSeekBar.getSelectedMinValue(), mRangeSeekBar.getSelectedMaxValue());
                    break;
                case 2:
                    mRightHandleChanged = true;
                    seekTo(max);
                    onTrimText(mRangeSeekBar.getSelectedMinValue(), mRangeSeekBar.getSelectedMaxValue());
                    break;
                case 3:
                    mRightHandleChanged = false;
                    seekTo(currentPressThumb);
                    break;
            }
            m_nCurrentThumbPressed = 0;
        }

        @Override
        public void rangeSeekBarValuesChanging(int currentPressThumb) {
            if (m_nCurrentThumbPressed == 1
                    || m_nCurrentThumbPressed == 2) {
                seekTo(currentPressThumb);
                onTrimText(mRangeSeekBar.getSelectedMinValue(), mRangeSeekBar.getSelectedMaxValue());
            } else if (m_nCurrentThumbPressed == 3) {
                seekTo(currentPressThumb);
            }
        }

        @Override
        public boolean beginTouch(int currentPressThumb) {
            m_nCurrentThumbPressed = currentPressThumb;
            boolean isPausePlay = false;
            if (m_nCurrentThumbPressed == 0)
                return false;
            if (mEpvPreview.isPlaying()) {
                pauseVideo();
                isPausePlay = currentPressThumb != 3;
            } else {
                isPausePlay = true;
            }
            return isPausePlay;
        }
    };

    private TextView mTvRemainDuration;

    private String gettime(int time) {
        // Negative values are clamped to 0 before formatting.
        time = Math.max(0, time);
        return DateTimeUtils.stringForMillisecondTime(time, true, true);
    }

    private String gettime(long time) {
        return gettime((int) time);
    }

    private boolean mRightHandleChanged = false;

    private void onTrimText(long min, long max) {
        mTvInterceptFrontTime.setText(gettime(min));
        mTvInterceptBehindTime.setText(gettime(max));
        // e.g. min 1200 and max 1800 give 600, shown as 1000 because of MIN_THUMB_DURATION.
        mTvRemainDuration.setText(gettime(Math.max(MIN_THUMB_DURATION, max - min)));
    }


    private ExportGifHandler mExportHandler;
    private final PlayerControl.PlayerListener mPlayViewListener = new PlayerControl.PlayerListener() {
        @Override
        public void onPlayerPrepared() {
            // Player duration in seconds is converted to ms so the seek bar and the selection
            // share one unit.
            int duration = Utils.s2ms(mEpvPreview.getDuration());
            mRangeSeekBar.setDuration(duration);
            SysAlertDialog.cancelLoadingDialog();
            if (mNeedLoadCover) {
                mNeedLoadCover = false;
                mHandler.sendEmptyMessage(WHAT_PLAYER_PREPARED);
            }
        }

        @Override
        public boolean onPlayerError(int arg1, int arg2) {
            Log.e(TAG, "Player error:" + arg1 + "," + arg2);
            SysAlertDialog.cancelLoadingDialog();
            SysAlertDialog.showAlertDialog(ExportGifActivity.this, "", getString(R.string.preview_error), getString(R.string.sure), null, null, null);
            return false;
        }

        @Override
        public void onPlayerCompletion() {
            // When playback ends, the preview rewinds to the selection start and shows the play
            // icon.
            mIvVideoPlayState.setImageResource(R.drawable.btn_play);
            mIvVideoPlayState.setVisibility(View.VISIBLE);
            final int min = mRangeSeekBar.getSelectedMinValue();
            mEpvPreview.seekTo(Utils.ms2s(min));
            mRangeSeekBar.setProgress(min);
        }

        @Override
        public void onGetCurrentPosition(float currentPosition) {
            // A position past the selected end jumps back to the selected start, so the preview
            // loops only the chosen range.
            int position = Utils.s2ms(currentPosition);
            mRangeSeekBar.setProgress(position);
            if (position > mRangeSeekBar.getSelectedMaxValue()) {
                final int min = mRangeSeekBar.getSelectedMinValue();
                mEpvPreview.seekTo(Utils.ms2s(min));
                mRangeSeekBar.setProgress(min);
            }
        }
    };

    private void prepareThumb() {
        // The thumbnail strip gets its own VirtualVideo with copied scenes, apart from the one
        // driving the preview.
        final float videoAsp = (mEpvPreview.getVideoWidth() + 0.f) / mEpvPreview.getVideoHeight();
        final VirtualVideo virtualVideo = new VirtualVideo();
        for (Scene scene : shortVideoInfoImp.getSceneList()) {
            virtualVideo.addScene(scene.copy());
        }
        mThumbNailView.recycle();
        mThumbNailView.setVirtualVideo(videoAsp, virtualVideo);
        mThumbNailView.setStartThumb();
        // Both views stay hidden until the posted block sets the range limits, so no stale range
        // is drawn.
        mThumbNailView.setVisibility(View.INVISIBLE);
        mRangeSeekBar.setVisibility(View.INVISIBLE);
        mRangeSeekBar.post(() -> {
            // With the cap, max is min(5000, duration); without it setMaxTrim gets 0 and max is
            // the full duration; the start is reset to 0 either way.
            if (enableTrimMaxLimit) {
                int videoDuration = Utils.s2ms(mEpvPreview.getDuration());
                int max_min = Math.min(MAX_TRIM, videoDuration);
                mRangeSeekBar.setMaxTrim(max_min);
                mRangeSeekBar.setMax(max_min);
            } else {
                mRangeSeekBar.setMaxTrim(0);
                mRangeSeekBar.setMax(mRangeSeekBar.getDuration());
            }
            mRangeSeekBar.setMin(0);
            mRangeSeekBar.setVisibility(View.VISIBLE);
            mThumbNailView.setVisibility(View.VISIBLE);
            onTrimText(mRangeSeekBar.getSelectedMinValue(), mRangeSeekBar.getSelectedMaxValue());
        });
    }
}
