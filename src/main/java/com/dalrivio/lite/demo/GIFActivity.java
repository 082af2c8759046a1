/*
 * Builds a GIF from one video, or from a set of images, named in the launching intent. It previews
 * the result in a VirtualVideoView and then exports it. onCreate picks the mode from the media
 * list and initView wires the tabs and controls. init then either loads the single video or fills
 * a reorderable image strip, and each image edit goes through setScenes, which rebuilds mScenes
 * and reloads the player. The player listener and the range seek bar keep the millisecond
 * position, the trim labels and the play state in step. Export refills a timeline through load,
 * renders a cover bitmap in the background, hands size, aspect ratio and FRAME to ExportHandler,
 * and returns the output path as the activity result.
 */
package com.dalrivio.lite.demo;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.ExtButton;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.ExportConfiguration;
import com.dalrivio.lite.ExportHandler;
import com.dalrivio.lite.R;
import com.dalrivio.lite.api.SdkEntry;
import com.dalrivio.lite.base.LiteBaseActivity;
import com.dalrivio.lite.ui.extrangseekbar.InterceptToolTrimRangeSeekbarPlus;
import com.dalrivio.publik.TempVideoParams;
import com.dalrivio.publik.adapter.GifAdapter;
import com.pelvovik.listener.RecycItemTouchHelperCallback;
import com.pelvovik.ui.ExtSeekBar2;
import com.dalrivio.publik.ui.HighLightSeekBar;
import com.dalrivio.publik.ui.VideoThumbNailAlterView;
import com.dalrivio.publik.ui.extrangseekbar.RangSeekBarBase;
import com.dalrivio.publik.utils.CoverUtils;
import com.dalrivio.publik.utils.DateTimeUtils;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.dalrivio.publik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the edit state for one GIF session. mIsVideo fixes the mode at creation, mMediaObjects and
 * mScenes hold the image timeline, and mDuration caches the prepared length in milliseconds that
 * clamps every seek.
 */
