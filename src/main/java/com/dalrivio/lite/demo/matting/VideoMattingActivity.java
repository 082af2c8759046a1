/*
 * Previews the first media path from the intent extra "extra_media_list" through a VirtualVideo
 * built into a VirtualVideoView, and lets the user apply a MattingStrokeObject to it, swap its
 * background (a colour, picked media or a blurred copy of itself), add music, change the frame
 * proportion, and drag, copy, flip or delete picture-in-picture copies before exporting. The
 * shared state is the one Scene in mSceneList, the CollageInfo copies in mCollageList,
 * mMattingStrokeObject, mMusic and the background fields. Small edits are pushed to the running
 * player with updateScene or refresh. Bigger ones call loadVideo, which resets the player and
 * replays addDataSource over that state. Callbacks such as onBgColor, onReplaceKeying and
 * onProportion apply panel choices to this state. onCreate runs initView, init, onKeying and
 * initAsp in that order, because init needs the views and initAsp reads the scene that init adds.
 */
package com.dalrivio.lite.demo.matting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alvaza.BaseVirtual;
import com.alvaza.Music;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.FlipType;
import com.alvaza.models.MattingStrokeObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.ExportConfiguration;
import com.dalrivio.helper.ServiceHelper;
import com.dalrivio.lite.ExportHandler;
import com.dalrivio.lite.R;
import com.dalrivio.lite.api.SdkEntry;
import com.dalrivio.lite.base.LiteBaseActivity;
import com.dalrivio.lite.demo.matting.fragment.AdjustFragment;
import com.dalrivio.lite.demo.matting.fragment.KeyingBgFragment;
import com.dalrivio.lite.demo.matting.fragment.KeyingFragment;
import com.dalrivio.lite.demo.matting.fragment.KeyingMusicFragment;
import com.dalrivio.lite.demo.matting.fragment.KeyingProportionFragment;
import com.dalrivio.lite.fragment.MusicFragment;
import com.dalrivio.lite.ui.color.ColorFragment;
import com.dalrivio.lite.ui.color.TextColorpickerView;
import com.dalrivio.lite.utils.AudioResultHelper;
import com.dalrivio.music.api.MusicContract;
import com.dalrivio.publik.SelectMediaActivity;
import com.dalrivio.publik.analyzer.AnalyzerManager;
import com.dalrivio.publik.fragment.BaseFragment;
import com.dalrivio.publik.model.AudioMusicInfo;
import com.dalrivio.publik.model.CollageInfo;
import com.dalrivio.publik.ui.DragBorderLineView;
import com.dalrivio.publik.ui.DragMediaView;
import com.dalrivio.publik.ui.HighLightSeekBar;
import com.dalrivio.publik.utils.CollageManager;
import com.dalrivio.publik.utils.CommonStyleUtils;
import com.dalrivio.publik.utils.CoverUtils;
import com.dalrivio.publik.utils.DateTimeUtils;
import com.pelvovik.handler.MediaAnimHandler;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.dalrivio.publik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 演示抠图功能
 */
public class VideoMattingActivity extends LiteBaseActivity implements MattingHandler {

    /**
     * Request code for the media picker opened from onBgPath; in onActivityResult, the first path
     * of its result becomes the scene background.
     */
    public static final int REQUESTCODE_FOR_BG = 878;
    /**
     * Request code for a music pick whose result carries an AudioMusicInfo; the Music built from
     * it is only stored, so it reaches the player at the next loadVideo.
     */
    private static final int REQUSET_MUSICEX = 1000;

    /**
     * Message code that carries the eyedropper snapshot from pickupColor's worker to mHandler.
     */
    private final int MSG_CUTOUT = 0x7B;

    private PreviewFrameLayout mPlayerContainer;
    private VirtualVideoView mVirtualVideoView;
    private DragBorderLineView mDragBorderLineView;
    /**
     * Overlay over the preview that hosts the DragMediaView and receives the taps clickJudgePIP
     * turns into a selection; its size is the pixel space for drag rectangles.
     */
    private FrameLayout mLinearWords;

    private ImageView btnPlay;
    private HighLightSeekBar mSeekBar;
    private TextView mCurTime;
    private TextView mTotalTime;
    private TextColorpickerView mTextColorpickerView;
    /**
     * Paths from the intent; only the first is used, for the scene, the original background and
     * getPath.
     */
    private List<String> mPathList;
    /**
     * Holds one Scene whose first media is the keyed subject; onDelete replaces that scene with a
     * new one built from a collage copy.
     */
    private List<Scene> mSceneList = new ArrayList<>();
    /**
     * Picture-in-picture copies made by onCopy, mixed in by CollageManager.loadMix on every
     * rebuild.
     */
    private ArrayList<CollageInfo> mCollageList = new ArrayList<>();

    private DragMediaView dragView;
    /**
     * Size of mLinearWords captured in initDrag and used to turn normalized show rects into
     * pixels.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * Currently selected collage copy, or null when the scene's own media is selected; onDelete
     * and onMixItemAdd branch on it.
     */
    private CollageInfo mCollageInfo;
    /**
     * Background music added with repeat on each rebuild; null means the video plays with only its
     * own sound.
     */
    private Music mMusic;

    private VirtualVideo mVirtualVideo;

    /**
     * Bottom panel shown by changeFragment, hidden when another tab is picked.
     */
    private BaseFragment mCurrentFragment;
    /**
     * Adjust panel opened by a second tap on the same keying option, removed again by its onSure.
     */
    private Fragment mCurrentAdjust;
    // menu

    //背景页面
    private LinearLayout btnBg;
    private ImageView ivBg;
    private TextView tvBg;
    private KeyingBgFragment mKeyingBgFragment;

    //音乐
    private LinearLayout btnMusic;
    private ImageView ivMusic;
    private TextView tvMusic;
    private MusicFragment mMusicFragment;
    private KeyingMusicFragment mKeyingMusicFragment;
    //抠图
    private LinearLayout btnKeing;
    private ImageView ivKeing;
    private TextView tvKeing;
    private KeyingFragment mKeyingFragment;

    //比例
    private LinearLayout btnProportion;
    private ImageView ivProportion;
    private TextView tvProportion;
    private KeyingProportionFragment mKeyingProportionFragment;

    /**
     * Playback position in whole seconds, set by setCurTime. onResume treats 0 as a seek to the
     * start. A positive value means seek and play, after which it is set to -1 so the next resume
     * leaves the player alone.
     */
    private int mLastPlayPostion;

    /**
     * Separate MediaObject of the first path, used blurred and silenced as the "original"
     * background, so changes to it do not touch the subject media.
     */
    private MediaObject OriginalBg = null;
    /**
     * isOriginalBg, bgMediaObject and mBackgroundColor together hold one background choice; each
     * setter clears the other two, and onReplaceKeying and onDelete reapply them with colour
     * first, then picked media, then the original.
     */
    private boolean isOriginalBg = false;
    private MediaObject bgMediaObject = null;