public class GIFActivity extends LiteBaseActivity {
    /**
     * Frame value passed to the GIF export. It is also the top of the motion-image speed range:
     * the time slider maps its full span to speeds from FRAME down to FRAME - 4, that is 5 to 1.
     */
    private final int FRAME = 5;
    /**
     * 默认缩略图的最小间距,单位:毫秒
     */
    private final int MIN_THUMB_DURATION = 1000;
    /**
     * Upper bound in seconds for the per-image time slider. Each time the selection changes it is
     * reset to 6 for a still image, or to the int-truncated duration of a motion image.
     */
    private int MAX_TIME = 6;
    private InterceptToolTrimRangeSeekbarPlus mRangeSeekBar; // 改进的双滑块
    private TextView mTvFrontTime;
    private TextView mTvBehindTime;
    private TextView mTvRemainDuration;
    private ArrayList<MediaObject> mMediaObjects = new ArrayList<>();
    private ArrayList<Scene> mScenes = new ArrayList<>();
    private VirtualVideo mVirtualVideo;
    private VirtualVideoView mVirtualVideoView;
    private boolean mIsVideo = false;
    private TextView mTvCurTime;
    private TextView mTvTotalTime;
    private HighLightSeekBar mHighLightSeekBar;
    private View mBarLayout;
    private ImageView mIvVideoPlayState;
    private int mCurrentIndex = 0;
    private GifAdapter mMediaCheckedAdapter;
    private RecyclerView mRvData;
    private int mDuration;
    private MediaObject mObject;
    private PreviewFrameLayout mPreviewContainer;
    private ExtSeekBar2 mSbTime;
    private TextView tvTime;
    private CheckBox mCheckedTextView;
    private ExtSeekBar2 mSbSize;
    private RelativeLayout llEemoticon;
    private RelativeLayout llSstandard;
    private RelativeLayout llHhigh;
    private RelativeLayout llCustom;
    /**
     * Export size choice. The preset options set 480, 720 or 1080; while the custom bar is
     * showing, onExport replaces it with that bar's progress.
     */
    private int mSize = 480;
    private VideoThumbNailAlterView mThumbNailView;
    /**
     * Shared by the preview view and the play icon, so tapping either toggles between playing and
     * paused.
     */
    private View.OnClickListener mClickListener = (View.OnClickListener) (View v) -> {
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes at once when the SDK is not initialized, before any layout or player is created.
        if (!BaseSdkEntry.isInitialized()) {
            Log.e(TAG, "onCreate: SdkEntry not initialized!");
            finish();
            return;
        }
        setContentView(R.layout.veliteuisdk_activity_gif);
        // Reads the chosen file paths. A missing or empty list ends the activity before any view
        // is set up.
        List<String> mediaList = getIntent().getStringArrayListExtra("extra_media_list");
        if (mediaList == null || mediaList.size() <= 0) {
            finish();
            return;
        }

        mBarLayout = $(R.id.rlPlayerBottomMenu);
        // Lets the player listener size the preview and place the watermark on the first prepare
        // only.
        isFirst = true;
        mPreviewContainer = findViewById(R.id.rlPreviewLayout);
        // A single file may be a video. Its MediaObject is kept in mObject and its scene stored
        // directly, because the video path never goes through setScenes. If the MediaObject cannot
        // be created, mIsVideo stays false and the path falls through to the image loop below.
        if (mediaList.size() == 1) {
            try {
                mObject = new MediaObject(mediaList.get(0));
                if (mObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                    mObject.setClearImageDefaultAnimation(true);
                }
                mIsVideo = mObject.getMediaType() != MediaType.MEDIA_IMAGE_TYPE;
                Scene scene = VirtualVideo.createScene();
                scene.addMedia(mObject);
                mScenes.add(scene);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
        // Each image becomes a MediaObject, whether there is one or many. Still images get a fixed
        // one-second length with the default animation cleared, while motion images keep their own
        // timing. A path that throws is skipped and the loop goes on.
        if (!mIsVideo) {
            for (String path : mediaList) {
                try {
                    MediaObject object = new MediaObject(path);
                    if (!object.isMotionImage()) {
                        object.setClearImageDefaultAnimation(true);
                        object.setIntrinsicDuration(1.0f);
                    }

                    mMediaObjects.add(object);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }

        }
        // initView must run before init and before the player reports, since both write to the
        // views it looks up.
        initView();
        init();
        showWatermark(mPreviewContainer);

    }

    /**
     * Cleared by createWatermark, so sizing and watermark placement happen once even though the
     * player prepares again after every reload.
     */
    private boolean isFirst = true;
    private PlayerControl.PlayerListener mPlayViewListener = new PlayerControl.PlayerListener() {

        // Sets the preview frame to the video's width/height ratio, then posts fixWatermarkRect to
        // run 200 ms later on the view.
        private void createWatermark() {
            if (isFirst) {
                isFirst = false;
                mPreviewContainer.setAspectRatio(1f * mVirtualVideoView.getVideoWidth() / mVirtualVideoView.getVideoHeight());
                mVirtualVideoView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fixWatermarkRect(0);
                    }
                }, 200);
            }

        }

        @Override
        public void onPlayerPrepared() {
            // Runs after every build. Each time the scenes change it resets the trim range to the
            // whole timeline and refreshes the duration, time labels and seek bar maximum.
            BaseSdkEntry.setEditDuration(mVirtualVideoView.getDuration());
            createWatermark();
            mDuration = Utils.s2ms(mVirtualVideoView.getDuration());
            TempVideoParams.getInstance().setEditingVideoDuration(mDuration);
            mTvCurTime.setText(getFormatTime(0));
            mRangeSeekBar.setDuration(mDuration);
            mRangeSeekBar.setSeekBarRangeValues(0, mDuration);
            onTrimText(0, mDuration);
            mTvTotalTime.setText(getFormatTime(mDuration));
            mHighLightSeekBar.setMax(mDuration);
            // For a video, the thumbnail strip gets its own VirtualVideo built from a copy of the
            // scene rather than from the preview's scene. Its media are set to expand while
            // keeping their aspect ratio.
            if (mIsVideo) {
                VirtualVideo mVideo = new VirtualVideo();
                Scene copy = mScenes.get(0).copy();
                for (int i = 0; i < copy.getAllMedia().size(); i++) {
                    copy.getAllMedia().get(i).setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
                }
                mVideo.addScene(copy);
                // Adding 0.f forces float division; a 1000x500 video gives 2.0.
                float aspectRatio = mObject.getWidth() / (mObject.getHeight() + 0.f);
                mThumbNailView.setVirtualVideo(mThumbNailView.fixAsp(aspectRatio), mVideo);
                mThumbNailView.setStartThumb();
            }
        }

        @Override
        public boolean onPlayerError(int what, int extra) {
            SysAlertDialog.cancelLoadingDialog();
            onToast(R.string.veliteuisdk_preview_error);
            return false;
        }

        @Override
        public void onPlayerCompletion() {
            // At the end of playback the position returns to 0 and the player stays paused instead
            // of looping.
            onProgress(0);
            seekTo(0);
            pause();
        }

        @Override
        public void onGetCurrentPosition(float currPosition) {
            // Playback stops at the right trim handle, so the preview only runs inside the
            // selected range.
            int ms = Utils.s2ms(currPosition);
            if (ms >= mRangeSeekBar.getSelectedMaxValue()) {
                pause();
            }

            onProgress(ms);
        }
    };

    private RangSeekBarBase.OnRangeSeekBarChangeListener mRangeSeekBarChangeListener = new RangSeekBarBase.OnRangeSeekBarChangeListener() {
        // 1: 左滑块, 2: 右滑块, 3: 进度滑块
        private int m_nCurrentThumbPressed;

        @Override
        public void rangeSeekBarValuesChanged(long minValue, long maxValue, long duration) {
            // Called when a drag ends. The player jumps to the value of the thumb that was held,
            // and the trim labels refresh only for the two range thumbs. The thumb state is then
            // cleared, so a later change that arrives without beginTouch does nothing.
            switch (m_nCurrentThumbPressed) {
                case 1:
                    seekTo((int) minValue);
                    onTrimText(mRangeSeekBar.getSelectedMinValue(), mRangeSeekBar.getSelectedMaxValue());
                    break;
                case 2:
                    seekTo((int) maxValue);
                    onTrimText(mRangeSeekBar.getSelectedMinValue(), mRangeSeekBar.getSelectedMaxValue());
                    break;
                case 3:
                    seekTo((int) duration);
                    break;
            }
            m_nCurrentThumbPressed = 0;
        }

        @Override
        public void rangeSeekBarValuesChanging(long currentValue) {
            // While a thumb is being dragged, each move seeks the preview to the current value, so
            // the frame under the handle shows live.
            switch (m_nCurrentThumbPressed) {
                case 1:
                case 2:
                    seekTo((int) currentValue);
                    long mMinValue = mRangeSeekBar.getSelectedMinValue();
                    long mMaxValue = mRangeSeekBar.getSelectedMaxValue();
                    onTrimText(mMinValue, mMaxValue);
                    break;
                case 3:
                    seekTo((int) currentValue);
                    break;
            }
        }

        @Override
        public boolean beginTouch(int which) {
            m_nCurrentThumbPressed = which;
            if (which == 0)
                return false;
            if (mVirtualVideoView.isPlaying()) {
                pause();
                if (m_nCurrentThumbPressed == 3) {
                    return false;
                }
            }
            return true;
        }
    };

    public GIFActivity() {
    }

    /**
     * 点击下一步
     */
    @Override
    protected void onNextClick() {
        // Pauses before handing over to the base class export step.
        pause();
        prepareExport(2);
    }

    /**
     * Looks up and wires every control. The mode set in onCreate decides which tabs and panels
     * exist, so this must run after mIsVideo is known.
     */
    private void initView() {
        mRangeSeekBar = (InterceptToolTrimRangeSeekbarPlus) $(R.id.m_extRangeSeekBar);
        mTvFrontTime = (TextView) $(R.id.tvInterceptFrontTime);
        mTvBehindTime = (TextView) $(R.id.tvInterceptBehindTime);
        mTvRemainDuration = (TextView) $(R.id.tvRemainDuration);
        mRangeSeekBar.setHorizontalFadingEdgeEnabled(false);
        mRangeSeekBar.setMoveMode(true);
        mRangeSeekBar.setOnRangSeekBarChangeListener(mRangeSeekBarChangeListener);
        mVirtualVideo = new VirtualVideo();
        mVirtualVideoView = $(R.id.epvPreview);
        mVirtualVideoView.setOnClickListener(mClickListener);
        mVirtualVideoView.setOnPlaybackListener(mPlayViewListener);

        initDemoTitleBar(R.string.veliteuisdk_gif);
        ExtButton mBtnLeft = $(R.id.btnLeft);
        mBtnLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.veliteuisdk_public_menu_cancel, 0, 0, 0);
        mBtnLeft.setPadding(25, 0, 0, 0);