    //是否解析，使用额外媒体还是直接添加进去进行替换
    private boolean mIsExtraMedia = false;
    //是否调取颜色面板，给人（前景）着色，那么就是不透明度形式的；给背景着色，那么就是背景形式的
    private boolean mIsExtraMediaColor = false;
    /**
     * Last option passed to onReplaceKeying; -1 makes the first call always load, and a repeat of
     * the same value opens the adjust panel instead.
     */
    private int mCurrentPosition = -1;
    /**
     * Stroke settings attached to every media on each rebuild; the setters below change it in
     * place and need onReplaceKeying to have set it first.
     */
    private MattingStrokeObject mMattingStrokeObject;
    /**
     * True while an export runs, so onResume does not seek or restart preview playback.
     */
    private boolean isExport = false;
    /**
     * Duration in seconds, read after the first load.
     */
    private float mToTime;

    /**
     * -2 marks that no colour is chosen; onCreate replaces it with a green colour, so colour is
     * the choice reapplied until another background is picked.
     */
    private int mBackgroundColor = -2;

    /**
     * Resets the label, player and seek bar together; setCurTime also zeroes mLastPlayPostion.
     */
    private void seekTo0() {
        setCurTime(0);
        onSeekTo(0);
        mSeekBar.setProgress(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velite_activity_video_keying);
        // Registered in onCreate because activity-result launchers must be registered before the
        // activity is started; a null result, or one without music data, is ignored.
        mMusic2Launcher = registerForActivityResult(new MusicContract(), result -> {
            if (result == null || result.getMusicData() == null) {
                return;
            }
            onMusicResult(AudioResultHelper.toAudioMusic(result));
        });
        mBackgroundColor = ContextCompat.getColor(this, com.dalrivio.publik.R.color.vepub_veliteuisdk_matting_green);
        initView();
        // `initView` finishes the activity when no media came with it; nothing is left to set up.
        if (isFinishing()) {
            return;
        }
        init();
        // `init` finishes the activity when the first media can't be read.
        if (isFinishing()) {
            return;
        }
        // Opens the keying tab first; initAsp runs last because fixPreviewSize needs the scene
        // that init added.
        onKeying();
        initAsp();
    }