        mTvCurTime = $(R.id.tvEditorCurrentPos);
        mTvTotalTime = $(R.id.tvEditorDuration);
        mHighLightSeekBar = $(R.id.sbEditor);
        mHighLightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private boolean isPlaying = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Seeks only on user drags; setProgress calls from onProgress are ignored, so they
                // don't feed back into seeking.
                if (fromUser) {
                    seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Remembers whether playback was running, so it can resume when the finger lifts.
                isPlaying = isPlaying();
                pause();
                clearAnimDelayControl(mBarLayout);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isPlaying) {
                    start();
                }
            }
        });

        mIvVideoPlayState = $(R.id.ivPlay);
        mIvVideoPlayState.setOnClickListener(mClickListener);
        // The three tabs (time, size, thumbnail) each show their own panel, hide the other two and
        // highlight their own label.
        $(R.id.btn_time).setOnClickListener(v -> {
            $(R.id.rl_time).setVisibility(View.VISIBLE);
            $(R.id.rl_size).setVisibility(View.GONE);
            $(R.id.ll_video).setVisibility(View.GONE);
            ((TextView) $(R.id.btn_time)).setTextColor(ContextCompat.getColor(this, R.color.veliteuisdk_white));
            ((TextView) $(R.id.btn_size)).setTextColor(ContextCompat.getColor(this, R.color.veliteuisdk_transparent_white));
            ((TextView) $(R.id.btn_thumbnail)).setTextColor(ContextCompat.getColor(this, R.color.veliteuisdk_transparent_white));

        });
        $(R.id.btn_size).setOnClickListener(v -> {
            $(R.id.rl_time).setVisibility(View.GONE);
            $(R.id.rl_size).setVisibility(View.VISIBLE);
            $(R.id.ll_video).setVisibility(View.GONE);
            ((TextView) $(R.id.btn_time)).setTextColor(ContextCompat.getColor(this, R.color.veliteuisdk_transparent_white));
            ((TextView) $(R.id.btn_size)).setTextColor(ContextCompat.getColor(this, R.color.veliteuisdk_white));
            ((TextView) $(R.id.btn_thumbnail)).setTextColor(ContextCompat.getColor(this, R.color.veliteuisdk_transparent_white));

        });
        $(R.id.btn_thumbnail).setOnClickListener(v -> {
            $(R.id.rl_time).setVisibility(View.GONE);
            $(R.id.rl_size).setVisibility(View.GONE);
            $(R.id.ll_video).setVisibility(View.VISIBLE);
            ((TextView) $(R.id.btn_time)).setTextColor(ContextCompat.getColor(this, R.color.veliteuisdk_transparent_white));
            ((TextView) $(R.id.btn_size)).setTextColor(ContextCompat.getColor(this, R.color.veliteuisdk_transparent_white));
            ((TextView) $(R.id.btn_thumbnail)).setTextColor(ContextCompat.getColor(this, R.color.veliteuisdk_white));
        });
        mSbSize = $(R.id.sb_size);
        // Video mode has no per-image time tab and shows the thumbnail strip instead. Image mode
        // hides the thumbnail tab and shows the time panel with the image strip.
        if (mIsVideo) {
            setViewVisibility(R.id.btn_time, false);
            setViewVisibility(R.id.rl_time, false);
            setViewVisibility(R.id.ll_video, true);
            mThumbNailView = $(R.id.video_thumb);
        } else {
            setViewVisibility(R.id.rl_time, true);
            setViewVisibility(R.id.btn_thumbnail, false);
            mRvData = $(R.id.rv_data);
            mSbTime = $(R.id.sb_time);
            tvTime = $(R.id.tvTime);
            if (!mIsVideo) {
                // Runs once the view is attached and sets the slider from the first item, so the
                // list needs at least one item. Example: an item lasting 1 s, with MAX_TIME 6 and
                // a slider max of 100, gives progress (int)16.67 = 16, and the label shows
                // max(0.1, 0.16 x 6) = 0.96 s.
                mSbTime.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mMediaObjects.get(0).isMotionImage()) {
                            MAX_TIME = (int) mMediaObjects.get(mCurrentIndex).getDuration();
                        } else {
                            MAX_TIME = 6;
                        }
                        mSbTime.setProgress((int) (mMediaObjects.get(0).getDuration() / MAX_TIME * mSbTime.getMax()));
                        float time = Math.max(0.1f, (mSbTime.getProgress() / (mSbTime.getMax() + 0.f)) * MAX_TIME);
                        tvTime.setText(DateTimeUtils.stringForTime(time));
                    }
                });
            }
            mSbTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        float time;
                        // For a motion image the slider picks a speed between 5 and 1, and the
                        // label shows the intrinsic length divided by FRAME - 4 x fraction.
                        // Example: a 2 s clip at half the slider gives 2 / (5 - 2) ≈ 0.67 s. For a
                        // still image the slider maps straight onto 0.1 to MAX_TIME seconds.
                        if (mMediaObjects.get(mCurrentIndex).isMotionImage()) {
                            time = mMediaObjects.get(mCurrentIndex).getIntrinsicDuration() / (FRAME - 4 * (seekBar.getProgress() / (seekBar.getMax() + 0.f)));
                        } else {
                            time = Math.max(0.1f, (progress / (seekBar.getMax() + 0.f)) * MAX_TIME);
                        }

                        tvTime.setText(DateTimeUtils.stringForTime(time));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // With apply-all on, the final value goes to every item through doApplyAll.
                    // Otherwise only the selected item changes: a motion image gets a speed and a
                    // still image gets a length. Either path rebuilds the timeline.
                    if (mCheckedTextView.isChecked()) {
                        doApplyAll();
                    } else {
                        float time = Math.max(0.1f, (seekBar.getProgress() / (seekBar.getMax() + 0.f)) * MAX_TIME);
                        if (mMediaObjects.get(mCurrentIndex).isMotionImage()) {
                            mMediaObjects.get(mCurrentIndex).setSpeed(FRAME - 4 * (seekBar.getProgress() / (seekBar.getMax() + 0.f)));
                        } else {
                            mMediaObjects.get(mCurrentIndex).setIntrinsicDuration(time);
                        }

                        mMediaCheckedAdapter.update(mCurrentIndex, mMediaObjects.get(mCurrentIndex));
                        setScenes();
                    }
                }
            });
            mCheckedTextView = $(R.id.btn_all);
            // Checking the box applies the current slider value to all items at once. Unchecking
            // it leaves the values already applied.
            mCheckedTextView.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    doApplyAll();
                }
            });
        }
        llEemoticon = $(R.id.llEemoticon);
        llSstandard = $(R.id.llSstandard);
        llHhigh = $(R.id.llHhigh);
        llCustom = $(R.id.llCustom);
        // Each size option first calls rest, which clears all four highlights and hides the custom
        // bar. It then marks itself and sets mSize.
        llEemoticon.setOnClickListener(v -> {
            rest();
            llEemoticon.setBackground(getResources().getDrawable(com.dalrivio.publik.R.drawable.vepub_format_text_bg_orange));
            mSize = 480;
        });
        llSstandard.setOnClickListener(v -> {
            rest();
            llSstandard.setBackground(getResources().getDrawable(com.dalrivio.publik.R.drawable.vepub_format_text_bg_orange));
            mSize = 720;
        });
        llHhigh.setOnClickListener(v -> {
            rest();
            llHhigh.setBackground(getResources().getDrawable(com.dalrivio.publik.R.drawable.vepub_format_text_bg_orange));
            mSize = 1080;
        });
        // Shows the custom size bar. While the bar stays visible, onExport reads the export size
        // from it.
        llCustom.setOnClickListener(v -> {
            rest();
            mSbSize.setVisibility(View.VISIBLE);
            llCustom.setBackground(getResources().getDrawable(com.dalrivio.publik.R.drawable.vepub_format_text_bg_orange));
            mSize = mSbSize.getProgress() / 100 * 1080;
        });
    }

    /**
     * Returns all four size options to the unselected background and hides the custom bar. Each
     * option's click handler calls this before highlighting itself.
     */
    private void rest() {
        mSbSize.setVisibility(View.GONE);
        llEemoticon.setBackground(getResources().getDrawable(com.dalrivio.publik.R.drawable.vepub_format_text_bg_transparent));
        llSstandard.setBackground(getResources().getDrawable(com.dalrivio.publik.R.drawable.vepub_format_text_bg_transparent));
        llHhigh.setBackground(getResources().getDrawable(com.dalrivio.publik.R.drawable.vepub_format_text_bg_transparent));
        llCustom.setBackground(getResources().getDrawable(com.dalrivio.publik.R.drawable.vepub_format_text_bg_transparent));
    }

    /**
     * Sets every item's intrinsic duration, motion images included, to the value now on the time
     * slider, then refreshes the whole strip and rebuilds the scenes. Does nothing unless the
     * apply-all box is checked.
     */
    private void doApplyAll() {
        if (mCheckedTextView.isChecked()) {
            float time = Math.max(0.1f, (mSbTime.getProgress() / (mSbTime.getMax() + 0f)) * MAX_TIME);
            for (MediaObject object : mMediaObjects) {
                object.setIntrinsicDuration(time);

            }
            mMediaCheckedAdapter.notifyDataSetChanged();
            setScenes();
        }
    }

    /**
     * Video mode builds the single scene straight into the player. Image mode sets up the
     * horizontal, drag-reorderable strip, whose callbacks keep mMediaObjects, mCurrentIndex and
     * the player in step.
     */
    private void init() {
        if (mIsVideo) {
            reload();
            seekTo(0);
        } else {
            mMediaCheckedAdapter = new GifAdapter(this, Glide.with(this));
            LinearLayoutManager layoutManager = new LinearLayoutManager(this
                    , LinearLayoutManager.HORIZONTAL
                    , false);
            mRvData.setLayoutManager(layoutManager);
            mMediaCheckedAdapter.addAll(mMediaObjects);
            mMediaCheckedAdapter.setLastCheck(mCurrentIndex);
            mMediaCheckedAdapter.setOnItemClickListener(new GifAdapter.OnItemClickListener() {
                @Override
                public void onDelete(int position) {
                    // After a removal the selection moves back onto the last remaining item if it
                    // fell off the end; an empty list leaves it at 0.
                    mMediaObjects.remove(position);
                    if (mCurrentIndex >= mMediaObjects.size()) {
                        mCurrentIndex = Math.max(0, mMediaObjects.size() - 1);
                        mMediaCheckedAdapter.setLastCheck(mCurrentIndex);
                    }
                    setScenes();
                }

                @Override
                public void onItemClick(int position) {
                    mCurrentIndex = position;
                    mMediaCheckedAdapter.setLastCheck(mCurrentIndex);
                    // Selecting an item reloads the slider range and value from that item, then
                    // seeks the preview to where that item starts on the timeline.
                    if (mMediaObjects.get(mCurrentIndex).isMotionImage()) {
                        MAX_TIME = (int) mMediaObjects.get(mCurrentIndex).getDuration();
                    } else {
                        MAX_TIME = 6;
                    }
                    mSbTime.setProgress((int) (mMediaObjects.get(mCurrentIndex).getDuration() / MAX_TIME * mSbTime.getMax()));
                    float time = Math.max(0.1f, (mSbTime.getProgress() / (mSbTime.getMax() + 0.f)) * MAX_TIME);
                    tvTime.setText(DateTimeUtils.stringForTime(time));
                    seekTo(getIndexTime(position)[0]);
                }

                @Override
                public void onMove() {
                    // After a drag the order is taken from the adapter's list and copied back here
                    // before the scenes are rebuilt.
                    mMediaObjects.clear();
                    mMediaObjects.addAll(mMediaCheckedAdapter.getList());
                    mSbTime.setProgress((int) (mMediaObjects.get(mCurrentIndex).getDuration() / MAX_TIME * mSbTime.getMax()));
                    setScenes();
                }
            });
            mRvData.setAdapter(mMediaCheckedAdapter);
            ItemTouchHelper helper = new ItemTouchHelper(new RecycItemTouchHelperCallback(mMediaCheckedAdapter
                    , false
                    , false));
            helper.attachToRecyclerView(mRvData);
            // Builds the first timeline from the loaded images.
            setScenes();
        }
    }

    /**
     * Returns an item's start and end in milliseconds by summing the lengths of the items before
     * it. The index is clamped into range, and the list must not be empty. Example: lengths of 1
     * s, 1.5 s and 2 s give {2500, 4500} for index 2.
     */
    private int[] getIndexTime(int index) {
        index = Math.max(0, Math.min(index, mMediaObjects.size() - 1));
        int start = 0;
        for (int i = 0; i < index; i++) {
            start += Utils.s2ms(mMediaObjects.get(i).getDuration());
        }
        int end = start + Utils.s2ms(mMediaObjects.get(index).getDuration());
        return new int[]{start, end};
    }

    /**
     * Pushes one position to the progress bar, the current-time label and the range bar. The range
     * bar's marker never goes left of the start handle.
     */
    private void onProgress(int ms) {
        mHighLightSeekBar.setProgress(ms);
        mTvCurTime.setText(getFormatTime(ms));
        mRangeSeekBar.setProgress(Math.max(mRangeSeekBar.getSelectedMinValue(), ms));
    }

    private String getFormatTime(int ms) {
        return DateTimeUtils.stringForMillisecondTime(ms, true, true);
    }

    private void seekTo(int ms) {
        // Clamps to the prepared length. mDuration stays 0 until onPlayerPrepared sets it, so any
        // earlier seek lands on 0.
        ms = Math.min(mDuration, Math.max(0, ms));
        mVirtualVideoView.seekTo(Utils.ms2s(ms));
        onProgress(ms);
    }

    private void pause() {
        mVirtualVideoView.pause();
        // Besides pausing, stops any animation on the icon and shows the play image.
        mIvVideoPlayState.clearAnimation();
        mIvVideoPlayState.setImageResource(com.dalrivio.publik.R.drawable.vepub_btn_edit_play);
        mIvVideoPlayState.setVisibility(View.VISIBLE);
    }

    private void start() {
        // Starting at or past the end handle first jumps back to the start handle, so the selected
        // range plays again.
        if (Utils.s2ms(mVirtualVideoView.getCurrentPosition()) >= mRangeSeekBar.getSelectedMaxValue())
            seekTo((int) mRangeSeekBar.getSelectedMinValue());
        mVirtualVideoView.start();
        mIvVideoPlayState.setImageResource(com.dalrivio.publik.R.drawable.vepub_btn_edit_pause);
    }

    private boolean isPlaying() {
        return mVirtualVideoView.isPlaying();
    }

    /**
     * Gives each image its own scene, in list order. Pausing first and seeking to 0 after the
     * reload leave the preview at the start; the new prepare then resets the trim range through
     * the player listener.
     */
    private void setScenes() {
        pause();
        mScenes.clear();
        for (MediaObject object : mMediaObjects) {
            Scene scene = VirtualVideo.createScene();
            scene.addMedia(object);
            mScenes.add(scene);
        }
        reload();
        seekTo(0);
    }

    private void reload() {
        // Both the player and the timeline are reset before the scenes are added again, so scenes
        // from an earlier build are not added twice. A build failure is only printed.
        mVirtualVideoView.reset();
        mVirtualVideo.reset();
        addDataSource(mVirtualVideo);
        try {
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }


    /**
     * 添加数据源
     *
     * @param virtualVideo 数据源
     */
    private void addDataSource(VirtualVideo virtualVideo) {
        for (Scene scene : mScenes) {
            virtualVideo.addScene(scene);
        }
    }

    /**
     * Returns the exported file path to the caller under edit_result with RESULT_OK, then closes.
     */
    private void gotoNext(String path) {
        Intent intent = new Intent();
        intent.putExtra("edit_result", path);
        setResult(RESULT_OK, intent);
        GIFActivity.this.finish();
    }

    /**
     * 加载数据源
     *
     * @param virtualVideo virtualVideo
     */
    private void load(VirtualVideo virtualVideo) {
        // Fills a timeline for export. For a video, a fresh MediaObject is cut to the trim
        // handles, converted from ms to seconds, while the preview's mObject is left as is. For
        // images the current scenes are added.
        if (mIsVideo) {
            try {
                Scene scene = VirtualVideo.createScene();
                MediaObject mediaObject = new MediaObject(mObject.getMediaPath());
                if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                    mediaObject.setClearImageDefaultAnimation(true);
                }
                mediaObject.setTimeRange(Utils.ms2s(mRangeSeekBar.getSelectedMinValue()),
                        Utils.ms2s(mRangeSeekBar.getSelectedMaxValue()));
                scene.addMedia(mediaObject);
                virtualVideo.addScene(scene);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        } else {
            addDataSource(virtualVideo);
        }

    }

    private void onExport() {
        // Builds the export handler, whose success callback returns the path and whose data
        // callback refills a timeline through load.
        if (mVirtualVideoView.isPlaying()) {
            pause();
        }
        ExportHandler handler = new ExportHandler(GIFActivity.this, new ExportHandler.ExportStatueCallBack() {
            @Override
            public void onSuccess(String path) {
                gotoNext(path);
            }

            @Override
            public void addData(VirtualVideo virtualVideo) {
                load(virtualVideo);
            }

            @Override
            public void onCancel() {
            }
        });
        // A visible custom bar means the custom option is selected, so its raw progress becomes
        // the export size.
        if (mSbSize.getVisibility() == View.VISIBLE) {
            mSize = mSbSize.getProgress();
        }
        // The cover bitmap is rendered on a background thread from a timeline filled by load.
        // onEnd then starts the GIF export with that bitmap.
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            Bitmap bitmap = null;

            @Override
            public void onBackground() {

                bitmap = CoverUtils.getBitmap(GIFActivity.this, mVirtualVideoView.getVideoWidth(), mVirtualVideoView.getVideoHeight(), virtualVideo -> load(virtualVideo));

            }

            @Override
            public void onEnd() {
                super.onEnd();
                handler.setBitmap(bitmap);
                // The size passed is the smaller of mSize and mSize divided by the aspect ratio.
                // Example: with mSize 720, a 1000x500 preview gives 720 / 2 = 360, so 360 is
                // passed; a 500x1000 preview gives 1440, so 720 is passed.
                float aspectRatio = 1f * mVirtualVideoView.getVideoWidth() / mVirtualVideoView.getVideoHeight();
                int height = (int) (mSize / aspectRatio);
                handler.onExportGIF(Math.min(mSize, height), aspectRatio, FRAME, withWatermark);
            }
        });
    }

    /**
     * Shows the start, end and selected length. The length never reads below MIN_THUMB_DURATION,
     * so a 200 to 900 ms selection shows as 1000 ms.
     */
    private void onTrimText(long startMs, long endMs) {
        mTvFrontTime.setText(gettime(startMs));
        mTvBehindTime.setText(gettime(endMs));
        mTvRemainDuration.setText(gettime(Math.max(MIN_THUMB_DURATION, endMs - startMs)));
    }

    /**
     * Narrows to int before formatting; the int overload clamps negative values to 0.
     */
    private String gettime(long ms) {
        return gettime((int) ms);
    }

    private String gettime(int ms) {
        return DateTimeUtils.stringForMillisecondTime(Math.max(0, ms), true, true);
    }

    @Override
    public void onBackPressed() {
        onShowAlert();
    }

    /**
     * Cancel only closes the dialog. Confirm finishes the activity, so the edits are dropped.
     */
    private void onShowAlert() {
        SysAlertDialog.createAlertDialog(GIFActivity.this, getString(R.string.veliteuisdk_dialog_tips), getString(R.string.veliteuisdk_cancel_all_changed), getString(R.string.veliteuisdk_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }, getString(R.string.veliteuisdk_sure), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                GIFActivity.this.finish();
                dialog.dismiss();

            }
        }, false, null).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback when the activity leaves the foreground.
        if (mVirtualVideoView.isPlaying()) {
            pause();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On regaining focus, the icon is brought in line with the player: start again if it
        // reports playing, otherwise show the paused state.
        if (hasFocus) {
            if (mVirtualVideoView.isPlaying()) {
                start();
            } else {
                pause();
            }
        }
    }

    @Override
    public ExportConfiguration getExportConfig() {
        // Export settings come from the SDK service, not from this screen.
        return SdkEntry.getSdkService().getExportConfig();
    }

    @Override
    public void onExportVideo() {
        // Pauses up front; onExport checks again and only pauses if still playing.
        pause();
        onExport();
    }

}