    private void initView() {

        // Without at least one path there is nothing to key, so the activity closes before any
        // view is looked up.
        mPathList = getIntent().getStringArrayListExtra("extra_media_list");
        if (null == mPathList || mPathList.size() <= 0) {
            finish();
            return;
        }
        initDemoTitleBar(R.string.veliteuisdk_video_matting);

        mPlayerContainer = $(R.id.pfl_video);
        mVirtualVideoView = $(R.id.epvPreview);

        mDragBorderLineView = $(R.id.dblView);
        mLinearWords = $(R.id.linear_words);

        btnPlay = $(R.id.btnPlay);

        mSeekBar = $(R.id.sbEditor);

        mCurTime = $(R.id.tvCurTime);
        mTotalTime = $(R.id.tvTotalTime);

        mTextColorpickerView = $(R.id.text_color_picker);

        mVirtualVideoView.setOnPlaybackListener(mPlaybackListener);

        // Every touch on the overlay re-runs hit testing; returning false does not consume the
        // event, so the drag view still gets it.
        mLinearWords.setOnTouchListener((v, event) -> {
            clickJudgePIP(event.getX(), event.getY());
            return false;
        });

        btnPlay.setOnClickListener(v -> {
            if (mVirtualVideoView.isPlaying()) {
                pauseVideo();
            } else {
                playVideo();
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Seek bar progress is in milliseconds and is cut to whole seconds before
                    // seeking, e.g. 2500 becomes 2, while the label shows the exact 2500.
                    onSeekTo((int) (progress * 1.0f / 1000));
                    setCurTime(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Dragging the bar pauses playback; nothing restarts it on release.
                pauseVideo();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mTextColorpickerView.setListener(new TextColorpickerView.ColorListener() {
            @Override
            public void onUp() {
                // onUp is the final pick: it applies the colour, also shows it in the background
                // panel for background picks, then hides the picker.
                int color = mTextColorpickerView.getColor();
                // mIsExtraMediaColor, set by onPickupColor, decides whether the colour goes to the
                // matting stroke or to the background.
                if (mIsExtraMediaColor) {
                    setMattingColor(color);
                } else {
                    setBackgroundColor(color);
                    mKeyingBgFragment.setPickupColor(mTextColorpickerView.getColor());
                }
                mTextColorpickerView.setVisibility(View.GONE);
            }

            @Override
            public void onColorSelected(int color) {
                // Live preview while the finger moves, with the same target choice as onUp.
                if (mIsExtraMediaColor) {
                    setMattingColor(color);
                } else {
                    setBackgroundColor(color);
                }
            }
        });
        initBtn();
        // The empty listener makes the music container clickable, so it consumes clicks instead of
        // letting them reach views beneath it.
        $(R.id.ll_music_fragment).setOnClickListener(v -> {
        });
    }

    private void initBtn() {
        btnBg = (LinearLayout) $(R.id.btnBackground);
        btnKeing = (LinearLayout) $(R.id.btnKeying);
        btnProportion = (LinearLayout) $(R.id.btnProportion);

        btnMusic = (LinearLayout) $(R.id.btnMusic);
        ivBg = (ImageView) $(R.id.iv_background);
        tvBg = (TextView) $(R.id.tv_background);
        ivMusic = (ImageView) $(R.id.iv_music);
        tvMusic = (TextView) $(R.id.tv_music);

        ivKeing = (ImageView) $(R.id.iv_keying);
        tvKeing = (TextView) $(R.id.tv_keying);
        ivProportion = (ImageView) $(R.id.iv_proportion);
        tvProportion = (TextView) $(R.id.tv_proportion);

        // Each tab button runs its on… method, which highlights that tab and swaps in its panel.
        btnBg.setOnClickListener(v -> {
            onBg();
        });

        btnMusic.setOnClickListener(v -> {
            onMusic();
        });

        btnKeing.setOnClickListener(v -> {
            onKeying();
        });

        btnProportion.setOnClickListener(v -> {
            onProportion();
        });
    }

    /**
     * Start time of init; onCopy ignores copies requested within a second of it.
     */
    private long time = 0;

    private void init() {
        time = System.currentTimeMillis();
        if (null == mVirtualVideo) {
            mVirtualVideo = new VirtualVideo();
        }
        // Builds the one Scene from the first path; an unreadable path finishes the activity,
        // which onCreate then checks.
        try {
            Scene scene = new Scene();
            scene.addMedia(mPathList.get(0));
            // A second MediaObject for the same path, kept apart from the scene media so that
            // blurring it for the background leaves the subject as it is.
            OriginalBg = new MediaObject(mPathList.get(0));
            if (scene.getAllMedia().get(0).getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                scene.getAllMedia().get(0).setClearImageDefaultAnimation(true);
            }
            // Full-frame show rect in normalized 0..1 coordinates, the unit used by every show
            // rect here.
            RectF rectF = new RectF(0f, 0f, 1, 1);
            scene.getAllMedia().get(0).setShowRectF(rectF);
            mSceneList.add(scene);
        } catch (InvalidArgumentException e1) {
            e1.printStackTrace();
            finish();
            return;
        }

        loadVideo();
        // Duration comes in seconds and is turned into the millisecond units used by the seek bar
        // and the time labels.
        mToTime = mVirtualVideo.getDuration();
        int duration = Utils.s2ms(mToTime);
        mCurTime.setText(DateTimeUtils.stringForMillisecondTime(0, true, true));
        mTotalTime.setText(DateTimeUtils.stringForMillisecondTime(duration, true, true));
        mSeekBar.setMax(duration);
        // Delayed so the overlay has been laid out; initDrag reads its width and height, which are
        // 0 before layout.
        mLinearWords.postDelayed(() -> {
            initDrag(mSceneList.get(0).getAllMedia().get(0));
        }, 100);
    }

    private void initAsp() {
        // Allocates mNewSize, which fixPreviewSize fills; onProportion depends on this having run.
        mNewSize = new BaseVirtual.Size(0, 0);
        fixPreviewSize();
        fixContainerAspRatio();
    }

    private BaseVirtual.Size mNewSize;

    private void loadVideo() {

        // Full rebuild: both player objects are cleared and all state is added again, so any
        // change in mSceneList, mCollageList, mMusic or mMattingStrokeObject is picked up here.
        mVirtualVideo.reset();
        mVirtualVideoView.reset();
        // A chosen proportion wins, and 0 means none chosen, so the measured preview ratio is
        // used. On the first load from init, initAsp has not run yet, so both values are still 0.
        mVirtualVideoView.setPreviewAspectRatio(mCurProportion == 0 ? mPreviewAsp : mCurProportion);
        addDataSource(mVirtualVideo, false);
        try {
            // A build failure is only logged, and the seek back to 0 is then skipped.
            mVirtualVideo.build(mVirtualVideoView);
            seekTo0();
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }


    /**
     * 添加抠图
     *
     * @param isExport     true 是否是导出
     */
    private void addDataSource(VirtualVideo virtualVideo, boolean isExport) {
        // Analyzer state is released before each rebuild so only the media added below get extra
        // drawing.
        AnalyzerManager.getInstance().release();

        int size = mSceneList.size();

        for (int i = 0; i < size; i++) {
            Scene scene = mSceneList.get(i);
            // The same stroke object goes on every scene's first media and on every collage, so
            // one keying setting covers all copies.
            scene.getAllMedia().get(0).setMattingStrokeObject(mMattingStrokeObject);
            virtualVideo.addScene(scene);
        }

        for (CollageInfo info : mCollageList) {
            info.getMediaObject().setMattingStrokeObject(mMattingStrokeObject);
        }
        CollageManager.loadMix(virtualVideo, mCollageList);
        if (null != mMusic) {
            try {
                // Music loops so a short track covers the whole video; an invalid music argument
                // is ignored and the video goes on without it.
                mMusic.setEnableRepeat(true);
                virtualVideo.addMusic(mMusic);
            } catch (InvalidArgumentException e) {
            }
        }
        // With extra media on, the analyzer draws for scenes and collages and is told whether this
        // is for export; otherwise draw listeners are cleared so nothing is left over from an
        // earlier extra-media mode.
        if (mIsExtraMedia) {
            AnalyzerManager.getInstance().extraMedia(mSceneList, isExport);
            AnalyzerManager.getInstance().extraCollage(mCollageList, isExport);
        } else {
            for (Scene scene : mSceneList) {
                scene.getAllMedia().get(0).setExtraDrawListener(null);
            }

            for (CollageInfo info : mCollageList) {
                info.getMediaObject().setExtraDrawListener(null);
            }
        }
    }

    private void playVideo() {
        mVirtualVideoView.start();
        // Play and pause also swap the button icon, so the icon matches playback only when these
        // two methods are used.
        btnPlay.setBackgroundResource(com.dalrivio.publik.R.drawable.vepub_edit_music_pause);
    }

    @Override
    public void pauseVideo() {
        mVirtualVideoView.pause();
        btnPlay.setBackgroundResource(com.dalrivio.publik.R.drawable.vepub_edit_music_play);
    }

    private void onSeekTo(int msec) {
        mVirtualVideoView.seekTo(msec);
    }

    private void setCurTime(int msec) {
        // Stores whole seconds for onResume (3700 ms gives 3) while the label shows the full
        // milliseconds.
        mLastPlayPostion = (int) (msec * 1.0f / 1000);
        mCurTime.setText(DateTimeUtils.stringForMillisecondTime(msec, true, true));
    }

    private PlayerControl.PlayerListener mPlaybackListener =
            new PlayerControl.PlayerListener() {
                @Override
                public void onPlayerPrepared() {
                    Log.e(TAG, "onPlayerPrepared: " + this);
                    // Runs after each build: it publishes the duration, closes the loading dialog
                    // and sizes the preview container.
                    BaseSdkEntry.setEditDuration(mVirtualVideoView.getDuration());
                    SysAlertDialog.cancelLoadingDialog();

                    // After a proportion change, the container takes the new video size and
                    // CommonStyleUtils is re-initialized; otherwise only the ratio is set. The
                    // flag starts true, so the first prepare also takes this branch.
                    if (mUpdateAspectPending) {
                        updatePreviewFrameAspect(mVirtualVideoView.getVideoWidth(), mVirtualVideoView.getVideoHeight());
                        mUpdateAspectPending = false;
                    } else {
                        mPlayerContainer.setAspectRatio(mVirtualVideoView.getVideoWidth() * 1f / mVirtualVideoView.getVideoHeight());
                    }

                    fixWatermarkRect();
                }

                @Override
                public void onPlayerCompletion() {
                    // At the end, playback stops at the start instead of looping.
                    mLastPlayPostion = 0;
                    pauseVideo();
                    seekTo0();
                }

                @Override
                public void onGetCurrentPosition(float current_time) {
                    // Position comes in seconds; e.g. 1.25 becomes 1250 ms for the bar and the
                    // label.
                    int curTime = (int) (current_time * 1000);
                    setCurTime(curTime);
                    mSeekBar.setProgress(curTime);
                }

                @Override
                public boolean onPlayerError(int what, int extra) {
                    SysAlertDialog.cancelLoadingDialog();
                    SysAlertDialog.showAlertDialog(VideoMattingActivity.this, "",
                            getString(R.string.veliteuisdk_preview_error),
                            getString(R.string.veliteuisdk_sure), null, null, null);
                    return false;
                }
            };

    private void onKeying() {
        // Tab handlers share one pattern: clear all highlights, highlight this tab, create its
        // panel once and reuse it afterwards.
        setSelected();
        ivKeing.setSelected(true);
        tvKeing.setSelected(true);
        if (null == mKeyingFragment) {
            mKeyingFragment = KeyingFragment.newInstance();
        }
        changeFragment(mKeyingFragment);
    }

    private void onBg() {
        setSelected();
        ivBg.setSelected(true);
        tvBg.setSelected(true);
        if (null == mKeyingBgFragment) {
            mKeyingBgFragment = KeyingBgFragment.newInstance();
        }
        changeFragment(mKeyingBgFragment);

    }

    private void onMusic() {
        setSelected();
        ivMusic.setSelected(true);
        tvMusic.setSelected(true);
        if (mKeyingMusicFragment == null) {
            mKeyingMusicFragment = KeyingMusicFragment.newInstance();
        }
        changeFragment(mKeyingMusicFragment);
    }

    private void onProportion() {
        setSelected();
        ivProportion.setSelected(true);
        tvProportion.setSelected(true);
        if (mKeyingProportionFragment == null) {
            mKeyingProportionFragment = KeyingProportionFragment.newInstance();
        }
        changeFragment(mKeyingProportionFragment);
    }

    private void setSelected() {
        ivBg.setSelected(false);
        tvBg.setSelected(false);
        ivMusic.setSelected(false);
        tvMusic.setSelected(false);
        ivKeing.setSelected(false);
        tvKeing.setSelected(false);
        ivProportion.setSelected(false);
        tvProportion.setSelected(false);

    }

    private void changeFragment(BaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Hides the current panel and shows the new one in ll_fragment, adding it on first use;
        // hidden panels stay added and keep their state. commitAllowingStateLoss lets this run
        // after state was saved, at the cost of losing the change on restore.
        if (mCurrentFragment != null) {
            ft.hide(mCurrentFragment);
        }
        if (!fragment.isAdded()) {
            ft.remove(fragment);
            ft.add(R.id.ll_fragment, fragment).show(fragment).commitAllowingStateLoss();
        } else {
            ft.show(fragment).commitAllowingStateLoss();

        }
        mCurrentFragment = fragment;
    }


    @Override
    protected void onNextClick() {
        if (mVirtualVideoView.isPlaying()) {
            pauseVideo();
        }
        prepareExport();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isExport) {
            // Example: pausing at 3.7 s leaves 3, so returning seeks to 3 and plays; the value
            // then becomes -1 and later resumes do nothing.
            if (mLastPlayPostion == 0) {
                mVirtualVideoView.seekTo(0f);
            }
            if (mLastPlayPostion > 0 && null != mVirtualVideoView) {
                mVirtualVideoView.seekTo(mLastPlayPostion);
                mLastPlayPostion = -1;
                playVideo();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Player objects are nulled so export's onEnd, which may finish after destruction, sees
        // null and stops.
        if (mVirtualVideoView != null) {
            mVirtualVideoView.stop();
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }

        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
    }


    @Override
    public void onBackPressed() {
        // While the music panel is open, back goes to it instead of asking to leave.
        if ($(R.id.ll_music_fragment).getVisibility() == View.VISIBLE) {
            mMusicFragment.onBackPressed();
            return;
        }
        pauseVideo();
        showCancelEditDialog();
    }

    private ActivityResultLauncher<Void> mMusic2Launcher;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUSET_MUSICEX) {
            if (resultCode == Activity.RESULT_OK) {
                mLastPlayPostion = 0;
                setCurTime(0);
                onSeekTo(0);
                mSeekBar.setProgress(0);
                // The music range arrives in milliseconds and is converted before setTimeRange.
                AudioMusicInfo info = data.getParcelableExtra("musicinfo.....");
                Music music = VirtualVideo.createMusic(info.getPath());
                music.setTimeRange(Utils.ms2s(info.getStart()),
                        Utils.ms2s(info.getEnd()));
                // Stored only; addDataSource adds it at the next loadVideo.
                mMusic = music;
            }
        } else if (requestCode == REQUESTCODE_FOR_BG) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Only the first picked path is used, and the background panel also records it in
                // its list.
                ArrayList<String> list = data.getStringArrayListExtra("album_result");
                if (list == null || list.size() <= 0) {
                    return;
                }
                String path = list.get(0);
                setBackgroundStyle(path);
                if (null != mKeyingBgFragment) {
                    mKeyingBgFragment.append(path);
                }
            }
        } else if (requestCode == 201 || requestCode == 300) {
            if (null != mMusicFragment) {
                mMusicFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public ExportConfiguration getExportConfig() {
        return SdkEntry.getSdkService().getExportConfig();
    }

    @Override
    public void onExportVideo() {
        export();
    }

    private void export() {
        if (mVirtualVideoView.isPlaying()) {
            pauseVideo();
        }
        // Set before the work starts so onResume does not restart preview while the export screen
        // is in front.
        isExport = true;

        // Export rebuilds from the same state: addData fills the export VirtualVideo through
        // addDataSource in export mode, and cancel reloads the preview.
        ExportHandler exportHandler = new ExportHandler(this, new ExportHandler.ExportCallBack() {
            @Override
            public void onCancel() {
                isExport = false;
                loadVideo();
            }

            @Override
            public void addData(VirtualVideo virtualVideo) {
                addDataSource(virtualVideo, true);
            }

        });

        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            Bitmap path = null;

            @Override
            public void onBackground() {
                // The cover bitmap is rendered at the video size from another VirtualVideo filled
                // the same way.
                path = CoverUtils.getBitmap(VideoMattingActivity.this, mVirtualVideoView.getVideoWidth(), mVirtualVideoView.getVideoHeight(), virtualVideo -> {
                    addDataSource(virtualVideo, true);
                });

            }

            @Override
            public void onEnd() {
                super.onEnd();
                // The activity may have been destroyed while the cover rendered; onDestroy nulls
                // the view.
                if (mVirtualVideoView == null) {
                    return;
                }
                exportHandler.setBitmap(path);
                // Passes the video aspect ratio, the watermark flag and whether the subject is a
                // still image.
                exportHandler.onExport(mVirtualVideoView.getVideoWidth() * 1f / mVirtualVideoView.getVideoHeight(), withWatermark, mSceneList.get(0).getAllMedia().get(0).getMediaType() == MediaType.MEDIA_IMAGE_TYPE);
            }


        });


    }

    @Override
    public void onProportion(float proportion) {
        // The drag view is dropped because its pixel rect no longer matches the resized preview; a
        // later tap builds a new one.
        if (null != dragView) {
            mLinearWords.removeView(dragView);
            dragView.recycle();
            dragView = null;
        }
        pauseVideo();
        // Ratio of the video before the change, needed to refit the show rects.
        float oghinalProportion = mVirtualVideoView.getVideoWidth() / (mVirtualVideoView.getVideoHeight() * 1.0f);
        mCurProportion = proportion;
        // Makes the next onPlayerPrepared resize the container to the rebuilt video.
        mUpdateAspectPending = true;
        fixDataSourceAfterReload(oghinalProportion);
    }

    @Override
    public String getPath() {
        return mPathList.get(0);
    }


    @Override
    public void onOriginalBg() {
        // Makes the original media the background and clears the colour and picked-media choices.
        isOriginalBg = true;
        bgMediaObject = null;
        mBackgroundColor = -2;
        // A mix factor of 0 silences this copy; onVideoVolume uses the same setting for the
        // subject's volume.
        OriginalBg.setMixFactor(0);
        VisualFilterConfig.BlurConfig blurConfig = OriginalBg.getBlurConfig();
        // An existing Gaussian blur config is reused, while any other or none is replaced; the
        // intensity is set to 0.1 either way.
        if (blurConfig == null || blurConfig.getBlurType() != VisualFilterConfig.BlurConfig.BlurType.GAUSSIAN) {
            blurConfig = new VisualFilterConfig.BlurConfig(VisualFilterConfig.BlurConfig.BlurType.GAUSSIAN);
        }
        blurConfig.setIntensity(0.1f);
        OriginalBg.setBlurConfig(blurConfig);
        mSceneList.get(0).setBackground(OriginalBg);
        // updateScene pushes the change without a full rebuild.
        mVirtualVideo.updateScene(mSceneList.get(0));
    }

    @Override
    public void onBgColor(int color) {
        setBackgroundColor(color);
    }

    @Override
    public void onBgPath(int type, String path) {
        // Type 1 opens the picker for one item, answered in onActivityResult under
        // REQUESTCODE_FOR_BG; any other type applies the path directly, and an empty path clears
        // the background.
        if (type == 1) {
            SelectMediaActivity.appendMedia(this, true, 0, 1, REQUESTCODE_FOR_BG);
        } else {
            setBackgroundStyle(path);
        }

    }

    @Override
    public void onVideoVolume(int v) {
        // Sets the mix factor on the subject without a rebuild.
        mSceneList.get(0).getAllMedia().get(0).setMixFactor(v);
    }

    @Override
    public void onMusicVolume(int v) {
        // Ignored when no music is set.
        if (null != mMusic) {
            mMusic.setMixFactor(v);
        }
    }

    @Override
    public void onDefaultMusic() {
        pauseVideo();
        // Removing music needs a rebuild, because music is only added in addDataSource.
        mMusic = null;
        mKeyingMusicFragment.setMusicName(null);
        loadVideo();
    }

    @Override
    public void onReplaceMusic() {
        pauseVideo();
        replaceMusic();
    }

    @Override
    public void onReplaceKeying(int position, MattingStrokeObject object, boolean isExtraMedia) {
        // The mode is stored first so the loadVideo below and later rebuilds use it.
        mIsExtraMedia = isExtraMedia;
        if (mVirtualVideoView.isPlaying()) {
            pauseVideo();
        }
        // A new option reloads with the new stroke object. Example: choosing 3 and then 3 again
        // reloads once, then opens the adjust panel; options 0 and 1 never open it.
        if (mCurrentPosition != position) {
            // In extra-media mode the active background is put back on the scene: colour first,
            // then picked media, then the blurred original.
            if (isExtraMedia) {
                if (mBackgroundColor != -2) {
                    mSceneList.get(0).setBackground(mBackgroundColor);
                } else if (bgMediaObject != null) {
                    mSceneList.get(0).setBackground(bgMediaObject);
                } else if (isOriginalBg) {
                    mSceneList.get(0).setBackground(OriginalBg);
                }
            }
            mMattingStrokeObject = object;
            loadVideo();
        } else {
            // Repeat taps on options above 1 open an AdjustFragment over the preview; its menu
            // list is empty and its reset does nothing here.
            if (position > 1) {
                AdjustFragment fragment = AdjustFragment.newInstance();
                fragment.setListener(new AdjustFragment.OnAdjustListener() {
                    @Override
                    public void onReset() {

                    }

                    @Override
                    public void onSure() {
                        // onSure hides the container and removes the panel, so the next repeat tap
                        // builds a new one.
                        $(R.id.ll_adjust_fragment).setVisibility(View.GONE);
                        if (mCurrentAdjust != null) {
                            getSupportFragmentManager().beginTransaction().remove(mCurrentAdjust).commitAllowingStateLoss();
                            mCurrentAdjust = null;
                        }
                    }

                    @Override
                    public void onChange(AdjustMenu item, boolean style) {
                        pauseVideo();
                    }

                    @Override
                    public ArrayList<AdjustMenu> getMenuList() {
                        return new ArrayList<>();
                    }

                    @Override
                    public MattingStrokeObject getMattingStrokeObject() {
                        return mMattingStrokeObject;
                    }
                });
                mCurrentAdjust = fragment;
                getSupportFragmentManager().beginTransaction().replace(R.id.ll_adjust_fragment, fragment).commitAllowingStateLoss();
                $(R.id.ll_adjust_fragment).setVisibility(View.VISIBLE);
            }
        }

        mCurrentPosition = position;
    }

    @Override
    public boolean isShifting() {
        return mCurrentPosition == 4;
    }

    @Override
    public void setSize(float size) {
        // The stroke setters change mMattingStrokeObject in place and reattach it only to the
        // scene's first media, with no reload; collages are given it again in addDataSource.
        mMattingStrokeObject.setLine(size);
        mSceneList.get(0).getAllMedia().get(0).setMattingStrokeObject(mMattingStrokeObject);
    }

    @Override
    public void setAlpha(float alpha) {
        mMattingStrokeObject.setAlpha(alpha);
        mSceneList.get(0).getAllMedia().get(0).setMattingStrokeObject(mMattingStrokeObject);
    }

    @Override
    public void setOffSetX(float offSetX) {
        mMattingStrokeObject.setOffSetX(offSetX);
        mSceneList.get(0).getAllMedia().get(0).setMattingStrokeObject(mMattingStrokeObject);
    }

    @Override
    public void setOffSetY(float offSetY) {
        mMattingStrokeObject.setOffSetY(offSetY);
        mSceneList.get(0).getAllMedia().get(0).setMattingStrokeObject(mMattingStrokeObject);
    }

    @Override
    public void onKeyingColor(int color) {
        mMattingStrokeObject.setColor(color);
        mSceneList.get(0).getAllMedia().get(0).setMattingStrokeObject(mMattingStrokeObject);
    }

    @Override
    public void onPickupColor(boolean isExtraMedia) {
        // Picks the eyedropper's target before the snapshot: true colours the stroke, false the
        // background.
        mIsExtraMediaColor = isExtraMedia;
        pickupColor();
    }

    @Override
    public void onColorFragment(boolean isExtraMedia) {
        mIsExtraMediaColor = isExtraMedia;
        // The swatch panel starts from the current stroke colour, or from mBackgroundColor, which
        // is -2 when no colour background is set.
        onSwatches(mIsExtraMediaColor ? mMattingStrokeObject.getColor() : mBackgroundColor);
    }

    private void pickupColor() {
        // Runs off the main thread: renders the current frame into a bitmap the size of the
        // preview container, then hands it to mHandler.
        ThreadPoolUtils.executeEx(() -> {
            Bitmap bitmap = Bitmap.createBitmap(mPlayerContainer.getWidth(), mPlayerContainer.getHeight(), Bitmap.Config.ARGB_8888);
            float position = mVirtualVideoView.getCurrentPosition();
            // A separate VirtualVideo gets copies of the scenes, so the scenes held by the preview
            // are not added to a second video.
            VirtualVideo video = new VirtualVideo();
            video.setPreviewAspectRatio(mPlayerContainer.getWidth() * 1.0f / mPlayerContainer.getHeight());
            for (Scene scene : mSceneList) {
                video.addScene(scene.copy());
            }
            // A negative position is clamped to 0; if the snapshot fails, nothing is sent and the
            // picker stays hidden.
            if (video.getSnapshot(VideoMattingActivity.this, Math.max(0, position), bitmap, true)) {
                Message msg = mHandler.obtainMessage(MSG_CUTOUT, bitmap);
                mHandler.sendMessageDelayed(msg, 200);
            }
        });

    }

    /**
     * Created when the activity is constructed, so it runs on that thread's looper; for MSG_CUTOUT
     * it shows the picker over the snapshot, mapped to the full 0..1 rect at the container size.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_CUTOUT) {
                Bitmap bitmap = (Bitmap) msg.obj;
                mTextColorpickerView.setVisibility(View.VISIBLE);
                mTextColorpickerView.setOriginalDrawable(bitmap, 0, new RectF(0, 0, 1, 1), mPlayerContainer.getWidth(), mPlayerContainer.getHeight());
            }
            return false;
        }
    });

    //吸管
    private ColorFragment mColorFragment;

    private void onSwatches(int color) {
        // The colour panel is created once with the starting colour; later calls only update its
        // colour, and the container is shown either way.
        if (mColorFragment == null) {
            mColorFragment = ColorFragment.newInstance(color);
            getSupportFragmentManager().beginTransaction().add(R.id.ll_color_fragment, mColorFragment).show(mColorFragment).commitAllowingStateLoss();
            mColorFragment.setOnSubtitleColorListener(new ColorFragment.OnSubtitleColorListener() {
                @Override
                public void onSubtitleColor(int color) {
                    // Live changes apply to the current target; only onSure also updates the
                    // background panel's swatch and hides the colour panel.
                    if (mIsExtraMediaColor) {
                        setMattingColor(color);
                    } else {
                        setBackgroundColor(color);
                    }
                }

                @Override
                public void onSure(boolean isDelete, int selectColor) {
                    if (mIsExtraMediaColor) {
                        setMattingColor(selectColor);
                    } else {
                        setBackgroundColor(selectColor);
                        mKeyingBgFragment.setPickupColor(selectColor);
                    }
                    $(R.id.ll_color_fragment).setVisibility(View.GONE);
                }
            });
        } else {
            mColorFragment.setExtractColorViewColor(color);
        }
        $(R.id.ll_color_fragment).setVisibility(View.VISIBLE);
    }

    private void setMattingColor(int color) {
        // Updates the keying panel's swatch and the stroke colour, then reattaches the stroke,
        // with no rebuild.
        mKeyingFragment.setPickupColor(color);
        mMattingStrokeObject.setColor(color);
        mSceneList.get(0).getAllMedia().get(0).setMattingStrokeObject(mMattingStrokeObject);
    }

    private void setBackgroundColor(int color) {
        // Colour replaces the other backgrounds: media and original are cleared so reapplying in
        // onReplaceKeying or onDelete picks the colour.
        isOriginalBg = false;
        bgMediaObject = null;
        mBackgroundColor = color;
        mSceneList.get(0).setBackground(mBackgroundColor);
        mVirtualVideo.updateScene(mSceneList.get(0));
    }

    private void setBackgroundStyle(String path) {
        // Clears every background choice first; an empty path leaves the scene with no background.
        isOriginalBg = false;
        mBackgroundColor = -2;
        bgMediaObject = null;
        if (TextUtils.isEmpty(path)) {
            mSceneList.get(0).setBackground(null);
        } else {
            try {
                // The media is muted and expanded to fill while keeping its ratio; if it can't be
                // created the error is logged and no new background is set.
                bgMediaObject = new MediaObject(this, path);
                bgMediaObject.setAudioMute(true);
                bgMediaObject.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
                mSceneList.get(0).setBackground(bgMediaObject);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
        // The scene is pushed to the player in every case.
        mVirtualVideo.updateScene(mSceneList.get(0));
    }

    private void replaceMusic() {
        // checkMusic2 decides between the external music screen, answered by mMusic2Launcher, and
        // the embedded MusicFragment.
        ServiceHelper.checkMusic2(newMusic -> {
            if (newMusic) {
                mMusic2Launcher.launch(null);
            } else {
                onMusicFragment();
            }
        });
    }

    private void onMusicFragment() {

        // The fragment is built once per opening; musicBack removes and recycles it, so the next
        // opening makes a new one.
        if (null == mMusicFragment) {
            mMusicFragment = new MusicFragment();
            mMusicFragment.setOnMusicListener(new MusicFragment.OnMusicListener() {
                @Override
                public void onSure(AudioMusicInfo result) {
                    onMusicResult(result);
                    musicBack();
                }

                @Override
                public void onCancel() {
                    musicBack();
                }
            });
            changeFragment(R.id.ll_music_fragment, mMusicFragment);
        }
        $(R.id.ll_music_fragment).setVisibility(View.VISIBLE);
    }

    private void onMusicResult(AudioMusicInfo result) {
        // Shared by the music launcher and the embedded picker: resets the position, builds a
        // Music with its millisecond range converted, shows the name and reloads so the track is
        // added.
        setCurTime(0);
        onSeekTo(0);
        mSeekBar.setProgress(0);
        mMusic = VirtualVideo.createMusic(result.getPath());
        mMusic.setTimeRange(Utils.ms2s(result.getStart()),
                Utils.ms2s(result.getEnd()));
        mKeyingMusicFragment.setMusicName(result.getName());
        loadVideo();
    }

    private void musicBack() {
        $(R.id.ll_music_fragment).setVisibility(View.GONE);
        if (null != mMusicFragment) {
            getSupportFragmentManager().beginTransaction().remove(mMusicFragment).commitAllowingStateLoss();
            mMusicFragment.recycle();
            mMusicFragment = null;
        }
    }

    /**
     * Starts true so the first prepared player sizes the container through
     * updatePreviewFrameAspect.
     */
    private boolean mUpdateAspectPending = true;

    /**
     * Proportion chosen in onProportion; 0 means follow the media's own size.
     */
    private float mCurProportion = 0;

    /**
     * Ratio computed by fixPreviewSize, used by loadVideo when no proportion is chosen.
     */
    private float mPreviewAsp = 0;

    /**
     * Last ratio given to the container by updatePreviewFrameAspect.
     */
    private float nLastPreviewAsp = 1;

    private void updatePreviewFrameAspect(int previewWidth, int previewHeight) {
        nLastPreviewAsp = (previewWidth + 0.0f) / previewHeight;
        mPlayerContainer.setAspectRatio(nLastPreviewAsp);
        // Posted so CommonStyleUtils gets the container size after it lays out again with the new
        // ratio.
        mPlayerContainer.post(() -> CommonStyleUtils.init(mPlayerContainer.getWidth(), mPlayerContainer.getHeight()));
    }

    private void fixDataSourceAfterReload(float oghinalProportion) {
        // Recomputes the output size and the container for the new proportion first, since the
        // refit below needs the new ratio.
        fixPreviewSize();
        fixContainerAspRatio();

        float newProportion = mNewSize.width / (mNewSize.height + 0.0f);

        // Scene media are refit only when the ratio actually changed; collage copies are refit
        // every time.
        if (newProportion != oghinalProportion) {
            for (Scene scene : mSceneList) {
                MediaObject object = scene.getAllMedia().get(0);
                RectF inputRect = object.getShowRectF();
                inputRect = correctionRatio(inputRect, object.getWidth() * 1.0f / object.getHeight(), oghinalProportion, newProportion);
                object.setShowRectF(inputRect);
            }
        }

        for (int i = 0, n = mCollageList.size(); i < n; i++) {
            CollageInfo info = mCollageList.get(i);
            float childOghinalProportion;
            MediaObject mediaObject = info.getMediaObject();
            RectF clipRectF = mediaObject.getClipRectF();
            //若设置了裁剪区域，则优先使用
            if (clipRectF != null && !clipRectF.isEmpty()) {
                childOghinalProportion = clipRectF.width() / clipRectF.height();
            } else {
                childOghinalProportion = mediaObject.getWidth() * 1.0f / mediaObject.getHeight();
            }
            RectF inputRect = correctionRatio(info.getMediaObject().getShowRectF(), childOghinalProportion, oghinalProportion, newProportion);
            info.getMediaObject().setShowRectF(inputRect);
        }
        // Rebuild so the refit rects and the new ratio reach the player.
        loadVideo();
    }

    private void fixPreviewSize() {
        // Width is seeded with the preview's maximum size and height with 0; getMediaObjectOutSize
        // then fills mNewSize from the scenes and mCurProportion.
        mNewSize.set(mVirtualVideoView.getPreviewMaxWH(), 0);
        VirtualVideo.getMediaObjectOutSize(mSceneList, mCurProportion,
                mNewSize);
        // For example, 1080 by 1920 gives 0.5625.
        mPreviewAsp = mNewSize.width / (mNewSize.height + 0.0f);
    }

    private void fixContainerAspRatio() {
        // With no chosen proportion the container follows the computed output size; otherwise it
        // uses the chosen ratio.
        if (mCurProportion == 0) {
            mPlayerContainer.setAspectRatio((float) mNewSize.getWidth() / mNewSize.getHeight());
        } else {
            mPlayerContainer.setAspectRatio(mCurProportion);
        }
    }

    /**
     * @param proportion    当前视频区域宽高比
     * @param oghinalAspRtl 原画面宽高比
     * @param newAspRtl     新画面宽高比
     */
    public static RectF correctionRatio(RectF inputRect, float proportion, float oghinalAspRtl, float newAspRtl) {
        if (null != inputRect && !inputRect.isEmpty()) {
            // The side that bound the media in the old frame sets the scale: height when the old
            // frame is wider than the media, width otherwise. Example: a 16:9 media in a 1:1 frame
            // with rect (0.1,0.1,0.9,0.9) gives width 0.8.
            float curMin = oghinalAspRtl > proportion ? inputRect.height() : inputRect.width();
            RectF oghinalRectF = new RectF();
            // The base rect is the media fitted edge to edge in the new frame, in normalized
            // units; for 16:9 in 9:16 it is (0,0,1,0.316).
            if (newAspRtl > proportion) {
                oghinalRectF.set(0, 0, proportion / newAspRtl, 1);
            } else {
                oghinalRectF.set(0, 0, 1, newAspRtl / proportion);
            }
            Matrix matrix = new Matrix();
            // Scale by curMin about the base centre, then move that centre onto the input centre;
            // the example maps to about (0.1,0.374,0.9,0.627), which is still a 16:9 box inside
            // the 9:16 frame.
            matrix.postScale(curMin, curMin, oghinalRectF.centerX(), oghinalRectF.centerY());
            matrix.postTranslate(inputRect.centerX() - oghinalRectF.centerX(), inputRect.centerY() - oghinalRectF.centerY());
            matrix.mapRect(oghinalRectF, oghinalRectF);
            return oghinalRectF;
        }
        // A null or empty rect is returned unchanged.
        return inputRect;

    }


    private void initDrag(final MediaObject mediaObject) {
        // Only one drag view exists at a time; the old one is removed and recycled.
        if (null != dragView) {
            mLinearWords.removeView(dragView);
            dragView.recycle();
            dragView = null;
        }

        // Pixel size of the overlay, the space rectF2Px maps show rects into.
        previewWidth = mLinearWords.getWidth();
        previewHeight = mLinearWords.getHeight();
        initDragViewByRect(mediaObject, new int[]{mLinearWords.getWidth(), mLinearWords.getHeight()});
        dragView.setCDeleBtn(true);
        dragView.setShowControl(true);
        dragView.setControl(true);
        dragView.setDelListener(new DragMediaView.onDelListener() {
            @Override
            public void onDelete(DragMediaView imagerView) {
                // The scene media alone cannot be deleted; at least one collage must remain to
                // take its place.
                if (mCollageList.size() < 1) {
                    onToast(getString(R.string.velite_matting_delete_tips));
                    return;
                }
                // A selected collage is removed from the analyzer, the player and the list.
                if (mCollageInfo != null) {
                    AnalyzerManager.getInstance().extraCollageRemove(mCollageInfo);
                    mVirtualVideo.deletePIPMediaObject(mCollageInfo.getMediaObject(), true);
                    mVirtualVideoView.refresh();
                    mCollageList.remove(mCollageInfo);
                    mCollageInfo = null;
                } else {
                    // Deleting the scene media: the first collage's media becomes the subject of a
                    // new scene, the active background is reapplied in extra-media mode, and the
                    // video is rebuilt.
                    Scene scene = mSceneList.remove(0);
                    CollageInfo info = mCollageList.remove(0);
                    AnalyzerManager.getInstance().extraCollageRemove(info);
                    mVirtualVideo.deletePIPMediaObject(info.getMediaObject(), true);
                    scene = VirtualVideo.createScene();
                    scene.addMedia(info.getMediaObject());
                    if (mIsExtraMedia) {
                        if (mBackgroundColor != -2) {
                            scene.setBackground(mBackgroundColor);
                        } else if (bgMediaObject != null) {
                            scene.setBackground(bgMediaObject);
                        } else if (isOriginalBg) {
                            scene.setBackground(OriginalBg);
                        }
                    }
                    mSceneList.add(scene);
                    /////再次添加到 sence 中.
                    loadVideo();
                }
                // The selection then moves to the last collage, or to the scene media when none
                // are left.
                if (mCollageList.size() > 0) {
                    mCollageInfo = mCollageList.get(mCollageList.size() - 1);
                    initDrag(mCollageInfo.getMediaObject());
                } else {
                    initDrag(mSceneList.get(0).getAllMedia().get(0));
                }
            }

            @Override
            public void onCopy() {
                // Copies within a second of init are ignored; otherwise the media this drag view
                // was built for is copied, offset by onMixItemAdd, and becomes the selected
                // collage.
                if (System.currentTimeMillis() - time > 1000) {
                    mCollageInfo = onMixItemAdd(mediaObject.copy());
                    // In extra-media mode the copy gets the stroke and analyzer drawing at once
                    // instead of waiting for a rebuild.
                    if (mIsExtraMedia) {
                        mCollageInfo.getMediaObject().setMattingStrokeObject(mMattingStrokeObject);
                        AnalyzerManager.getInstance().extraCollage(mCollageInfo, false);
                    }
                    mCollageList.add(mCollageInfo);
                    initDrag(mCollageInfo.getMediaObject());
                    mVirtualVideo.updatePIPMediaObject(mCollageInfo.getMediaObject());
                }

            }

            @Override
            public void onFlip() {
                onFlipHorizontal(mediaObject);
            }
        });

        dragView.setTouchListener(new DragMediaView.OnTouchListener() {
            // Snap tolerance of 20 dp, also the distance the centre must move before another
            // vibration.
            private final int OFF_PIXIL = CoreUtils.dpToPixel(20);
            private long nLastVibTime = 0;
            private int nLastX = 0;
            private int nLastY;

            @Override
            public void onRectChange() {

                // Every drag pauses playback.
                pauseVideo();
                if (dragView == null) {
                    return;
                }
                RectF rectF = dragView.getSrcRectF();
                if (mDragBorderLineView != null) {

                    // 吸附位置, 视频 view 中, 指定点
                    // 边界吸附
                    int w = mLinearWords.getWidth();
                    Point currentPoint = dragView.getCenter();
                    boolean positionX = false, positionY = false;
                    // A centre within OFF_PIXIL of the overlay's middle turns on the guide line
                    // for that axis.
                    if (Math.abs(currentPoint.x - w / 2) < OFF_PIXIL) {
                        positionX = true;
                    }
                    int csX = currentPoint.x;
                    mDragBorderLineView.drawHorLine(positionX);
                    int h = mLinearWords.getHeight();
                    if (Math.abs(currentPoint.y - h / 2) < OFF_PIXIL) {
                        positionY = true;
                    }
                    mDragBorderLineView.drawVerLine(positionY);
                    // Vibrates on snap at most once a second, and only after the centre has moved
                    // more than OFF_PIXIL from the last vibration point.
                    if ((positionX || positionY)
                            && (System.currentTimeMillis() - nLastVibTime) > 1000 && (Math.abs(nLastX - currentPoint.x) > OFF_PIXIL || Math.abs(nLastY - currentPoint.y) > OFF_PIXIL)) {
                        nLastVibTime = System.currentTimeMillis();
                        nLastX = currentPoint.x;
                        nLastY = currentPoint.y;
                        Utils.onVibrator(VideoMattingActivity.this);
                    }
                }
                int rotateAngle = dragView.getRotateAngle();
                // The view's angle is negated for the media, matching the negation applied when
                // the view is built from getShowAngle.
                mediaObject.setShowAngle(-rotateAngle);
                mediaObject.setShowRectF(rectF);
                // The media and the player are refreshed in place, with no rebuild.
                mediaObject.refresh();
                mVirtualVideoView.refresh();

            }

            @Override
            public void onTouchUp() {
                if (mDragBorderLineView != null) {
                    // Guides are cleared when the finger lifts.
                    mDragBorderLineView.drawHorLine(false);
                    mDragBorderLineView.drawVerLine(false);
                }
            }
        });
        dragView.setId(mSceneList.get(0).hashCode());
        mLinearWords.addView(dragView);
    }

    private CollageInfo onMixItemAdd(MediaObject object) {
        RectF showRect;
        // The copy starts from the selected collage's rect, or else from the scene media's,
        // shifted right by 0.02 of the frame width; e.g. a left edge of 0.10 becomes 0.12.
        if (mCollageInfo != null) {
            showRect = mCollageInfo.getMediaObject().getShowRectF();
        } else {
            showRect = mSceneList.get(0).getAllMedia().get(0).getShowRectF();
        }
        showRect.left += 0.02f;
        showRect.right += 0.02f;
        object.setShowRectF(showRect);
        // Blending is on, and the copy spans the whole duration in both its own range and the
        // timeline range.
        object.setBlendEnabled(true);
        object.setTimeRange(0, mVirtualVideoView.getDuration());
        object.setTimelineRange(0, mVirtualVideoView.getDuration());

        return new CollageInfo(object, null, null);
    }

    /**
     * 水平翻转.
     */
    public void onFlipHorizontal(MediaObject object) {
        if (null == dragView || null == object) {
            return;
        }
        // Toggles between no flip and horizontal; any other flip type also goes back to none.
        if (object.getFlipType() == FlipType.FLIP_TYPE_NONE) {
            object.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
        } else {
            object.setFlipType(FlipType.FLIP_TYPE_NONE);
        }
        object.refresh();
        mVirtualVideoView.refresh();
    }

    /**
     * 绘制新的 dragview
     */
    private void initDragViewByRect(MediaObject object, int[] previewRect) {
        RectF mDragRectF;
        RectF showRectF = MediaAnimHandler.getShowRectF(object, previewWidth,
                previewHeight);
        // A computed rect that is empty or covers the whole frame (1 by 1) is replaced by the full
        // frame zoomed by 0.8, and that rect is stored on the media so the drag box does not cover
        // the entire preview.
        if (showRectF.isEmpty()
                || (showRectF.width() == showRectF.height() && showRectF.width() == 1)) {
            showRectF = MiscUtils.zoomRectF(new RectF(0, 0, 1, 1), 0.8f, 0.8f);
            object.setShowRectF(showRectF);
            object.refresh();
            mDragRectF = showRectF;
        } else {
            // Otherwise the media's stored rect is used, falling back to the computed one when it
            // is unset.
            mDragRectF = object.getShowRectF();
            if (mDragRectF == null || mDragRectF.isEmpty()) {
                mDragRectF = showRectF;
            }
        }

        Rect rect = rectF2Px(mDragRectF, previewWidth, previewHeight);
        // The view starts with the media's negated angle and no flip, since flipping is applied to
        // the media itself.
        dragView = new DragMediaView(mLinearWords.getContext(),
                -object.getShowAngle(), previewRect, rect, FlipType.FLIP_TYPE_NONE);
    }

    private Rect rectF2Px(RectF rectF, int width, int height) {
        // Example: (0.1,0.2,0.9,0.8) on 1080 by 1920 gives (108,384,972,1536), with fractions
        // truncated.
        Rect r = new Rect((int) (rectF.left * width), (int) (rectF.top * height),
                (int) (rectF.right * width), (int) (rectF.bottom * height));
        return r;
    }

    private boolean clickJudgePIP(float x, float y) {
        // Clears the selection, then tests collages from the last added to the first, then the
        // scene media; the first hit gets the drag view, and a collage hit also becomes
        // mCollageInfo.
        mCollageInfo = null;
        int w = mLinearWords.getWidth(), h = mLinearWords.getHeight();
        for (int i = mCollageList.size() - 1; i >= 0; i--) {
            CollageInfo info = mCollageList.get(i);
            RectF rectF = info.getMediaObject().getShowRectF();
            Matrix matrix = new Matrix();
            // The touch is normalized to 0..1 (540,960 on 1080 by 1920 gives 0.5,0.5) and rotated
            // back by the media's angle around the rect centre, so an axis-aligned contains test
            // works on a rotated box.
            matrix.setRotate(-info.getMediaObject().getAngle(), rectF.centerX(), rectF.centerY());
            float[] src = new float[2];
            float[] dis = new float[2];
            src[0] = x / w;
            src[1] = y / h;
            matrix.mapPoints(dis, src);
            if (rectF.contains(dis[0], dis[1])) {
                mCollageInfo = info;
                initDrag(info.getMediaObject());
                return true;
            }
        }
        for (int i = 0; i < mSceneList.size(); i++) {
            Scene scene = mSceneList.get(i);
            MediaObject object = scene.getAllMedia().get(0);
            RectF rectF = object.getShowRectF();
            // Scene media without a show rect use the rect fitted to their aspect inside the
            // overlay, converted back to fractions.
            if (rectF == null || rectF.isEmpty()) {
                Rect rect = new Rect();
                MiscUtils.fixShowRect(object.getWidth() * 1.0f / object.getHeight(), w, h, rect);
                rectF = new RectF(rect.left * 1.f / w, rect.top * 1.f / h, rect.right
                        * 1.f / w, rect.bottom * 1.f / h);
            }
            Matrix matrix = new Matrix();
            matrix.setRotate(-scene.getAllMedia().get(0).getAngle(), rectF.centerX(), rectF.centerY());
            float[] src = new float[2];
            float[] dis = new float[2];
            src[0] = x / w;
            src[1] = y / h;
            matrix.mapPoints(dis, src);
            if (rectF.contains(dis[0], dis[1])) {
                initDrag(object);
                return true;
            }
        }
        // On a miss nothing is selected and the drag view stays as it was.
        return false;
    }
}
