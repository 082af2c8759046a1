package com.pelvovik.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelvovik.R;
import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.api.SdkEntryHandler;
import com.pelvovik.api.TemplateEntry;
import com.pelvovik.contracts.CorrectionMediaContract;
import com.pelvovik.contracts.ExportGifContract;
import com.pelvovik.contracts.SAFContract;
import com.pelvovik.contracts.SAFRequst;
import com.pelvovik.demo.textimage.ExtSoundInfo;
import com.pelvovik.fragment.AdjustFragment;
import com.pelvovik.fragment.EditMenuFragment;
import com.pelvovik.fragment.NoviceTutorialFragment;
import com.pelvovik.fragment.edit.StickerFragment;
import com.pelvovik.fragment.edit.WatermarkFragment;
import com.pelvovik.fragment.edit.magnifier.IShotFrame;
import com.pelvovik.fragment.helper.FilterKFCallback;
import com.pelvovik.fragment.subtitle.AnimPaintFragment;
import com.pelvovik.fragment.subtitle.SubtitleNewFragment;
import com.pelvovik.handler.ClickJudgeHelper;
import com.pelvovik.handler.EditActivityHelper;
import com.pelvovik.handler.EditMenuHandler;
import com.pelvovik.handler.ExportHandler;
import com.pelvovik.handler.MediaAnimHandler;
import com.pelvovik.handler.OnMenuHandleListener;
import com.pelvovik.handler.ReverseHandler;
import com.pelvovik.handler.WordMeasureImmediatelyHandler;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.handler.edit.EditDragSceneHandler;
import com.pelvovik.handler.edit.EditExportHandler;
import com.pelvovik.handler.edit.EditKeyframeHandler;
import com.pelvovik.handler.export.ExportParam;
import com.pelvovik.handler.task.BaseTask;
import com.pelvovik.handler.task.TaskViewModel;
import com.pelvovik.listener.IEditListener;
import com.pelvovik.listener.ILevelListener;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.ISelect;
import com.pelvovik.listener.ITrackerListener;
import com.pelvovik.listener.IVideoSpeed;
import com.pelvovik.listener.OnCollageListener;
import com.pelvovik.listener.OnPriorityRun;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.listener.ScrollViewListener;
import com.pelvovik.listener.SegmentReverseCallBack;
import com.pelvovik.listener.VideoExportListener;
import com.pelvovik.manager.AnalyzerManager;
import com.pelvovik.manager.DataManager;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.manager.TemplateManager;
import com.pelvovik.manager.ThemeManager;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.manager.WatermarkManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ExportSelect;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.ExtPicInfo;
import com.pelvovik.model.ExtSceneParam;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.MagnifierEffectInfo;
import com.pelvovik.model.MediaCoverInfo;
import com.pelvovik.model.MorphInfo;
import com.pelvovik.model.RunnablePriority;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.VideoObjectPack;
import com.pelvovik.model.WordBaseExt;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.model.ruler.RulerInfo;
import com.pelvovik.model.template.TemplateInfo;
import com.pelvovik.model.theme.ThemeData;
import com.pelvovik.model.timedata.TimeDataEffectMagnifier;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.model.timedata.TimeDataSticker;
import com.pelvovik.mvp.model.ProportionFragmentModel;
import com.pelvovik.ui.DragBorderLineView;
import com.pelvovik.ui.EditMenuView;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.LoadingDialog;
import com.pelvovik.ui.ShotFrameShapeView;
import com.pelvovik.ui.TrackView;
import com.pelvovik.ui.dialog.ScreenRecordingDialog;
import com.pelvovik.ui.edit.AudioLineView;
import com.pelvovik.ui.edit.AudioView;
import com.pelvovik.ui.edit.CenterlineView;
import com.pelvovik.ui.edit.DataGroupView;
import com.pelvovik.ui.edit.DataTimeLineView;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.ui.edit.EditDragView;
import com.pelvovik.ui.edit.EditZoomRelativeLayout;
import com.pelvovik.ui.edit.RulerView;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.pelvovik.ui.edit.TimelineView;
import com.pelvovik.ui.magnifier.FloatSegmentView;
import com.pelvovik.utils.AppConfiguration;
import com.pelvovik.utils.Bitmap2DCIMHelper;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.CoverUtils;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.EditThreadPoolUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.GlideCacheUtil;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.RestoreShortVideoHelper;
import com.pelvovik.utils.ResultHelper;
import com.pelvovik.utils.SysAlertDialog;
import com.dalrivio.publik.ui.editNew.ThumbNailDownUtils;
import com.pelvovik.utils.ThumbNailPIPDownUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.cache.ThumbNailCache;
import com.pelvovik.utils.face.FaceHandler;
import com.pelvovik.utils.face.FaceView;
import com.pelvovik.utils.helper.EditHelper;
import com.pelvovik.utils.helper.EndingHelper;
import com.pelvovik.utils.helper.FastFrameInterpolationHelper;
import com.pelvovik.utils.helper.MorphHelper;
import com.pelvovik.utils.helper.ReplaceHelper;
import com.pelvovik.utils.helper.SegmentReverseHelper;
import com.pelvovik.utils.helper.VideoObHelper;
import com.pelvovik.utils.pop.PopExitMenuHelper;
import com.pelvovik.utils.pop.PopLockHandler;
import com.pelvovik.vm.EditActivityViewModel;
import com.pelvovik.vm.PlayerViewModel;
import com.pelvovik.vm.RectAdjustFragmentViewModel;

import com.alvaza.AlvaZa;
import com.alvaza.BaseVirtual;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.Trailer;
import com.alvaza.models.Transition;
import com.alvaza.models.VideoConfig;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.utils.MiscUtils;

import com.dalrivio.helper.ServiceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Base editing screen. It wires the undo handler, the menu handler and the drag handlers to the
 * player, the thumbnail strip and the data group panel. mSceneList is the main track and is edited
 * in place.
 */
public abstract class AbstractEditActivity extends BaseActivity implements View.OnClickListener, IEditListener,
        ILoading, ITrackerListener, VideoExportListener, IVideoSpeed, ILevelListener, IShotFrame, FilterKFCallback, ISelect {
    public static final float MIN_TOP = 0.3f;
    private final boolean mIsLock = true;

    /**
     * These are the Message what codes sent through mHandler and dispatched by value in message(),
     * so each one must stay distinct.
     */
    private final int RELOAD = 24;
    private final int FREEZE = 25;
    private final int FULLSCREEN = 26;
    private final int HIDE_PROMPT = 27;
    private final int FRESH_DATA = 28;
    private final int FRESH_COVER = 29;
    private final int ADD_COVER = 31;
    private final int ADD_CV = 32;
    private final int REFRESH_TIME = 33;
    private final int REFRESH_FACE = 34;
    private final int REFRESH_SPEED = 35;
    private VirtualVideoView mVirtualVideoView;
    private PreviewFrameLayout mPlayerContainer;
    private View mMenuLayout;
    private FrameLayout mLlContainer;

    private DragBorderLineView mDragBorderView;
    private EditDragView editDragView;
    public FloatSegmentView mFloatSegmentView;
    private DataTimeLineView mDataLine;
    private LinearLayout mRlTimeline;
    private ThumbHorizontalScrollView mHsvTime;

    private TextView mBtnExport;
    private TimelineView mTimeline;
    private DataGroupView mDataGroupView;
    private LinearLayout mLlDataGroupView;
    private ThumbNailLineGroup mNailLine;

    private LinearLayout llSplit;
    private ImageView ivMainSplit;
    private ViewGroup rlMainSplit;
    private ImageView ivLeftMove;
    private ImageView ivSplit;
    private ImageView ivRightMove;

    private LinearLayout llRight;
    private ImageView ivRightElongate;
    private ImageView ivSplitRight;

    private LinearLayout llLift;
    private ImageView ivLifeElongate;
    private ImageView ivSplitLife;

    private ImageView mIvVisible;
    private ImageView mBtnPlay;
    private ImageView mBtnFullPlay;
    private TextView mTvCurrentTime;
    private TextView mTvTotalTime;
    private TextView mTvPrompt;
    private TextView mBtnExportTemplate;
    //播放进度条
    private ExtSeekBar2 mSbTime;
    private TextView mTvTask;
    private ImageView mBtnReset;
    private ImageView mBtnLock;
    private ImageView mBtnKeyFrame;
    private ImageView mIvFullScreen;
    private RelativeLayout mRlFullScreen;
    private RelativeLayout mRlTask, rlNovice;
    private TextView mTvProgress;
    private ImageView mBtnTask;
    private EditDragMediaView mDragMediaView;
    private CenterlineView mCenterLineView;

    private ImageView mImageCv;

    private AudioLineView mAudioLineView;
    private AudioView mAudioView;
    private ImageView mWatermarkBtn;
    private ViewGroup rlXiaoBtn;
    private ImageView mXiaoControlBtn;
    private ViewGroup xiaoMenuLayout;

    private EditKeyframeHandler mKeyframeHandler;
    private WordMeasureImmediatelyHandler mImmediatelyHandler;

    private FaceView faceView;

    private EditMenuView mTvProportion;
    private EditDragHandler mDragHandler;
    private EditMenuHandler mEditMenuHandler;
    private EditExportHandler mExportHandler;
    private EditDataHandler mEditDataHandler;
    private EditDragSceneHandler mEditDragSceneHandler;
    private ExportHandler exportHandler;
    private ExportParam mExportParam;
    private ClickJudgeHelper mClickJudgeHelper;
    private LoadingDialog mLoadingDialog;
    private BaseVirtual.Size mNewSize;
    private String mEndingPath;
    private boolean bFixProportion;
    boolean isDeluxe = true;
    private boolean isAiEdit = false;

    //高度
    private int mHeight = 0;

    /**
     * Both configurations start as null and must be assigned before any code that reads them runs.
     */
    private UIConfiguration mUIConfig = null;
    private ExportConfiguration mExportConfig = null;
    private View mContent;

    //======================数据配置
    private EditActivityHelper mIEditHelper;
    private int mDuration = 0;
    private int mMaxTime = 0;

    /**
     * Stays 0 until a preview ratio is assigned, and the non-AE export config reads it. It must
     * hold a real ratio before that export path runs.
     */
    private float mPreviewAsp = 0.0f;
    private List<Scene> mSceneList = new ArrayList<>();

    private int mTranslateIndex = -1;
    private Transition mTransitionInfo;
    private EffectInfo mFreezeInfo;
    private VirtualVideo mVirtualVideo;
    private boolean mIsFullScreen = false;
    private boolean mIsExit = false;
    private boolean mIsHideMenu = false;

    private TemplateInfo mTemplateInfo;

    //===========状态相关
    //是否在拖动裁剪时间条
    private boolean mTrimIng = false;
    private boolean mIsPrompt = false;
    //时间轴拖动回来是否有时间变化
    private boolean mIsTrim = false;
    private boolean mIsVideoComplete = false;
    private boolean mIsPlaying = false;
    private int mLastMode = 0;
    private boolean mIsFirstLoad = true;

    private View mSeekLoading;
    private String mTitle;

    private int mIndex;

    private long mTime;

    /**
     * Export runs in the default mode unless another selection is made.
     */
    private ExportSelect mExportSelect = ExportSelect.DEFAULT_EXPORT;
    //直接作为样例
    private boolean mIsDirectExample = false;

    private boolean mIsTemplateImport = false;
    //当前编辑的主模式
    private int mEditMode = 0;
    private boolean mIsBooks = false;
    private float mLastLinePx = 0;
    private int nFrameIndex = 0;

    private boolean mIsPreview = false;

    private int mPreviewDuration = 0;

    private int mCurrentTime = 0;

    //是否点击了返回
    private boolean mIsBackStart = false;

    private ScreenRecordingDialog mScreenRecordingDialog;

    /**
     * Takes an SAFRequst input; it must likewise be assigned before it is launched.
     */
    private ActivityResultLauncher<SAFRequst> mMorphContracts;

    /**
     * Takes a String input; it is declared without a launcher here and must be assigned before it
     * is launched.
     */
    private ActivityResultLauncher<String> mPaymentContracts;
    /**
     * Launchers must be registered before the activity starts, so this one is created with the
     * field. An empty or null result path is ignored; any other path is handed to
     * ExportHandler.gotoNext.
     */
    private final ActivityResultLauncher<ExportGifContract.IParam> mExportGifLauncher = registerForActivityResult(new ExportGifContract(), result -> {
        if (!TextUtils.isEmpty(result)) {
            ExportHandler.gotoNext(this, result);
        }
    });
    private boolean bEnableSeekComplete = false;
    /**
     * 导出广播监听
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts with other actions are ignored. If an extra is missing, it defaults to
            // video (not GIF), watermark on, and the non-AE config.
            if (TextUtils.equals(intent.getAction(), "msg_export")) {
                boolean isGif = intent.getBooleanExtra("msg_export_gif", false);
                boolean isWaterMark = intent.getBooleanExtra("msg_export_watermark", true);
                boolean isAeMagic = intent.getBooleanExtra("msg_export_config", false);
                // Unregistered before the export starts, so a repeated broadcast cannot start a
                // second export until the receiver is registered again.
                LocalBroadcastManager.getInstance(AbstractEditActivity.this).unregisterReceiver(mReceiver);

                if (isGif) { //导出GIF
                    // GIF export is identified by the current draft's id and the watermark flag,
                    // not by a VideoConfig.
                    mExportGifLauncher.launch(new ExportGifContract.IParam(DraftManager.getInstance().getShortVideoInfoImp().getId(), isWaterMark));
                } else { //导出视频
                    VideoConfig config = getVideoConfig(isAeMagic);
                    // The watermark is applied only when both the broadcast extra and
                    // mExportConfig allow it. mExportConfig starts as null, so it must be assigned
                    // before this broadcast can arrive.
                    exportVideo(isWaterMark && mExportConfig.isWatermark(), config, false);
                }
            }
        }

        // With the AE flag set, this reuses the export handler's config. Otherwise it builds a new
        // config from the SDK export settings, using mPreviewAsp as the aspect ratio.
        private VideoConfig getVideoConfig(boolean isAeMagic) {
            if (isAeMagic) {
                return mExportHandler.getConfig();
            } else {
                VideoConfig config = new VideoConfig();
                ExportConfiguration ec = SdkEntry.getSdkService().getExportConfig();
                config.setAspectRatio(ec.getVideoMinSide(), mPreviewAsp);
                config.setVideoEncodingBitRate(ec.getVideoBitRateBps());
                config.setVideoFrameRate(ec.getVideoFrameRate());
                // Opaque black background in ARGB form; the top byte 0xFF is full alpha.
                config.setBackgroundColor(0xFF000000);
                return config;
            }
        }
    };

    /**
     * Starts true, meaning no build is in progress when the activity first opens.
     */
    private boolean mIsBuildEnd = true;
    private boolean mHandle = false;
    //滚动条是否可用
    private boolean mEnabledHsvTime = true;
    /**
     * Holds -1 while no temporary seek time is stored.
     */
    private int mTempSeekTime = -1;
    private boolean isBuildHideLoading = true;
    /**
     * Bound to the main looper so message handling runs on the UI thread. Every message is passed
     * to message(), and returning false lets the Handler's own handleMessage run afterwards too.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            message(message);
            return false;
        }
    });
    /**
     * Kept as a single instance so a pending post can be cancelled with removeCallbacks on the
     * same reference.
     */
    private final Runnable mSeekCompleteRunnable = this::onSeekCompleteImp;

    private boolean isFirstLoad = true;

    private int nLastXiaoVisibility = View.VISIBLE;
    private boolean bGoneXiaoMenu = false;

    /**
     * Kept as a single instance, like mSeekCompleteRunnable, so a delayed show of the seek loading
     * view can be cancelled before it fires.
     */
    private final Runnable mDelayShowSeekLoadingRunnable = this::showSeekLoading;
    private boolean isMenuTopMode = false;
    private ArrayList<SoundInfo> mTextSoundList;
    private boolean bCanceledExport = false;

    private boolean isWatermark = true;
    private int paymentMode = 0;
    private NoviceTutorialFragment mNoviceTutorialFragment;

    private TaskViewModel mTaskViewModel;
    private EditActivityViewModel mViewModel;
    private PlayerViewModel mPlayerViewModel;
    private EditMenuFragment mMenuFragment;
    private ActivityResultLauncher<CorrectionMediaContract.Param> mCorrectionContract;
    private RectAdjustFragmentViewModel mRectAdjustFragmentViewModel;

    /**
     * 初始化字段，视图，数据
     */
    private void init() {
        showLoading();
        AppConfiguration.setIsFirstCanvasCover(true);
        initHandler();
        initTask();
        mContent = $(android.R.id.content);
        // 0x0 until fixPreviewSize sets the real preview size.
        mNewSize = new BaseVirtual.Size(0, 0);
        EndingHelper endingHelper = new EndingHelper(this);
        mEndingPath = endingHelper.getEndingPath();
        ThumbNailCache.getInstance().init(PathUtils.getRdThumbNail());
        ThumbNailPIPDownUtils.getInstance().init(this);
        EditThreadPoolUtils.getInstance().init();
        DraftManager.getInstance().setListener(new DraftManager.OnDraftListener() {
            @Override
            public EditDataHandler getHandler() {
                return mEditDataHandler;
            }

            @Override
            public List<Scene> getScene() {
                return mSceneList;
            }

            @Override
            public VirtualVideoView getEditor() {
                return mVirtualVideoView;
            }

            @Override
            public void onEnd() {
                // The exit check comes first, so leaving the editor takes priority over any
                // pending export selection.
                if (mIsExit) {
                    runOnUiThread(() -> {
                        IShortVideoInfo info = DraftManager.getInstance().getShortVideoInfoImp();
                        DraftManager.getInstance().onExit();
                        hideLoading();
                        onToast(getString(R.string.auto_save_draft));
                        // The caller gets RESULT_OK with the draft id when draft info exists,
                        // otherwise RESULT_CANCELED.
                        if (info != null) {
                            Intent intent = new Intent();
                            intent.putExtra("edit_result_draft_id", info.getId());
                            setResult(Activity.RESULT_OK, intent);
                        } else {
                            setResult(Activity.RESULT_CANCELED);
                        }
                        finish();
                    });
                } else if (mExportSelect == ExportSelect.TEMPLATE_EXPORT) {
                    runOnUiThread(() -> mIEditHelper.onTemplate(AbstractEditActivity.this, mExportHandler.getExportInfo()));
                } else if (mExportSelect == ExportSelect.EXAMPLE_EXPORT) {
                    // Only showLoading is posted to the UI thread; exportExample runs on the
                    // thread that called onEnd.
                    runOnUiThread(() -> showLoading());
                    exportExample();
                } else if (mExportSelect == ExportSelect.EDIT_COVER) {
                    runOnUiThread(() -> {
                        // The current edit mode is kept in mLastMode before switching to mode 13
                        // for the cover.
                        mLastMode = mEditDataHandler.getEditMode();
                        mEditDataHandler.setEditMode(13);
                        mIEditHelper.onCover(AbstractEditActivity.this, DraftManager.getInstance().getShortVideoInfoImp().getId(), mEditDataHandler.getAsp(), mEditDataHandler.getCoverInfo());
                    });
                } else if (mExportSelect == ExportSelect.DEFAULT_EXPORT) {
                    runOnUiThread(() -> continueExport());
                }
            }

            @Override
            public int getWidth() {
                // Returns the container size, which is 0 until the container has been laid out.
                return mLlContainer.getWidth();
            }

            @Override
            public int getHeight() {
                return mLlContainer.getHeight();
            }
        });
        Intent intent = getIntent();
        mIsDirectExample = intent.getBooleanExtra("example_export", false);
        mIsTemplateImport = intent.getBooleanExtra("example_import", false);
        // A template import with no template in TemplateManager closes the activity before any
        // draft loading starts.
        if (mIsTemplateImport) {
            mTemplateInfo = TemplateManager.getInstance().getTemplateInfo();
            if (mTemplateInfo == null) {
                finish();
                return;
            }
        }
        // Everything in this task runs on the DraftManager executor, not the UI thread. Views are
        // only touched inside the runOnUiThread block further down.
        DraftManager.getInstance().execute(new RunnablePriority(1, () -> {//加载草稿任务
            ShortVideoInfoImp sv = initDraft();//初始化草稿数据
            // With no scenes there is nothing to edit, so the activity closes before any view
            // setup.
            if (mSceneList == null || mSceneList.isEmpty()) {
                onToast(R.string.no_media);
                finish();
                return;
            }
            if (sv != null) {
                sv.setExtDraftType(0);
            }
            // Type 1 marks an opened draft, 0 a new edit.
            mViewModel.setShortVideoType(sv == null ? 0 : 1);
            // The draft duration is converted with Utils.s2ms, because the handler expects
            // milliseconds. Without a draft, the total duration of the editing media is used
            // instead.
            int duration = sv != null ? Utils.s2ms(sv.getDuration()) : getEditingMediasDuration();
            mEditDataHandler.setEditingVideoDuration(duration);//设置视频总时长，单位毫秒
            // The proportion is treated as free when there is no draft or the draft stored an
            // aspect of 0.
            bFixProportion = sv == null || sv.getProportionAsp() == 0.0F;
            // videoProportion 1 or 2 only fills in an aspect when none is set (0); an aspect
            // already loaded from a draft is kept. 16F / 9F is about 1.778.
            if (mUIConfig.videoProportion == 1) {
                if (mEditDataHandler.getAsp() == 0) {
                    //Asp不存在，设置为1:1
                    mEditDataHandler.setAsp(1);
                }
            } else if (mUIConfig.videoProportion == 2) {
                if (mEditDataHandler.getAsp() == 0) {
                    //Asp不存在，设置为16:9
                    mEditDataHandler.setAsp(16F / 9F);
                }
            }

            // Reset so that a null list is passed on when the intent carries no text sounds.
            mTextSoundList = null;
            ArrayList<ExtSoundInfo> tmpCvList = getIntent().getParcelableArrayListExtra("_text_sound");
            if (null != tmpCvList && !tmpCvList.isEmpty()) {
                mTextSoundList = new ArrayList<>();
                for (ExtSoundInfo ls : tmpCvList) {
                    mTextSoundList.add(ls.toSound());
                }
                mEditDataHandler.setFictitiousCvList(mTextSoundList);
            }

            ArrayList tmpMusicList = getIntent().getParcelableArrayListExtra("_music_list");
            if (null != tmpMusicList && !tmpMusicList.isEmpty()) {
                mEditDataHandler.setMusicList(tmpMusicList);
            }

            ArrayList textList = getIntent().getParcelableArrayListExtra("_textList");
            if (null != textList && !textList.isEmpty()) {
                // A text list forces a 4:3 aspect (about 1.333), overriding the proportion default
                // set above. It has to be set before fixPreviewSize so the text layout uses the
                // 4:3 size.
                mEditDataHandler.setAsp(4F / 3F);
            }
            // The preview size is computed here, before any layout exists, so that mNewSize holds
            // a width and height for the text and node conversion below. It is computed again on
            // the UI thread once the views are built.
            fixPreviewSize();
            if (null != textList && !textList.isEmpty()) {
                List<WordBaseExt> words = mViewModel.initTextResult(textList, mNewSize.getWidth(), mNewSize.getHeight(), mTextSoundList, mIEditHelper);
                mEditDataHandler.addWordNewInfoList2(words, false);
            }

            ArrayList tmpNodeList = getIntent().getParcelableArrayListExtra("_textNodeList");
            if (null != tmpNodeList && !tmpNodeList.isEmpty()) {
                List<WordBaseExt> node = mViewModel.initTextNode(tmpNodeList, mNewSize.getWidth(), mNewSize.getHeight());
                mEditDataHandler.addWordNewInfoList2(node, false);
            }

            // sv is null for a new edit, and it is stored as null too.
            DraftManager.getInstance().setShortInfo(sv);
            if (mIsBooks) {
                mTransitionInfo = mIEditHelper.prepareBookTransition(this);
            }
            WatermarkManager.getInstance().initDefault(this);//初始化默认水印数据
            runOnUiThread(() -> {
                initView();
                initVideo();
                initTimeLine();
                initDragMedia();
                fixPreviewSize();
                fixContainerAspRatio();
                // Each scene's first media gets its VideoOb here, so every scene must hold at
                // least one media. The ending scene is appended after this loop and is not passed
                // through it.
                for (Scene scene : mSceneList) {
                    mIEditHelper.addVideoObToMedia(scene.getAllMedia().get(0), 0, null);
                }
                initFullScreen();
                // Posted so dragMedia runs after the view has been laid out.
                mDragMediaView.post(() -> dragMedia(false));
                if (sv != null) {
                    // The ending is appended only when the draft asks for one and the file exists.
                    // If the media cannot be created, the exception is printed and the ending is
                    // skipped.
                    if (sv.isEnding() && FileUtils.isExist(mEndingPath)) {
                        try {
                            MediaObject ending = new MediaObject(this, mEndingPath);
                            mEditDataHandler.initEnding(ending);
                            Scene scene = VirtualVideo.createScene();
                            scene.addMedia(ending);
                            mSceneList.add(scene);
                            mNailLine.addEnding(scene);
                        } catch (InvalidArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    if (sv.isTemplate()) {
                        MediaCoverInfo mediaCoverInfo = sv.getCoverInfo();
                        if (mediaCoverInfo != null && mediaCoverInfo.isCoverVideo() && !mediaCoverInfo.isChange()) {
                            // Message 31 is sent after 100 ms, only for template drafts whose
                            // cover is a video that has not been changed.
                            mHandler.sendEmptyMessageDelayed(31, 100);
                        }
                    }
                }
                checkTemplate();
                AnalyzerManager.getInstance().init(this);
                setMainSplitGroupVisibility(View.VISIBLE);
                // Loading runs last, after all scenes including the ending have been added.
                loadVideo(false, 0.0f);
                onOriginalMixFactor();
            });

        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHeight = getResources().getDimensionPixelSize(R.dimen.data_group_height_40);
        TAG = getClass().getSimpleName();
        // Nothing else may run without the initialized engine, so the activity finishes with every
        // other field left unset.
        if (!AlvaZa.isInitialized()) {
            Log.e(TAG, "onCreate: AlvaZa not initialized!");
            finish();
            return;
        }
        mClickJudgeHelper = new ClickJudgeHelper(this);
        mRectAdjustFragmentViewModel = new ViewModelProvider(this).get(RectAdjustFragmentViewModel.class);
        mViewModel = new ViewModelProvider(this).get(EditActivityViewModel.class);
        mPlayerViewModel = new ViewModelProvider(this).get(PlayerViewModel.class);
        isDeluxe = SdkEntry.getSdkService().getUIConfig().isDeluxe();
        isMenuTopMode = SdkEntry.getSdkService().getUIConfig().isMenuTopMode();
        mEditMode = SdkEntry.getSdkService().getUIConfig().getEditMode();
        mTitle = getIntent().getStringExtra("_textTitle");
        setContentView(getLayoutId());
        // The menu stub can only be looked up after setContentView, and the stub chosen depends on
        // the menu position from the UI config.
        ViewStub viewStub = $(isMenuTopMode ? R.id.vStubMenuTop : R.id.vStubMenuBottom);
        mMenuLayout = viewStub.inflate();
        mFloatSegmentView = $(R.id.floatSegmentView);
        xiaoMenuLayout = $(R.id.xiaoMenuLayout);
        mXiaoControlBtn = $(R.id.iv_xiao_gone);
        mSeekLoading = findViewById(R.id.seekLoading);
        mVirtualVideoView = $(R.id.vvp_video);
        mIsBooks = SdkEntry.getSdkService().getUIConfig().isBooks();

        mEditMenuHandler = new EditMenuHandler(this, $(R.id.ll_root), getSupportFragmentManager(), this);
        // Result launchers have to be registered during onCreate, before the activity reaches
        // STARTED.
        mMorphContracts = registerForActivityResult(new SAFContract(), result -> {
            if (result != null) {
                MorphInfo info = ResultHelper.resultMorph(this, result);
                if (info != null) {
                    //帧率设置为导入文件的帧率
                    mVirtualVideoView.setPreviewFrameRate(info.getFps());
                    SdkEntry.getSdkService().getExportConfig().setExportVideoFrameRate(info.getFps());
                    mExportHandler.getExportInfo().setFps(info.getFps());
                    // Mode 1 applies the morph to the first media of the current scene, and mode 5
                    // to the selected collage. Any other mode only takes the frame rate and the
                    // progress update.
                    if (mEditDataHandler.getEditMode() == 1) {
                        // The step is recorded before the media is changed.
                        mEditDataHandler.onSaveStep(getString(R.string.edit_menu_morph_add), 1);
                        MediaObject mediaObject = getCurrentScene().getAllMedia().get(0);
                        mediaObject.setShowPointFs(new PointF(0, 0),
                                new PointF(0, 0),
                                new PointF(1, 1),
                                new PointF(1, 1));
                        mediaObject.setAnimationList_2(info.getKeyframeList(mediaObject.getDuration(), true));
                        mediaObject.refresh();
                        VideoOb vob = (VideoOb) mediaObject.getTag();
                        // A media without a VideoOb gets one built from its trim range, so the
                        // import-morph flag has somewhere to be stored.
                        if (vob == null) {
                            vob = new VideoOb(mediaObject.getTrimStart(),
                                    mediaObject.getTrimEnd(),
                                    mediaObject.getTrimStart(),
                                    mediaObject.getTrimEnd(),
                                    mediaObject.getTrimStart(),
                                    mediaObject.getTrimEnd(),
                                    0,
                                    null,
                                    1);
                            mediaObject.setTag(vob);
                        }
                        vob.setImportMorph(true);

                        mDragMediaView.setMorphEnabled(false);
                        mDragMediaView.setImportMorph(true);
                        mNailLine.refresh();
                        //禁用后续相关操作
                        mMenuFragment.morph(true);
                        mEditDataHandler.onSaveDraft(1);
                    } else if (mEditDataHandler.getEditMode() == 5) {
                        TimeDataInfo<Object> timeDataInfo = mDataGroupView.getCurrentData();
                        // If no collage is selected, the result is dropped before any step or
                        // draft is saved and before the progress update.
                        if (timeDataInfo == null) return;
                        mEditDataHandler.onSaveStep(getString(R.string.edit_menu_morph_add), 5);
                        CollageInfo collageInfo = (CollageInfo) timeDataInfo.getData();
                        MediaObject mediaObject = collageInfo.getMediaObject();
                        mediaObject.setShowPointFs(new PointF(0, 0),
                                new PointF(0, 0),
                                new PointF(1, 1),
                                new PointF(1, 1));
                        mediaObject.setAnimationList_2(info.getKeyframeList(mediaObject.getDuration(), true));
                        mediaObject.refresh();
                        collageInfo.setImportMorph(true);
                        mEditMenuHandler.pipDragView(false);
                        //禁用后续相关操作
                        mMenuFragment.morph(true);
                        mEditDataHandler.onSaveDraft(5);
                    }
                    setProgressImp(getCurrentPosition());
                } else {
                    onToast(R.string.vemultitrack_morph_file_error);
                }
            }
        });
        mCorrectionContract = registerForActivityResult(new CorrectionMediaContract(), scene -> {
            if (scene != null) {
                onCorrectionResult(scene);
            }
        });
        // The payment contract is optional; without one mPaymentContracts stays null.
        ActivityResultContract contract = SdkEntryHandler.getInstance().getPaymentContract();
        if (contract != null) {
            mPaymentContracts = registerForActivityResult(contract, back -> {
                // A returned payment result only acts when the user is a member. paymentMode
                // selects what happens next.
                if (paymentMode == 62311) {//去水印
                    if (SdkEntry.getSdkService().getUIConfig().isMember()) {
                        // While the watermark menu is open, removal goes through the menu handler;
                        // otherwise the activity removes the watermark itself.
                        if (mEditMenuHandler.getCurrent() != null && mEditMenuHandler.getCurrent() instanceof WatermarkFragment) {
                            mEditMenuHandler.deleteWatermark();
                        } else {
                            deleteWatermark();
                        }
                    }
                } else if (paymentMode == 6233) {//录屏
                    if (SdkEntry.getSdkService().getUIConfig().isMember()) {
                        // The watermark flag is cleared before the export starts.
                        isWatermark = false;
                        mScreenRecordingDialog.dismiss();
                        export();
                    }
                }

            });
        }
        mIEditHelper = new EditActivityHelper(this);
        checkPermission();
    }

    @Override
    public ArrayList<String> loadPermission() {
        // An empty permission list is returned only when both the device and the app target are at
        // API 34 or higher; otherwise the base list is used.
        if (Build.VERSION.SDK_INT >= 34 && CoreUtils.getAppTargetApi() >= 34) {
            return new ArrayList<>();
        } else {
            return super.loadPermission();
        }
    }

    /**
     * Returns the restored draft, or null for a new project. Null is also returned when the draft
     * id is unknown, after the activity has been told to finish.
     */
    private ShortVideoInfoImp initDraft() {
        if (mIsTemplateImport) {
            return initTemplate(mTemplateInfo);
        }
        // 有草稿 id 时从草稿还原，否则从 intent 参数初始化
        int shortVideoId = getIntent().getIntExtra("intent_extra_short_id", -1);
        ShortVideoInfoImp shortVideoInfo = null;
        if (shortVideoId != -1) {
            shortVideoInfo = DraftManager.getInstance().queryOne(shortVideoId);
            if (shortVideoInfo == null) {
                finish();
                return null;
            }
            shortVideoInfo.restoreData(this);
        }
        if (null != shortVideoInfo) {
            // Scenes passed in the intent take precedence over the scenes stored in the draft.
            ArrayList<Scene> sceneList = getIntent().getParcelableArrayListExtra("intent_extra_scene");
            if (sceneList != null) {
                mSceneList = sceneList;
            } else {
                mSceneList.clear();
                mSceneList.addAll(shortVideoInfo.getSceneList());
            }
            mEditDataHandler.setShortVideoInfo(shortVideoInfo);
            mExportConfig = shortVideoInfo.getExportConfiguration();
            mUIConfig = shortVideoInfo.getUIConfiguration();
            // If either configuration is missing, both are replaced with the SDK defaults and
            // written back to the draft, so the pair always comes from one source.
            if (mUIConfig == null || mExportConfig == null) {
                mExportConfig = SdkEntry.getSdkService().getExportConfig();
                mUIConfig = SdkEntry.getSdkService().getUIConfig();
                shortVideoInfo.setUIConfiguration(mUIConfig);
                shortVideoInfo.setExportConfiguration(mExportConfig);
            }
        } else {
            if (getIntent().getBooleanExtra("typesetting", false)) {
                //拼图过来
                mSceneList = getIntent().getParcelableArrayListExtra("intent_extra_scene");
                ArrayList<CollageInfo> collageInfoList = getIntent().getParcelableArrayListExtra("intent_extra_collections");
                mEditDataHandler.getPipSortList().addAll(collageInfoList);
                mEditDataHandler.setCollageList(collageInfoList);
                //初始化特效
                ArrayList<ExtEffectInfo> effectInfos = getIntent().getParcelableArrayListExtra("intent_extra__effect");
                if (effectInfos != null && effectInfos.size() > 0) {
                    for (int i = 0; i < effectInfos.size(); i++) {
                        ExtEffectInfo effectInfo = effectInfos.get(i);
                        if (effectInfo.getApplyRange() == 0) { //0 图片赋值
                            // An effect at position i with apply range 0 is bound to collage i -
                            // 1; for example, effect 2 takes collage 1. Effects past the end of
                            // the collage list stay unbound.
                            int index = i - 1;
                            if (index <= collageInfoList.size() - 1) {
                                CollageInfo info = collageInfoList.get(index);
                                effectInfo.setPIPMediaobject(info.getMediaObject());
                                EffectsTag tag = (EffectsTag) effectInfo.getTag();
                                tag.setPipId(info.getId());
                            }
                        }
                        // Every effect is added, whether it was bound to a collage or not.
                        mEditDataHandler.addEffect2(effectInfo, false);
                    }
                }
            } else {
                //其他视频过来
                mSceneList = getIntent().getParcelableArrayListExtra("intent_extra_scene");
            }
            // An existing music file marks this as an AI edit, and keying runs on the first media
            // of the first scene.
            if (FileUtils.isExist(getIntent().getStringExtra("intent_extra_music"))) {
                isAiEdit = true;
                AnalyzerManager.getInstance().keyingSegment(this, mSceneList.get(0).getAllMedia().get(0));
            }
            // The aspect ratio falls back to 0 when the extra is absent.
            mEditDataHandler.setAsp(getIntent().getFloatExtra("extra_media_proportion", 0));
            if (null != MainEditIntentHelper.mBeatsInfo) {
                mEditDataHandler.addMusic(MainEditIntentHelper.mBeatsInfo, false);
                MainEditIntentHelper.mBeatsInfo = null;   // this launch's song: a later edit starts without it
            }
            // A new project always starts from the SDK's current export and UI configurations.
            mExportConfig = SdkEntry.getSdkService().getExportConfig();
            mUIConfig = SdkEntry.getSdkService().getUIConfig();
        }
        return shortVideoInfo;
    }

    private void initHandler(){

        mLlContainer= (FrameLayout) $(R.id.linear_container);
        mLlDataGroupView= (LinearLayout) $(R.id.ll_data_group);
        mEditDataHandler = new EditDataHandler(this,
                $(R.id.btn_undo), $(R.id.btn_reduction));
        mEditDataHandler.setListener(new EditDataHandler.OnChangeDataListener() {
            @Override
            public void onChange(boolean b) {
                if (mLlDataGroupView==null||mLlDataGroupView.getVisibility()!=View.VISIBLE){
                    return;
                }
                // Only reacts while the data group panel is visible. Rebuilding the panel clears
                // its selection, so the current item's id is read first and selected again
                // afterwards; if nothing was selected, id 0 is passed.
                if (b) {
                    runOnUiThread(() -> {
                        if (mDataGroupView != null) {
                            TimeDataInfo<Object> currentData = mDataGroupView.getCurrentData();
                            int id =0;
                            if (currentData != null) {
                                id = currentData.getId();
                            }

                            mDataGroupView.start(mEditDataHandler, null);
                            mDataGroupView.setSelectId(id);
                        }
                    });
                } else {
                    // Removing before sending means only one message 28 is ever pending, however
                    // often this fires.
                    mHandler.removeMessages(28);
                    mHandler.sendEmptyMessage(28);
                }
            }

            @Override
            public boolean isMenuShow() {
                // Returns true when the menu container is GONE.
                return $(R.id.ll_menu_fragment).getVisibility()==View.GONE;
            }
            //撤销，还原
            @Override
            public void onUndoReduction(int type, boolean flag) {
                // When flag is true, the selection is cleared on the data group, data line and
                // click state, then playback pauses. Otherwise, type 1 reapplies the stored aspect
                // ratio before a refresh with true, type 2 refreshes with false, and any other
                // type only redraws the player.
                if (flag) {
                    mDataGroupView.setIndex(-1);
                    mDataLine.setIndex(-1);
                    onClickDataIndex(-1,0,-1);
                    onVideoPause();
                } else {
                    onFreshTotalTime();
                    refreshUI(false);
                    if (mLlDataGroupView .getVisibility()==View.VISIBLE)
                        mDataGroupView.start(mEditDataHandler,null);
                    if (type == 1) {
                        fixPreviewSizeImp(mEditDataHandler.getAsp());
                        onRefresh(true);
                    } else if (type == 2){
                        onRefresh(false);
                    }else {
                        mVirtualVideoView.refresh();
                    }
                    if (mEditDataHandler.getEditMode() == 6){
                        mHandler.removeMessages(34);
                        mHandler.sendEmptyMessageDelayed(34, 100);
                    }
                }
            }

            @Override
            public List<Scene> getSceneList() {
                return mSceneList;
            }

            @Override
            public void setAsp(float asp) {
                // Playback is paused before the data source is reloaded. The menu then gets the
                // handler's aspect value rather than the argument.
                onVideoPause();
                fixDataSourceAfterReload(asp);
                if (mMenuFragment!=null){
                    mMenuFragment.setAsp(mEditDataHandler.getAsp());
                }
            }

            @Override
            public VirtualVideoView getEditor() {
                return mVirtualVideoView;
            }

            @Override
            public VirtualVideo getEditorVideo() {
                return mVirtualVideo;
            }

            //返回view
            @Override
            public FrameLayout getContainer() {
                return mLlContainer;
            }

            @Override
            public void onRefresh(boolean flag) {
                AbstractEditActivity.this.onRefresh(flag);
            }

            @Override
            public void onSeekTo(int time, boolean flag) {
                AbstractEditActivity.this.onSeekTo(time,flag);
            }

            @Override
            public void onFreshCover() {
                if(mNailLine !=null) {
                    mHandler.removeMessages(29);
                    mHandler.sendEmptyMessage(29);
                }
            }

            @Override
            public void updateDate(TimeDataInfo info, int index) {
                // Nothing happens while the panel is hidden. A null info or a negative index only
                // triggers a redraw.
                if (mLlDataGroupView.getVisibility()==View.VISIBLE) {
                    if (info != null && index >= 0) {
                        mDataGroupView.setDataItem(info, index);
                    } else {
                        mDataGroupView.invalidate();
                    }
                }
            }

            @Override
            public void pipInvalidate() {
                // Wrapped in runOnUiThread so the redraw is safe from any calling thread.
                if (mDataGroupView != null && mEditDataHandler.getEditMode() == 5) {
                    runOnUiThread(() -> mDataGroupView.invalidate());
                }
            }

            @Override
            public int getCurrentTime() {
                return getCurrentPosition();
            }

            @Override
            public void onSelectData(int id) {
                AbstractEditActivity.this.onSelectData(id);
            }

            @Override
            public void setSceneList(ArrayList<Scene> undoList) {
                boolean lockSize = mDragMediaView.isLockSize();
                boolean lockAngle = mDragMediaView.isLockAngle();
                // Undo must not bring back a size or angle the user has locked. When the restored
                // list has the same number of scenes, the current locked rect or angle is copied
                // onto each restored scene. The ExtSceneParam first records the restored scene's
                // own values, then is overwritten with the current ones for whatever is locked.
                if ((mSceneList.size() == undoList.size()) && (lockSize || lockAngle)) {
                    for (int i = 0; i < undoList.size(); i++) {
                        Scene undo = undoList.get(i);
                        MediaObject undoMediaObject = undo.getAllMedia().get(0);
                        MediaObject listMediaObject = mSceneList.get(i).getAllMedia().get(0);
                        if (undoMediaObject != null && listMediaObject != null) {
                            // Scenes are paired by index. The first pair whose media paths differ
                            // stops the copying, so that scene and every later one keep the values
                            // from the undo list. A pair with a null media is skipped.
                            if (undoMediaObject.getMediaPath().equals(listMediaObject.getMediaPath())) {
                                ExtSceneParam param;
                                if (undo.getTag() instanceof ExtSceneParam) {
                                    param = (ExtSceneParam) undo.getTag();
                                } else {
                                    param = new ExtSceneParam();
                                    undo.setTag(param);
                                }
                                param.setAngle(undoMediaObject.getShowAngle());
                                param.setMediaShowRectF(undoMediaObject.getShowRectF());
                                if (lockSize) {
                                    undoMediaObject.setShowRectF(listMediaObject.getShowRectF());
                                    if (undoMediaObject.getAnimGroupList()!=null&&undoMediaObject.getAnimGroupList().size()>0){
                                        mEditDragSceneHandler.fixAnimPointF(undoMediaObject.getAngle(),listMediaObject.getShowRectF());
                                    }else {
                                        undoMediaObject.setShowRectF(listMediaObject.getShowRectF());
                                    }
                                    undoMediaObject.refresh();
                                    param.setMediaShowRectF(listMediaObject.getShowRectF());
                                }
                                if (lockAngle) {
                                    undoMediaObject.setShowAngle(listMediaObject.getShowAngle());
                                    param.setAngle(listMediaObject.getShowAngle());
                                    MediaObject background = undo.getBackground();
                                    if (param.getBgBlur() != -1 && background != null) {
                                        background.setShowAngle(Utils.getBGShowAngle(listMediaObject.getShowAngle()));
                                    }
                                }

                            } else {
                                break;
                            }
                        }
                    }
                }
                // The list is cleared and refilled rather than replaced, so every holder of
                // mSceneList sees the restored scenes.
                mSceneList.clear();
                mSceneList.addAll(undoList);
                dragMedia(mEditDataHandler.getEditMode() == 1);
                if (mEditDataHandler.getEditMode() == 1) {
                    resetHome();
                }
                mNailLine .undoReduction(undoList);
                mNailLine .refreshView();
                notifyPosition(getCurrentPosition());
                // Any pending message 34 is removed before a new one is queued, so quick repeated
                // undos run it only once, 100 ms after the last request.
                mHandler.removeMessages(34);
                mHandler.sendEmptyMessageDelayed(34, 100);
            }
        });
        mEditMenuHandler.init(mRectAdjustFragmentViewModel, mEditDataHandler,
                new OnMenuHandleListener() {
                    @Override
                    public void onSplit() {
                        onClickSplit();
                    }

                    @Override
                    public void onDelete() {
                        onClickDelete();
                    }

                    @Override
                    public void onMute() {
                        int mode = mEditDataHandler.getEditMode();
                        if (mode == 1){
                            if (mIndex < 0 || mIndex >= mSceneList.size()) {
                                return;
                            }
                            // The undo step is saved before the volume changes, so undo brings
                            // back the old level.
                            onSaveStep(getString(R.string.prompt_adjust_volume), 1);
                            Scene sceneObject = mSceneList.get(mIndex);
                            MediaObject videoObject = sceneObject.getAllMedia().get(0);
                            // A missing VideoOb is created from the media path, so there is always
                            // somewhere to keep the level from before muting.
                            VideoOb videoOb = (VideoOb) videoObject.getTag();
                            if (videoOb == null) {
                                videoOb = VideoOb.createVideoOb(videoObject.getMediaPath());
                                videoObject.setTag(videoOb);
                            }
                            // This toggles the sound. A positive mix factor is muted to 0, and the
                            // previous level stays in the VideoOb. Unmuting restores that stored
                            // level, and a stored 0 is raised to 100 so unmuting is always
                            // audible. Note that the menu is told 100 in every unmute case.
                            if (videoObject.getMixFactor() > 0) {
                                videoObject.setMixFactor(0);
                                //需要更改界面
                                mEditDataHandler.setFactor(0);
                            } else {
                                if (videoOb.getMixFactor() == 0) {
                                    videoOb.setMixFactor(100);
                                }
                                videoObject.setMixFactor(videoOb.getMixFactor());
                                //需要更改界面
                                mEditDataHandler.setFactor(100);
                                mEditDataHandler.setMute(false);
                            }
                            onOriginalMixFactor();
                            onSaveDraft(1);
                        }else if(mode == 5){
                            //画中画静音
                            TimeDataInfo<Object> info = mDataGroupView.getCurrentData();
                            if (info == null) {
                                return;
                            }
                            CollageInfo collage = mEditDataHandler.getCollageInfo(info.getIndex());
                            if (collage != null) {
                                MediaObject mediaObject = collage.getMediaObject();
                                VideoOb videoOb = (VideoOb) mediaObject.getTag();
                                if (videoOb == null) {
                                    videoOb = VideoOb.createVideoOb(mediaObject.getMediaPath());
                                    mediaObject.setTag(videoOb);
                                }
                                // Same toggle for the selected collage, but with no default of
                                // 100, so a stored level of 0 unmutes to silence.
                                if (mediaObject.getMixFactor() > 0) {
                                    mediaObject.setMixFactor(0);
                                } else {
                                    mediaObject.setMixFactor(videoOb.getMixFactor());
                                }
                            }
                            // Playback is restarted while playing so the new mix factor is heard
                            // at once.
                            if (mIsPlaying){
                                onVideoStart();
                            }
                            onSaveDraft(1);
                        }
                        // The menu fragment may not be cached yet, so it is fetched from the menu
                        // handler before its volume display is updated.
                        if (mMenuFragment == null) {
                            mMenuFragment = mEditMenuHandler.getMenuFragment();
                        }
                        if (mMenuFragment != null) {
                            mMenuFragment.setVolume();
                        }

                    }

                    @Override
                    public void onRotate() {
                        if (mIndex >= 0 && mIndex < mSceneList.size()) {
                            mEditDataHandler.onSaveMediaStep(getString(R.string.edit_menu_rotate));
                            Scene sceneObject = mSceneList.get(mIndex);
                            MediaObject mediaObject = sceneObject.getAllMedia().get(0);
                            // Each tap adds 90 degrees; the value is not wrapped, so repeated taps
                            // keep growing, for example 0, 90, 180, 270, 360.
                            mediaObject.setShowAngle(mediaObject.getShowAngle() + 90);//变为顺时针
                            mediaObject.refresh();
                            // The drag overlay uses the opposite sign for angles, so the negated
                            // value is passed.
                            mDragMediaView.setAngle(-mediaObject.getShowAngle());
                            ExtSceneParam param;
                            if (sceneObject.getTag() instanceof ExtSceneParam) {
                                param = (ExtSceneParam) sceneObject.getTag();
                                MediaObject background = sceneObject.getBackground();
                                // The background is turned only when it has a blur setting (not
                                // -1) and exists. updateScene pushes that change into the
                                // VirtualVideo.
                                if (param.getBgBlur() != -1 && background != null) {
                                    background.setShowAngle(Utils.getBGShowAngle(mediaObject.getShowAngle()));
                                    mVirtualVideo.updateScene(sceneObject);
                                }
                            } else {
                                // Any tag that is not an ExtSceneParam is replaced by a fresh one,
                                // so the new angle is always recorded.
                                param = new ExtSceneParam();
                                sceneObject.setTag(param);
                            }
                            param.setAngle(mediaObject.getShowAngle());
                            //添加关键帧
                            addMediaKeyframe(true, false);
                            onSaveDraft(1);
                            dragMedia(true);
                        }
                    }


                    // True when the shown angle, taken modulo 360, is within 45 degrees of 90 or
                    // of 270, so the media lies sideways on screen. The second test compares
                    // against 270, since t - 360 + 90 equals t - 270. Examples: 100 gives |100 -
                    // 90| = 10, so true; 260 gives 170 on the first test and 10 on the second, so
                    // true; 0 or 180 fail both tests, so false; 135 is exactly 45 away and still
                    // counts as true.
                    private boolean isLand(MediaObject mediaObject) {
                        int t = mediaObject.getShowAngle() % 360;
                        int h = Math.abs(t - 90);
                        if (h > 45) {
                            h = Math.abs(t - 360 + 90);//钝角特判
                            if (h > 45) {
                                return false;
                            }
                        }
                        return true;
                    }

                    @Override
                    public void onMirror(boolean horizontal) {
                        TimeDataInfo<Object> info = mDataGroupView.getCurrentData();
                        if (horizontal && (Object) info instanceof TimeDataSticker) {
                            mEditDataHandler.onSaveStep(getString(R.string.edit_menu_mirror), 31);
                            TimeDataSticker dataSticker = (TimeDataSticker) (Object) info;
                            StickerInfo stickerInfo = dataSticker.getData();
                            if (stickerInfo.getFlipType() != FlipType.FLIP_TYPE_HORIZONTAL) {
                                stickerInfo.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
                            } else {
                                stickerInfo.setFlipType(FlipType.FLIP_TYPE_NONE);
                            }

                            dataSticker.apply(false);
                        } else {
                            if (mIndex >= 0 && mIndex < mSceneList.size()) {
                                mEditDataHandler.onSaveMediaStep(getString(horizontal ? R.string.mirror_hor : R.string.mirror_ver));
                                Scene sceneObject = mSceneList.get(mIndex);
                                MediaObject mediaObject = sceneObject.getAllMedia().get(0);
                                // A sideways media's own horizontal axis runs vertically on
                                // screen, so the requested axis is swapped to keep the flip
                                // matching what the user sees.
                                if (isLand(mediaObject)) {
                                    horizontal = !horizontal;
                                }
                                mIEditHelper.applyMirror(horizontal, mediaObject);
                                if (sceneObject.getTag() instanceof ExtSceneParam) {
                                    ExtSceneParam param = (ExtSceneParam) sceneObject.getTag();
                                    MediaObject background = sceneObject.getBackground();
                                    // A blurred background copies the foreground flip so the two
                                    // stay aligned.
                                    if (param.getBgBlur() != -1 && background != null) {
                                        background.setFlipType(mediaObject.getFlipType());
                                        mVirtualVideo.updateScene(sceneObject);
                                    }
                                }
                                mediaObject.refresh();
                                onSaveDraft(1);
                            }
                        }
                    }

                    @Override
                    public void onCrop() {
                        // Crop is refused while the size is locked. Otherwise the editor gets the
                        // playhead offset into the current scene, in seconds. For example,
                        // playhead 7500 ms with the scene starting at 5000 ms gives 2.5.
                        if (mDragMediaView.isLockSize()) {
                            onToast(getString(R.string.locking_size_prompt));
                        } else {
                            Scene scene = getCurrentScene();
                            CropRotateMirrorActivity.onCropEdit(AbstractEditActivity.this, scene,
                                    Utils.ms2s(getCurrentPosition() - getIndexTime(mIndex)[0])
                                    , mDragMediaView.isLockAngle(), 606);
                        }
                    }

                    @Override
                    public void onCorrection() {
                        if (mDragMediaView.isLockSize()) {
                            onToast(getString(R.string.locking_size_prompt));
                        } else {
                            Scene scene = getCurrentScene();
                            mCorrectionContract.launch(new CorrectionMediaContract.Param(scene));
                        }
                    }

                    @Override
                    public void onReplace() {
                        MediaObject mediaObject = getCurrentScene().getAllMedia().get(0);
                        if (mediaObject == null) {
                            return;
                        }
                        boolean isVideo = mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE;
                        if (isVideo) {
                            // A video replacement is given the current clip's duration in
                            // milliseconds. An image replacement has no length limit passed.
                            SelectMediaActivity.replaceMedia(AbstractEditActivity.this, 0, false,
                                    Utils.s2ms(mediaObject.getDuration()), 607, true);
                        } else {
                            SelectMediaActivity.replaceMedia(AbstractEditActivity.this, 0, false,
                                    607, true);
                        }
                    }

                    @Override
                    public void onCopy() {
                        onClickCopy();
                    }

                    @Override
                    public void onUpsideDown() {
                         spindleUpsideDown();
                    }

                    @Override
                    public float getNextDuration() {
                        // Returns -1 when the current scene is the last one, or when the index is
                        // past the end.
                        if (mIndex >= mSceneList.size() - 1) return -1;
                        Scene scene = mSceneList.get(mIndex + 1);
                        return scene.getDuration();
                    }

                    @Override
                    public Object getCurrent() {
                        return getCurrent(true);
                    }

                    @Override
                    public Object getCurrent(boolean seek) {
                        return getCurrentTrack(seek);
                    }

                    @Override
                    public Object getCurrentTimeData() {
                        TimeDataInfo<Object> info = mDataGroupView.getCurrentData();
                        if (info == null) {
                            return null;
                        }
                        int time = getCurrentPosition();
                        // A playhead outside the selected item is moved 50 ms inside its range, so
                        // the preview shows the item. For example, with an item from 2000 to 5000
                        // ms, a playhead at 1000 seeks to 2050 and one at 6000 seeks to 4950.
                        if (time<info.getTimelineStart()){
                            seekAndScroll(info.getTimelineStart()+50);
                        }else if (time>info.getTimelineEnd()){
                            seekAndScroll(info.getTimelineEnd()-50);
                        }
                        // Items of type 9 or 999 first save their pending drag state.
                        if (info.getType() == 9
                            || info.getType() == 999) {
                            mDragHandler.onSave();
                        }
                        return mDataGroupView.getCurrentData();
                    }

                    @Override
                    public boolean isCanAdd() {
                        int item = getCurrentPosition();
                        return AbstractEditActivity.this.isCanAdd(item);
                    }

                    @Override
                    public void hideDrag() {
                        dragMedia(false);
                    }

                    @Override
                    public void setPopupHide() {
                    }

                    @Override
                    public void onReset() {
                        if (mDataGroupView.getIndex() != -1) {
                            mDataGroupView.setSelectId(-1,false);
                        }
                        keyframeStatue(true);
                    }

                    @Override
                    public void onFourToThree() {

                    }

                    @Override
                    public void onThreeToTwo() {
                        if (!isDeluxe){
                            onHideDataGroupView(true);
                            mCenterLineView.setMode(false);
                        }
                        mDragMediaView.setMorphEnabled(false);
                        Scene scene = getCurrentScene();
                        MediaObject mediaObject = scene.getAllMedia().get(0);
                        Object tag = mediaObject.getTag();
                        if (tag instanceof  VideoOb ){
                            mDragMediaView.setImportMorph(((VideoOb)tag).isImportMorph());
                        }
                        // In both branches the selection, keyframe state and second-level menu are
                        // reset. The special-mark branch also leaves drag mode and restores the
                        // original edit mode; the other branch does this only when the mode is not
                        // 1.
                        if (mMenuFragment.isSpecialMark()) {
                            dragMedia(false);
                            mEditDataHandler.setEditMode(mMenuFragment.resetOriginal());
                            keyframeStatue(false);
                            mDataGroupView.setIndex(-1);
                            mNailLine.setIndex(-1);
                            mDataLine.setIndex(-1);
                            bGoneXiaoMenu = false;
                            onXiaoGone();
                        } else {
                            if (mEditDataHandler.getEditMode() != 1) {
                                keyframeStatue(false);
                                mDataGroupView.setIndex(-1);
                                mNailLine.setIndex(-1);
                                mDataLine.setIndex(-1);
                                bGoneXiaoMenu = false;
                                onXiaoGone();
                            }
                        }
                    }

                    @Override
                    public void onBack() {
                        if (SdkEntry.getSdkService().getUIConfig().isScreenRecording()) {
                            if (!SdkEntry.getSdkService().getUIConfig().isMember()) {
                                mWatermarkBtn.setVisibility(View.VISIBLE);
                            }
                        }
                        resetHome();
                    }

                    @Override
                    public void onProportionChanged(float asp) {
                        onVideoPause();
                        // An unchanged aspect ratio returns after pausing, without saving an undo
                        // step.
                        if (asp == mEditDataHandler.getAsp()) {
                            return;
                        }
                        onSaveStep(getString(R.string.prompt_adjust), 2);
                        fixDataSourceAfterReload(asp);
                    }

                    @Override
                    public void onEditMode() {
                        // The data group strip is sized to 30% of LINE_HEIGHT in this mode.
                        setEditModeUI((int)(EditValueUtils.LINE_HEIGHT * 0.3f), 1);
                    }

                    @Override
                    public CollageInfo getCurrentCollage() {
                        TimeDataInfo<Object> info = mDataGroupView.getCurrentData();
                        if (info == null) return null;
                        return mEditDataHandler.getCollageInfo(info.getIndex());
                    }

                    @Override
                    public void onSwitch(boolean b) {
                        if (b){
                            //切换至主轨道操作
                            TimeDataInfo<Object> info = mDataGroupView.getCurrentData();
                            if (info == null) return;
                            onSaveStep(getString(R.string.prompt_switch_spindle), 38);
                            CollageInfo collageInfo = mEditDataHandler.getCollageInfo(info.getIndex());
                            if (mMenuFragment != null) {
                                mMenuFragment.onClickMenu(4);
                            }
                            mEditDataHandler.deleteCollage(collageInfo, false);
                            mEditMenuHandler.onDeletePIP();
                            //找到主轨上最接近时间的片段
                            int currentIndex = getCurrentIndex();
                            // With an ending present, the ending must stay last. An index at or
                            // past the final slot is clamped to size - 1, so the new scene goes in
                            // just before the ending.
                            if (mEditDataHandler.getEnding() != null && currentIndex >= mSceneList.size() - 1) {
                                currentIndex = mSceneList.size() - 1;
                            }
                            int[] indexTime = getIndexTime(currentIndex);
                            int currentPosition = getCurrentPosition();
                            int start = indexTime[0];
                            int end = indexTime[1];
                            // When this check passes, the scene is inserted after the current one,
                            // and its insertion time becomes the current scene's end.
                            if ((currentPosition - start) >= ((start + end) / 2)) {
                                currentIndex = currentIndex + 1;
                                start = end;
                            }
                            // mDuration is read before the insert, so addOffsetTime receives the
                            // total length from before the new scene was added.
                            int duration = mDuration;
                            ArrayList<Scene> arrayList = new ArrayList<>();
                            MediaObject mediaObject = collageInfo.getMediaObject().copy();
                            // A hidden collage keeps a stored visible alpha of 1 in its VideoOb,
                            // while the media itself is set to alpha 0. This keeps it hidden on
                            // the main track.
                            if (!collageInfo.isVisible()) {
                                mediaObject.setAlpha(1);
                                VideoOb videoOb = (VideoOb) mediaObject.getTag();
                                if (videoOb == null) {
                                    videoOb = VideoOb.createVideoOb(mediaObject.getMediaPath());
                                    mediaObject.setTag(videoOb);
                                }
                                videoOb.setVisible(false);
                                videoOb.setAlpha(mediaObject.getAlpha());
                                mediaObject.setAlpha(0);
                            }
                            // The collage timeline range is cleared before the media is placed in
                            // its new scene.
                            mediaObject.setTimelineRange(0, 0);
                            Scene scene = VirtualVideo.createScene();
                            scene.addMedia(mediaObject);
                            fixScene(scene);
                            arrayList.add(scene);
                            int sceneLength = Utils.s2ms(scene.getDuration());
                            mSceneList.add(currentIndex, scene);
                            VideoOb videoOb = (VideoOb) mediaObject.getTag();
                            if (videoOb != null) {
                                mIEditHelper.addVideoObToMedia(scene.getAllMedia().get(0), videoOb.isExtPic, videoOb.getExtpic());
                            } else {
                                mIEditHelper.addVideoObToMedia(scene.getAllMedia().get(0), 0, null);
                            }
                            mNailLine.addSceneList(arrayList, currentIndex);
                            mCurrentTime = getIndexTime(currentIndex)[0];
                            mNailLine.startLoadPicture(1);
                            // Every other time-based item from start onward is pushed back by the
                            // new scene's length in milliseconds.
                            mEditDataHandler.addOffsetTime(start, duration, sceneLength);
                            // The seek is posted to run after the thumbnail strip has laid out the
                            // inserted scene.
                            mHsvTime.post(() -> {
                                seekAndScroll(mCurrentTime);
                            });
                        } else {
                            setIndex(mNailLine.getIndex());
                            if (isIndex()) return;
                            onSaveStep(getString(R.string.prompt_switch_pip), 39);
                            // At least two real scenes must remain besides the ending. For
                            // example, two scenes plus an ending is allowed; one scene plus an
                            // ending is refused.
                            boolean enoughScenes = (mSceneList.size() > 1 && mEditDataHandler.getEnding() == null) ||
                                    (mEditDataHandler.getEnding() != null && mSceneList.size() > 2);
                            if (!enoughScenes) {
                                onToast(getString(R.string.error_switch));
                                return;
                            }
                            int[] indexTime = getIndexTime(mIndex);
                            // Time-based data after the removed scene is shifted back by its
                            // length. For example, a scene from 3000 to 5000 ms gives an offset of
                            // -2000.
                            mEditDataHandler.offsetTime(indexTime[0], indexTime[1], 0, indexTime[1], mDuration, indexTime[0] - indexTime[1]);
                            Scene remove = mSceneList.remove(mIndex);
                            mNailLine.delete(mIndex);
                            resetHome();
                            // After removal, the seek goes to the end of the scene before, or to 0
                            // when the first scene was removed.
                            int seekTime = 0;
                            if (mIndex > 0) {
                                seekTime = getIndexTime(mIndex - 1)[1];
                            }
                            seekAndScroll(seekTime);
                            CollageInfo bean;
                            MediaObject pipObject = remove.getAllMedia().get(0);
                            pipObject = pipObject.copy();
                            // The collage copy keeps the removed scene's old timeline span,
                            // converted from milliseconds to seconds.
                            pipObject.setTimelineRange(Utils.ms2s(indexTime[0]), Utils.ms2s(indexTime[1]));
                            bean = new CollageInfo(pipObject, null);
                            bean.setAddTextOriginalImageUrl(pipObject.getMediaPath());
                            // A main-track media with alpha 0 was hidden. The collage is marked
                            // invisible with a stored alpha of 1, and its media is set back to 0.
                            if (remove.getAllMedia().get(0).getAlpha() == 0) {
                                pipObject.setAlpha(1);
                                bean.setVisible(false);
                                bean.setAlpha(pipObject.getAlpha());
                                pipObject.setAlpha(0);//设置画中画不可见
                            }
                            mEditDataHandler.addCollage(bean, false);
                        }
                        refreshUI(false);
                        onRefresh(true);
                        onSaveDraft(1);
                    }
                    @Override
                    public DataGroupView getDataView() {
                        return mDataGroupView;
                    }

                    @Override
                    public void showAutomaticSplit() {
                    }

                    @Override
                    public void onKeyframe(boolean flag) {
                        keyframeStatue(flag);
                        if (mEditDataHandler.getEditMode() == 5){
                            TimeDataInfo<Object> info = mDataGroupView.getCurrentData();
                            if (info != null) {
                                CollageInfo collageInfo = mEditDataHandler.getCollageInfo(info.getIndex());
                                // This assumes a collage exists for the selected index.
                                if (collageInfo.isVisible()) {
                                    mIvVisible.setImageResource(R.drawable.ic_visible_n);
                                }else {
                                    mIvVisible.setImageResource(R.drawable.ic_visible_p);
                                }
                            }
                        }
                    }

                    @Override
                    public void changeFragment() {
                        if (mEditDataHandler.getEditMode()!=6){
                            controlBtnStatue(false);
                        }
                    }

                    @Override
                    public EditDragHandler getDragHandle() {
                        return mDragHandler;
                    }

                    @Override
                    public void onSegmentPerson() {
                        onSaveStep(getString(R.string.edit_menu_segment_person), 1);
                        AnalyzerManager.getInstance().keyingSegment(AbstractEditActivity.this, getCurrentScene().getAllMedia().get(0));
                    }

                    @Override
                    public void onSegmentReverse(SegmentReverseCallBack callBack) {
                        onSaveStep(getString(R.string.edit_menu_segment_reverse), 1);
                        MediaObject mediaObject = getCurrentScene().getAllMedia().get(0);
                        SegmentReverseHelper.reverse(mediaObject,AbstractEditActivity.this,AbstractEditActivity.this,
                                aBoolean->{
                                    if (aBoolean){
                                        callBack.onResult(mediaObject);
                                    }
                                });
                    }

                    @Override
                    public void onRole() {
                        TimeDataInfo<Object> data = mDataGroupView.getCurrentData();
                        if (data != null) {
                            // Only after the build has finished, a caption is attached to the
                            // main-track scene that contains its start time.
                            if (mIsBuildEnd) {
                                if (data.getType() == 3002) {//字幕
                                    WordInfoExt wordInfoExt = (WordInfoExt) data.getData();
                                    int sceneTime = Utils.s2ms(wordInfoExt.getCaption().getStartTimeline());
                                    int index=getCurrentIndex(sceneTime);
                                    Scene scene = mSceneList.get(index);
                                    wordInfoExt.setApplyScene(scene, false);
                                    onRefresh(true);
                                } else if (data.getType() == 3001) {//花字
                                    WordTemplateInfo wordTemplateInfo = (WordTemplateInfo) data.getData();
                                    int sceneTime = Utils.s2ms(wordTemplateInfo.getCaption().getStartTimeline());
                                    int index=getCurrentIndex(sceneTime);
                                    Scene scene = mSceneList.get(index);
                                    wordTemplateInfo.setApplyScene(scene, false);
                                    onRefresh(true);
                                }
                            }
                        }
                    }

                    @Override
                    public void onMorph(int status) {
                        // Status 0 opens a picker for text files to import. Status 1 toggles
                        // morphing on the current media. Status 2 only turns the morph handles
                        // off.
                        if (status == 0) {// import
                            mMorphContracts.launch(new SAFRequst(new String[]{"text/*"},false));
                        } else if (status == 1) {
                            mEditDataHandler.onSaveStep(getString(R.string.edit_menu_morph), 1);
                            MediaObject mediaObject = getCurrentScene().getAllMedia().get(0);
                            VideoOb videoOb = (VideoOb) mediaObject.getTag();
                            if (videoOb == null) {
                                videoOb = new VideoOb(mediaObject.getTrimStart(),
                                        mediaObject.getTrimEnd(),
                                        mediaObject.getTrimStart(),
                                        mediaObject.getTrimEnd(),
                                        mediaObject.getTrimStart(),
                                        mediaObject.getTrimEnd(),
                                        0,
                                        null, 1);
                                mediaObject.setTag(videoOb);
                            }
                            boolean isMorph = videoOb.isImportMorph();
                            videoOb.setImportMorph(false);
                            mDragMediaView.setImportMorph(false);
                            // Turning morph off clears the animation list and the four corner
                            // points, then reapplies the show rect so the media is drawn by its
                            // rectangle again.
                            if (isMorph){
                                mediaObject.setAnimationList_2(null);
                                mediaObject.setShowPointFs(null,null,null, null);
                                mediaObject.setShowRectF(mediaObject.getShowRectF());
                                mDragMediaView.setMorphEnabled(false);
                            }else {
                                mDragMediaView.setMorphEnabled(true);
                                // Turning morph on drops any rectangle-based animation list.
                                // Corner points then come from the existing ones when present, or
                                // from the show rect. An empty rect is first computed from the
                                // container size. The order is top-left, top-right, bottom-left,
                                // bottom-right.
                                if (mediaObject.isShowByRectF()) {
                                    mediaObject.setAnimationList_2(null);
                                }
                                if (mediaObject.getLb() == null) {
                                    RectF showRectF = mediaObject.getShowRectF();
                                    if (showRectF.isEmpty()) {
                                        showRectF.set(MediaAnimHandler.getShowRectF(mediaObject, mLlContainer.getWidth(), mLlContainer.getHeight()));
                                    }
                                    mediaObject.setShowPointFs(new PointF(showRectF.left, showRectF.top),
                                            new PointF(showRectF.right, showRectF.top),
                                            new PointF(showRectF.left, showRectF.bottom),
                                            new PointF(showRectF.right, showRectF.bottom));
                                } else {
                                    mediaObject.setShowPointFs(mediaObject.getLt(), mediaObject.getRt(), mediaObject.getLb(), mediaObject.getRb());
                                }
                            }
                            mediaObject.refresh();
                            getEditor().refresh();
                            mNailLine.refresh();
                            mMenuFragment.morph(false);
                            dragMedia(true);
                        } else if (status ==2){
                            mDragMediaView.setMorphEnabled(false);
                        }
                    }

                    @Override
                    public void audioSeparate() {
                        onClickAudioSeparate();
                    }

                    @Override
                    public void offsetTime(float s) {
                    }

                    @Override
                    public void onPIPCrop(Scene scene, boolean lockAngle, int mode) {
                    }

                }, new OnCollageListener() {
                    @Override
                    public void onCanvasStyle() {

                    }

                    @Override
                    public void onAddWatermark() {
                    }

                    @Override
                    public void onExtractMusic() {
                    }

                    @Override
                    public void setPipAlbumVisibility() {
                    }
                });
        ((EditDragMediaView) $(R.id.drag_pip)).setDrawButton(false);
        mKeyframeHandler = new EditKeyframeHandler(this);
        mDragHandler = new EditDragHandler(this, this,
                $(R.id.ll_input),false);
        mDragHandler.setRectAdjustFragmentViewModel(mRectAdjustFragmentViewModel);
        // Once text measuring finishes, and only after the build has finished, loading is hidden
        // and playback starts from 0.
        mImmediatelyHandler = new WordMeasureImmediatelyHandler(() -> {
            if (mIsBuildEnd) {
                hideLoading();
                seekAndScroll(0);
                onVideoStart();
            }
        });
        mClickJudgeHelper.init(this,this,mEditDataHandler,mDragHandler);
    }

    //初始化任务view
    private void initTask(){
        mRlTask = (RelativeLayout) $(R.id.rlTask);
        mTvTask = (TextView) $(R.id.taskName);
        mBtnTask = (ImageView) $(R.id.taskClose);
        mBtnTask.setOnClickListener(v -> {
            // Closing cancels only the most recent task, hides the bar and resets the AI identify
            // state to 0.
            BaseTask task = mTaskViewModel.getLastTask();
            if (task != null) {
                task.cancelTask();
            }
            mRlTask.setVisibility(View.GONE);
            if (mEditDataHandler != null) {
                mEditDataHandler.setShowAIIdentify(0);
            }
            if (mMenuFragment!=null){
                mMenuFragment.fixAITextState();
            }
            if (mEditMenuHandler != null) {
                mEditMenuHandler.cancelTask();
            }
        });
        mTaskViewModel = new ViewModelProvider(this).get(TaskViewModel.class);
        mTaskViewModel.getTaskLiveData().observe(this, taskInfoLiveData -> {
            BaseTask task = mTaskViewModel.getLastTask();
            if (task == null) {
                mRlTask.setVisibility(View.GONE);
            }else {
                mRlTask.setVisibility(View.VISIBLE);
                mTvTask.setText(task.getName());
                // The loading indicator is shown only for the speech-recognition task, matched by
                // its display name. The close button is shown only for cancellable tasks.
                $(R.id.taskLoading).setVisibility(task.getName().equals(getString(R.string.vemultitrack_asr_ing))?View.VISIBLE:View.GONE);
                mBtnTask.setVisibility(task.isCancel()?View.VISIBLE:View.GONE);
            }
        });
    }

    private void onHideDataGroupView(boolean hide) {
        // Showing while already at full height only reapplies the height. Hiding while already at
        // 0 does nothing.
        if (!hide && mLlDataGroupView.getLayoutParams().height == mHeight) {
            mLlDataGroupView.getLayoutParams().height = mHeight;
            mLlDataGroupView.requestLayout();
            return;
        }
        if (hide && mLlDataGroupView.getLayoutParams().height == 0) {
            return;
        }

        // Otherwise the height animates over 200 ms, between 0 and mHeight in the requested
        // direction. A show always starts from 0.
        ValueAnimator valueAnimator;
        if (hide) {
            valueAnimator = ValueAnimator.ofInt(mHeight, 0);
        } else {
            valueAnimator = ValueAnimator.ofInt(0, mHeight);
        }
        valueAnimator.addUpdateListener(animation -> {
            mLlDataGroupView.getLayoutParams().height = (int) animation.getAnimatedValue();
            mLlDataGroupView.requestLayout();
        });
        valueAnimator.setDuration(200);
        valueAnimator.start();
    }

    /**
     * Binds the timeline views and wires the listeners for scrolling, zooming, scene trim and
     * sort, data selection and the watermark button. mBtnKeyFrame, mLlDataGroupView, mAudioView
     * and mAudioLineView must already be bound before this runs.
     */
    private void initTimeLine() {
        mHsvTime = $(R.id.hsv_timeline);
        mRlTimeline = $(R.id.rl_timeline);
        mTimeline = $(R.id.timeline);
        mCenterLineView = $(R.id.center_line);
        mNailLine = $(R.id.thumbnail);
        mWatermarkBtn = $(R.id.watermarkDelete);
        mDataLine = $(R.id.dataline);
        mDataGroupView = $(R.id.data_group);

        mDataGroupView.setBtnKeyframe(mBtnKeyFrame);
        mDataGroupView.setKeyFrame(R.drawable.ic_keyframe_add, R.drawable.ic_keyframe_delete);


        // Deluxe mode hides the data rows entirely.
        if (isDeluxe) {
            // 隐藏数据条目
            mLlDataGroupView.setVisibility(View.GONE);
        }

        mAudioView.setParamHandler(mEditDataHandler);
        mAudioLineView.setParamHandler(mEditDataHandler);
        mDataLine.setParamHandler(mEditDataHandler);
        // mMaxTime is reset so the width starts from the video duration. onMaxTime later widens it
        // to the data's end time.
        mMaxTime = 0;
        setThumbWidth(mDuration);
        mDataLine.setListener(new DataTimeLineView.OnDataTimeLineListener() {
            @Override
            public void onClickPIP(TimeDataInfo data) {
                Log.e(TAG, "onClickPIP: " + data);
                bGoneXiaoMenu = false;
                // In deluxe mode the PIP menu opens and the method returns, skipping the per-type
                // handling below.
                if (isDeluxe) {
                    findViewById(R.id.hsv_menu).setVisibility(View.INVISIBLE);
                    onVideoPause();
                    onClickMenu($(R.id.rb_pip));
                    xiaoBtnHide(data);
                    mDataGroupView.setSelectId(data.getId());
                    return;
                }
                // Any open menu fragment is hidden first, and the fragment is fetched the first
                // time it is needed.
                if ($(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE)
                    hideMenuFragment();
                if (mMenuFragment == null)
                    mMenuFragment = mEditMenuHandler.getMenuFragment();
                int type = data.getType();
                xiaoBtnHide(data);
                findViewById(R.id.hsv_menu).setVisibility(View.INVISIBLE);
                onVideoPause();
                mEditMenuHandler.loadMenu(true);
                mDragHandler.onSave();
                // 重置进度
                mTime = 0;
                if (!isDeluxe) {
                    onHideDataGroupView(false);
                } else {
                    mLlDataGroupView.setVisibility(View.VISIBLE
                    );
                }
                mDragMediaView.setVisibility(View.GONE);
                $(R.id.drag_pip).setVisibility(View.GONE);
                if (type == 3 ||
                        type == 31 ||
                        type == 3002 ||
                        type == 3001 ||
                        type == 30) {
                    // A sticker whose sticker type is 1 opens the effect panel rather than the
                    // text/sticker panel.
                    if (type == 31 && ((StickerInfo) data.getData()).getStickerType() == 1) {
                        onClickEffect();
                    } else {
                        onClickTextAndSticker();
                    }
                } else if (type == 7) {
                    onClickFilter();
                } else if (type == 35) {
                    onClickFilter();
                } else if (type == 6) {
                    onClickEffect();
                } else if (type == 20) {
                    // Modes 20 and 16 set the edit mode before the menu item is clicked, and then
                    // enter edit mode.
                    mEditDataHandler.setEditMode(20);
                    mMenuFragment.onClickMenu(13);
                    editMode();
                } else if (type == 4 ||
                        type == 32 ||
                        type == 33 ||
                        type == 34 ||
                        type == 300) {
                    onClickAudio();
                } else if (type == 5) {
                    AbstractEditActivity.this.onClickPIP();
                } else if (type == 9 ||
                        type == 999) {
                    onClickMosaic();
                } else if (type == 12) {
                    onClickDoodle();
                } else if (type == 16) {
                    mEditDataHandler.setEditMode(16);
                    mMenuFragment.onClickMenu(12);
                    editMode();
                }

                mDataGroupView.start(mEditDataHandler, data);
                mDataGroupView.setSelectId(data.getId());
            }

            @Override
            public void onClick() {
                resetHome();
            }

            @Override
            public ThumbHorizontalScrollView getScroll() {
                return mHsvTime;
            }

            @Override
            public int getCurrentPosition() {
                return AbstractEditActivity.this.getCurrentPosition();
            }
        });


        mNailLine.setBtnKeyframe(mBtnKeyFrame);
        mNailLine.setKeyFrame(R.drawable.ic_keyframe_add, R.drawable.ic_keyframe_delete);
        mNailLine.setSceneList(mSceneList);
        mAudioView.setListener(new AudioView.OnAudioListener() {
            @Override
            public void onClick() {
                onClickMenu(($(R.id.rb_audio)));
            }

            @Override
            public void onDown() {
                onVideoPause();
            }

            @Override
            public ThumbHorizontalScrollView getScroll() {
                return mHsvTime;
            }

            @Override
            public void registerPositionListener(PreviewPositionListener listener) {
                AbstractEditActivity.this.registerPositionListener(listener);
            }

            @Override
            public void unregisterPositionListener(PreviewPositionListener listener) {
                AbstractEditActivity.this.unregisterPositionListener(listener);
            }
        });


        // 中线被点击事件
        mCenterLineView.setListener(() -> {
            // Taps on the centre line are ignored while a menu fragment is showing. onScene
            // applies the same rule.
            if ($(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE)
                return;
            onVideoPause();
            if (mIsBooks) {
                mEditMenuHandler.addBooksStyle();
            } else {
                // The count passed is 99 minus the scenes already present. For example, 10 scenes
                // gives 89.
                mIEditHelper.addMedia(this, mUIConfig, getSceneNum(), 99 - mSceneList.size());
            }
        });


        mHsvTime.setScrollViewListener(new ScrollViewListener() {
            int nLast = 0;

            @Override
            public void onScrollChanged(int ox, boolean touch, boolean down) {

                // Repeated callbacks at the same offset are dropped unless a finger is down. nLast
                // is updated before the mEnabledHsvTime check, so the offset is tracked even while
                // scrolling is disabled.
                if (nLast == ox && !down)
                    return;
                nLast = ox;
                if (!mEnabledHsvTime)
                    return;

                // A finger scroll turns preview off and pauses. A fling or programmatic scroll is
                // only reported to AnalyzerManager.
                if (touch) {
                    setPreview(false);
                    onVideoPause();
                } else {
                    AnalyzerManager.getInstance().seekScroll(down);
                }

                int x = mHsvTime.getProgress();
                // While playing, or on the first scroll after playback completes, only the data
                // views are refreshed and no seek is made. mIsVideoComplete is cleared here, so
                // the next scroll seeks again.
                if (isPlaying() || mIsVideoComplete) {
                    mIsVideoComplete = false;
                    mDataGroupView.checkRefresh(x);
                    mDataLine.checkRefresh(x);
                } else {
                    // Any pending show-loading runnable is removed before each seek, so at most
                    // one is queued. While the finger is down it is posted again with a 50 ms
                    // delay.
                    if (mHandler != null)
                        mHandler.removeCallbacks(mDelayShowSeekLoadingRunnable);
                    seekTo(x);
                    if (down) {
                        if (mHandler != null)
                            mHandler.postDelayed(mDelayShowSeekLoadingRunnable, 50);
                        mDataGroupView.postInvalidate();
                        mDataLine.postInvalidate();
                    } else {
                        onSeekCompleteImp();
                        mDataGroupView.checkRefresh(x);
                        mDataLine.checkRefresh(x);
                    }
                    startSeekLoadPicture(down);
                }
                if (!isPlaying())
                    setProgressImp(x);
                if (mEditDataHandler.getEditMode() == 1) {
                    // Scene editing is skipped when an ending has been added and the selected
                    // index is the last scene. The same check appears in onScene.
                    if (mEditDataHandler.getEnding() == null || mIndex < mSceneList.size() - 1)
                        editSpindle();
                } else {
                    xiaoBtnHide(mDataGroupView.getCurrentData());
                }


            }
        });
        mHsvTime.setGestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onVideoPause();
                resetHome();
                // Returning false leaves the tap unconsumed.
                return false;
            }
        });


        ((EditZoomRelativeLayout) $(R.id.rl_thumbnail)).setListener(new EditZoomRelativeLayout.OnZoomListener() {
            float time = 1;
            int currentTime = 0;
            TimeDataInfo timeDataInfo;

            @Override
            public void onDown() {
                onVideoPause();
                time = EditValueUtils.ITEM_TIME;
                currentTime = getCurrentPosition();
                if (isDeluxe) {
                    onClickDataIndex(-1, 0, -1);
                }
                timeDataInfo = mDataGroupView.getCurrentData();

            }

            @Override
            public void onUp() {
                mNailLine.sortEnd();
                // In edit mode 8 the thumbnail handles stay hidden after the gesture.
                if (mEditDataHandler.getEditMode() != 8) {
                    mNailLine.setHideHandle(false);
                }
            }

            @Override
            public void onZoom(double zoom) {

                //缩放操作设置
                EditValueUtils.setItemTime(Math.max(0.1f, Math.min(15, (float) (time * zoom))));
                mNailLine.zoomChange();
                setThumbWidth(mDuration);
                seekAndScroll(currentTime);
                refreshUI(false);
                // The selection captured at onDown is restored after the views are rebuilt.
                if (!isDeluxe && timeDataInfo != null)
                    mDataGroupView.setSelectId(timeDataInfo.getId());

            }

            @Override
            public void onSingleDown() {
                onClickDataIndex(-1, 0, -1);
            }
        });

        mNailLine.setListener(new ThumbNailLineGroup.OnThumbNailListener() {

            int mOldTime = 0;
            int mDifferenceTime = 0;
            int[] mOldDuration;

            @Override
            public List<Scene> getSceneList() {
                return mSceneList;
            }

            @Override
            public void onTransition(int index) {
                AbstractEditActivity.this.onTransition(index);
            }

            @Override
            public void onScene(int index) {
                if ($(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE)
                    return;
                onVideoPause();
                setIndex(index);


                // An index of -1 means deselect. In edit mode 1 this returns home; otherwise the
                // data group restarts with no data but keeps the current selection id, which is 0
                // when nothing is selected.
                if (index != -1) {


                    if (mEditDataHandler.getEditMode() == 5)
                        resetHome();
                    mEditMenuHandler.onSelectPIP(-1);
                    mDataGroupView.setIndex(-1);

                    mDataLine.setIndex(-1);
                    // mTime records when a scene was picked. Opening a data item resets it to 0.
                    mTime = System.currentTimeMillis();
                    onClickEdit(false);
                    mNailLine.setIndex(mIndex);
                    findViewById(R.id.hsv_menu).setVisibility(View.INVISIBLE);
                    if (mEditDataHandler.getEnding() == null || mIndex < mSceneList.size() - 1)
                        editSpindle();
                    if (!isDeluxe) {
                        onHideDataGroupView(true);
                        mCenterLineView.setMode(false);
                    }

                } else {
                    if (mEditDataHandler.getEditMode() == 1) {
                        resetHome();
                    } else {
                        TimeDataInfo data = mDataGroupView.getCurrentData();
                        int id = data != null ? data.getId() : 0;
                        mDataGroupView.start(mEditDataHandler, null);
                        mDataGroupView.setSelectId(id);
                    }
                }
            }


            @Override
            public void onMute(boolean mute) {
                // The step is recorded before mute is applied.
                onSaveStep(getString(R.string.prompt_adjust_volume), 1);
                mEditDataHandler.setMute(mute);
                if (mute) {
                    for (Scene scene : mSceneList) {
                        // Muting sets the mix factor of the first media in every scene to 0. The
                        // code assumes every scene holds at least one media.
                        MediaObject mediaObject = scene.getAllMedia().get(0);
                        mediaObject.setMixFactor(0);
                    }
                } else {
                    // Unmuting restores each media's own mix factor from its VideoOb tag. A tag is
                    // created from the media path when it is missing, so later calls find it.
                    for (Scene scene : mSceneList) {
                        MediaObject mediaObject = scene.getAllMedia().get(0);
                        VideoOb videoOb = (VideoOb) mediaObject.getTag();
                        if (videoOb == null) {
                            videoOb = VideoOb.createVideoOb(mediaObject.getMediaPath());
                            mediaObject.setTag(videoOb);
                        }
                        mediaObject.setMixFactor(videoOb.getMixFactor());
                    }
                }
                // The menu fragment is null until a menu has been opened.
                if (mMenuFragment != null)
                    mMenuFragment.setVolume();
                onOriginalMixFactor();
                onSaveDraft(1);
            }

            @Override
            public boolean onLongBegin(int index) {


                Scene scene = getCurrentScene();
                if (scene != null) {

                    MediaObject mediaObject = scene.getAllMedia().get(0);

                    // A long press on a scene with a source media undoes the frame interpolation
                    // instead of starting a drag. It returns true, so the trim/sort state below is
                    // never set up.
                    if (VideoObHelper.initVideoOb(mediaObject).getSrcMedia() != null) {
                        //当前画面是电影帧的画面则直接取消电影帧
                        mediaObject = FastFrameInterpolationHelper.restore(AbstractEditActivity.this, mediaObject);
                        if (mediaObject != null) {
                            scene.getAllMedia().remove(0);
                            scene.getAllMedia().add(0, mediaObject);


                            mVirtualVideo.updateScene(scene);
                            int[] times = getIndexTime();
                            // The speed range is narrowed by 50 ms at each end. For example,
                            // [2000, 5000] becomes [2050, 4950].
                            times[0] += 50;
                            times[1] -= 50;
                            onSpeed(true, times);
                            onToast(R.string.vemultitrack_cancel_fast_frame_interpolation_toast);
                            // The thumbnail line is refreshed 50 ms later rather than immediately.
                            mHandler.postDelayed(AbstractEditActivity.this::refreshNailLine, 50);


                            return true;
                        }
                    }

                }
                // Dragging is disabled for the duration of the trim. onLongUp turns it back on
                // after the reload.
                dragMedia(false);
                mIsTrim = true;
                int[] old = mOldDuration = getIndexTime(index);
                mOldTime = old[0];
                // mDifferenceTime is the playhead's offset inside the dragged scene, so the
                // playhead can be put back at the same spot after a reorder. For example, a scene
                // starting at 4000 with the playhead at 4600 gives 600; if the scene then lands at
                // 10000, onLongSort seeks to 10000 + 50 + 600 = 10650.
                mDifferenceTime = getCurrentPosition() - mOldTime;
                mDataLine.setHide(true);
                return false;
            }

            @Override
            public void onLongUp(boolean left, int index) {
                mAudioView.setOffsetLeft(0f);
                onVideoPause();
                setIndex(index);
                // The scene change and video reload run on the DraftManager queue at priority 5.
                // The UI calls that follow are posted back with runOnUiThread.
                DraftManager.getInstance().execute(new RunnablePriority(5, () -> {

                    freshFrame(false);
                    int[] old = getIndexTime(mIndex);
                    int time;
                    if (left) {
                        // The playhead lands 50 ms inside the edge that was trimmed: start + 50
                        // for the left handle and end - 50 for the right one. For a scene spanning
                        // 2000 to 5000 that is 2050 or 4950.
                        time = old[0] + 50;
                    } else {
                        time = old[1] - 50;
                    }
                    mCurrentTime = time;

                    ThemeManager.getInstance().modifyScene(mEditDataHandler, getCurrentScene(), old, mOldDuration);


                    loadVideo(false, Utils.ms2s(mCurrentTime));

                    runOnUiThread(() -> {
                        seekAndScroll(mCurrentTime);
                        dragMedia(true);
                        mIvVisible.setVisibility(View.VISIBLE);
                        mIsTrim = false;

                    });
                }));

                mDataLine.setHide(false);
            }

            @Override
            public void onLongSort(int index, int lastIndex) {
                onVideoPause();
                setIndex(index);
                // Dropping a scene back at its own index makes no reorder; only the trim and
                // hidden state are cleared.
                if (index == lastIndex) {
                    mIsTrim = false;
                    mDataLine.setHide(false);
                    return;
                }
                showLoading();
                DraftManager.getInstance().execute(new RunnablePriority(5, new OnPriorityRun() {
                    @Override
                    public void run() {
                        synchronized (this) {

                            int[] old = getIndexTime(mIndex);
                            int time = old[0] + 50 + mDifferenceTime;
                            int duration = old[1] - old[0];
                            mCurrentTime = time;
                            // duration is the moved scene's length. The last argument is +duration
                            // in one branch and -duration in the other, so the data lying between
                            // the old and new slots shifts by one scene length in the direction
                            // opposite to the move.
                            if (index < lastIndex) {
                                mEditDataHandler.offsetTime(mOldTime, mOldTime + duration, old[0] - mOldTime, old[0], mOldTime, duration);
                            } else {
                                mEditDataHandler.offsetTime(mOldTime, mOldTime + duration, old[0] - mOldTime, mOldTime + duration, old[1], -duration);
                            }

                            // Any queued message 28 is removed before a new one is sent, so at
                            // most one is pending.
                            mHandler.removeMessages(28);
                            mHandler.sendEmptyMessage(28);

                            loadVideo(false, mCurrentTime);

                            runOnUiThread(() -> {
                                onSaveDraft(1);
                                seekAndScroll(mCurrentTime);
                            });
                        }
                    }
                }));
                // These lines run at once on the UI thread and do not wait for the queued reload,
                // so mIsTrim is already false while the reload is still running.
                captureCover();
                mDataLine.setHide(false);
                mIsTrim = false;
            }

            @Override
            public ThumbHorizontalScrollView getScroll() {
                return mHsvTime;
            }

            @Override
            public void onClickCover() {
                AbstractEditActivity.this.onClickCover();
            }

            @Override
            public void onEnding() {
                // An ending is added only once. Nothing happens when the ending file does not
                // exist.
                if (mEditDataHandler.getEnding() == null) {
                    if (!FileUtils.isExist(mEndingPath)) {
                        return;
                    }
                    try {
                        MediaObject mediaObject = new MediaObject(AbstractEditActivity.this, mEndingPath);
                        if (mEditDataHandler.isMute())
                            mediaObject.setMixFactor(0);
                        Scene scene = VirtualVideo.createScene();
                        scene.addMedia(mediaObject);
                        // Before the ending is appended, the transition of the current last scene
                        // is capped at 1.
                        Transition transition = mSceneList.get(mSceneList.size() - 1).getTransition();
                        if (transition != null && transition.getDuration() > 1)
                            transition.setDuration(1);
                        mSceneList.add(scene);
                        mNailLine.addEnding(scene);
                        mEditDataHandler.setEnding(mediaObject);
                        onRefresh(true);
                        if (mDataGroupView != null && mLlDataGroupView.getVisibility() == View.VISIBLE) {
                            mDataGroupView.setEnding();
                        }
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public boolean isShowMenu() {
                return $(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE;
            }

            @Override
            public int getIndexStartTime(int index) {
                int[] old = getIndexTime(index);
                return old[0];
            }

            @Override
            public void onLoad(int index, boolean loadTrim) {
                // Indexes out of range are ignored.
                if (index < 0 || index >= mSceneList.size())
                    return;
                Scene scene = mSceneList.get(index);
                MediaObject mediaObject = scene.getAllMedia().get(0);
                // An image has no intrinsic length, so it gets a fixed range of 0 to 30000. A
                // video is opened to its full intrinsic duration.
                if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                    mediaObject.setTimeRange(0, 30000);
                } else {
                    mediaObject.setTimeRange(0, mediaObject.getIntrinsicDuration());
                }
                mVirtualVideo.updateSceneTimeline(scene, true);
                // mDuration is recomputed after the timeline update. VirtualVideo reports seconds,
                // which are turned into ms here.
                mDuration = Utils.s2ms(mVirtualVideo.getDuration());

                // The audio track is offset by the current left trim so it stays aligned while
                // trimming.
                mAudioView.setOffsetLeft(mNailLine.getTrimLeftLength());
            }

            @Override
            public CaptionLiteObject getCover() {
                return mEditDataHandler.getCover();
            }

            @Override
            public void onSaveDraft(int position) {
                AbstractEditActivity.this.onSaveDraft(position);
            }

            @Override
            public void onSaveMediaStep(String tag, int path) {
                AbstractEditActivity.this.onSaveStep(tag, path);
            }

            @Override
            public MediaObject getEnding() {
                return mEditDataHandler.getEnding();
            }

            @Override
            public void onSeekTo(int ms) {
                seekTo(ms);
            }

            @Override
            public void registerPositionListener(PreviewPositionListener listener) {
                AbstractEditActivity.this.registerPositionListener(listener);
            }

            @Override
            public void unregisterPositionListener(PreviewPositionListener listener) {
                AbstractEditActivity.this.unregisterPositionListener(listener);
            }

            @Override
            public boolean isCanvasCover() {
                return true;
            }

            @Override
            public ArrayList<Float> getTimeList() {
                return mIEditHelper.onCaiDian(mEditDataHandler);
            }
        });

        mDataGroupView.setListener(new DataGroupView.OnThumbNailListener() {
            @Override
            public void onIndex(int index, int startTime, int minTime) {
                bGoneXiaoMenu = false;

                Log.e(TAG, "onIndex: " + index + " " + startTime + " " + minTime);
                onClickDataIndex(index, startTime, minTime);
                if (mMenuFragment != null)
                    mMenuFragment.onGetPosition(getCurrentPosition());
            }

            @Override
            public void onMaxTime(int time) {
                mMaxTime = time;
                setThumbWidth(time);
            }

            @Override
            public void maxLevel(boolean put) {
                mCenterLineView.setLevel(put);
            }

            @Override
            public void saveDraft(int step) {
                AbstractEditActivity.this.onSaveDraft(step);
            }

            @Override
            public void changeWidth(int duration) {
                // Width = ceil(seconds / ITEM_TIME * THUMB_WIDTH) plus one screen width. For
                // example, 12000 ms with ITEM_TIME 2 and THUMB_WIDTH 100 gives 600 px; on a 1080
                // px wide screen that becomes 1680.
                int width = (int) Math.ceil(Utils.ms2s(duration) / EditValueUtils.ITEM_TIME * EditValueUtils.THUMB_WIDTH)
                        + CoreUtils.getMetrics(AbstractEditActivity.this).widthPixels;
                ViewGroup.LayoutParams layoutParams = mLlDataGroupView.getLayoutParams();
                layoutParams.width = width;
                mLlDataGroupView.setLayoutParams(layoutParams);
            }

            @Override
            public void setIndex(int index) {
                // Deselecting saves the drag handler's state.
                if (index == -1) {
                    mDragHandler.onSave();
                }
            }

            @Override
            public void onUp(int index) {
                int editMode = mEditDataHandler.getEditMode();
                mHandle = true;
                int time = getCurrentPosition();
                setProgressImp(time);
                // Each listed edit mode handles its own refresh and returns early. Only the other
                // modes reach fresh(index).
                if (index >= 0) {
                    if (editMode == 3) {
                        TimeDataInfo data = mDataGroupView.getCurrentData();
                        // Type 30 items also push the current position to the drag handler.
                        if (data != null && data.getType() == 30)
                            mDragHandler.onGetPosition(getCurrentPosition());
                        xiaoBtnHide(data);
                        return;
                    } else if (editMode == 4) {
                        onRefresh(false, index);
                        TimeDataInfo data = mDataGroupView.getCurrentData();
                        xiaoBtnHide(data);
                        return;
                    } else if (editMode == 12) {
                        TimeDataInfo data = mDataGroupView.getCurrentData();
                        xiaoBtnHide(data);
                        return;
                    } else if (editMode == 5) {
                        TimeDataInfo data = mDataGroupView.getCurrentData();
                        xiaoBtnHide(data);
                        return;
                    } else if (editMode == 16) {
                        TimeDataInfo data = mDataGroupView.getCurrentData();
                        xiaoBtnHide(data);
                        return;
                    } else if (editMode == 6 || editMode == 7 || editMode == 20) {
                        IPip pipInfo = getCurrentPip();
                        // A FilterInfo is updated through its inner pip. Effect and magnifier
                        // infos are passed as they are.
                        if (pipInfo instanceof FilterInfo) {
                            mVirtualVideo.updatePip(pipInfo.getPip(), true);
                        } else if (pipInfo instanceof ExtEffectInfo) {
                            mVirtualVideo.updatePip((ExtEffectInfo) pipInfo, true);
                        } else if (pipInfo instanceof MagnifierEffectInfo) {
                            mVirtualVideo.updatePip((MagnifierEffectInfo) pipInfo, true);
                        }
                        TimeDataInfo data = mDataGroupView.getCurrentData();
                        xiaoBtnHide(data);
                        return;
                    }
                    mEditDataHandler.fresh(index);
                }
                if (mEditDataHandler.getEditMode() == 1) {
                    editSpindle();
                } else {
                    xiaoBtnHide(mDataGroupView.getCurrentData());
                }
            }

            @Override
            public void onChangeTrim(boolean trim) {
                mDataLine.invalidate();
            }

            @Override
            public VirtualVideo getEditorVideo() {
                return mVirtualVideo;
            }

            @Override
            public void onSeekTo(int ms, boolean event) {
                // With event set, the timeline scrolls along with the seek; otherwise only the
                // player seeks. The picture load always runs as if a finger were down.
                if (event) {
                    seekAndScroll(ms);
                } else {
                    seekTo(ms);
                }
                startSeekLoadPicture(true);
            }

            @Override
            public void onChangeLevel() {
                // In edit mode 5 the data is refreshed at the current position before the view is
                // redrawn.
                if (mEditDataHandler.getEditMode() == 5) {
                    mEditDataHandler.fresh(getCurrentPosition());
                }
                mVirtualVideoView.refresh();
            }

            @Override
            public void onHandle(boolean enable) {

            }

            @Override
            public int getXiaoBtnH() {
                return rlXiaoBtn.getHeight();
            }

            @Override
            public void saveStep(int step) {
                mEditDataHandler.onSaveAdjustStep(step);
            }

            @Override
            public int getDuration() {
                return mDuration;
            }

            @Override
            public ThumbHorizontalScrollView getScroll() {
                return mHsvTime;
            }

            @Override
            public int getCurrentPosition() {
                return AbstractEditActivity.this.getCurrentPosition();
            }

            @Override
            public List<Scene> getSceneList() {
                return mSceneList;
            }

            @Override
            public void onEdit(TimeDataInfo data) {
                if (data == null)
                    return;
                int type = data.getType();
                if (type == 30) {
                    mEditMenuHandler.onEditText(true);
                } else if (type == 31) {
                    mEditMenuHandler.onEditSticker();
                } else if (type == 3002) {
                    mEditMenuHandler.onEditText(true);
                } else if (type == 3001) {
                    mEditMenuHandler.onEditSubtitleTemplate(false);
                }else if (type == 20) {
                    if (data instanceof TimeDataEffectMagnifier) {
                        mEditMenuHandler.onEditMagnifier();
                    }

                }
            }

            @Override
            public void onFastMove() {
                // This inverts the width mapping: scrollX / THUMB_WIDTH * ITEM_TIME gives seconds,
                // which are then turned into ms. For example, scrollX 250 with THUMB_WIDTH 100 and
                // ITEM_TIME 2 gives 5 s, or 5000 ms.
                int currentTime = Utils.s2ms(mHsvTime.getScrollX() * 1f / EditValueUtils.THUMB_WIDTH * EditValueUtils.ITEM_TIME);
                mTvProgress.setText(getTime(currentTime) + "/" + getTime(mDuration));

            }
        });

        mWatermarkBtn.setOnClickListener(v -> {

            // 会员直接去除水印，否则进入付费流程
            boolean deluxe = SdkEntry.getSdkService().getUIConfig().isMember();
            if (deluxe) {
                deleteWatermark();
            } else {
                // Members remove the watermark directly. For others the payment flow starts only
                // when a launcher is set, and paymentMode is set after the launch.
                if (mPaymentContracts != null) {
                    mPaymentContracts.launch(null);
                    paymentMode = 62311;
                }
            }


        });
    }

    /**
     * Sets up editing from a template. The preview aspect is width over height, computed in float;
     * a 1080 by 1920 template gives 0.5625. Scenes are appended to mSceneList, so entries already
     * in it are kept.
     */
    private ShortVideoInfoImp initTemplate(TemplateInfo templateInfo) {
        mExportConfig = SdkEntry.getSdkService().getExportConfig();
        mUIConfig = SdkEntry.getSdkService().getUIConfig();
        mPreviewAsp = templateInfo.getWidth() * 1.0f / templateInfo.getHeight();
        mDuration = Utils.s2ms(templateInfo.getDuration());

        ShortVideoInfoImp shortVideoInfo = templateInfo.getShortInfoImp();
        shortVideoInfo.setTemplate(true);
        shortVideoInfo.setBackupRecover(true);
        mSceneList.addAll(shortVideoInfo.getSceneList());

        //ShortInfo转换并解析
        mEditDataHandler.setShortVideoInfo(shortVideoInfo);
        mEditDataHandler.setEditingVideoDuration(Utils.s2ms(templateInfo.getDuration()));
        mEditDataHandler.setAsp(mPreviewAsp);
        mEditDataHandler.setEditingVideoDuration(mDuration);
        DraftManager.getInstance().setShortInfo(shortVideoInfo);
        shortVideoInfo.moveToDraft(this);//本地化
        shortVideoInfo.restoreData(this);//还原历史数据
        return shortVideoInfo;
    }

    /**
     * Pauses playback even when the request is rejected. A transition joins a scene to the next
     * one, so the last index is ignored.
     */
    private void onTransition(int index) {
        onVideoPause();
        if (index + 1 >= mSceneList.size()) {
            return;
        }
        mTranslateIndex = index;

        Scene current = mSceneList.get(index);
        float earlyDuration = current.getDuration();
        float lastDuration = mSceneList.get(index + 1).getDuration();
        // Both sides must last at least 0.2. A next scene of length 0 is not rejected.
        if (earlyDuration < 0.2f || (lastDuration != 0 && lastDuration < 0.2f)) {
            onToast(getString(R.string.video_duration_too_short_to_transition, 0.2f));
            return;
        }
        // The current mode is kept in mLastMode before switching to mode 11, so it can be restored
        // later.
        mLastMode = mEditDataHandler.getEditMode();
        mEditDataHandler.setEditMode(11);
        mCurrentTime = getIndexTime(index)[1] - 500;
        // Length is half of the smaller of half the current scene and the next scene, capped at 5.
        // With 4 and 3 it gives min(2, 3) / 2 = 1. With 30 and 40 it gives 15 / 2 = 7.5, which is
        // capped to 5.
        float value = Math.min(5, Math.min(current.getDuration() / 2f, lastDuration) / 2f);
        // The transition menu is skipped only when mIsBooks is set and mTransitionInfo already
        // exists.
        if (!mIsBooks || mTransitionInfo == null) {
            mEditMenuHandler.transition(value, current.getTransition());
        }
    }

    private void initVideo() {

        mPlayerContainer = $(R.id.pfl_video);
        // Only single-pointer touches reach onClickVideo. Returning false lets the event still
        // reach other handlers.
        mPlayerContainer.setOnTouchListener((v, event) -> {
            if (event.getPointerCount() == 1) {
                onClickVideo(event.getX(), event.getY());
            }
            return false;
        });

        mVirtualVideo = new VirtualVideo();
        mVirtualVideo.enablePIPMode(true);
        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {


            @Override
            public void onFrame(Bitmap bitmap) {
                new Bitmap2DCIMHelper().saveBitmap2DCIM(AbstractEditActivity.this, bitmap, mExportConfig);
                // The frame is recycled right after saving, so it must not be used once this
                // callback returns.
                bitmap.recycle();
            }


            @Override
            public void onPlayerPrepared() {
                com.dalrivio.camera.api.SdkEntry.setEditDuration(mVirtualVideoView.getDuration());
                mBtnExport.setEnabled(true);
                mDuration = Utils.s2ms(mVirtualVideoView.getDuration());
                Log.e(TAG, "onPlayerPrepared: " + mDuration + " " + mVirtualVideoView.getVideoWidth() + "*" + mVirtualVideoView.getVideoHeight());
                float asp1 = mVirtualVideoView.getPreviewAspectRatio();
                //比例
                mTvProportion.setText(getString(mIEditHelper.setTextViewProportionValue(asp1)));
                // bFixProportion is one-shot and is cleared before the first later prepare.
                if (bFixProportion) {
                    bFixProportion = false;
                    float asp = mIEditHelper.getProportionAsp(asp1);
                    mEditDataHandler.setAsp(asp);
                }
                // The face detector is set up only on the first prepare, using the container size
                // at that moment.
                if (isFirstLoad) {
                    isFirstLoad = false;
                    FaceHandler.getInstance().initDetector(AbstractEditActivity.this, mLlContainer.getWidth(), mLlContainer.getHeight(), mEditDataHandler, mVirtualVideo, mVirtualVideoView.getVideoWidth(), mVirtualVideoView.getVideoHeight());
                    if (isAiEdit) {
                        mEditMenuHandler.onIdentifyMusic();
                    }
                }
                // Set before the trim check, so a build counts as ended even while trimming.
                mIsBuildEnd = true;

                // Posted so it runs after this callback returns. onEditMode resets mEditMode to 0,
                // so the mode is applied once.
                mPlayerContainer.post(() -> {
                    CommonStyleUtils.init(mLlContainer.getWidth(), mLlContainer.getHeight());
                    if (mEditMode > 0) {
                        onEditMode();
                    }
                });
                first();

                // While trimming, duration, watermark, thumbnails and loading state are left
                // untouched.
                if (mTrimIng)
                    return;

                mEditDataHandler.setEditingVideoDuration(mDuration);
                // A pending seek at or past the new end is moved 50 before the end and then
                // cleared to -1.
                if (mTempSeekTime > 0 && mTempSeekTime >= mDuration) {
                    mTempSeekTime = -1;
                    onSeekTo(mDuration - 50, true);
                }
                
                CollageInfo pWaterMark = mEditDataHandler.getWatermark();//水印
                if (pWaterMark != null) {
                    // The watermark is stretched over the whole timeline and set again whenever
                    // prepare reports a new duration.
                    pWaterMark.fixMediaLine(0f, Utils.ms2s(mDuration));
                    mVirtualVideo.setWatermark(pWaterMark.getMediaObject());
                }

                setThumbWidth(mDuration);
                //视频总时长
                String tvProgress = getTime(getCurrentPosition()) + "/" + getTime(mDuration);
                mTvProgress.setText(tvProgress);

                mNailLine.startLoadPicture(mSceneList);
                mPlayerViewModel.notifyPrepared();
                // isBuildHideLoading is only set after the check, so the first prepare never hides
                // the loading view here.
                if (!mIsFirstLoad && isBuildHideLoading) {
                    hideLoading();
                }
                isBuildHideLoading = true;
            }

            private void first() {
                if (!mIsFirstLoad)
                    return;
                mIsFirstLoad = false;
                initUpgrade();
                mLlContainer.post(() -> addWatermark());
            }

            @Override
            public void onPlayerCompletion() {
                mEditMenuHandler.pauseAudio();
                mBtnPlay.setImageResource(R.drawable.btn_edit_play);
                if (mIsFullScreen) {
                    mHandler.removeMessages(26);
                    mBtnFullPlay.setImageResource(R.drawable.btn_edit_play);
                }
                // When a preview plays to the end, it returns once to mCurrentTime if mIsBackStart
                // is set, then leaves preview mode.
                if (mIsPreview) {
                    if (mIsBackStart) {
                        seekAndScroll(mCurrentTime);
                        mIsBackStart = false;
                    }
                    setPreview(false);
                }
                mPlayerViewModel.notifyCompletion();
            }


            @Override
            public void onGetCurrentPosition(float currentPosition) {
                if (mMenuFragment != null)
                    mMenuFragment.onGetCurrentPosition(currentPosition);
                AnalyzerManager.getInstance().seekScroll(true);

                int time = Utils.s2ms(currentPosition);
                onProgress(time);
                // A preview stops once it reaches mPreviewDuration, even if the clip is longer.
                if (mIsPreview && time >= mPreviewDuration) {
                    onVideoPause();
                    int sTime = mCurrentTime;
                    if (mIsBackStart) {
                        seekAndScroll(sTime);
                        mIsBackStart = false;
                    }
                }
                mNailLine.startLoadPicture(1);
                // Counts as complete within 200 of the end. For example, a duration of 10000 and a
                // time of 9850 sets the flag. Nothing here clears it.
                if (Math.abs(time - mDuration) < 200) {
                    mIsVideoComplete = true;
                }
            }

            @Override
            public boolean onPlayerError(int what, int extra) {
                mBtnExport.setEnabled(true);
                hideLoading();
                onToast("code:" + what + "," + extra + getString(R.string.preview_error));
                // A failure during the first load closes the screen. Later failures only show the
                // code. Returning true marks the error as handled.
                if (mIsFirstLoad) {
                    closeOperation(true);
                }
                return true;
            }
        });
        mVirtualVideoView.setOnSeekCompleteListener(position -> {
            // A finished seek cancels the delayed loading indicator so it does not appear
            // afterwards.
            mHandler.removeCallbacks(mDelayShowSeekLoadingRunnable);
            onSeekCompleteImp();
        });
    }

    /**
     * EditMode不为0时的处理
     */
    private void onEditMode() {
        // This changes the shared UI configuration, not only this screen, and stays in effect
        // afterwards.
        SdkEntry.getSdkService().getUIConfig().setMediaLimitMin(0);//音频按秒
        // Modes 1 and 5 keep the menu bar visible and skip reloading the menu.
        if (mEditMode != 5
                && mEditMode != 1) {
            findViewById(R.id.hsv_menu).setVisibility(View.INVISIBLE);
            mEditMenuHandler.loadMenu(true);
        }
        mMenuFragment = mEditMenuHandler.getMenuFragment();
        // Returning here leaves mEditMode unchanged, because the reset to 0 at the end is not
        // reached.
        if (mMenuFragment == null) {
            Log.e(TAG, "onEditMode: " + mEditMode + " " + this);
            return;
        }
        mTime = 0;
        if (mEditMode == 1) {
            //过渡
            onTransition(0);
        } else if (mEditMode == 2) {
            //滤镜
            onClickFilter();
        } else if (mEditMode == 3) {
            //变速
            onClickEdit(true);
            mEditMenuHandler.onLevelMenu(R.id.btn_speed);
        } else if (mEditMode == 4) {
            //配乐
            onClickAudio();
            mEditMenuHandler.onLevelMenu(R.id.btn_audio);
        } else if (mEditMode == 5) {
            //封面
            onClickCover();
        } else if (mEditMode == 6) {
            //文本/贴纸
            onClickTextAndSticker();
        } else if (mEditMode == 7) {
            //文本/贴纸
            onClickTextAndSticker();
        } else if (mEditMode == 8) {
            //画面效果(滤镜)
            onClickFilter();
        } else if (mEditMode == 9) {
            //画面效果
            onClickEffect();
        } else if (mEditMode == 10) {
            //画中画
            mLlContainer.setVisibility(View.VISIBLE);
            // Mode 10 drives data mode 5, and mode 16 below drives data mode 18. Menu modes and
            // data modes are different numbers.
            mEditDataHandler.setEditMode(5);
            mMenuFragment.onClickMenu(4);
            editMode();
            showHideTopBar(getString(R.string.edit_menu_pip));
        } else if (mEditMode == 11) {
            //涂鸦/画笔
            onClickDoodle();
        } else if (mEditMode == 12) {
            //基础-》全局编辑
            onClickEdit(true);
        } else if (mEditMode == 13) {
            //马赛克
            onClickMosaic();
        } else if (mEditMode == 14) {
            //水印
            onClickWatermark();
        } else if (mEditMode == 15) {
            //美颜美型
            onClickEdit(true);
            mMenuFragment.onMenu(R.id.btn_beauty);
        } else if (mEditMode == 16) {
            mEditDataHandler.setEditMode(18);
            mEditMenuHandler.theme();
            showHideTopBar(getString(R.string.edit_menu_theme));
        } else if (mEditMode == 17) {
            onClickEdit(true);
            mEditMenuHandler.onLevelMenu(R.id.btn_voice_change);
        } else if (mEditMode == 19) {
            onClickEdit(true);
            mEditMenuHandler.onLevelMenu(R.id.btn_shake);
        } else if (mEditMode == 18) {
            //字幕
            onClickTextAndSticker();
            mEditMenuHandler.onIdentifySubtitle();
        }
        mEditMode = 0;
    }

    private void initView() {

        // Must come before the listeners below, because it assigns mBtnKeyFrame.
        initThumbnail();// 缩略图

        $(R.id.ivNovice).setOnClickListener(this);
        rlNovice = $(R.id.rlNovice);

        mBtnPlay = $(R.id.btn_play);
        mTvProgress = $(R.id.tv_progress);
        mBtnLock = $(R.id.btn_lock);
        mBtnReset = $(R.id.btn_reset);

        // 预览封面
        mImageCv = $(R.id.cvToast);

        // 导出按钮
        mBtnExport = $(R.id.btnExport);
        mBtnExportTemplate = $(R.id.btn_export_template);

        mTvProportion = $(R.id.rb_proportion);
        mRlFullScreen = $(R.id.rl_fu_screen);
        mTvPrompt = $(R.id.tv_prompt);

        mExportHandler = new EditExportHandler(this, getSupportFragmentManager(), $(R.id.ll_root), true);
        // Needs mExportConfig to be set already, as initTemplate does.
        $(R.id.btn_size).setVisibility(mExportConfig.isExportDialog() ? View.VISIBLE : View.GONE);
        // Mode 20 is handled here and reset, so onEditMode never sees it.
        if (mEditMode == 20) {// gif导出样式
            mExportHandler.getExportInfo().setGIFMode(true);
            mEditMode = 0;
            mExportHandler.updateText(mExportHandler.getExportInfo());
        }

        $(R.id.btnClose).setOnClickListener(this);

        mBtnExport.setOnClickListener(this);
        mBtnExportTemplate.setOnClickListener(this);
        mIvFullScreen = $(R.id.btnFullScreen);
        mIvFullScreen.setOnClickListener(this);
        mIvVisible = $(R.id.btnVisible);
        mIvVisible.setOnClickListener(this);
        $(R.id.btn_fast_start).setOnClickListener(this);
        $(R.id.btn_fast_end).setOnClickListener(this);
        mBtnKeyFrame.setOnClickListener(this);
        mBtnLock.setOnClickListener(this);
        mBtnReset.setOnClickListener(this);
        mBtnPlay.setOnClickListener(this);

        llLift = $(R.id.ll_lift);
        llRight = $(R.id.ll_right);
        llSplit = $(R.id.ll_spilt);
        ivLifeElongate = $(R.id.preview_lift_elongate);
        ivRightElongate = $(R.id.preview_right_elongate);
        ivLeftMove = $(R.id.preview_lift_move);
        ivRightMove = $(R.id.preview_right_move);
        ivSplitLife = $(R.id.preview_spilt_left);
        ivSplit = $(R.id.preview_spilt);
        ivSplitRight = $(R.id.preview_spilt_right);

        menuEdit();

        RulerView rulerView = $(R.id.rulerView);
        RulerInfo pRulerInfo = DraftManager.getInstance().getShortVideoInfoImp().getRulerInfo();
        rulerView.setRulerInfo(pRulerInfo);
        rulerView.setListener(info -> {
            // The ruler info is fetched again on every change, and a null one is tolerated.
            RulerInfo pInfo = DraftManager.getInstance().getShortVideoInfoImp().getRulerInfo();
            if (pInfo != null)
                pInfo.setRuler(info);
        });

    }

    private void initThumbnail() {
        mAudioView = $(R.id.audio);
        mAudioLineView = $(R.id.audioLine);
        mBtnKeyFrame = $(R.id.btn_keyframe);

        rlXiaoBtn = $(R.id.xiaobtn);

        rlMainSplit = $(R.id.mainSplit);
        ivMainSplit = $(R.id.ivMainSplit);

        if (isDeluxe)
            mAudioView.setVisibility(View.VISIBLE);
        else
            mAudioView.setVisibility(View.GONE);
    }

    private void showSeekLoading() {
        // mSeekCompleteRunnable is posted every time, 2000 after showing. The seek-complete
        // listener does not remove it.
        bEnableSeekComplete = true;
        mSeekLoading.setVisibility(View.VISIBLE);
        mHandler.postDelayed(mSeekCompleteRunnable, 2000);
    }

    private void onSeekCompleteImp() {
        // Only the first completion after a seek acts. It cancels the pending fallback runnable
        // and hides the loading view.
        if(bEnableSeekComplete) {
            bEnableSeekComplete = false;
            mHandler.removeCallbacks(mSeekCompleteRunnable);
            if(mSeekLoading.getVisibility() != View.GONE) {
                mSeekLoading.setVisibility(View.GONE);
            }
        }
    }

    private void initFullScreen() {
        mBtnFullPlay = (ImageView) $(R.id.btn_full_play);
        mTvCurrentTime = (TextView) $(R.id.tv_current_time);
        mTvTotalTime = (TextView) $(R.id.tv_total_time);
        mSbTime = (ExtSeekBar2) $(R.id.sb_time);

        // Message 26 auto-hides the full-screen controls
        mBtnFullPlay.setOnClickListener((v) -> {
            play();
            if(isPlaying()) {
                mHandler.removeMessages(26);
                mHandler.sendEmptyMessageDelayed(26, 5000);
            }
        });

        $(R.id.btn_full).setOnClickListener((v) -> {
            onClickFullScreen();
            mHandler.removeMessages(26);
        });

        mSbTime.setHidePrompt();
        mSbTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            boolean play = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Seekbar progress is scaled to a position within mDuration. With a max of
                    // 100, progress 25 and a duration of 8000, this seeks to 2000.
                    seekTo((int) (progress * 1.f / mSbTime.getMax() * mDuration));
                    mTvCurrentTime.setText(getTime(mTempSeekTime));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Remember whether playback was running before the drag pauses it, so that
                // stopping the drag resumes only in that case.
                play = isPlaying();
                onVideoPause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (play) {
                    onVideoStart();
                }
                // The auto-hide timer is re-armed only while playing, so paused controls stay on
                // screen.
                if (isPlaying()) {
                    mHandler.removeMessages(26);
                    mHandler.sendEmptyMessageDelayed(26, 5000);
                }
            }
        });

        // Tapping hides the controls only during playback. Tapping while they are hidden always
        // shows them.
        $(R.id.ll_full_screen).setOnClickListener((v) -> {
            if(mRlFullScreen.getVisibility() == View.VISIBLE) {
                if (isPlaying()) {
                    mRlFullScreen.setVisibility(View.GONE);
                }
            } else {
                mRlFullScreen.setVisibility(View.VISIBLE);
                if (isPlaying()) {
                    mHandler.removeMessages(26);
                    mHandler.sendEmptyMessageDelayed(26, 5000);
                }
            }
        });
    }

    /**
     * Load Caption (for upgrading)
     */
    private void initUpgrade() {
        ShortVideoInfoImp shortVideoInfoImp = DraftManager.getInstance().getShortVideoInfoImp();
        if (shortVideoInfoImp != null && shortVideoInfoImp.isAfreshApply()) {
            //apply once
            shortVideoInfoImp.setAfreshApply(false);
            doCaption(shortVideoInfoImp, true);
        } else {
            doCaption(shortVideoInfoImp, false);
        }
    }

    private void doCaption(ShortVideoInfoImp shortVideoInfoImp, boolean bRefresh) {
        if (shortVideoInfoImp != null && shortVideoInfoImp.isBackupRecover()) {
            // Restoring the backup runs off the UI thread. onEnd refreshes on success, and
            // otherwise only hides loading.
            ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                boolean result;
                @Override
                public void onBackground() {
                    float maxExportRatio = mVirtualVideoView.getPreviewWidth() * 1.f / mVirtualVideoView.getPreviewHeight();
                    Rect rect = new Rect();
                    MiscUtils.fixShowRect(maxExportRatio, mVirtualVideoView.getWidth(), mVirtualVideoView.getHeight(), rect);
                    CommonStyleUtils.init(rect.width(), rect.height());

                    RestoreShortVideoHelper restoreShortVideoHelper = new RestoreShortVideoHelper();
                    result = restoreShortVideoHelper.restoreTemplate(AbstractEditActivity.this, mVirtualVideo, mVirtualVideoView,
                            mEditDataHandler.getPipSortList(), mSceneList,
                            mVirtualVideoView.getPreviewWidth(), mVirtualVideoView.getPreviewHeight());
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    if(result) {
                        onRefresh(true);
                    } else {
                        hideLoading();
                    }
                }
            });
        } else {
            //Restore the title
            ArrayList<WordInfoExt> wordNewList = mEditDataHandler.getWordNewList();
            if (wordNewList != null && !wordNewList.isEmpty()) {
                for (WordInfoExt wordInfoExt : wordNewList) {
                    wordInfoExt.setVirtualVideo(mVirtualVideo, mVirtualVideoView);
                    // Only captions that report isFontSize are re-registered. The rest are just
                    // rebound to the current video and view.
                    if (wordInfoExt.isFontSize()) {
                        wordInfoExt.recoverBubble();
                        wordInfoExt.getCaption().refresh(true, false);
                        wordInfoExt.registeredCaption();
                        wordInfoExt.getCaption().refresh(false, true);
                    }
                }
            }
            if (bRefresh) {
                onRefresh(true);
            }
            // On this path loading is hidden whether or not a refresh was requested.
            hideLoading();
        }
    }

    //region export
    private void exportVideo(boolean withWatermark, VideoConfig info, boolean gif) {
        mExportHandler.onBackPressed();
        stop();
        // Reset before the new handler starts, because both the preCancel callback and the cover
        // capture read this flag.
        bCanceledExport = false;

        exportHandler = new ExportHandler(this, new ExportHandler.ExportStatueCallBack() {
            float coverDuration = 0;
            //Export successfully
            @Override
            public void onSuccess(String path) {
                mBtnExport.setEnabled(true);
                //Restore
                if (coverDuration > 0f) {
                    // Undo the cover offset added in addData, then zero it so a second callback
                    // cannot subtract it twice.
                    mEditDataHandler.coverOffset(-coverDuration);
                    coverDuration = 0;
                }
                ShortVideoInfoImp shortVideoInfo = DraftManager.getInstance().getShortVideoInfoImp();
                ThreadPoolUtils.executeEx(() -> {
                    //The output ends, and the draft is closed
                    DraftManager.getInstance().onExit();
                });
                hideLoading();
                ExportHandler.gotoNext(AbstractEditActivity.this, path,
                        shortVideoInfo != null ? shortVideoInfo.getId() : -1);
            }


            /**
             * Export canceled while the export data is still being prepared
             */
            @Override
            public void preCancel() {
                isWatermark = true;
                bCanceledExport = true;
                //Large projects show loading instead of a toast
                if (mSceneList.size() > 8 || mVirtualVideoView.getDuration() > 120f) {
                    showLoading();
                } else {
                    onToast(getString(R.string.export_canceled));
                }
            }

            //取消
            @Override
            public void onCancel() {
                Log.e(TAG, "onCancel: " + this);
                isWatermark = true;
                mBtnExport.setEnabled(true);
                //Restore
                if (coverDuration > 0f) {
                    // Same undo as in onSuccess, so a cancelled export leaves the edit timeline
                    // where it was before addData.
                    mEditDataHandler.coverOffset(-coverDuration);
                    coverDuration = 0;
                }
                onRefresh(true);
            }

            //Fill the export video
            @Override
            public void addData(VirtualVideo virtualVideo) {
                float endTime = 0;
                coverDuration = 0;
                //Prepend the changed cover as a short leading scene
                CaptionLiteObject cover = mEditDataHandler.getCover();
                if (mEditDataHandler.getCoverInfo().isChange() && cover != null) {
                    float asp = mEditDataHandler.getAsp();
                    // An aspect of 0 means none is set, so the video's own ratio is used. For
                    // example, 1280 / 720 ≈ 1.78.
                    if (asp == 0f) {
                        asp = mVirtualVideoView.getVideoWidth() * 1.f / mVirtualVideoView.getVideoHeight();
                    }
                    MediaObject ret = mEditDataHandler.getCoverInfo().getMediaCover(asp);
                    // The cover scene lasts two frames of the export rate, in seconds. At 30 fps
                    // that is 2 / 30 ≈ 0.067 s.
                    float d = 2.f / info.getVideoFrameRate();
                    ret.setTimeRange(0, d);
                    ret.setTimelineRange(0, d);
                    virtualVideo.addScene(VirtualVideo.createScene()
                            .addMedia(ret));
                    // The cover shifts everything after it, so the edit data is offset by its
                    // length here. onSuccess and onCancel subtract the same amount again.
                    coverDuration = ret.getDuration();
                    mEditDataHandler.coverOffset(coverDuration);
                }
                for (Scene scene : mSceneList) {
                    virtualVideo.addScene(scene);
                    endTime += scene.getDuration();
                }
                FaceHandler.getInstance().setVirtualVideo(virtualVideo);
                // The editing duration includes the cover. For example, 10 s of scenes plus a
                // 0.067 s cover gives 10067 ms.
                mEditDataHandler.setEditingVideoDuration(Utils.s2ms(endTime + coverDuration));
                DataManager.loadExport(virtualVideo, mEditDataHandler, coverDuration, isWatermark);

                AnalyzerManager.getInstance().extraMedia(mSceneList, true);
                //Append the trailer
                if (FileUtils.isExist(mExportConfig.trailerPath)) {
                    virtualVideo.setTrailer(new Trailer(mExportConfig.trailerPath, mExportConfig.trailerDuration, mExportConfig.trailerFadeDuration));
                }
            }
        });
        boolean withWater = withWatermark;
        //Check the watermark.
        if (mEditDataHandler.getWatermark() != null) {
            // A watermark whose media path does not start with "asset" turns the watermark flag
            // off for this export.
            if (!mEditDataHandler.getWatermark().getMediaObject().getMediaPath().startsWith("asset")) {
                withWater = false;
            }
        }
        //Fix the frame rate for morph effects
        int fixFps = MorphHelper.fixMorphFps(mSceneList, mEditDataHandler.getPipSortList(), mVirtualVideoView);
        // A result of -1 means no morph fps fix is needed. Otherwise the export info and the video
        // config both get the same fps so they agree.
        if(fixFps > -1) {
            mExportHandler.getExportInfo().setFps(fixFps);
            info.setVideoFrameRate(fixFps);
        }
        // The video size is read here on the UI thread and captured for the background cover
        // capture.
        int bmpW = mVirtualVideoView.getVideoWidth();
        int bmpH = mVirtualVideoView.getVideoHeight();
        boolean finalWithWater = withWater;
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            Bitmap bmp = null;
            @Override
            public void onBackground() {
                bmp = CoverUtils.getBitmap(AbstractEditActivity.this, bmpW, bmpH,
                        virtualVideo -> DataManager.loadPreviewCopy(virtualVideo, mSceneList, mEditDataHandler, false));
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // If the export was cancelled while the cover was being captured, nothing is
                // stored. Otherwise mExportParam is kept for continueExport, and the draft is
                // saved off the UI thread.
                if(!bCanceledExport) {
                    exportHandler.setBitmap(bmp);
                    mExportParam = new ExportParam(finalWithWater, info, gif, mExportHandler.getExportInfo().getVideoType());
                    mExportSelect = ExportSelect.DEFAULT_EXPORT;
                    ThreadPoolUtils.executeEx(() -> {
                        onSave2Draft();
                    });
                }
            }
        });
        // Prepare starts at once with a blank bitmap of the video size. The real cover is handed
        // over later through setBitmap, once the background capture ends.
        exportHandler.prepare(Bitmap.createBitmap(bmpW, bmpH, Bitmap.Config.ARGB_8888));
    }

    @Override
    public Bitmap getCurrentFrame() {
        Bitmap bmp = CoverUtils.getBitmap(this, mVirtualVideoView.getVideoWidth(), mVirtualVideoView.getVideoHeight(),
                virtualVideo -> DataManager.loadPreviewCopy(virtualVideo, mSceneList, mEditDataHandler, false,
                        (getCurrentPosition() / 1000f + 2.f)));
        return bmp;
    }

    private void continueExport() {
        // This requires mExportParam, which is set only in the onEnd of exportVideo's cover
        // capture.
        exportHandler.onExport(mExportParam.withWatermark, mExportParam.videoConfig, mExportParam.isGif, mExportParam.videoType);
    }
    //endregion

    //region export模板
    private void exportExample() {
        mExportHandler.onBackPressed();
        stop();
        ExportHandler templateHandler = new ExportHandler(this);
        ShortVideoInfoImp draft = DraftManager.getInstance().getShortVideoInfoImp();
        // The draft is dereferenced directly, so one must be open before a template is exported.
        draft.setPreviewSize(mVirtualVideoView.getPreviewWidth(), mVirtualVideoView.getPreviewHeight());
        templateHandler.exportTemplate(draft, new ExportHandler.ExportTemplateListener() {
            @Override
            public void onFailure(String error) {
                // The listener may call back off the UI thread, so view work is posted with
                // runOnUiThread.
                runOnUiThread(() -> {
                    hideLoading();
                    onRefresh(true);
                    onToast(error);
                });
            }

            @Override
            public void onSuccess(TemplateInfo templateInfo) {
                runOnUiThread(() -> {
                    // The previous template files are deleted before the new path is recorded.
                    FileUtils.deleteAll(AppConfiguration.getTemplatePath());
                    hideLoading();
                    onToast(getString(R.string.save_template_complete));
                    AppConfiguration.setTemplatePath(templateInfo.getPath());
                    onBackPressed();
                });
            }
        });
    }
    //endregion

    //region Draft box
    private void onExitDraft() {
        mIsExit = true;
        showLoading(getString(R.string.isDrafting));
        onSave2Draft();
    }

    private void onSave2Draft() {
        ShortVideoInfoImp shortVideoInfoImp = DraftManager.getInstance().getShortVideoInfoImp();
        // An empty title keeps the draft's existing name.
        if (shortVideoInfoImp != null && !TextUtils.isEmpty(mTitle)) {
            shortVideoInfoImp.setName(mTitle);
        }
        DraftManager.getInstance().onSaveDraftAll();
    }

    private void onExitAlert() {
        if (SdkEntry.getSdkService().getUIConfig().isAutoDraft()) {
            onExitDraft();
        } else {
            new PopExitMenuHelper().show(this, $(R.id.btnClose), new PopExitMenuHelper.Callback() {
                @Override
                public void save() {
                    //保存
                    onExitDraft();
                }

                @Override
                public void unSave() {
                    //Don't save
                    mIsExit = true;
                    onGiveUp();
                }
            });
        }
    }

    private void onGiveUp() {
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            boolean result;
            @Override
            public void onBackground() {
                ShortVideoInfoImp shortVideoInfoImp = DraftManager.getInstance().getShortVideoInfoImp();
                //Type 1 restores the snapshot, other drafts are deleted
                if (mViewModel.getShortVideoType() == 1) {
                    // The assignment inside the condition is deliberate. result carries the reset
                    // outcome to onEnd.
                    if (result = shortVideoInfoImp.reset2Snapshot()) {
                        //Draft box is closed
                        DraftManager.getInstance().onExit();
                    }
                } else {
                    shortVideoInfoImp = DraftManager.getInstance().getShortVideoInfoImp();
                    mViewModel.deleteItem(shortVideoInfoImp);
                    DraftManager.getInstance().onExit();
                    result = true;
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                if(result) {
                    setResult(RESULT_CANCELED);
                    finish();
                } else {
                    onExitDraft();
                }
            }
        });
    }
    //endregion

    private void resetHome() {
        // A non-zero value means the menu handler already consumed the back step.
        if (mEditMenuHandler.onBack() != 0) {
            return;
        }
        if ($(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE) {
            hideMenuFragment();
        }
        // The fragment is fetched from the handler on first use.
        if (mMenuFragment == null) {
            mMenuFragment = mEditMenuHandler.getMenuFragment();
        }
        int resetResult = mMenuFragment.resetOriginal();
        // A positive value is an edit mode to return to. Zero or less triggers the full home
        // reset.
        if (resetResult > 0) {
            mEditDataHandler.setEditMode(resetResult);
            mNailLine.setIndex(-1);

            bGoneXiaoMenu = false;
            onXiaoGone();

            dragMedia(false);
        } else {
            resetHomeUI();
        }
    }

    private void resetHomeUI() {
        setViewVisibility(R.id.hsv_menu, true);
        mLastMode = 0;
        mEditDataHandler.setEditMode(0);
        dragMedia(false);
        mEditMenuHandler.onSelectPIP(-1);

        mLlContainer.removeAllViews();
        mLlContainer.setVisibility(View.VISIBLE);

        if (isDeluxe) {
            // reset audio
            mAudioView.setVisibility(View.VISIBLE);
            mAudioView.invalidate();
        }

        mNailLine.setIndex(-1);
        mNailLine.setHideHandle(false);

        // In the non-deluxe layout the data group view is hidden through onHideDataGroupView.
        // Deluxe hides its container and shows the audio line instead.
        if (!isDeluxe) {//The old mode hides the toolbox.
            onHideDataGroupView(true);
            mDataGroupView.setIndex(-1);
        } else {
            mDataGroupView.setIndex(-1);
            mLlDataGroupView.setVisibility(View.GONE);
            mAudioLineView.setVisibility(View.VISIBLE);
        }
        setMainSplitGroupVisibility(View.VISIBLE);
        bGoneXiaoMenu = false;
        onXiaoGone();

        // mMaxTime is cleared before the thumbnail width is recomputed from mDuration.
        mMaxTime = 0;
        setThumbWidth(mDuration);

        controlBtnStatue(true);
        $(R.id.ll_menu).setVisibility(View.GONE);

        setEditModeUI(EditValueUtils.LINE_HEIGHT, 0);

        refreshUI(false);
        //保存数据
        mDragHandler.onSave();
        showHideTopBar(null);

        //Make sure the open and close status of all views is normal.
        mHandler.removeMessages(27);
        mTvPrompt.setVisibility(View.GONE);

        //Close Selection Status
        mDataLine.setIndex(-1);
    }

    //Redraw the timelines
    private void refreshUI(boolean needAlter) {
        mDataLine.invalidate();
        mNailLine.invalidate();
        mAudioView.invalidate();
        // The data group is rebuilt only when forced or when its container is visible.
        if (needAlter || mLlDataGroupView.getVisibility() == View.VISIBLE) {
            mDataGroupView.start(mEditDataHandler, null);
        }
    }

    /**
     * Sizes every timeline strip to the screen width plus the thumbnail length, so the first and
     * last frame can each scroll to the screen centre. With a 1 s item and 60 px thumbs, 5500 ms
     * gives ceil(5.5 * 60) = 330 px, and the strips get screen width + 330.
     */
    private void setThumbWidth(int duration) {
        // Raises the duration to mMaxTime only when a positive maximum is set, so a shorter
        // project still gets a full-length ruler.
        if (duration < mMaxTime && mMaxTime > 0) {
            duration = mMaxTime;
        }

        DisplayMetrics metrics = CoreUtils.getMetrics(AbstractEditActivity.this);
        int screenWidth = metrics.widthPixels;
        int thumbListWidth = (int) Math.ceil((duration * 1.0f / Utils.s2ms(EditValueUtils.ITEM_TIME))
                * EditValueUtils.THUMB_WIDTH);
        int width = screenWidth + thumbListWidth;
        mHsvTime.setDuration(duration);
        mHsvTime.setLineWidth(thumbListWidth);

        //片段
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRlTimeline.getLayoutParams();
        layoutParams.width = width;
        mRlTimeline.setLayoutParams(layoutParams);

        //时间刻度
        LinearLayout.LayoutParams trackLayoutParams = (LinearLayout.LayoutParams) mTimeline.getLayoutParams();
        trackLayoutParams.width = width;
        mTimeline.setLayoutParams(trackLayoutParams);

        //缩略图
        LinearLayout.LayoutParams nailLayoutParams = (LinearLayout.LayoutParams) mNailLine.getLayoutParams();
        nailLayoutParams.width = width;
        mNailLine.setLayoutParams(nailLayoutParams);

        //配乐上面的纹理
        LinearLayout.LayoutParams audioLayoutParams = (LinearLayout.LayoutParams) mAudioView.getLayoutParams();
        audioLayoutParams.width = width;
        mAudioView.setLayoutParams(audioLayoutParams);

        //配乐下面的线
        LinearLayout.LayoutParams audioLineLayoutParams = (LinearLayout.LayoutParams) mAudioLineView.getLayoutParams();
        audioLineLayoutParams.width = width;
        mAudioLineView.setLayoutParams(audioLineLayoutParams);

        //线
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) mLlDataGroupView.getLayoutParams();
        linearLayoutParams.width = width;
        mLlDataGroupView.setLayoutParams(linearLayoutParams);

        //数据轴
        ViewGroup.LayoutParams dataGroupLLParams = mDataGroupView.getLayoutParams();
        dataGroupLLParams.width = width;
        mDataGroupView.setLayoutParams(dataGroupLLParams);

        // Unlike the strips above, the data line width is taken from mDuration, not from the
        // raised duration parameter.
        screenWidth = metrics.widthPixels;
        int timeLineWidth = (int) Math.ceil((Utils.ms2s(mDuration) / EditValueUtils.ITEM_TIME)
                * EditValueUtils.THUMB_WIDTH);
        timeLineWidth += screenWidth;
        mDataLine.setWidth(timeLineWidth);
    }

    private void onSaveDraft(int drawType) {
        mEditDataHandler.onSaveDraft(drawType);
    }

    private void onSaveStep(String taskId, int drawType) {
        mEditDataHandler.onSaveStep(taskId, drawType);
    }

    private void onDeleteStep() {
        mEditDataHandler.onDeleteStep();
    }

    /**
     * True covers the top bar with a disabled background and hides export, size and close. False
     * restores them, with the size button only when an export dialog is configured.
     */
    private void closeOperation(boolean ll) {
        if (ll) {
            $(R.id.setting_bg).setVisibility(View.VISIBLE);
            $(R.id.setting_bg).setEnabled(false);
            $(R.id.btnExport).setVisibility(View.GONE);
            $(R.id.btn_export_template).setVisibility(View.GONE);
            $(R.id.btn_size).setVisibility(View.GONE);
            $(R.id.btnClose).setVisibility(View.GONE);
        } else {
            $(R.id.setting_bg).setVisibility(View.GONE);
            $(R.id.setting_bg).setEnabled(true);
            $(R.id.btnExport).setVisibility(View.VISIBLE);
            checkTemplate();
            $(R.id.btn_size).setVisibility((mExportConfig.isExportDialog() ? View.VISIBLE : View.GONE));
            $(R.id.btnClose).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing until mIsBuildEnd is set. A full rebuild clears it again in onEnd and disables
     * export, so later calls return at once until it is set again.
     */
    private void loadVideo(final boolean isSeek, final float seekTime) {
        if (!mIsBuildEnd) {
            return;
        }
        mTrimIng = false;
        if (mVirtualVideo == null) {
            mVirtualVideo = new VirtualVideo();
        }
        LogUtil.d(TAG, "loadVideo: " + isSeek + " " + seekTime);
        // A seek reloads the preview data and music into the existing build without resetting the
        // player. Otherwise the player and the VirtualVideo are reset and rebuilt on a pool
        // thread.
        if (isSeek) {
            onVideoPause();
            DataManager.loadPreview(mVirtualVideo, mEditDataHandler, 2, false);
            mVirtualVideo.updateMusic(mVirtualVideoView);
            hideLoading();
        } else {
            if (mVirtualVideoView == null) {
                hideLoading();
                return;
            }
            mVirtualVideoView.setBackgroundColor(Color.BLACK);
            fixPlayerAspRatio();
            mVirtualVideoView.reset();
            mVirtualVideo.reset();
            ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
                @Override
                public void onBackground() {
                    try {
                        addDataSource(mVirtualVideo, false);
                        mVirtualVideo.build(mVirtualVideoView, seekTime);
                    } catch (InvalidStateException e) {
                        // A failed build is only logged; onEnd still runs.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    mIsBuildEnd = false;
                    mBtnExport.setEnabled(false);
                }
            });
        }

    }

    /**
     * Throws if the first scene or its media list is empty, since both are read unguarded.
     */
    private void fixDataSourceAfterReload(final float asp) {
        // Read before the aspect changes, so refreshMorph later gets the state from before the
        // reload.
        final boolean isRectF = !mSceneList.get(0).getAllMedia().get(0).isShowByRectF();
        final float lastAsp = mEditDataHandler.getAsp();
        mEditDataHandler.setAsp(asp);
        onSaveDraft(2);
        // The old container size must be taken before fixPreviewSize and fixContainerAspRatio
        // change the layout. It is the "old" side of the rect and resource rescaling below.
        final int playerWidth = mLlContainer.getWidth(), playerHeight = mLlContainer.getHeight();
        fixPreviewSize();
        // An aspect of 0 means the output follows the media. A first clip rotated to landscape
        // then swaps the output sides, e.g. 1920x1080 becomes 1080x1920 with a preview aspect of
        // 0.5625.
        if (mEditDataHandler.getAsp() == 0) {
            MediaObject object = mSceneList.get(0).getAllMedia().get(0);
            if (object.getShowAngle() != 0 && object.checkIsLandRotate()) {
                setSize(mNewSize.height, mNewSize.width);
                mPreviewAsp = mNewSize.width / (mNewSize.height + 0.0F);
            }
        }
        fixContainerAspRatio();
        // Changes of 0.01 or less skip all rescaling and only send message 24.
        if (Math.abs(asp - lastAsp) > 0.01f) {
            showLoading();
            // The 200 ms delay lets the container lay out at the new ratio, so getWidth/getHeight
            // below return the new size.
            mLlContainer.postDelayed(() -> {
                final int[] oldSize = {playerWidth, playerHeight};
                final int[] newSize = new int[]{mLlContainer.getWidth(), mLlContainer.getHeight()};
                ProportionFragmentModel proportionFragmentModel = new ProportionFragmentModel();
                for (int i = 0, size = mSceneList.size(); i < size; i++) {
                    proportionFragmentModel.fixMediaShowRectF(this, mSceneList.get(i), oldSize, newSize);
                }

                Utils.onFixResources(oldSize, newSize, mNewSize, mEditDataHandler, mVirtualVideo, mVirtualVideoView, () -> {
                    // The cover is fixed from the old aspect, not the new one.
                    float asp1 = oldSize[0] * 1.0f / oldSize[1];
                    mIEditHelper.fixCover(this, mEditDataHandler, mSceneList, asp1, newSize, mNewSize, () -> {
                        mHandler.sendEmptyMessage(24);
                        mHandler.post(() -> mNailLine.freshCoverBitmap());
                    });
                });
                refreshMorph(isRectF, newSize);
            }, 200L);
        } else {
            mHandler.sendEmptyMessage(24);
        }
    }

    //关键帧
    private void addMediaKeyframe(boolean isStart, boolean isDelete) {
        if (mIndex < 0 || mKeyframeHandler == null) {
            return;
        }
        if (mEditDataHandler.getEnding() != null && mIndex >= mSceneList.size() - 1) {
            return;
        }
        if (mIndex >= mSceneList.size()) {
            return;
        }
        MediaObject o = mSceneList.get(mIndex).getAllMedia().get(0);
        int[] iTime = getIndexTime(mIndex);
        // For a non-start keyframe on a rect-positioned clip with no rect yet, the core rect is
        // copied in first so the keyframe records a real position.
        if (!isStart && o.getShowRectF().isEmpty() && o.isShowByRectF()) {
            o.setShowRectF(o.getCoreShowRectF());
        }
        mKeyframeHandler.addKeyframeMedia(o, null, iTime, isStart, isDelete);
        mKeyframeHandler.setMediaProgress(getCurrentPosition(), o, iTime, mDragMediaView);
        mNailLine.freshKeyframe(mIndex);
        onSaveDraft(1);
    }

    /**
     * mEditMenuHandler, mDragHandler and mKeyframeHandler must exist before this runs. The
     * keyframe handler is passed by value to EditDragSceneHandler here.
     */
    private void initDragMedia() {
        //拖拽动画View
        mDragMediaView = (EditDragMediaView) $(R.id.drag_media);
        mDragBorderView = (DragBorderLineView) $(R.id.dbl_view);
        mEditMenuHandler.setDragBorderView(mDragBorderView);
        //拖拽贴纸
        editDragView = (EditDragView) $(R.id.drag_sticker);
        //人脸贴纸
        faceView = (FaceView) $(R.id.face_sticker);
        //处理拖动贴纸
        mDragHandler.setDragView(editDragView, mDragBorderView, this);
        //处理人脸贴纸
        mDragHandler.setFaceView(faceView);

        RulerInfo rulerInfo = DraftManager.getInstance().getShortVideoInfoImp().getRulerInfo();
        // Without ruler info, the drag view keeps its default visible area.
        if (rulerInfo != null)
            editDragView.setVisibleArea(rulerInfo.isVisibleArea());
        //贴纸相关
        mDragHandler.setFrameListener(new EditDragHandler.OnEditFrameListener() {

            @Override
            public void onDelete() {
                onClickDelete();
            }

            @Override
            public void onEdit(boolean text) {
                if (text) {
                    mEditMenuHandler.onEditText(true);
                } else {
                    mEditMenuHandler.onEditSticker();
                }
            }

            @Override
            public void onClickPosition(float xProgress, float yProgress) {
                // A tap that lands on no video clears the selection with index -1.
                if (!onClickVideo(xProgress, yProgress)) {
                    onSelectData(-1);
                }
            }

            @Override
            public void onFreshData() {
                mDataGroupView.invalidate();
            }

            //关键帧
            @Override
            public void onKeyframe(boolean isKeyFrame) {
                keyframeStatue(isKeyFrame);

                if (!isDeluxe) {
                    xiaoBtnHide(mDataGroupView.getCurrentData());
                }

            }
        });

        // The callback reads mIndex, mLastLinePx and nFrameIndex on each call, so it always sees
        // their current values.
        mEditDragSceneHandler = new EditDragSceneHandler(this, new EditDragSceneHandler.Callback() {
            @Override
            public int getIndex() {
                return mIndex;
            }

            @Override
            public int getCurrentPosition() {
                return AbstractEditActivity.this.getCurrentPosition();
            }

            @Override
            public float getLastLinePx() {
                return mLastLinePx;
            }

            @Override
            public int getFrameIndex() {
                return nFrameIndex;
            }

            @Override
            public List<Scene> getSceneList() {
                return mSceneList;
            }

            @Override
            public int[] getIndexTime(int frameIndex) {
                return AbstractEditActivity.this.getIndexTime(frameIndex);
            }

            @Override
            public boolean clickJudgePIP(float x, float y, boolean ignoreKeyFrameStatue) {
                return AbstractEditActivity.this.clickJudgePIP(x, y, ignoreKeyFrameStatue);
            }

            @Override
            public void onSaveDraft(int drawType) {
                AbstractEditActivity.this.onSaveDraft(drawType);
            }

            @Override
            public void addMediaKeyframe(boolean isStart) {
                AbstractEditActivity.this.addMediaKeyframe(isStart, false);
            }
        }, this, mKeyframeHandler, mNailLine, mDragBorderView, mDragMediaView);
        mEditDragSceneHandler.init();
        mEditDragSceneHandler.setRectAdjustFragmentViewModel(mRectAdjustFragmentViewModel);
    }

    private void dragMedia(boolean isDrag) {
        if (isDrag) {
            mBtnLock.setVisibility(View.VISIBLE);
            //打开拖动画面
            mDragMediaView.setVisibility(View.VISIBLE);
            keyframeStatue(true);
            // Offsets that centre the drag view over the player container. A 1200 px drag view
            // over a 1000 px container gives 100 px.
            float toX = (mDragMediaView.getWidth() - mLlContainer.getWidth()) / 2.0f;
            float toY = (mDragMediaView.getHeight() - mLlContainer.getHeight()) / 2.0f;
            // Requires a current scene with at least one media object.
            MediaObject o = getCurrentScene().getAllMedia().get(0);
            mDragMediaView.setTranX(toX, toY);
            if (o.getAnimGroupList() == null || o.getAnimGroupList().isEmpty()) {
                mIEditHelper.initDragViewByRect(o, mLlContainer, mDragMediaView);
            } else {
                // The position is captured so onSeek can return to it after the animation setup
                // moves playback. onResult stores the frame index and line offset that the scene
                // drag callback returns.
                final int tmp = getCurrentPosition();
                mIEditHelper.initDragViewByAnim(o, mLlContainer, tmp, getIndexTime(mIndex), mDragMediaView, new EditActivityHelper.Callback() {

                    @Override
                    public void onSeek() {
                        setProgressImp(tmp);
                    }

                    @Override
                    public void onResult(int nFrameIndex, float linePx) {
                        AbstractEditActivity.this.nFrameIndex = nFrameIndex;
                        mLastLinePx = linePx;
                    }
                });
            }
        } else {
            keyframeStatue(false);
            mBtnLock.setVisibility(View.GONE);
            //关闭拖动画面
            mDragMediaView.setVisibility(View.GONE);
            mDragMediaView.reset();
        }
    }

    private void addDataSource(VirtualVideo virtualVideo, boolean isExport) {
        // Scenes are added before loadPreview so the preview data applies to the full scene list.
        for (Scene scene : mSceneList) {
            virtualVideo.addScene(scene);
        }
        DataManager.loadPreview(virtualVideo, mEditDataHandler, 0, isExport);
        AnalyzerManager.getInstance().extraMedia(mSceneList, isExport);
        int fps = MorphHelper.fixMorphFps(mSceneList, mEditDataHandler.getPipSortList(), mVirtualVideoView);
        // A result of -1 means no morph frame rate applies. A found rate is applied only to
        // exports, never to the preview.
        if (fps > -1 && isExport) {
            mExportHandler.getExportInfo().setFps(fps);
        }
    }

    private void fixPreviewSize() {
        // mNewSize is seeded with the preview's largest side and height 0 before
        // getMediaObjectOutSize, whose result becomes the preview aspect.
        mNewSize.set(mVirtualVideoView.getPreviewMaxWH(), 0);
        mPreviewAsp = VirtualVideo.getMediaObjectOutSize(mSceneList, mEditDataHandler.getAsp(), mNewSize);
    }

    private void fixPlayerAspRatio() {
        float asp = mEditDataHandler.getAsp();
        // An aspect of 0 means no fixed ratio, so the media-derived preview aspect is used.
        if (asp != 0) {
            mVirtualVideoView.setPreviewAspectRatio(asp);
        } else {
            mVirtualVideoView.setPreviewAspectRatio(mPreviewAsp);
        }
    }

    private void fixContainerAspRatio() {
        float ratio = mEditDataHandler.getAsp();
        if (ratio == 0) {
            // Adding 0.0f forces float division: 1080 / 1920 gives 0.5625 rather than 0.
            mPlayerContainer.setAspectRatio(mNewSize.getWidth() / (mNewSize.getHeight() + 0.0f));
        } else {
            mPlayerContainer.setAspectRatio(ratio);
        }
    }

    private void onGifExport() {
        VideoConfig config = mExportHandler.getGifConfig();
        // An aspect of 0 in the GIF config is replaced by the player's video width/height, bounded
        // by the GIF minimum side.
        if (config.getAspectRatio() == 0) {
            config.setAspectRatio(mExportHandler.getExportInfo().getMinGIFSide(), (mVirtualVideoView.getVideoWidth() * 1.0f) / (mVirtualVideoView.getVideoHeight()));
        }
        exportVideo(mExportConfig.isWatermark(), config, true);
    }

    private void setSize(int width, int height) {
        mNewSize.set(width, height);
    }

    private void freshFrame(boolean all) {//刷新当前分解帧状态
        // The all-scene path only refreshes media state. The single-scene path is bounds-checked
        // and also queues message 33.
        if (all) {
            for (Scene scene : mSceneList) {
                MediaObject o = scene.getAllMedia().get(0);
                EditKeyframeHandler.freshMedia(o);
            }
        } else {
            if (mIndex < 0 || mIndex >= mSceneList.size() || mKeyframeHandler == null) {
                return;
            }
            MediaObject o = mSceneList.get(mIndex).getAllMedia().get(0);
            EditKeyframeHandler.freshMedia(o);
            // Removing first keeps at most one pending message 33 however often this is called.
            mHandler.removeMessages(33);
            mHandler.sendEmptyMessage(33);
        }
    }

    private void onVideoExport() {
        // Direct example export only saves all drafts and re-enables the button; nothing is
        // encoded here.
        if (mIsDirectExample) {
            mExportSelect = ExportSelect.EXAMPLE_EXPORT;
            DraftManager.getInstance().onSaveDraftAll();
            mBtnExport.setEnabled(true);
        } else {
            mExportSelect = ExportSelect.DEFAULT_EXPORT;
            if (mExportConfig.isUseCustomExportGuide()) {
                // With a custom export guide, the result comes back as a local "msg_export"
                // broadcast to mReceiver. The receiver is registered on every such click.
                LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("msg_export"));
                SdkEntryHandler.getInstance().onExportClick(this);
                mBtnExport.setEnabled(true);
            } else {
                VideoConfig config = mExportHandler.getConfig();
                // As for GIFs, an aspect of 0 is derived from the player's video size, with the
                // minimum side from the export info.
                if (config.getAspectRatio() == 0) {
                    config.setAspectRatio(mExportHandler.getExportInfo().getMinSide(), (mVirtualVideoView.getVideoWidth() * 1.0f) / (mVirtualVideoView.getVideoHeight()));
                }
                exportVideo(mExportConfig.isWatermark(), config, false);
            }
        }
    }

    private void keyframeStatue(boolean isKeyFrame) {
        mBtnKeyFrame.setVisibility(isKeyFrame ? View.VISIBLE : View.GONE);
        mBtnReset.setVisibility(isKeyFrame ? View.VISIBLE : View.GONE);
        int mode = mEditDataHandler.getEditMode();
        // In edit modes 1 and 5, keyframe state swaps the full-screen button for the visibility
        // toggle. Other modes never show the toggle.
        if (mode == 1 || mode == 5) {
            mIvVisible.setVisibility(isKeyFrame ? View.VISIBLE : View.GONE);
            mIvFullScreen.setVisibility(isKeyFrame ? View.GONE : View.VISIBLE);
        } else {
            mIvVisible.setVisibility(View.GONE);
            mIvFullScreen.setVisibility(View.VISIBLE);
        }

    }

    private void controlBtnStatue(boolean isShow) {
        // INVISIBLE keeps the control row's space, so the layout does not jump.
        $(R.id.ll_control).setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        int mode = mEditDataHandler.getEditMode();
        // Outside modes 1, 3 and 5, the keyframe controls are hidden whether or not the row is
        // shown.
        if (mode != 1 && mode != 3 && mode != 5) {
            keyframeStatue(false);
        }
    }

    private void captureCover() {
        MediaCoverInfo coverInfo = mEditDataHandler.getCoverInfo();
        // Skipped when there is no cover info or the cover has been changed, so a changed cover is
        // never overwritten by a new capture.
        if (coverInfo == null || coverInfo.isChange())
            return;
        DraftManager.getInstance().execute(new RunnablePriority(5, () -> DraftManager.getInstance().captureCover()));
    }

    /**
     * 显示提示
     */
    private void showPrompt() {

        // Repeated calls while the prompt is already showing do nothing, so the drop-in animation
        // is never restarted.
        if (mIsPrompt) {
            return;
        }
        mIsPrompt = true;
        mTvPrompt.setVisibility(View.VISIBLE);
        Animation animDrop = AnimationUtils.loadAnimation(this,
                R.anim.top_in);
        mTvPrompt.startAnimation(animDrop);
        // Pending message 27 is cleared before posting, so only one delayed message is queued and
        // it fires 3000 ms after the latest show.
        mHandler.removeMessages(27);
        mHandler.sendEmptyMessageDelayed(27, 3000);
    }


    /* ****************** 控制点击事件  ******************* */
    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == R.id.btnClose) { // 关闭
            onBackPressed();
        } else if (id == R.id.btnExport) {// 导出默认界面选择
            Log.e(TAG, "onClick: export");
            onVideoPause();
            if (mUIConfig.isScreenRecording()) {
                if (mUIConfig.isMember()) {
                    export();
                } else {
                    mScreenRecordingDialog = new ScreenRecordingDialog.Builder(this, true).setListener(new ScreenRecordingDialog.OnClickListener() {
                        @Override
                        public void onVip() {
                            // The launcher may be null. paymentMode becomes 6233 only when the
                            // launcher exists.
                            if (mPaymentContracts != null) {
                                mPaymentContracts.launch(null);
                                paymentMode = 6233;
                            }
                        }

                        @Override
                        public void onExportDirectly() {
                            // The dialog is dismissed before export starts.
                            mScreenRecordingDialog.dismiss();
                            export();
                        }
                    }).create();
                    mScreenRecordingDialog.setCanceledOnTouchOutside(true);
                    mScreenRecordingDialog.show();
                }
            } else {
                export();
            }
        } else if (id == R.id.btn_export_template) {// 导出模板
            //模板导出
            mExportSelect = ExportSelect.TEMPLATE_EXPORT;
            DraftManager.getInstance().onSaveDraftAll();
        } else if (id == R.id.btn_keyframe) {
            onClickKeyframe();
        } else if (id == R.id.btnFullScreen) {
            onClickFullScreen();
        } else if (id == R.id.btnVisible) {
            onClickVisible();
        } else {
            int mode = mEditDataHandler.getEditMode();

            if (id == R.id.btn_play) { // 播放

                // In mode 11, play first steps the menu back one level. If onBack() returns 0, the
                // first level is saved with onSure(false). The mode is reset to 0 whether or not
                // that save ran.
                if (mode == 11) {
                    // 返回到第二级状态
                    if (mEditMenuHandler.onBack() == 0) {
                        // 保存第一层
                        onSure(false);
                    }
                    // 返回到第一层
                    mEditDataHandler.setEditMode(0);
                }

                // With a text item selected in the subtitle menu, only its span is previewed,
                // pulled 10 in from the start and 50 in from the end. An item at 1000–4000 plays
                // 1010–3950.
                if (null != mDragHandler.mWordInfoExt && mEditMenuHandler.getCurrent() instanceof SubtitleNewFragment) {//直接播放文字选中部分
                    onPreview(-1, mDragHandler.mWordInfoExt.getStart() + 10, mDragHandler.mWordInfoExt.getEnd() - 50);
                } else {
                    play();
                }
            } else if (id == R.id.btn_fast_start) {// 快速到开始
                onVideoPause();
                if (mode == 1) {
                    // In mode 1 the seek lands 50 after the current index's start rather than on
                    // the boundary.
                    seekAndScroll(getIndexTime(mNailLine.getIndex())[0] + 50);
                } else {
                    // Outside mode 1 the target is the selected item's start, or 0 when nothing is
                    // selected.
                    TimeDataInfo<Object> data = mDataGroupView.getCurrentData();
                    if (data != null) {
                        seekAndScroll(data.getTimelineStart());
                    } else {
                        seekAndScroll(0);
                    }
                }
            } else if (id == R.id.btn_fast_end) { // 快速到结尾
                onVideoPause();
                if (mode == 1) {
                    // In mode 1 the seek lands 50 before the current index's end.
                    seekAndScroll(getIndexTime(mNailLine.getIndex())[1] - 50);
                } else {
                    // Outside mode 1 the target is the selected item's end, or mDuration when
                    // nothing is selected.
                    TimeDataInfo<Object> data = mDataGroupView.getCurrentData();
                    if (data != null) {
                        seekAndScroll(data.getTimelineEnd());
                    } else {
                        seekAndScroll(mDuration);
                    }
                }
            } else if (id == R.id.btn_lock) { // 锁定
                showLock();
            } else if (id == R.id.btn_reset) { // 重置
                onClickReset();
            } else if (id == R.id.iv_start) {// 设置开始时间
                settingTime(true);
            } else if (id == R.id.iv_split) {// 应用边
                applySplit(true);
            } else if (id == R.id.iv_end) {// 设置结束时间
                settingTime(false);
            } else if (id == R.id.iv_split1) {// 应用边
                applySplit(false);
            } else if (id == R.id.ivNovice) { // 新手指引
                rlNovice.setVisibility(View.VISIBLE);
                initNovice();
            }
        }
    }

    /**
     * 延长时间
     */
    private void elongate(boolean start) {

        // Extends the selected item's start (start == true) or its end to the playhead. The move
        // is limited by unused source material and by judgmentCorrect. Nothing happens without a
        // selection.
        TimeDataInfo<Object> data = mDataGroupView.getCurrentData();
        if (data == null) {
            return;
        }
        // 复制原始对象
        TimeDataInfo<Object> dataInfo = data.copy();
        // The undo step is saved before data changes. The old start and end are read from the
        // copy.
        mEditDataHandler.onSaveAdjustStep(data.getType());


        int[] timeArr;
        int start1 = dataInfo.getOldStart();
        int end = dataInfo.getOldEnd();
        if (start) {
            int num = 0;

            // The start edge moves only when the playhead is at least 100 before the item end.
            if (getCurrentPosition() >= data.getTimelineEnd() - 100) {
                return;
            }
            // diff is how far the start moves left. It is negative when the playhead is after the
            // old start.
            int diff = start1 - getCurrentPosition();
            // For types 5 and 32/33/34/300, getData() is cast to CollageInfo or SoundInfo, so
            // items of these types must hold those classes.
            if (dataInfo.getType() == 5) {
                // 视频
                CollageInfo mCollageInfo = (CollageInfo) dataInfo.getData();
                // Non-image media can extend only as far as the material trimmed off its front,
                // which is trimStart times 1000. Example: old start 5000, playhead 2000 and
                // trimStart 1.5 give diff 3000, capped to 1500, so the new start is 3500.
                if (diff > mCollageInfo.getMediaObject().getTrimStart() * 1000
                        && mCollageInfo.getMediaObject().getMediaType() != MediaType.MEDIA_IMAGE_TYPE) {
                    diff = (int) (mCollageInfo.getMediaObject().getTrimStart() * 1000);
                }
            } else if (dataInfo.getType() == 32
                    || dataInfo.getType() == 33 || dataInfo.getType() == 34
                    || dataInfo.getType() == 300) { // 音频
                SoundInfo mSoundInfo = (SoundInfo) dataInfo.getData();
                // Audio extension is capped at the value of getTrimStart().
                if (diff > mSoundInfo.getTrimStart()) {
                    diff = mSoundInfo.getTrimStart();
                }
            }
            num = start1 - diff;
            // The start never goes below 0.
            if (num < 0) {
                num = 0;
            }
            // judgmentCorrect may adjust the result further. timeArr[0] and timeArr[1] are the new
            // timeline start and end; timeArr[2] and timeArr[3] are the rect's horizontal bounds.
            timeArr = mDataGroupView.judgmentCorrect(true, mDataGroupView.getIndex(), num, end);
        } else {
            int num = 0;
            // The end edge moves only when the playhead is at least 100 past the item start.
            if (getCurrentPosition() < data.getTimelineStart() + 100) {
                return;
            }
            int diff = getCurrentPosition() - end;

            if (dataInfo.getType() == 5) {
                // 视频
                CollageInfo mCollageInfo = (CollageInfo) dataInfo.getData();
                // Only video is capped, by the source left after trimEnd. Intrinsic duration 10
                // with trimEnd 8 allows at most 2000.
                if (mCollageInfo.getMediaObject().getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                    if (diff > mCollageInfo.getMediaObject().getIntrinsicDuration() * 1000 - mCollageInfo.getMediaObject().getTrimEnd() * 1000) {
                        diff = (int) (mCollageInfo.getMediaObject().getIntrinsicDuration() * 1000 - mCollageInfo.getMediaObject().getTrimEnd() * 1000);
                    }
                }
            } else if (dataInfo.getType() == 32 || dataInfo.getType() == 33
                    || dataInfo.getType() == 34 || dataInfo.getType() == 300) { // 音频

                SoundInfo mSoundInfo = (SoundInfo) dataInfo.getData();
                if (diff > mSoundInfo.getIntrinsicDuration() * 1000 - mSoundInfo.getTrimEnd()) {
                    diff = (int) (mSoundInfo.getIntrinsicDuration() * 1000 - mSoundInfo.getTrimEnd());
                }
            }

            num = end + diff;

            // A positive timeMax caps the end. Zero or less means no cap.
            int timeMax = dataInfo.getTimeMax();
            if (timeMax > 0 && timeMax <= num) {
                num = timeMax; // 比最大时长还大
            }
            timeArr = mDataGroupView.judgmentCorrect(false, mDataGroupView.getIndex(), start1, num);
        }

        data.setTimeLine(timeArr[0], timeArr[1]); // 时间距离
        // Vertical bounds come from the item's level. Level 2 spans 2 * PIP_HEIGHT to 3 *
        // PIP_HEIGHT.
        data.setShowRectF(timeArr[2], data.getLevel() * EditValueUtils.PIP_HEIGHT, timeArr[3], (data.getLevel() + 1) * EditValueUtils.PIP_HEIGHT);
        data.apply(false);
        onSaveDraft(data.getType());
        mDataGroupView.invalidate();

        // mDataLine is redrawn only when isDeluxe is false.
        if (!isDeluxe) {
            mDataLine.invalidate();
        }

        onRefresh(true);
    }


    /**
     * 重置
     */
    private void onClickReset() {
        // In modes 1 and 8, the current scene's first media is reset to angle 0, with no corner
        // points and no animation, and is fitted into the preview. Other modes hand the reset to
        // the menu and drag handlers.
        int mode = mEditDataHandler.getEditMode();
        if (mode == 1 || mode == 8) {
            // An mIndex outside the scene list returns early, which also skips morph(false) at the
            // end.
            if (mIndex < 0 || mIndex >= mSceneList.size()) {
                return;
            }
            // The undo step is saved before the media is changed.
            onSaveStep(getString(R.string.reset), 36);
            MediaObject mMediaObject = mSceneList.get(mIndex).getAllMedia().get(0);
            // 画布的宽高
            int canvasWidth = mLlContainer.getWidth();
            int canvasHeight = mLlContainer.getHeight();
            // 重置画面显示矩形
            RectF showRectF = new RectF();
            // 媒体素材的宽高比例
            float ratio;
            RectF rectF = mMediaObject.getClipRectF();
            // The aspect ratio comes from the clip rect when one is set, otherwise from the full
            // media size.
            if (rectF == null || rectF.isEmpty()) {
                ratio = (float) mMediaObject.getWidth() / (float) mMediaObject.getHeight();
            } else {
                ratio = rectF.width() / rectF.height();
            }
            float previewRatio = mVirtualVideoView.getPreviewAspectRatio();
            // Wider media is fitted full width and centered vertically. A ratio of 2.0 in a 1.0
            // preview gives value 0.5 and the rect (0, 0.25, 1, 0.75). Narrower media is fitted
            // full height and centered horizontally.
            if (ratio > previewRatio) {
                // 媒体素材的宽高比例 大于 预览画布的宽高比例
                float value = previewRatio / ratio;
                showRectF.set(0, (1 - value) / 2, 1, (value + 1) / 2);
            } else {
                float value = ratio / previewRatio;
                showRectF.set((1 - value) / 2, 0, (value + 1) / 2, 1);
            }


            mMediaObject.setShowAngle(0);
            mMediaObject.setShowPointFs(null, null, null, null);
            mMediaObject.setShowRectF(showRectF);
            mMediaObject.setAnimationList_2(null);
            mMediaObject.refresh();

            Object mTag = mSceneList.get(mIndex).getTag();
            ExtSceneParam mExtSceneParam;
            // If the scene tag is missing or of another type, it is replaced with a new
            // ExtSceneParam so the reset angle and rect are stored on the scene.
            if (mTag instanceof ExtSceneParam) {
                mExtSceneParam = (ExtSceneParam) mTag;
            } else {
                mExtSceneParam = new ExtSceneParam();
                mSceneList.get(mIndex).setTag(mExtSceneParam);
            }
            mExtSceneParam.setAngle(0);
            mExtSceneParam.setMediaShowRectF(showRectF);

            // 换算到画布上的值
            RectF nowRectF = new RectF(showRectF.left * canvasWidth, showRectF.top * canvasHeight,
                    showRectF.right * canvasWidth, showRectF.bottom * canvasHeight);
            // The normalized rect is scaled to container pixels. A 1080x1080 container with the
            // rect above gives (0, 270, 1080, 810).
            mDragMediaView.setData(nowRectF, 0);
            // A non-null media tag is cast to VideoOb.
            mDragMediaView.setImportMorph(mMediaObject.getTag() != null && (((VideoOb) mMediaObject.getTag()).isImportMorph()));

            onSaveDraft(1);
            // postValue delivers on the main thread later, not during this call.
            mRectAdjustFragmentViewModel.getMutableLiveData().postValue(true);
        } else {
            mEditMenuHandler.onReset();
            mDragHandler.onReset();
        }
        mMenuFragment.morph(false);
    }

    private void onClickDataIndex(final int index, int mType, int topIndex) {
        Log.e(TAG, "onClickDataIndex: " + index + " " + mType + " " + topIndex);
        // The keyframe state is switched on only for type 6 with a selection.
        keyframeStatue(mType == 6 && index >= 0);

        if (mMenuFragment == null) {
            mMenuFragment = mEditMenuHandler.getMenuFragment();
        }
        // The thumbnail selection is cleared on every data-track click.
        mNailLine.setIndex(-1);
        // A positive result from resetOriginal becomes the edit mode before the mode is read
        // below.
        int nType = mMenuFragment.resetOriginal();
        if (nType > 0) {//对叠加层级，取消操作
            mEditDataHandler.setEditMode(nType);
            dragMedia(false);
        }
        int mode = mEditDataHandler.getEditMode();
        if (mode == 6) {
            mEditMenuHandler.onBackEffectAdjust(mType);
        }
        if (index != -1) {
            TimeDataInfo<Object> dataInfo = mDataGroupView.getCurrentData();

            if (dataInfo == null) {
                Log.e(TAG, "onClickDataIndex: " + this);
                return;
            }

            // This applies to movable items outside modes 4, 5 and 6 that are not type 31. For an
            // item at 1000–3000 the midpoint is 2000: a playhead at or before it passes (true,
            // false), and a later playhead passes (false, true).
            if (!(mode == 4 || mode == 5)
                    && dataInfo.isCanMove() && mode != 6
                    && dataInfo.getType() != 31) {
                if (((dataInfo.getTimelineEnd() - dataInfo.getTimelineStart()) / 2 + dataInfo.getTimelineStart()) >= getCurrentPosition()) { // 小于总时长的一半是边节点， 大于总时长的一半是中间节点
                    mDataGroupView.setMove(true, false);
                } else {
                    mDataGroupView.setMove(false, true);
                }
                bGoneXiaoMenu = false;
                xiaoBtnHide(dataInfo);


            }
            // Types 12, 3002 and 31 override the mode for the rest of this method. 3002 and 31
            // both map to 3.
            if (mType == 12) {
                mode = 12;
            } else if (mType == 3002) {//文字
                mode = 3;
            } else if (mType == 31) {
                mode = 3;
            }

            mMenuFragment.onClickModeLevel3(mode, mType); // 进入特定的编辑效果


            if (mType == 3002) {//文字编辑界面
                mMenuFragment.menu3Text(dataInfo.getIsExtractWord());
            } else if (mType == 21) {
                mMenuFragment.menu3Caption();
            } else if (mode == 4) {
                mMenuFragment.menu3Audio(mType == 32 || mType == 34);
            }

            // 编辑第三级界面
            if (mode == 5) {

                if (isDeluxe) {
                    mMenuFragment.editPIPEnabled(mEditDataHandler.getCollageInfo(index));
                    mEditMenuHandler.onSelectPIP(index);
                } else {
                    if (topIndex > 0) {
                        mMenuFragment.editPIPEnabled(mEditDataHandler.getCollageInfos(topIndex));
                        // This local mIndex shadows the field. The field is not changed here.
                        int mIndex = mEditDataHandler.getCollageInfoIndex(topIndex);
                        mEditMenuHandler.onSelectPIP(mIndex);
                    } else {
                        mMenuFragment.editPIPEnabled(mEditDataHandler.getCollageInfo(index));
                        mEditMenuHandler.onSelectPIP(index);
                    }
                }

            } else if (mode == 3002) {
                // 设置文字显示绑定状态
                WordInfoExt textData = (WordInfoExt) dataInfo.getData();
                mMenuFragment.setTextBind(textData.isBindScene());
            } else if (mode == 12) {
                if (dataInfo.getData() instanceof DoodleInfo) {
                    mDragHandler.edit(dataInfo.getIndex(), mode);
                }
            } else if (mode == 3001) {
                WordTemplateInfo textData = (WordTemplateInfo) dataInfo.getData();
                mMenuFragment.setTextTemplateBind(textData.isBindScene());
            } else if (mode == 20) {
                if (dataInfo.getData() instanceof MagnifierEffectInfo) {
                    if (!mEditMenuHandler.isMagnifierUI()) {
                        mDragHandler.edit(dataInfo.getIndex(), mode);
                    }
                }
            } else {
                Log.e(TAG, "onClickDataIndex: mode: " + mode + " " + mType);
                if (mode == 3) {
                    mDragHandler.edit(dataInfo.getIndex(), mType);
                } else if (mode == 21) {
                    mDragHandler.edit(dataInfo.getIndex(), mType);
                } else {
                    mDragHandler.edit(dataInfo.getIndex(), mode);
                    if (TextUtils.equals(dataInfo.getName(), getString(R.string.osd_rb_osd))) {//水印模式在编辑去除编辑
                        mMenuFragment.hideOsdEditBtn();
                    }
                }

                if (mode == 4) {
                    mBtnKeyFrame.setVisibility(View.VISIBLE);
                }
            }


            bGoneXiaoMenu = false;
            xiaoBtnHide(dataInfo);
        } else {
            // Index -1 clears the selection, saves pending drag edits and returns the menu to
            // level 2.
            mDataLine.setIndex(-1);
            if (!isDeluxe) {
                onHideDataGroupView(true);
                mCenterLineView.setMode(false);
            }
            bGoneXiaoMenu = false;
            onXiaoGone();

            mDragHandler.onSave();

            if (mode == 5) {
                mEditMenuHandler.onSelectPIP(-1);
            }
            // 点击空白区域  再点击一次没有效果
            mMenuFragment.onClickModeLevel2(mode);
        }
    }

    /**
     * Split dispatch: mode 5 splits picture-in-picture, mode 1 splits the main track at the
     * thumbnail index, and any other mode splits the selected item at the playhead.
     */
    private void onClickSplit() {
        int mode = mEditDataHandler.getEditMode();
        if (mode == 5) { // 画中画
            mEditMenuHandler.onPipSplit();
            if (!isDeluxe) {
                mDataLine.invalidate();
            }
        } else if (mode == 1) { // 视频合成
            setIndex(mNailLine.getIndex());
            if (!isIndex()) {
                split(mIndex, getString(R.string.edit_menu_split), true, false, true);
            }
        } else {
            TimeDataInfo<Object> data = mDataGroupView.getCurrentData();
            if (data != null) {
                // The playhead must be at least 100 from both ends of the item.
                if (data.getTimelineEnd() - getCurrentPosition() >= 100 && getCurrentPosition() - data.getTimelineStart() >= 100) {
                    mDragHandler.onSave();
                    // The step is saved before the split and removed when split() returns false,
                    // so a failed split leaves no undo entry.
                    onSaveStep(getString(R.string.edit_menu_split), data.getType());
                    if (!data.split()) { // 分割没有成功
                        onDeleteStep();
                    }
                } else {
                    onToast(getString(R.string.error_split_no));
                }
            }
        }
    }

    /**
     * 快速定位
     */
    private void settingTime(boolean start) {

        // Extends the selected item's start to 0 or its end to mDuration. judgmentCorrect may stop
        // the edge short.
        TimeDataInfo<Object> data = mDataGroupView.getCurrentData();
        if (data == null) {
            return;
        }
        mEditDataHandler.onSaveAdjustStep(data.getType());
        int[] timeArr;
        if (start) {
            timeArr = mDataGroupView.judgmentCorrect(true, mDataGroupView.getIndex(), 0, data.getTimelineEnd());
        } else {
            timeArr = mDataGroupView.judgmentCorrect(false, mDataGroupView.getIndex(), data.getTimelineStart(), mDuration);
        }
        data.setTimeLine(timeArr[0], timeArr[1]); // 时间距离
        data.setShowRectF(timeArr[2], data.getLevel() * EditValueUtils.PIP_HEIGHT, timeArr[3], (data.getLevel() + 1) * EditValueUtils.PIP_HEIGHT);
        data.apply(false);
        onSaveDraft(data.getType());
        mDataGroupView.invalidate();
        if (start) {
            // The toast appears only when the correction stopped short of 0 or mDuration.
            if (data.getTimelineStart() > 0) {
                onToast(getResources().getString(R.string.vemultitrack_fast_positioning_toast));
            }
        } else {
            if (data.getTimelineEnd() < mDuration) {
                onToast(getResources().getString(R.string.vemultitrack_fast_positioning_toast));
            }
        }
        if (!isDeluxe) {
            mDataLine.invalidate();
        }

        onRefresh(true);
    }

    /**
     * 剪切在主时间轴上
     */
    private void onMainSplit() {
        // Splits the main-track clip under the playhead.
        split(getCurrentIndex(getCurrentPosition()), getString(R.string.edit_menu_split), true, false, false);
    }

    /**
     * Moves the selected edge to the playhead. At least 100 must remain between the playhead and
     * the opposite edge.
     */
    private void applySplit(boolean begin) {
        TimeDataInfo<Object> data = mDataGroupView.getCurrentData();
        if (data == null) {
            return;
        }
        mEditDataHandler.onSaveAdjustStep(data.getType());
        int[] timeArr;
        if (begin) {
            if (getCurrentPosition() >= data.getTimelineEnd() - 100) {
                return;
            }
            timeArr = mDataGroupView.judgmentCorrect(true, mDataGroupView.getIndex(), getCurrentPosition(), data.getTimelineEnd());
        } else {
            if (getCurrentPosition() < data.getTimelineStart() + 100) {
                return;
            }
            timeArr = mDataGroupView.judgmentCorrect(false, mDataGroupView.getIndex(), data.getTimelineStart(), getCurrentPosition());
        }
        data.setTimeLine(timeArr[0], timeArr[1]); // 时间距离
        data.setShowRectF(timeArr[2], data.getLevel() * EditValueUtils.PIP_HEIGHT, timeArr[3], (data.getLevel() + 1) * EditValueUtils.PIP_HEIGHT);
        data.apply(false);
        onSaveDraft(data.getType());
        mDataGroupView.invalidate();
        if (begin) {
            // The toast appears when the correction left the edge away from the playhead.
            if (data.getTimelineStart() > getCurrentPosition()) {
                onToast(getResources().getString(R.string.vemultitrack_fast_positioning_toast));
            }
        } else {
            if (data.getTimelineEnd() < getCurrentPosition()) {
                onToast(getResources().getString(R.string.vemultitrack_fast_positioning_toast));
            }
        }
        if (!isDeluxe) {
            mDataLine.invalidate();
        }
        onRefresh(true);
    }

    private void setSettingBtn(int res) {
        if (mDataGroupView.getCurrentData() == null) {
            return;
        }
        // mHandle is cleared only while a timeline item is selected.
        if (mHandle) {
            mHandle = false;
        }
    }

    private void onClickCopy() {
        int type = mEditDataHandler.getEditMode();
        mDragHandler.onSave();
        if (type == 5) {
            mEditMenuHandler.onPipCopy();
        } else if (type == 1) {
            mEditDataHandler.onSaveMediaStep(getString(R.string.edit_menu_copy));
            // oldEnd and newEnd are taken before the insert, so addOffsetTime receives the old
            // timeline bounds plus the copy's length s in milliseconds.
            int[] startEndTime = getIndexTime(mIndex);
            int oldEnd = startEndTime[1];
            int newEnd = mDuration;
            // The copy is made before the theme check so the themed path inserts this same object.
            Scene scene = getCurrentScene().copy();
            if (mEditDataHandler.getThemeInfo() != null) {
                onCopyMedia(scene);
                return;
            }
            int s = 0;
            s += Utils.s2ms(scene.getDuration());
            // The scene list and the thumbnail line must get the copy at the same position, or
            // later index lookups drift apart.
            mSceneList.add(mIndex + 1, scene);
            mNailLine.addScene(mIndex + 1, scene);
            // This is the start of the original scene. The seek below then moves to the copy,
            // which now sits at mIndex + 1.
            mCurrentTime = getIndexTime(mIndex)[0];
            mEditDataHandler.addOffsetTime(oldEnd, newEnd, s);
            if (isDeluxe) {
                // Removing first leaves only one pending message 28 even when copies come in
                // quickly.
                mHandler.removeMessages(28);
                mHandler.sendEmptyMessage(28);
            }
            onRefresh(true);
            seekAndScroll(getIndexTime(mIndex + 1)[0]);
            onSaveDraft(type);
            mNailLine.setIndex(mIndex + 1);
            mNailLine.refresh();
            setIndex(mIndex + 1);
        } else {
            TimeDataInfo<Object> info = mDataGroupView.getCurrentData();
            if (info == null) {
                onToast(R.string.unknown_mistake);
            } else if (!info.onCopy(mDuration)) {
                onToast(R.string.error_copy_no);
            } else {
                mEditDataHandler.fresh(getCurrentPosition());
            }
        }
    }

    private void onCopyMedia(Scene scene) {
        int index = getCurrentIndex();
        ThemeData theme = mEditDataHandler.getThemeInfo();
        if (theme != null && theme.getMaterial() != null) {
            // Theme foot packs come before the user scenes in the current index, so they are
            // subtracted and the result is clamped at 0. Example: index 5 with 2 foot packs gives
            // scene 3.
            index = Math.max(0, index - theme.getMaterial().getFootPackList().size());
        }
        int[] startEndTime = getIndexTime(index);
        int oldEnd = startEndTime[1];
        int newEnd = this.mDuration;
        // An out-of-range index means the copy is appended at the end. oldEnd above was already
        // read with the unclamped index.
        if (index < 0 || index >= mSceneList.size()) {
            index = mSceneList.size();
        }
        ArrayList<Scene> recentlyCreatedSlideList = new ArrayList<>();
        // Example with 4 scenes: index 4 gives 3 and then 4, so the copy is appended. Index 2 with
        // no ending gives 3, right after the current scene. Index 2 with an ending set gives 2.
        int insertPosition = mEditDataHandler.getEnding() != null
                || index == mSceneList.size() ? index - 1 : index;
        insertPosition += 1;
        fixScene(scene);
        recentlyCreatedSlideList.add(scene);
        int s = 0;
        s += Utils.s2ms(scene.getDuration());
        mSceneList.add(insertPosition, scene);
        mNailLine.addSceneList(recentlyCreatedSlideList, insertPosition);
        mCurrentTime = getIndexTime(insertPosition)[0];
        mNailLine.startLoadPicture(1);
        mEditDataHandler.addOffsetTime(oldEnd, newEnd, s);
        mHandler.removeMessages(28);
        mHandler.sendEmptyMessage(28);

        resetHome();
        onSaveDraft(1);
        if (theme == null) {
            onRefresh(true);
            // This is posted for the same reason: the scroll view must have the new width before
            // seeking.
            mHsvTime.post(() -> seekAndScroll(mCurrentTime));
        } else {
            // With a theme, the duration is extended by the copy's length before ThemeManager
            // rebuilds. The loading view stays up until onEnd.
            mEditDataHandler.setEditingVideoDuration(getDuration() + s);
            showLoading();
            ThemeManager.getInstance().addSceneList(recentlyCreatedSlideList,
                    Utils.ms2s(mCurrentTime), new ThemeManager.OnThemeCallback() {
                        @Override
                        public EditDataHandler getParamHandler() {
                            return mEditDataHandler;
                        }

                        @Override
                        public List<Scene> getSceneList() {
                            return mSceneList;
                        }

                        @Override
                        public void onEnd() {
                            changeTheme();
                            onVideoPause();
                            // The seek is posted so it runs after the rebuilt timeline has been
                            // laid out. hideLoading pairs with showLoading above.
                            mHsvTime.post(() -> {
                                hideLoading();
                                seekAndScroll(mCurrentTime);
                            });
                        }
                    });
        }
    }

    private void onClickDelete() {
        int type = mEditDataHandler.getEditMode();
        mDragHandler.onSave();
        if (type == 1) {
            deleteScene();
        } else if (type == 5) {
            TimeDataInfo<Object> info = mDataGroupView.getCurrentData();
            // In mode 5 the selected data is expected to be a CollageInfo.
            CollageInfo obj = (CollageInfo) info.getData();
            ArrayList<ExtEffectInfo> effectInfoList = mEditDataHandler.getEffectList();
            mMenuFragment.onClickMenu(4);
            // Effects are deleted only when the PiP delete reports success. Only effects tagged
            // with this collage's id are removed. Every effect tag is cast to EffectsTag.
            if (mEditMenuHandler.onDeletePIP()) {
                if (effectInfoList.size() > 0) {
                    for (int index = 0; index < effectInfoList.size(); index++) {
                        ExtEffectInfo ee = effectInfoList.get(index);
                        int collageId = obj.getId();
                        int id = ((EffectsTag) ee.getTag()).getPipId();
                        if (collageId == id) {
                            mEditDataHandler.deleteEffect(ee, false);
                        }
                    }
                }
            }

        } else if (type == 10) {
            // When screen recording is on, only members remove the watermark directly. Everyone
            // else gets the payment launcher, and paymentMode is set only if the launcher exists.
            if (SdkEntry.getSdkService().getUIConfig().isScreenRecording()) {
                if (SdkEntry.getSdkService().getUIConfig().isMember()) {
                    mEditMenuHandler.deleteWatermark();
                } else {
                    if (mPaymentContracts != null) {
                        mPaymentContracts.launch(null);
                        paymentMode = 62311;
                    }
                }
            } else {
                mEditMenuHandler.deleteWatermark();
            }
        } else {
            int editMode = mEditDataHandler.getEditMode();
            // A positive value means a timeline item was removed, and that value picks which menu
            // reopens. The exception is mode 6 with result 3, which opens menu 5.
            int effectType = mDataGroupView.delete();
            if (effectType > 0) {
                if (type == 3 && findViewById(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE) {
                    if (mEditMenuHandler.getCurrent() instanceof AnimPaintFragment) {
                        mEditMenuHandler.onDeleteByAnimPaint();
                    } else {
                        if (mEditMenuHandler.onBack() == 0) {
                            onSure(false);
                        }
                    }
                }
                if (editMode == 6 && effectType == 3) {
                    mMenuFragment.onClickMenu(5);
                } else {
                    mMenuFragment.onClickMenu(effectType);
                }
            } else if (findViewById(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE) {
                Fragment fragment = mEditMenuHandler.getCurrent();
                if (fragment instanceof SubtitleNewFragment) {
                    mEditMenuHandler.onDeleteSubtitle();
                } else if (fragment instanceof StickerFragment) {
                    mEditMenuHandler.onDeleteSticker();
                }
            }
        }
        // This runs after every branch, because deleting a scene changes the total length.
        onFreshTotalTime();
    }

    private void onClickFullScreen() {
        if (!mIsFullScreen) {
            // The playing state is read before pausing so playback resumes once the full-screen
            // layout is applied.
            boolean isPlaying = isPlaying();
            mIsFullScreen = true;
            onVideoPause();
            // Any open edit menu is closed or confirmed first so no half-finished edit stays
            // hidden behind full screen.
            if (mEditDataHandler.getEditMode() != 0) {
                if (findViewById(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE) {
                    if (mEditMenuHandler.onBack() == 0) {
                        onSure(false);
                    }
                } else if (findViewById(R.id.ll_menu).getVisibility() == View.VISIBLE) {
                    mEditMenuHandler.onBackPressed();
                }
                resetHome();
            }
            if (CoreUtils.hasIceCreamSandwich()) {
                mContent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                );

            }
            $(R.id.titlebar_layout).setVisibility(View.GONE);
            $(R.id.rl_play).setVisibility(View.GONE);
            mMenuLayout.setVisibility(View.GONE);
            $(R.id.fragment).setVisibility(View.GONE);
            $(R.id.ll_full_screen).setVisibility(View.VISIBLE);
            // Wider-than-tall video goes to sensor landscape, and anything else goes to portrait.
            // The check avoids re-requesting landscape.
            if (mVirtualVideoView.getVideoWidth() > mVirtualVideoView.getVideoHeight()) {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            mTvTotalTime.setText(getTime(mDuration));
            // Example: position 2500 of 10000 with max 100 gives 25. With mDuration 0 the float
            // division gives NaN or infinity instead of throwing.
            mSbTime.setProgress((int) (1.0F * getCurrentPosition()
                    / mDuration * mSbTime.getMax()));
            if (isPlaying) {
                onVideoStart();
            }
        } else {
            mIsFullScreen = false;
            $(R.id.btnExport).setVisibility(View.VISIBLE);
            checkTemplate();
            if (CoreUtils.hasIceCreamSandwich()) {
                mContent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            // Only landscape is undone on exit. Portrait is left as it is.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            $(R.id.titlebar_layout).setVisibility(View.VISIBLE);
            $(R.id.rl_play).setVisibility(View.VISIBLE);
            mMenuLayout.setVisibility(View.VISIBLE);
            $(R.id.fragment).setVisibility(View.VISIBLE);
            $(R.id.ll_full_screen).setVisibility(View.GONE);
        }
        // The player is refreshed after either layout change so the preview fits its new size.
        mVirtualVideoView.refresh();
    }

    /**
     * Separate the audio from the video, or restore it.
     */
    private void onClickAudioSeparate() {
        int editMode = mEditDataHandler.getEditMode();
        if (editMode == 5) {
            TimeDataInfo<Object> info = mDataGroupView.getCurrentData();
            if (info == null) {
                return;
            }
            CollageInfo collageInfo = mEditDataHandler.getCollageInfo(info.getIndex());
            MediaObject object = collageInfo.getMediaObject();
            // The VideoOb tag is created on first use and stored on the media, so later toggles
            // see the same state.
            VideoOb videoOb = (VideoOb) object.getTag();
            if (videoOb == null) {
                videoOb = VideoOb.createVideoOb(object.getMediaPath());
                object.setTag(videoOb);
            }
            // Restoring brings back the saved mix factor. Separating adds an audio track for the
            // trimmed range and mutes the clip with mix factor 0.
            if (videoOb.isAudioSeparate()) {
                onSaveStep(getString(R.string.edit_menu_audio_restore), editMode);
                videoOb.setAudioSeparate(false);
                object.setMixFactor(videoOb.getMixFactor());
                resetHome();
            } else {
                onSaveStep(getString(R.string.edit_menu_audio_separate), editMode);
                // Trim points are in seconds, and mediaToAudio takes milliseconds.
                mediaToAudio(object, Utils.s2ms(object.getTrimStart()), Utils.s2ms(object.getTrimEnd()));
                videoOb.setAudioSeparate(true);
                object.setMixFactor(0);
                onClickAudio();
                onRefresh(false);
            }
        } else if (editMode == 1) {
            // Only the first media of the current scene is separated.
            MediaObject object = getCurrentScene().getAllMedia().get(0);
            VideoOb videoOb = (VideoOb) object.getTag();
            if (videoOb == null) {
                videoOb = VideoOb.createVideoOb(object.getMediaPath());
                object.setTag(videoOb);
            }
            if (videoOb.isAudioSeparate()) {
                onSaveStep(getString(R.string.edit_menu_audio_restore), editMode);
                videoOb.setAudioSeparate(false);
                object.setMixFactor(videoOb.getMixFactor());
                resetHome();
            } else {
                onSaveStep(getString(R.string.edit_menu_audio_separate), editMode);
                // A main-track clip uses the scene's timeline range rather than its trim range.
                int[] indexTime = getIndexTime();
                // This is set to 1 first because mediaToAudio switches to the audio menu only in
                // mode 1.
                mEditDataHandler.setEditMode(1);
                mediaToAudio(object, indexTime[0], indexTime[1]);
                videoOb.setAudioSeparate(true);
                object.setMixFactor(0);
                onRefresh(false);
                // In deluxe mode mediaToAudio skips the menu switch, so the audio panel is opened
                // here instead.
                if (isDeluxe) {
                    onClickAudio();
                }
            }
        }
        onSaveDraft(editMode);
    }

    private void mediaToAudio(MediaObject object, int s, int e) {
        SoundInfo musicInfo = mIEditHelper.media2Audio(object, s, e);
        mEditDataHandler.addMusic(musicInfo, true);
        int mode = mEditDataHandler.getEditMode();
        // Outside deluxe mode, a main-track separation selects the new track and switches to mode
        // 4.
        if (mode == 1 && !isDeluxe) {
            mMenuFragment.onClickMenu(2);
            mEditDataHandler.setEditMode(4);
            onSelectData(musicInfo.getId());
        }
    }

    private void onClickVisible() {
        int editMode = mEditDataHandler.getEditMode();
        if (editMode == 1) {
            MediaObject object = getCurrentScene().getAllMedia().get(0);
            VideoOb videoOb = (VideoOb) object.getTag();
            if (videoOb == null) {
                videoOb = VideoOb.createVideoOb(object.getMediaPath());
                object.setTag(videoOb);
            }
            boolean showBy = !videoOb.isVisible();
            videoOb.setVisible(showBy);
            if (showBy) {
                mIvVisible.setImageResource(R.drawable.ic_visible_n);
                object.setAlpha(videoOb.getAlpha());
                EditKeyframeHandler.visible(object);
                object.refresh();
                // Media not placed by a rect get their four corner points reapplied, then the
                // editor is refreshed.
                if (!object.isShowByRectF()) {
                    object.setShowPointFs(object.getLt(), object.getRt(), object.getLb(), object.getRb());
                    getEditor().refresh();
                }
                dragMedia(true);
            } else {
                mIvVisible.setImageResource(R.drawable.ic_visible_p);
                // The current alpha is saved before zeroing so showing the clip again restores it.
                videoOb.setAlpha(object.getAlpha());
                object.setAlpha(0);
                EditKeyframeHandler.visible(object);
                onRefresh(true);
            }
        } else if (editMode == 5) {
            TimeDataInfo<Object> info = mDataGroupView.getCurrentData();
            if (info != null) {
                CollageInfo pipInfo = mEditDataHandler.getCollageInfo(info.getIndex());
                MediaObject object = pipInfo.getMediaObject();
                boolean show = !pipInfo.isVisible();
                if (show) {
                    mEditDataHandler.onSaveStep(getResources().getString(R.string.vemultitrack_visible), 5);
                } else {
                    mEditDataHandler.onSaveStep(getResources().getString(R.string.vemultitrack_hide), 5);
                }
                pipInfo.setVisible(show);
                if (show) {
                    mIvVisible.setImageResource(R.drawable.ic_visible_n);
                    object.setAlpha(pipInfo.getAlpha());
                    List<AnimationGroup> animList = pipInfo.getAnimationList();
                    if (animList != null && animList.size() > 0) {
                        for (AnimationGroup animationGroup : animList) {
                            object.setAnimationList_2(animationGroup.getAnimationObjectList());
                        }
                        EditKeyframeHandler.visible(object);
                        object.refresh();
                    }
                    if (!object.isShowByRectF()) {
                        object.setShowPointFs(object.getLt(), object.getRt(), object.getLb(), object.getRb());
                        getEditor().refresh();
                    }
                } else {
                    mIvVisible.setImageResource(R.drawable.ic_visible_p);
                    // Alpha and a copy of the animations are kept before clearing, and the show
                    // branch reapplies them.
                    pipInfo.setAlpha(object.getAlpha());
                    pipInfo.setAnimationList(object.copy().getAnimGroupList());
                    object.setAnimationList_2(null);
                    object.setAlpha(0);
                    EditKeyframeHandler.visible(object);
                    object.refresh();
                }
                onSaveDraft(5);
            }
            // The frame is redrawn at the current position even when nothing is selected.
            setProgressImp(getCurrentPosition());
        }
    }

    public void onLevelMenu(View v) {
        setMainSplitGroupVisibility(View.GONE);
        onVideoPause();
        // Only the shelter button also hides the play bar.
        if (v.getId() == R.id.btn_shelter_from) {
            $(R.id.rl_play).setVisibility(View.INVISIBLE);
        }
        mEditMenuHandler.onLevelMenu(v.getId());
    }

    /**
     * This restores the panel's last visibility and matches the toggle icon to it.
     */
    private void onXiaoShow() {
        setMainSplitGroupVisibility(View.GONE);
        rlXiaoBtn.setVisibility(View.VISIBLE);
        if (xiaoMenuLayout != null) {
            xiaoMenuLayout.setVisibility(nLastXiaoVisibility);
        }
        if (mXiaoControlBtn != null) {
            if (nLastXiaoVisibility == View.VISIBLE) {
                mXiaoControlBtn.setImageResource(R.drawable.vemultitrack_collaps);
            } else {
                mXiaoControlBtn.setImageResource(R.drawable.vemultitrack_expand);
            }
        }

    }

    /**
     * The split group is touched only in top-menu mode, and it may be absent.
     */
    private void setMainSplitGroupVisibility(int visibility) {
        if (rlMainSplit != null) {
            if (isMenuTopMode) {
                rlMainSplit.setVisibility(visibility);
            }
        }
    }

    private void ivMainSplitEnabled(boolean enabled) {
        if (ivMainSplit != null) {
            if (isMenuTopMode) {
                ivMainSplit.setEnabled(enabled);
            }
        }
    }

    private void menuEdit() {
        $(R.id.rb_theme).measure(0, 0);
        int desiredWidth = $(R.id.rb_theme).getMeasuredWidth();
        // This spreads 13 equal items over the screen width with 14 gaps. Example: width 1080 and
        // item 60 give (1080 - 780) / 14 = 21.
        int galleyMinSpace = (CoreUtils.getMetrics(this).widthPixels - desiredWidth * 13) / 14;
        // The gap is at least 4 dp.
        int rightDistance = Utils.increaseDistance(13, desiredWidth, 0, Math.max(CoreUtils.dip2px(this, 4), galleyMinSpace));
        ViewGroup layout = (ViewGroup) $(R.id.rb_theme).getParent();
        if (layout != null && layout.getChildCount() > 0) {
            View view = layout.getChildAt(0);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            // The first child gets no margin and every later child gets the same left margin.
            lp.setMargins(0, 0, 0, 0);
            view.setLayoutParams(lp);
            int child = layout.getChildCount();
            for (int i = 1; i < child; i++) {
                view = layout.getChildAt(i);
                lp = (LinearLayout.LayoutParams) view.getLayoutParams();
                lp.setMargins(rightDistance, 0, 0, 0);
                view.setLayoutParams(lp);
            }
        }
    }

    /**
     * 小菜单点击
     *
     * @param v
     */
    public void onClickMinMenu(View v) {
        int id = v.getId();
        if (id == R.id.ivMainSplit) {
            onMainSplit();
        } else if (id == R.id.iv_xiao_gone) {
            // Toggles the small menu. nLastXiaoVisibility records the new state, and bGoneXiaoMenu
            // is set only when the user hides the menu here.
            if (xiaoMenuLayout.getVisibility() == View.VISIBLE) {
                nLastXiaoVisibility = View.GONE;
                bGoneXiaoMenu = true;
                goneXiaoImp();
            } else {
                xiaoMenuLayout.setVisibility(View.VISIBLE);
                nLastXiaoVisibility = View.VISIBLE;
                if (null != mXiaoControlBtn) {
                    mXiaoControlBtn.setImageResource(R.drawable.vemultitrack_collaps);
                }
            }
        } else if (id == R.id.preview_copy) {
            onClickCopy();

        } else if (id == R.id.preview_lift_elongate) {
            elongate(true);

        } else if (id == R.id.preview_lift_move) {
            // The button stays disabled for 500 ms so rapid taps cannot queue several moves. It is
            // re-enabled through mHandler.
            v.setEnabled(false);
            applyMove(true);
            mHandler.postDelayed(() -> v.setEnabled(true), 500);
        } else if (id == R.id.preview_spilt_left) {
            // In edit mode 1, set by onClickEdit, the selected scene is cut in place. Other modes
            // go through applySplit.
            if (mEditDataHandler.getEditMode() == 1) {
                spindleSpilt(true);
            } else {
                applySplit(true);
            }
        } else if (id == R.id.preview_spilt) {
            onClickSplit();
        } else if (id == R.id.preview_spilt_right) {
            if (mEditDataHandler.getEditMode() == 1) {
                spindleSpilt(false);
            } else {
                applySplit(false);
            }
        } else if (id == R.id.preview_right_move) {
            v.setEnabled(false);
            applyMove(false);
            mHandler.postDelayed(() -> v.setEnabled(true), 500);
        } else if (id == R.id.preview_right_elongate) {
            elongate(false);
        } else if (id == R.id.preview_delete) {
            onClickDelete();
        }
    }

    /**
     * Hides the button row, and hides the small menu only when the control button exists.
     */
    private void onXiaoGone() {
        if (rlXiaoBtn.getVisibility() == View.VISIBLE) {
            rlXiaoBtn.setVisibility(View.GONE);
            if (null != mXiaoControlBtn) {
                goneXiaoImp();
            }

        }
    }


    /**
     * 剪辑状态
     * 分割视频
     */
    private void spindleSpilt(boolean isLeft) {
        // Cuts the scene at mIndex at the playhead. A head cut (isLeft) keeps what follows the
        // playhead, and a tail cut keeps what precedes it. Only the scene's first media is
        // trimmed.
        Scene scene = mSceneList.get(mIndex);
        int[] dTime = getIndexTime(mIndex);
        if (isLeft) {
            mEditDataHandler.onSaveMediaStep(getString(R.string.vemultitrack_cut_head));
        } else {
            mEditDataHandler.onSaveMediaStep(getString(R.string.vemultitrack_cut_end));
        }
        // t is the playhead offset inside the scene in seconds, multiplied by the first media's
        // speed so it is measured in source time; for example, 2 s into a scene played at speed 2
        // covers 4 s of source.
        mNailLine.setIndex(mIndex);

        //多少秒
        float t = Utils.ms2s(getCurrentPosition() - dTime[0])
                * scene.getAllMedia().get(0).getSpeed();
        MediaObject one = scene.getAllMedia().get(0);
        // The transition is cleared on every head or tail cut.
        scene.setTransition(null);

        // The trim pair is the scene start and the playhead, both in timeline milliseconds.
        int[] trim = {dTime[0], getCurrentPosition()};
        ThemeManager.getInstance().modifyScene(mEditDataHandler, scene, dTime, trim);

        // Images are resized by duration rather than trim range. For a scene spanning 0–5000 ms
        // and t = 2, a head cut leaves 3 s and a tail cut leaves 2 s.
        if (one.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            if (isLeft) {
                one.setIntrinsicDuration(Utils.ms2s(dTime[1] - dTime[0]) - t);
            } else {
                one.setIntrinsicDuration(t);
            }
        } else {
            // Video keeps its trim and moves one end by t seconds of source time: the start for a
            // head cut, the end for a tail cut.
            if (isLeft) {
                one.setTimeRange(one.getTrimStart() + t, one.getTrimEnd());
            } else {
                one.setTimeRange(one.getTrimStart(), one.getTrimStart() + t);
            }
        }
        mKeyframeHandler.splitMedia(one, one);
        mSceneList.set(mIndex, scene);
        mNailLine.refresh();//刷新显示

        // The target is 8 ms after the scene's new start, so it lands inside this scene rather
        // than on its boundary. Only a head cut moves the progress there, because the material
        // that was under the playhead now begins at the scene start.
        int t1 = getIndexTime(mIndex)[0] + 8;
        onRefresh(true, t1);
        onSaveDraft(1);
        if (isLeft) {
            onProgress(t1);// 设置进度
        }

    }

    private void goneXiaoImp() {
        xiaoMenuLayout.setVisibility(View.GONE);
        if (null != mXiaoControlBtn) {
            mXiaoControlBtn.setImageResource(R.drawable.vemultitrack_expand);
        }
    }

    /**
     * 点击主Menu好回调
     *
     * @param v
     */
    @Override
    public void onClickMenu(View v) {
        int vId = v.getId();
        // The watermark button is hidden for every main-menu click, including the cover-frame
        // branch.
        mWatermarkBtn.setVisibility(View.GONE);
        //生成封面
        if (vId == R.id.btn_export_frame) {
            ShotFrameShapeView mShotFrameShapeView = new ShotFrameShapeView(this, null);
            mPlayerContainer.addView(mShotFrameShapeView, new RelativeLayout.LayoutParams(-1, -1));
            getEditor().shotFrame();
            mShotFrameShapeView.autoDraw();
            return;
        }
        findViewById(R.id.hsv_menu).setVisibility(View.INVISIBLE);
        // Cover, ruler, watermark and theme handle their own menus and do not load the menu here.
        if (vId != R.id.rb_cover && vId != R.id.rb_ruler && vId != R.id.rb_watermark && vId != R.id.rb_theme) {
            mEditMenuHandler.loadMenu(true);
        }
        mMenuFragment = mEditMenuHandler.getMenuFragment();
        // Without a menu fragment the click stops here, after the menu bar has already been
        // hidden.
        if (null == mMenuFragment) {
            return;
        }
        // Every menu entry starts paused, with mTime reset and both drag views hidden.
        mTime = 0;
        mDragMediaView.setVisibility(View.GONE);
        $(R.id.drag_pip).setVisibility(View.GONE);
        onVideoPause(); // 停止状态
        // Each entry sets an edit-mode number and opens a menu page, and the two numberings differ
        // (filter uses mode 7 with page 6). onClickVideo and onClickKeyframe branch on the mode.
        if (vId == R.id.rb_edit) {
            onClickEdit(true);
        } else if (vId == R.id.rb_audio) {
            onClickAudio();
        } else if (vId == R.id.rb_text) {
            onClickTextAndSticker();
        } else if (vId == R.id.rb_caption) {
            onClickCaption();
        } else if (vId == R.id.rb_sticker) {
            onClickTextAndSticker();
            // The sticker list opens directly only when there are no stickers yet.
            if (mEditDataHandler.getStickerInfo().size() <= 0) {
                mEditMenuHandler.addSticker();// 直接显示贴图列表
            }
        } else if (vId == R.id.rb_pip) {
            onClickPIP();
        } else if (vId == R.id.rb_mosaic) {
            onClickMosaic();
        } else if (vId == R.id.rb_effect) {
            onClickEffect();
        } else if (vId == R.id.rb_magnifier) {
            onClickMagnifier();
        } else if (vId == R.id.rb_filter) {
            onClickFilter();
        } else if (vId == R.id.rb_proportion) {
            mEditDataHandler.setEditMode(2);
            mMenuFragment.onClickMenu(8);
            mMenuFragment.setAsp(mEditDataHandler.getAsp());
            showHideTopBar(getString(R.string.edit_menu_proportion));
        } else if (vId == R.id.rb_background) {
            // Background editing uses the scene under the playhead, with the thumbnail handles
            // hidden.
            setIndex(getCurrentIndex());
            mNailLine.setIndex(mIndex);
            mNailLine.setHideHandle(true);
            mMenuFragment.onClickMenu(7);
            mEditDataHandler.setEditMode(8);
            dragMedia(true);
            showHideTopBar(getString(R.string.edit_menu_background));
            keyframeStatue(false);
            showPrompt();
        } else if (vId == R.id.rb_adjust) {
            onClickFilter();
        } else if (vId == R.id.rb_doodle) {
            onClickDoodle();
        } else if (vId == R.id.rb_cover) {
            onClickCover();
        } else if (vId == R.id.rb_ruler) {
            mEditDataHandler.setEditMode(17);
            mEditMenuHandler.onClickRuler();
            showHideTopBar(getString(R.string.vemultitrack_ruler));
        } else if (vId == R.id.rb_watermark) {
            onClickWatermark();
        } else if (vId == R.id.rb_theme) {
            mEditDataHandler.setEditMode(18);
            mEditMenuHandler.theme();
            showHideTopBar(getString(R.string.edit_menu_theme));
        }
    }


    /**
     * 控制显示/隐藏轨道
     */
    private void editMode() {
        // Deluxe mode hides the audio view, shows the track group and starts it. The audio line is
        // hidden only in audio mode 4. In every case the line height is set to 0.3 of LINE_HEIGHT,
        // the thumbnail selection is cleared with -1 and the main split group is hidden.
        mDataGroupView.setStartY();
        if (isDeluxe) {
            mAudioView.setVisibility(View.GONE);
            if (!isDeluxe) {
                onHideDataGroupView(false);
            } else {
                mLlDataGroupView.setVisibility(View.VISIBLE);
                if (mEditDataHandler.getEditMode() == 4) {
                    mAudioLineView.setVisibility(View.GONE);
                }
            }
            mDataGroupView.start(mEditDataHandler, null);
        }
        setEditModeUI((int) (0.3f * EditValueUtils.LINE_HEIGHT), 1);
        mNailLine.setIndex(-1);
        setMainSplitGroupVisibility(View.GONE);
    }


    /**
     * 点击封面
     */
    private void onClickCover() {
        // Does nothing while the menu fragment panel is visible.
        if (findViewById(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE) {
            return;
        }
        mExportSelect = ExportSelect.EDIT_COVER;
        // An aspect of 0 counts as unset and is filled from the video size, so 1920×1080 gives
        // about 1.78. The draft is then saved unconditionally.
        if (mEditDataHandler.getAsp() == 0) {
            mEditDataHandler.setAsp(mVirtualVideoView.getVideoWidth() * 1f / mVirtualVideoView.getVideoHeight());
        }
        //封面选取以后要保存一下草稿
        DraftManager.getInstance().onSaveDraftAllCompulsory();
    }

    /**
     * 点击剪辑
     *
     * @param isModify
     */
    private void onClickEdit(boolean isModify) {
        // Clip editing is ignored in full screen.
        if (mIsFullScreen) {
            return;
        }
        // With isModify true, the scene under the playhead is selected. Otherwise mIndex is kept
        // and the playhead is pulled 50 ms inside that scene, so a playhead at 8000 in a 3000–8000
        // ms scene moves to 7950.
        if (isModify) {
            setIndex(getCurrentIndex());
            mNailLine.setIndex(mIndex);
            editSpindle();
        } else {
            int[] dTime = getIndexTime(mIndex);
            if (getCurrentPosition() <= dTime[0]) {
                seekAndScroll(dTime[0] + 50);
            } else if (getCurrentPosition() >= dTime[1]) {
                seekAndScroll(dTime[1] - 50);
            }
            if (null == mMenuFragment) {
                mMenuFragment = mEditMenuHandler.getMenuFragment();
            }

            mEditMenuHandler.loadMenu(true);
            mTranslateIndex = mIndex;
        }
        mEditDataHandler.setEditMode(1);
        // When an ending exists and the last scene is selected, the ending is edited and the small
        // buttons are hidden.
        if (mEditDataHandler.getEnding() != null && mIndex >= mSceneList.size() - 1) {
            mMenuFragment.onClickMenu(1);
            mMenuFragment.editEnding(true);
            dragMedia(true);
            onXiaoGone();
        } else {
            dragMedia(true);
            mMenuFragment.editEnding(false);
            MediaObject one = mSceneList.get(mIndex).getAllMedia().get(0);
            mMenuFragment.onClickMenu(1);
            keyframeStatue(true);

            // The visibility icon and the import morph state come from the media's VideoOb tag.
            // Morph is passed through only when the media is hidden.
            VideoOb videoOb = (VideoOb) one.getTag();
            if (videoOb != null && !videoOb.isVisible()) {
                mMenuFragment.morph(videoOb.isImportMorph());
                mIvVisible.setImageResource(R.drawable.ic_visible_p);
            } else {
                mMenuFragment.morph(false);
                mIvVisible.setImageResource(R.drawable.ic_visible_n);
            }
        }

        showHideTopBar(getString(R.string.edit_menu_edit));
        showPrompt();
    }

    /**
     * 主界面显示点击区域
     * 文字贴图编辑
     */
    private void onClickTextAndSticker() {
        // Returns without any change if the container or either handler is null.
        if (mLlContainer == null || mEditDataHandler == null || mEditMenuHandler == null) {
            return;
        }
        mLlContainer.setVisibility(View.VISIBLE);
        mEditDataHandler.setEditMode(3);
        mMenuFragment = mEditMenuHandler.getMenuFragment();
        mMenuFragment.onClickMenu(3);
        editMode();
        showHideTopBar(getString(R.string.text_sticker));
    }

    /**
     * 主界面显示点击区域
     * 字幕编辑
     */
    private void onClickCaption() {
        if (mLlContainer == null || mEditDataHandler == null || mEditMenuHandler == null) {
            return;
        }
        mLlContainer.setVisibility(View.VISIBLE);
        mEditDataHandler.setEditMode(21);
        mMenuFragment = mEditMenuHandler.getMenuFragment();
        mMenuFragment.onClickMenu(14);
        editMode();
        showHideTopBar(getString(R.string.edit_menu_caption));
    }

    /**
     * 点击滤镜
     */
    private void onClickFilter() {
        mEditDataHandler.setEditMode(7);
        mMenuFragment.onClickMenu(6);
        editMode();
        showHideTopBar(getString(R.string.edit_menu_filter));
    }

    /**
     * 点击水印
     */
    private void onClickWatermark() {
        mEditDataHandler.setEditMode(10);
        mEditMenuHandler.addWatermark(new WatermarkFragment.OnWatermarkListener() {
            @Override
            public void onSure() {
                // The watermark button is refreshed only when the UI config enables screen
                // recording.
                if (SdkEntry.getSdkService().getUIConfig().isScreenRecording()) {
                    onRefreshWatermarkBtn(mEditDataHandler.getWatermark());
                }
                resetHome();
            }

            @Override
            public void onChange(boolean isEditing) {
                // While the watermark is being edited, the drag handler edits it. When editing
                // stops, the handler saves.
                if (isEditing) {
                    mDragHandler.editWatermark();
                } else {
                    mDragHandler.onSave();
                }
            }
        });
        showHideTopBar(getString(R.string.edit_menu_watermark));
    }

    /**
     * 点击涂鸦
     */
    private void onClickDoodle() {
        mEditDataHandler.setEditMode(12);
        mMenuFragment.onClickMenu(10);
        editMode();
        showHideTopBar(getString(R.string.edit_menu_doodle));
    }

    /**
     * 点击特效
     */
    private void onClickEffect() {
        mEditDataHandler.setEditMode(6);
        mMenuFragment.onClickMenu(5);
        editMode();
        showHideTopBar(getString(R.string.edit_menu_effect));
    }

    /**
     * 点击马赛克
     */
    private void onClickMosaic() {
        mEditDataHandler.setEditMode(9);
        mLlContainer.setVisibility(View.VISIBLE);
        mMenuFragment.onClickMenu(9);
        editMode();
        showHideTopBar(getString(R.string.edit_menu_mosaic));
    }

    /**
     * 点击画中画
     */
    private void onClickPIP() {
        mLlContainer.setVisibility(View.VISIBLE);
        mEditDataHandler.setEditMode(5);
        mMenuFragment.onClickMenu(4);
        editMode();
        showHideTopBar(getString(R.string.edit_menu_pip));
    }

    /**
     * 点击放大镜
     */
    private void onClickMagnifier() {
        mEditDataHandler.setEditMode(20);
        mMenuFragment.onClickMenu(13);
        editMode();
        showHideTopBar(getString(R.string.edit_menu_magnifier));

        // With no magnifier effects yet, adding one starts immediately.
        if (mEditDataHandler.getMagnifierEffectInfos().size() == 0) {
            mEditMenuHandler.onMagnifier(null);
        }
    }


    /**
     * 点击音频
     */
    private void onClickAudio() {
        mMenuFragment = mEditMenuHandler.getMenuFragment();
        mMenuFragment.onClickMenu(2);
        mEditDataHandler.setEditMode(4);
        editMode();
        showHideTopBar(getString(R.string.edit_menu_audio));
    }


    @Override
    public boolean onClickVideo(float x, float y) {
        // While the menu fragment panel is visible, every tap on the video is consumed.
        if ($(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE) {
            return true;
        }
        // In mode 0 the hit tests run in order (text, picture-in-picture, mask, doodle), and the
        // first hit consumes the tap.
        int mode = mEditDataHandler.getEditMode();
        if (mode == 0) {
            if (clickJudgeText(x, y, true)) {
                return true;
            } else if (clickJudgePIP(x, y, true)) {
                return true;
            } else if (clickJudgeMASK(x, y, true)) {
                return true;
            } else if (clickJudgeDoodle(x, y, true)) {
                return true;
            }
        } else if (mode == 3 || mEditDataHandler.getEditMode() == 12) {
            // The current drag edit is saved before the text hit test. If nothing is hit, the tap
            // is not consumed.
            mDragHandler.onSave();
            if (clickJudgeText(x, y, false)) {
                return true;
            }
        } else if (mode == 5 || mode == 1) {

            return clickJudgePIP(x, y, false);
        } else if (mode == 9) {
            return clickJudgeMASK(x, y, false);
        } else if (mode == 12) {
            return clickJudgeDoodle(x, y, false);
        } else if (mode == 6) {
            return mClickJudgeHelper.clickJudgeEffect(x, y, false);
        } else if (mode == 20) {
            return mClickJudgeHelper.clickJudgeMagnifierEffect(x, y, false);
        }
        return false;
    }

    @Override
    public void onPickupColor(boolean isVisible) {
        // The drag view is hidden while a colour is being picked and shown again afterwards.
        mDragMediaView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    @Override
    public ImageView getGraffitiView() {
        return $(R.id.iv_graffiti);
    }

    /**
     * 添加关键帧
     */
    private void onClickKeyframe() {
        // When a keyframe is added by hand to text or a sticker, tracking is switched off and its
        // keyframes are cleared before the new one is added.
        int mode = mEditDataHandler.getEditMode();
        TimeDataInfo timeDataInfo = mDataGroupView.getCurrentData();

        if (mode == 3) {
            if (timeDataInfo.getData() instanceof WordInfoExt) {
                if (((WordInfoExt) timeDataInfo.getData()).isEnableTracking()) {
                    ((WordInfoExt) timeDataInfo.getData()).setEnableTracking(false);
                    ((WordInfoExt) timeDataInfo.getData()).clearAllKeyFrame();
                }
            } else if (timeDataInfo.getData() instanceof StickerInfo) {
                if (((StickerInfo) timeDataInfo.getData()).isEnableTracking()) {
                    ((StickerInfo) timeDataInfo.getData()).setEnableTracking(false);
                    ((StickerInfo) timeDataInfo.getData()).clearAllKeyFrame();
                }
            }
            mDragHandler.addKeyframe(false);
            // A draft is saved for every text or sticker type except 30.
            if (timeDataInfo.getType() != 30) {
                onSaveDraft(31);
            }
        } else if (mode == 5) {
            // 画中画关键帧
            if (mEditDataHandler.getCollageInfo(timeDataInfo.getIndex()) != null) {
                mEditMenuHandler.addKeyframe();
            }
        } else if (mode == 1) {
            // The undo step is saved before the keyframe changes the media.
            mEditDataHandler.onSaveStep(getString(R.string.edit_menu_keyframe), 1);
            addMediaKeyframe(false, false);
        } else if (mode == 4) {
            //音频关键帧
            if (timeDataInfo != null) {
                mEditDataHandler.onSaveStep(getString(R.string.edit_menu_keyframe), timeDataInfo.getType());
                SoundInfo soundInfo = (SoundInfo) timeDataInfo.getData();
                mKeyframeHandler.addKeyframeMusic(soundInfo, false);
                onRefresh(false);
                mDataGroupView.invalidate();
            }
        } else if (mode == 12) {
            mDragHandler.addKeyframe(false);
            onSaveDraft(12);
        } else if (mode == 7) {
            // 滤镜关键帧
            if (timeDataInfo != null) {
                mEditDataHandler.onSaveStep(getString(R.string.edit_menu_keyframe), timeDataInfo.getType());
                FilterInfo filterInfo = (FilterInfo) timeDataInfo.getData();
                mKeyframeHandler.addKeyframeFilter(filterInfo.getEffectMultiple().getList(), false);
                onRefresh(true);
                mDataGroupView.invalidate();
            }
        } else if (mode == 6) {
            // 特效关键帧
            if (timeDataInfo != null) {
                mEditDataHandler.onSaveStep(getString(R.string.edit_menu_keyframe), timeDataInfo.getType());
                ExtEffectInfo extEffectInfo = (ExtEffectInfo) timeDataInfo.getData();
                // The keyframe count is taken before and after adding. If the adjust panel is
                // showing, it is updated. Otherwise the parameter panel opens only when the count
                // actually grew.
                int count = extEffectInfo.getKeyFrames() != null ? extEffectInfo.getKeyFrames().size() : 0;
                mKeyframeHandler.addKeyframeEffect(extEffectInfo, false);
                onRefresh(true);
                mDataGroupView.invalidate();
                if (mEditMenuHandler.getCurrent() instanceof AdjustFragment) {//特效当前显示的是调整参数面板
                    mEditMenuHandler.updateEffectAdjust();
                } else {
                    int curCount = (extEffectInfo.getKeyFrames() != null ? extEffectInfo.getKeyFrames().size() : 0);
                    if (count < curCount) {//关键帧比之前多
                        mEditMenuHandler.onEffectAdjustParam();
                    }
                }
            }

        }
    }

	@Override
	public void refreshMediaKFByFilter() {
		int editMode = mEditDataHandler.getEditMode();
		// In mode 1 an undo step is saved before the keyframe is added. In mode 5 the refresh runs
		// only when the selected collage exists.
		if (editMode == 1) {

			mEditDataHandler.onSaveStep(getString(R.string.edit_menu_keyframe), 1);
			addMediaKeyframe(false, true);

		} else if (editMode == 5) {
			TimeDataInfo currentData = mDataGroupView.getCurrentData();
			CollageInfo collageInfo = mEditDataHandler.getCollageInfo(currentData.getIndex());
			if (collageInfo != null) {
				mEditMenuHandler.refreshMediaKFByFilter();
			}
		}
	}

	private boolean clickJudgeDoodle(float x, float y, boolean isMenu) {
		return mClickJudgeHelper.clickJudgeDoodle(x, y, isMenu);
	}

	private boolean clickJudgeMASK(float x, float y, boolean isMenu) {
		return mClickJudgeHelper.clickJudgeMASK(x, y, isMenu);
	}

	/**
	 * Hit-tests a tap against picture-in-picture items first, then main scenes, in edit modes 1
	 * and 5 only. Collages are walked from last to first, so the last one in the list wins where
	 * they overlap, and any collage wins over the main scene under it.
	 */
	private boolean clickJudgePIP(float x, float y, boolean isMenu) {
		if (mEditDataHandler.getEditMode() == 5 || mEditDataHandler.getEditMode() == 1) {
			ArrayList<CollageInfo> collageList = mEditDataHandler.getCollageList();
			for (int i = collageList.size() - 1; i >= 0; i--) {
				CollageInfo collageInfo = collageList.get(i);
				if (collageInfo.getStart() <= getCurrentPosition() && collageInfo.getEnd() >= getCurrentPosition()) {

					RectF rectF = collageInfo.getMediaObject().getShowRectF();
					Matrix matrix = new Matrix();
					// Rotating the tap by the negative media angle around the rect centre puts it
					// in the media's unrotated frame, so the axis-aligned show rect can be tested
					// with contains().
					matrix.setRotate(-collageInfo.getMediaObject().getAngle(), rectF.centerX(), rectF.centerY());

					float[] p1 = new float[2];
					// The tap is divided by the preview size because the show rect is compared in
					// fractions of the preview. A tap at x=540 in a 1080-wide container gives 0.5.
					matrix.mapPoints(p1, new float[]{x / mPlayerContainer.getWidth(), y / mPlayerContainer.getHeight()});
					if (rectF.contains(p1[0], p1[1])) {
						if (isMenu) {
							onClickMenu($(R.id.rb_pip));
						}
						onVideoPause();
						setSelectData(collageInfo.getId());
						return true;
					}
				}
			}


			for (int i = 0; i < mSceneList.size(); i++) {
				Scene collageInfo = mSceneList.get(i);
				if ((collageInfo.getAllMedia().get(0).getTimelineFrom() <= getCurrentPosition()) && (collageInfo.getAllMedia().get(0).getTimelineTo() >= getCurrentPosition())) {
					RectF rectF = collageInfo.getAllMedia().get(0).getShowRectF();
					Matrix matrix = new Matrix();
					matrix.setRotate(-collageInfo.getAllMedia().get(0).getAngle(), rectF.centerX(), rectF.centerY());

					float[] p1 = new float[2];
					matrix.mapPoints(p1, new float[]{x / mPlayerContainer.getWidth(), y / mPlayerContainer.getHeight()});
					if (rectF.contains(p1[0], p1[1])) {
						if (isMenu) {
							onClickMenu($(R.id.rb_edit));
						}
						onVideoPause();
						setIndex(i);
						mEditMenuHandler.onSelectPIP(-1);
						mDataGroupView.setIndex(-1);
						mDataLine.setIndex(-1);
						mTime = System.currentTimeMillis();

						onClickEdit(false);
						mNailLine.setIndex(mIndex);
						findViewById(R.id.hsv_menu).setVisibility(View.INVISIBLE);
						if (!isDeluxe) {
							// A tap on the ending scene, the last one when an ending is set, skips
							// editSpindle.
							if (mEditDataHandler.getEnding() != null && mIndex >= this.mSceneList.size() - 1) {
								;
							} else {
								editSpindle();
							}

							onHideDataGroupView(true);
							mCenterLineView.setMode(false);
						}
						return true;

					}
				}
			}

		}
		return false;
	}

	private boolean clickJudgeText(float x, float y, boolean isMenu) {
		return mClickJudgeHelper.clickJudgeText(x, y, isMenu);
	}

	@Override
	public void setSelectData(int id) {
		if (!isDeluxe) {
			mDataLine.setId(id);
			mDataGroupView.start(mEditDataHandler, null);
			onHideDataGroupView(false);
			mDataGroupView.setSelectId(id);
			onXiaoShow();
		} else {
			mDataGroupView.start(mEditDataHandler, null);
			mDataGroupView.setSelectId(id);
		}
	}

	/**
	 * 删除片段
	 */
	private void deleteScene() {
		setIndex(mNailLine.getIndex());

		if (isIndex()) {
			return;
		}
		// The ending is removed without an undo step. Other scenes can be deleted only if at least
		// one non-ending scene remains.
		if (mIndex == mSceneList.size() - 1 && mEditDataHandler.getEnding() != null) {
			mSceneList.remove(mIndex);
			mNailLine.removeEnding();
			mEditDataHandler.setEnding(null);
			resetHome();
			onRefresh(true);
			// Seeking 50 ms before the new end keeps the playhead inside the shorter timeline.
			onSeekTo(mDuration - 50, true);
			if (isDeluxe) {
				mHandler.removeMessages(28);
				mHandler.sendEmptyMessage(28);
			}
		} else if ((mSceneList.size() > 1 && mEditDataHandler.getEnding() == null) || (mEditDataHandler.getEnding() != null && mSceneList.size() > 2)) {

			onSaveStep(getString(R.string.edit_menu_delete), 36);
			int[] indexTime = getIndexTime(mIndex);

			// The last argument is the negative clip length. A clip at 2000–5000 passes -3000.
			mEditDataHandler.deleteOffsetTime(indexTime[0], indexTime[1], indexTime[1], mDuration, indexTime[0] - indexTime[1]);

			Scene remove = mSceneList.remove(mIndex);

			mNailLine.delete(mIndex);
			boolean isCurrent = true;
			// After deleting the last regular scene, the selection moves to the new last one and
			// skips the ending.
			if (mIndex > (mSceneList.size() - 1)) {
				if (mEditDataHandler.getEnding() == null) {
					mIndex = mSceneList.size() - 1;
				} else {
					mIndex = mSceneList.size() - 2;
				}
				isCurrent = false;
			}
			mNailLine.setIndex(mIndex);

			onClickEdit(false);
			findViewById(R.id.hsv_menu).setVisibility(View.INVISIBLE);

			if (!isDeluxe) {
				onXiaoShow();
				if (!isDeluxe) {
					onHideDataGroupView(true);
				} else {
					mLlDataGroupView.setVisibility(View.GONE);
				}
				mCenterLineView.setMode(false);
			}

			// If the index still points at a scene, the playhead goes 50 ms into it. Otherwise it
			// goes 50 ms before the end of the new last selection.
			seekAndScroll(isCurrent ? getIndexTime(mIndex)[0] + 50 : getIndexTime(mIndex)[1] - 50);
			onSaveDraft(1);
			if (mIndex == 0) {
				mHandler.sendEmptyMessageDelayed(31, 10);
			}
			if (isDeluxe) {
				if (mMenuFragment.isSpecialMark()) {
					mEditDataHandler.setEditMode(mMenuFragment.getSpecialMark());
				}
				mHandler.removeMessages(28);
				mHandler.sendEmptyMessage(28);
			}
			mIEditHelper.onTrimTime(mSceneList, mEditDataHandler);

			// The theme update gets the removed scene after the list is already updated, and onEnd
			// refreshes again.
			ThemeManager.getInstance().deleteScene(remove, new ThemeManager.OnThemeCallback() {
				@Override
				public EditDataHandler getParamHandler() {
					return mEditDataHandler;
				}

				@Override
				public List<Scene> getSceneList() {
					return mSceneList;
				}

				@Override
				public void onEnd() {
					onRefresh(true);
				}
			});

		} else {
			onToast(getString(R.string.error_delete_only));
		}

	}

	/**
	 * 分离片段
	 */
	private boolean split(int index, String tip, boolean isShowByRectF, boolean isNoToast, boolean isNoSeekTo) {
		if (index >= 0 && index < mSceneList.size()) {
			Scene scene = mSceneList.get(index);
			int[] indexTime = getIndexTime(index);

			// A split is refused unless the scene duration exceeds 1.0 and the playhead is more
			// than 100 ms from both clip edges. For a clip at 0–3000, a playhead at 80 is refused.
			if ((scene.getDuration() > 1.0f && (getCurrentPosition() - indexTime[0] > 100) && (indexTime[1] - getCurrentPosition() > 100))) {
				final boolean isFastFrameInterpolation;
				if (!TextUtils.isEmpty(tip)) {
					mEditDataHandler.onSaveMediaStep(tip);
				}

				int duration = indexTime[1] - indexTime[0];
				// Offset into the clip in seconds, scaled by speed to give a source position.
				// Playhead 3000, clip start 1000 and speed 2 give 2.0 s * 2 = 4.0.
				float currentPosition = Utils.ms2s(getCurrentPosition() - indexTime[0]) * scene.getAllMedia().get(0).getSpeed();

				MediaObject mediaObject = scene.getAllMedia().get(0);
				VideoOb videoOb = VideoObHelper.initVideoOb(mediaObject);
				// For fast frame interpolated media, the source media is restored first, and
				// position and duration are rescaled by its speed. The thumbnail line is then
				// rebuilt in full rather than split.
				if (videoOb.getSrcMedia() != null) {


					MediaObject srcMedia = FastFrameInterpolationHelper.restore(this, mediaObject);
					if (srcMedia != null) {

						Log.e(TAG, "split: " + currentPosition + " >" + srcMedia);
						scene.getAllMedia().remove(mediaObject);
						scene.getAllMedia().add(0, srcMedia);
						mVirtualVideo.updateScene(scene);
						onSpeed(true, null);
						refreshNailLine();
						currentPosition = currentPosition * srcMedia.getSpeed();
						duration = (int) (srcMedia.getSpeed() * duration);

						isFastFrameInterpolation = true;
						onToast(R.string.vemultitrack_cancel_fast_frame_interpolation_toast);
					} else {
						isFastFrameInterpolation = false;
					}


				} else {
					isFastFrameInterpolation = false;
				}


				if (isNoSeekTo) {
					mNailLine.setIndex(index);
				}


				Scene splitScene = mIEditHelper.split(scene, mEditDataHandler, getCurrentPosition(), currentPosition, duration, mKeyframeHandler, index, mSceneList);
				// The first half stays at index and the new scene goes right after it.
				mSceneList.set(index, scene);
				mSceneList.add(index + 1, splitScene);

				if (isFastFrameInterpolation) {
					refreshNailLine();
				} else {
					mNailLine.split(index, scene, splitScene, isShowByRectF);
				}


				// With isNoToast set, refresh and draft saving are left to the caller.
				if (!isNoToast) {
					onRefresh(true);
					onSaveDraft(1);
				}
				if (mMenuFragment != null) {
					mMenuFragment.setTransitionBtn();
				}
				// The selection moves to the second half while the thumbnail line keeps the first.
				if (isNoSeekTo) {
					setIndex(index + 1);
					mNailLine.setIndex(index);
				}
			} else {
				if (!isNoToast) {
					onToast(getString(R.string.error_split_no));
				}
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 倒放片段
	 */
	private void spindleUpsideDown() {
		int editMode = mEditDataHandler.getEditMode();
		if (editMode == 1) {

			Scene collageInfo = getCurrentScene();
			MediaObject mediaObject = collageInfo.getAllMedia().get(0);
			if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
				onVideoPause();
				VideoOb tag = (VideoOb) mediaObject.getTag();
				// Without a stored pack, a reversed copy is created. With one, the clip switches
				// to its stored counterpart.
				if (tag.getVideoObjectPack() == null) {
					reverseVideo(collageInfo);
				} else {
					VideoObjectPack pack = tag.getVideoObjectPack();
					VideoOb tagSource = (VideoOb) pack.mediaObject.getTag();
					if (pack.isReverse) {
						// The kept range is mirrored around the original end. With an end of
						// 10000, a range of 2000–5000 becomes 5000–8000.
						tagSource.rStart = pack.originReverseEndTime - tag.rEnd;
						tagSource.rEnd = pack.originReverseEndTime - tag.rStart;
					} else {
						// A forward clip trimmed beyond the span that was originally reversed
						// cannot reuse the stored reversal, so it is reversed again.
						if (tag.rStart < pack.originReverseStartTime || tag.rEnd > pack.originReverseEndTime) {
							reverseVideo(collageInfo);
							return;
						}
						tagSource.rStart = pack.originReverseEndTime - tag.rEnd;
						tagSource.rEnd = pack.originReverseEndTime - tag.rStart;
					}

					// The copy holds the current state with no pack of its own. Stored with
					// isReverse flipped, it lets a second toggle switch back.
					MediaObject mediaObject1 = mediaObject.copy();
					((VideoOb) mediaObject1.getTag()).setVideoObjectPack(null);

					pack.mediaObject.setSpeed(mediaObject.getSpeed());
					// Normalised times are the range divided by speed. A range of 4000 at speed 2
					// gives 2000.
					tagSource.nStart = (int) (tagSource.rStart / pack.mediaObject.getSpeed());
					tagSource.nEnd = (int) (tagSource.rEnd / pack.mediaObject.getSpeed());
					tagSource.setCropMode(tag.getCropMode());
					tagSource.setVideoObjectPack(new VideoObjectPack(mediaObject1, !pack.isReverse, pack.originReverseStartTime, pack.originReverseEndTime));
					pack.mediaObject.setTimeRange(tagSource.rStart + tagSource.TStart, tagSource.rEnd + tagSource.TStart);
					ReverseHandler.computeShowRect(pack.mediaObject, mediaObject1);
					Scene scene = new Scene();
					scene.addMedia(pack.mediaObject);
					scene.setTransition(collageInfo.getTransition());
					Object tag1 = pack.mediaObject.getTag();
					if (tag1 instanceof VideoOb) {
						((VideoOb) tag1).setVideoObjectPack(null);
					}


					Object tag2 = collageInfo.getTag();

					if (tag2 instanceof ExtSceneParam) {

						ExtSceneParam extSceneParam = (ExtSceneParam) tag2;
						ExtSceneParam extSceneParam2 = new ExtSceneParam();
						float angle = extSceneParam.getAngle();
						extSceneParam2.setAngle(angle);
						String bgPath = extSceneParam.getBgPath();

						int color = extSceneParam.getColor();
						float bgBlur = extSceneParam.getBgBlur();
						extSceneParam2.setBgPath(bgPath);
						extSceneParam2.setBgBlur(bgBlur);
						extSceneParam2.setColor(color);
						scene.setTag(extSceneParam2);
						MediaObject background = collageInfo.getBackground();
						// Blur wins when it is set (not -1) and the old scene had a background.
						// Otherwise a colour, and then an image path, is used.
						if (bgBlur != -1 && background != null) {
							try {
								MediaObject mediaTrans = scene.getAllMedia().get(0);


								MediaObject mediaObject2 = new MediaObject(mediaTrans.getMediaPath());
								Utils.backgroundBlur(mediaTrans, mediaObject2, bgBlur, mLlContainer.getWidth(), mLlContainer.getHeight());
								scene.setBackground(mediaObject2);
							} catch (InvalidArgumentException e) {
								e.printStackTrace();
							}
						} else {
							if (color != -1) {
								scene.setBackground(color);
							} else if (!TextUtils.isEmpty(bgPath)) {
								try {
									MediaObject background2 = new MediaObject(this, bgPath);
									background2.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
									background2.setAudioMute(true);
									scene.setBackground(background2);
								} catch (InvalidArgumentException e) {
									e.printStackTrace();
								}
							}
						}
					}


					// The placement is copied in the same form it was set, either as four corner
					// points or as a rect.
					if (!mediaObject.isShowByRectF()) {
						scene.getAllMedia().get(0).setShowPointFs(mediaObject.getLt(), mediaObject.getRt(), mediaObject.getLb(), mediaObject.getRb());
					} else {
						scene.getAllMedia().get(0).setShowRectF(mediaObject.getShowRectF());
					}
					mEditDataHandler.onSaveMediaStep(getString(R.string.edit_menu_upside_down));
					mSceneList.set(mIndex, scene);
					mNailLine.refresh();
					onRefresh(true);
					onSaveDraft(1);
				}


			} else {
				onToast(R.string.fix_video);
			}
		} else if (editMode == 5) {
			TimeDataInfo currentData = mDataGroupView.getCurrentData();
			if (currentData == null) return;
			CollageInfo collageInfo = mEditDataHandler.getCollageInfo(currentData.getIndex());
			if (collageInfo == null) {
				return;
			}
			MediaObject mediaObject = collageInfo.getMediaObject();
			if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
				onVideoPause();
				VideoOb tag = (VideoOb) mediaObject.getTag();

				// A missing tag is created so that reverseVideo has one to work with.
				if (tag == null || tag.getVideoObjectPack() == null) {
					if (tag == null) {
						tag = VideoOb.createVideoOb(mediaObject.getMediaPath());
						mediaObject.setTag(tag);
					}
					reverseVideo(collageInfo);
				} else {
					VideoObjectPack pack = tag.getVideoObjectPack();
					MediaObject mediaObject1 = pack.mediaObject;
					VideoOb tagSource = (VideoOb) pack.mediaObject.getTag();

					if (pack.isReverse) {
						tagSource.rStart = pack.originReverseEndTime - tag.rEnd;
						tagSource.rEnd = pack.originReverseEndTime - tag.rStart;
					} else {
						if (tag.rStart < pack.originReverseStartTime || tag.rEnd > pack.originReverseEndTime) {
							reverseVideo(collageInfo);
							return;
						}
						tagSource.rStart = pack.originReverseEndTime - tag.rEnd;
						tagSource.rEnd = pack.originReverseEndTime - tag.rStart;
					}

					MediaObject mediaObject2 = mediaObject.copy();
					((VideoOb) mediaObject2.getTag()).setVideoObjectPack(null);
					mediaObject1.setSpeed(mediaObject.getSpeed());
					tagSource.nStart = (int) (tagSource.rStart / mediaObject1.getSpeed());
					tagSource.nEnd = (int) (tagSource.rEnd / mediaObject1.getSpeed());
					tagSource.setCropMode(tag.getCropMode());
					tagSource.setVideoObjectPack(new VideoObjectPack(mediaObject2, !pack.isReverse, pack.originReverseStartTime, pack.originReverseEndTime));
					mediaObject1.setTimeRange(tagSource.rStart + tagSource.TStart, tagSource.rEnd + tagSource.TStart);
					ReverseHandler.computeShowRect(mediaObject1, mediaObject2);
					Object tag1 = mediaObject1.getTag();
					if (tag1 instanceof VideoOb) {
						((VideoOb) tag1).setVideoObjectPack(null);
					}
					// The swapped media keeps the same timeline slot as the clip it replaces.
					mediaObject1.setTimelineRange(mediaObject2.getTimelineFrom(), mediaObject2.getTimelineTo());
					DataManager.removeCollage(mVirtualVideo, collageInfo);
					collageInfo.setMedia(mediaObject1, null);
					collageInfo.getMediaObject().refresh();
					// The collage is reinserted before the next item in the pip order, or with
					// null when it is last, so its stacking position is kept.
					int i = mEditDataHandler.getPipSortList().indexOf(currentData);
					IPip pip = null;
					if (i >= 0 && i < mEditDataHandler.getPipSortList().size() - 1) {
						pip = mEditDataHandler.getPipSortList().get(i + 1);
					}
					DataManager.upInsertCollage(mVirtualVideo, collageInfo, pip);
					onSaveDraft(5);
				}
			} else {
				onToast(R.string.fix_video);
			}

		}
	}

    private void reverseVideo(Scene oldScene) {
        // An index outside the scene list means there is nothing to reverse.
        if (mIndex < 0 || mIndex >= mSceneList.size())
            return;
        ReverseHandler handler = new ReverseHandler(this);
        handler.reverseVideo(oldScene, scene -> {
            if (scene != null) {
                mEditDataHandler.onSaveMediaStep(getString(R.string.edit_menu_upside_down));
                // The scene replaced is the one at mIndex when the reverse finishes, not when it
                // started.
                Scene list = mSceneList.get(mIndex);
                boolean isUpdate = true;

                //旧的数据视图
                Object object1 = list.getTag();
                // The reversed scene starts with no tag, so angle and background settings are
                // copied over from the old one.
                if (object1 instanceof ExtSceneParam) {
                    ExtSceneParam param1 = (ExtSceneParam) object1;
                    //新的数据视图
                    ExtSceneParam param = new ExtSceneParam();
                    param.setAngle(param1.getAngle());

                    String mbgpath = param1.getBgPath();
                    int mBgColor = param1.getColor();
                    float blur = param1.getBgBlur();

                    param.setBgPath(mbgpath);
                    param.setBgBlur(blur);
                    param.setColor(mBgColor);

                    scene.setTag(param);

                    MediaObject mediaObject = list.getBackground();
                    // A blur of -1 and a color of -1 mean unset. A blurred background is rebuilt
                    // from the reversed clip only if the old scene had one. Otherwise a solid
                    // color wins over an image path.
                    if (blur != -1 && mediaObject != null) {
                        try {
                            MediaObject oldm = scene.getAllMedia().get(0);
                            MediaObject newm = new MediaObject(oldm.getMediaPath());
                            Utils.backgroundBlur(oldm, newm, blur, mLlContainer.getWidth(),
                                    mLlContainer.getHeight());
                            scene.setBackground(newm);
                        } catch (InvalidArgumentException e) {
                            e.printStackTrace();
                        }
                    } else if (mBgColor != -1) {//纯色
                        scene.setBackground(mBgColor);
                    } else if (!TextUtils.isEmpty(mbgpath)) {
                        try {
                            MediaObject oldm = new MediaObject(this, mbgpath);
                            oldm.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
                            oldm.setAudioMute(true);
                            scene.setBackground(oldm);
                        } catch (InvalidArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
                scene.getAllMedia().get(0).setMaskObject(
                        list.getAllMedia().get(0).getMaskObject());
                try {
                    scene.getAllMedia().get(0).changeFilterList(
                            list.getAllMedia().get(0).getFilterList());
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
                MediaObject mediaObject = list.getAllMedia().get(0);
                // Placement is kept in whichever form the old media used: four corner points, or a
                // show rectangle.
                if (!mediaObject.isShowByRectF()) {
                    scene.getAllMedia().get(0).setShowPointFs(mediaObject.getLt(),
                            mediaObject.getRt(), mediaObject.getLb(), mediaObject.getRb());
                } else {
                    scene.getAllMedia().get(0).setShowRectF(
                            mediaObject.getShowRectF());
                }

                mSceneList.set(mIndex, scene);
                // Read the play position before onRefresh so the thumbnail line can be moved back
                // to it once it holds the new list.
                int i = getCurrentPosition();
                onRefresh(isUpdate);
                mNailLine.setSceneList(mSceneList);
                mNailLine.onGetPosition(i);

                onSaveDraft(1);
            }
        });
    }

    /**
     * 创建定格视频
     */
    private void createThumb(final float duration, final Scene item) {
        ThreadPoolUtils.executeEx(() -> {
            // Uses the width/height ratio of the first media. If that ratio is zero or negative,
            // the player's video size is used instead.
            float size = (float) item.getAllMedia().get(0).getWidth() /
                    item.getAllMedia().get(0).getHeight();
            if (size <= 0) {
                size = (float) mVirtualVideoView.getVideoWidth() /
                        mVirtualVideoView.getVideoHeight();
            }
            String path = EditHelper.createFreezePath(this, size, item, duration);
            // The freeze clip is built on a worker thread. Its path comes back through mHandler as
            // message 25.
            mHandler.obtainMessage(25, path).sendToTarget();
        });
    }

    //预览的顶部按钮
    private void showHideTopBar(String doubleClickAction) {
        // An empty double click action restores the top bar. Any other value hides it, with export
        // kept INVISIBLE so the layout does not shift.
        if (TextUtils.isEmpty(doubleClickAction)) {
            mBtnExport.setVisibility(View.VISIBLE);
            $(R.id.btnClose).setVisibility(View.VISIBLE);
            checkTemplate();
            mExportHandler.showTop(true);
            mCenterLineView.setAddBitmap(true);
        } else {
            $(R.id.btnClose).setVisibility(View.GONE);
            mBtnExport.setVisibility(View.INVISIBLE);
            mBtnExportTemplate.setVisibility(View.INVISIBLE);
            mExportHandler.showTop(false);
            mCenterLineView.setAddBitmap(false);
        }
    }

    //判断是否显示导出模板的按钮
    private void checkTemplate() {
        // The template export button shows only in edit mode -1 or -2, and only when templates are
        // enabled.
        this.mBtnExportTemplate.setVisibility(
                (this.mEditMode == -2 ||
                        this.mEditMode == -1)
                        && TemplateEntry.enableTemplate ? View.VISIBLE : View.GONE);
    }

    private void showLock() {
        PopLockHandler lockHandler = new PopLockHandler();
        lockHandler.show(this, mBtnLock, mDragMediaView, mRectAdjustFragmentViewModel);
    }

    private void reverseVideo(CollageInfo collage) {
        if (collage == null)
            return;
        ReverseHandler handler = new ReverseHandler(this);
        handler.reverseVideo(collage.getMediaObject(), media -> {
            if (media != null) {
                // The undo step is saved before anything changes, and the draft only after the
                // swap succeeds.
                onSaveStep(getString(R.string.edit_menu_upside_down), 5);
                //旧的数据视图
                MediaObject oldm = collage.getMediaObject();

                // The reversed media keeps the old timeline range, so the collage stays at the
                // same place in time.
                media.setTimelineRange(oldm.getTimelineFrom(), oldm.getTimelineTo());
                try {
                    media.changeFilterList(collage.getMediaObject().getFilterList());
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }

                // All collages are taken off the video before the media is swapped and put back
                // after. The player never sees a collage whose media is changing.
                DataManager.removeCollage(mVirtualVideo, mEditDataHandler.getCollageList());
                collage.setMedia(media, null);
                collage.getMediaObject().refresh();
                DataManager.updateCollage(mVirtualVideo, mEditDataHandler.getCollageList());

                onSaveDraft(5);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes through the give up flow instead of closing straight away.
        onGiveUp();
    }

    private boolean isIndex() {
        // Syncs mIndex from the thumbnail line first. Returns true when the index is out of range,
        // not when it is valid.
        setIndex(mNailLine.getIndex());
        return mIndex < 0 || mIndex >= mSceneList.size();
    }

    private void setIndex(int value) {
        this.mIndex = value;
    }

    /**
     * 编辑模式
     */
    private void setEditModeUI(int height, int mode) {
        // In the deluxe edition, nothing changes while the menu has its special mark.
        if (isDeluxe && mMenuFragment.isSpecialMark()) {
            return;
        }
        // Both mode setters run: first whether the data track is visible, then the numeric mode.
        mCenterLineView.setMode(mLlDataGroupView.getVisibility() == View.VISIBLE ? true : false);
        mCenterLineView.setMode(mode);
        if (isDeluxe) {
            //修改 数据高度
            LinearLayout.LayoutParams lp =
                    (LinearLayout.LayoutParams) mDataLine.getLayoutParams();
            // Layout params are reset only when the height really changes, so no extra layout pass
            // is requested.
            if (lp.height != height) {
                lp.height = height;
                mDataLine.setLayoutParams(lp);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销广播
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        if (null != mTaskViewModel) {
            mTaskViewModel.release();
        }
        // All queued messages are dropped before the player and video are released. Pending work
        // then cannot reach released objects.
        mHandler.removeCallbacksAndMessages(null);
        if (null != mVirtualVideoView) {
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }

        if (null != mVirtualVideo) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }

        // Temp files starting with "reverse" are removed only when a UI configuration was set.
        if (null != mUIConfig) {
            PathUtils.cleanTempFilesByPrefix("reverse");
        }
        if (mEditMenuHandler != null) {
            mEditMenuHandler.release();
        }
        if (mEditDataHandler != null) {
            mEditDataHandler.release();
        }
        if (mDragHandler != null) {
            mDragHandler.release();
        }
        // Puts the shared item time back to 1 for the next editing session.
        EditValueUtils.setItemTime(1);
        if (mDragMediaView != null)
            mDragMediaView.recycler();
        EditThreadPoolUtils.getInstance().recycler();
        ThumbNailCache.getInstance().recycler();
        ThumbNailDownUtils.getInstance().recycler();
        ThumbNailPIPDownUtils.getInstance().recycler();
        DraftManager.getInstance().onExit();
        if (mNailLine != null)
            mNailLine.recycler();
        if (mDataGroupView != null)
            mDataGroupView.recycler();
        if (mAudioView != null)
            mAudioView.release();
        AnalyzerManager.getInstance().release();
        ServiceHelper.release();
    }

    private void hideMenuFragment() {
        // The flag blocks a second hide while the slide-out animation runs. The fragment is hidden
        // and the flag cleared only when the animation ends.
        if ($(R.id.ll_menu_fragment).getVisibility() == View.GONE || mIsHideMenu) {
            return;
        }
        setPreview(false);
        mIsHideMenu = true;
        Animation loadAnimation =
                AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
        $(R.id.ll_menu_fragment).startAnimation(loadAnimation);
        loadAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mEditMenuHandler.hideFragment();
                mIsHideMenu = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void onProgress(int progress) {
        // Text and scrolling use the value clamped to 0..mDuration, but the full screen seek bar
        // uses the raw value. With progress 5000, mDuration 20000 and a max of 100, the bar is set
        // to 25.
        int current = Math.max(0, Math.min(progress, mDuration));
        setProgressImp(current);
        mHsvTime.appScrollTo(mHsvTime.getScrollX(current), false);

        if (mIsFullScreen) {
            mSbTime.setProgress((int) ((progress * 1.0f / mDuration) * mSbTime.getMax()));
        }
    }

    private void setProgressImp(int progress) {
        onFreshTotalTime();
        int current = Math.max(0, Math.min(progress, mDuration));
        mTvProgress.setText(getTime(current) + "/" + getTime(mDuration));

        if (mIsFullScreen) {
            mTvCurrentTime.setText(getTime(current));
        }

        if (mDataGroupView.getIndex() != -1) {
            setSettingBtn(progress);
        }

        int mode = mEditDataHandler.getEditMode();
        if (mode == 1) {
            int time[] = getIndexTime(mIndex);
            // In mode 1 the playhead is compared, after clamping, with the current scene's range.
            // The menu then follows the scene under the playhead. With the menu hidden, the view
            // returns home unless a trim is in progress.
            if (current < time[0] || current > time[1]) {
                if ($(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE) {
                    setIndex(getCurrentIndex());
                    mNailLine.setIndex(mIndex);
                    if (mDragMediaView.getVisibility() == View.VISIBLE) {
                        dragMedia(true);
                    }
                    mEditMenuHandler.switchScene();
                    // The transition index follows the playhead only outside preview.
                    if (!mIsPreview) {
                        mTranslateIndex = mIndex;
                    }
                } else {
                    if (!mIsTrim) {
                        resetHome();
                    }
                }
            }
        } else if (mode == 8) {
            int time[] = getIndexTime(mIndex);
            // Mode 8 compares the raw progress and always switches scene when it leaves the range.
            if (progress < time[0] || progress > time[1]) {
                setIndex(getCurrentIndex());
                dragMedia(true);
                mNailLine.setIndex(mIndex);
                mEditMenuHandler.switchScene();
            }
        } else if (mode == 4) {//关键帧
            TimeDataInfo<Object> collage = mDataGroupView.getCurrentData();
            if (null != collage) {
                // Both range ends are inclusive. The key frame button shows only while the
                // playhead is inside the selected item.
                if (progress >= collage.getTimelineStart() &&
                        progress <= collage.getTimelineEnd()) {
                    mBtnKeyFrame.setVisibility(View.VISIBLE);
                } else {//不在时间段内
                    mBtnKeyFrame.setVisibility(View.GONE);
                }
            } else {
                mBtnKeyFrame.setVisibility(View.GONE);
            }
        } else if (mode == 6) {//调节参数
            TimeDataInfo<Object> collage = mDataGroupView.getCurrentData();
            if (collage != null && progress >= collage.getTimelineStart() &&
                    progress <= collage.getTimelineEnd()) {
                // Adjust values refresh only while the adjust fragment is the current one and not
                // hidden.
                if (mEditMenuHandler.getCurrent() instanceof AdjustFragment &&
                        !mEditMenuHandler.getCurrent().isHidden()) {
                    mEditMenuHandler.updateEffectAdjust();
                }
            }
        }
        if (mLlDataGroupView.getVisibility() == View.VISIBLE) {
            mDataGroupView.freshKeyframe(progress);
        }

        notifyPosition(progress);
        if (null != mKeyframeHandler) {
            // Key frames are updated only for a valid scene index, using that scene's first media.
            if (mIndex >= 0 && mIndex < mSceneList.size()) {
                mKeyframeHandler.setMediaProgress(progress,
                                mSceneList.get(mIndex).getAllMedia().get(0), getIndexTime(mIndex),
                        mDragMediaView);
            }
        }
    }

    @Override
    public void showLoading() {
        showLoading(getString(R.string.isloading));
    }

    @Override
    public LoadingDialog showLoading(String strInfo) {
        // One dialog is created lazily and reused. The text is updated even if it is already
        // showing.
        if (null == mLoadingDialog) {
            mLoadingDialog = new LoadingDialog.Builder(this)
                    .setCancelable(false).setCanceledOnTouchOutside(false)
                    .setListener(null).create();
        }
        if (!mLoadingDialog.isShowing()) {
            // Showing can throw at runtime, for example once the window is gone. The error is
            // logged and the dialog object is still returned.
            try {
                mLoadingDialog.show();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        mLoadingDialog.setProgress(strInfo);

        return mLoadingDialog;
    }

    @Override
    protected void onPermissionsSuccess() {
        // Setup runs only after permissions are granted.
        init();
    }

    @Override
    public void hideLoading() {
        // Dismisses only while the activity is not finishing. The global loading dialog is always
        // cancelled as well.
        if (null != mLoadingDialog && mLoadingDialog.isShowing() && !isFinishing()) {
            mLoadingDialog.dismiss();
        }
        SysAlertDialog.cancelLoadingDialog();
    }

    private int[] getIndexTime(int index) {
        // Returns the scene's start at [0] and end at [1], compared directly with play progress.
        return mIEditHelper.getIndexTime(index, mSceneList);
    }

    /**
     * Sum of each scene's duration through Utils.s2ms. An empty list gives 0.
     */
    private int getEditingMediasDuration() {
        int size = mSceneList.size();
        int duration = 0;
        for (int i = 0; i < size; i++) {
            Scene scene = mSceneList.get(i);
            duration += Utils.s2ms(scene.getDuration());
        }
        return duration;
    }

    @Override
    protected void onPause() {
        super.onPause();
        onVideoPause();
        // Message 26 is dropped so it cannot fire while paused. The thumbnail cache is written
        // out.
        mHandler.removeMessages(26);
        ThumbNailCache.getInstance().flush();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Immersive flags are applied again on every resume while in full screen.
        if (mIsFullScreen) {
            mRlFullScreen.setVisibility(View.VISIBLE);
            // 实现沉浸效果
            mContent.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void updateSelected(boolean isEnable) {
        if (isEnable) {
            ThumbNailPIPDownUtils.getInstance()
                    .addCollageInfo(this, mEditDataHandler.getCollageList(),
                            mDataGroupView.getCurrentData().getIndex(), () -> {
                        // Thumbnails may finish off the UI thread. The redraw is posted to the UI
                        // thread and only if mode 5 is still active.
                        if (mDataGroupView != null && mEditDataHandler.getEditMode() == 5) {
                            runOnUiThread(() -> mDataGroupView.invalidate());
                        }
                    });
            int position = mDataGroupView.getIndex();
            mDataGroupView.setIndex(position);
            mEditMenuHandler.onSelectPIP(position);
        } else {
            dragMedia(true);
        }
    }

    @Override
    public void onSure(boolean isChange) {
        mEnabledHsvTime = true;
        mEditDataHandler.onChange(false);
        GlideCacheUtil.getInstance().clearImageAllCache(this);
        hideMenuFragment();

        // Leaving the effect mode restores the mode saved in mLastMode and resets it to 0.
        // setIndex(-1) clears the scene selection before the thumbnail line picks it up.
        if (mEditDataHandler.getEditMode() == 11) {
            //加特效
            mEditDataHandler.setEditMode(mLastMode);
            mLastMode = 0;
            //恢复界面
            onVideoPause();
            seekAndScroll(mCurrentTime);
            setIndex(-1);
            mNailLine.setIndex(mIndex);
        } else if (mEditDataHandler.getEditMode() == 10) {//取消时间变速
            mEditDataHandler.setEditMode(9);
        } else if (mEditDataHandler.getEditMode() == 6) {//取消调节

            if (isChange)
                onRefresh(true);
            // The selected id is captured before refreshUI and set again afterwards, so the
            // selection is kept across the refresh.
            TimeDataInfo data = mDataGroupView.getCurrentData();
            int id = 0;
            if (null != data)
                id = data.getId();
            refreshUI(true);
            FaceHandler.getInstance().renovate(mLlContainer.getWidth(), mLlContainer.getHeight(), mVirtualVideoView.getVideoWidth(), mVirtualVideoView.getVideoHeight());
            //还原
            mDataGroupView.setSelectId(id);
            $(R.id.rl_play).setVisibility(View.VISIBLE);
        } else if (mEditDataHandler.getEditMode() == 20) {
            if (isChange)
                onRefresh(true);
            TimeDataInfo<Object> data = mDataGroupView.getCurrentData();
            int id = 0;
            if (null != data)
                id = data.getId();
            mDataGroupView.setSelectId(id);
            $(R.id.rl_play).setVisibility(View.VISIBLE);
        } else if (mEditDataHandler.getEditMode() == 5) {
            int select = mDataGroupView.getIndex();
            //time/nailLine update
            int duration = getCurrentPosition();
            setProgressImp(duration);
            mEditMenuHandler.onSelectPIP(select);
            mDataLine.invalidate();
            mNailLine.invalidate();
            mAudioView.invalidate();
            refreshUI(true);
            mDataGroupView.setIndex(select);
            if (null != mMenuFragment) {
                mMenuFragment.setVolume();
            }
        } else if (mEditDataHandler.getEditMode() == 3) {
            //刷新界面
            if (isChange) {
                mImageCv.setVisibility(View.VISIBLE);//取消的不刷新
                // Removing the pending message first lets repeated confirms collapse into a single
                // delayed refresh, 1500 ms after the last one.
                mHandler.removeMessages(32);
                mHandler.sendEmptyMessageDelayed(32, 1500);
            }
            if (mDataGroupView.getIndex() < 0) {
                onXiaoGone();
            }
        } else if (mEditDataHandler.getEditMode() == 13) {
            //定格时间
            resetHome();
            mNailLine.invalidate();
            mEditDataHandler.setEditMode(0);
        } else if (mEditDataHandler.getEditMode() == 9) {
            //时间模式无需处理
        } else if (mEditDataHandler.getEditMode() == 4) {
            onRefresh(false);
        } else if (mEditDataHandler.getEditMode() == 1) {//音量保存
            //编辑
            dragMedia(true);
            if (!isDeluxe)
                mBtnKeyFrame.setVisibility(View.VISIBLE);//关键帧
            // Same collapsing as above, with a 100 ms delay.
            mHandler.removeMessages(35);
            mHandler.sendEmptyMessageDelayed(35, 100);
            notifyPosition(getCurrentPosition());
        } else if (mEditDataHandler.getEditMode() == 300) {
            refreshUI(true);
            mMenuFragment.onCancelThree();
        } else if (mEditDataHandler.getEditMode() == 17
                || mEditDataHandler.getEditMode() == 18) {
            resetHomeUI();
        }


        //去掉右侧控制栏
        int mode = mEditDataHandler.getEditMode();
        if (mode != 8)
            mNailLine.setHideHandle(false);
        if (mode != 1 && mode != 8 &&
                mode != 5)
            keyframeStatue(false);
        if (mode == 1) {
            if (null != mMenuFragment)
                mMenuFragment.setVolume();
            setEditModeUI(EditValueUtils.LINE_HEIGHT, LinearLayout.HORIZONTAL);
        }
        // Mode 9 skips the player refresh.
        if (mode != 9) {
            mVirtualVideoView.refresh();
        }
        onSaveDraft(mode);
        controlBtnStatue(true);
        // The watermark button returns only while screen recording is on, the menu is at level 1
        // and the user is not a member.
        if (SdkEntry.getSdkService().getUIConfig().isScreenRecording()) {
            if (mEditMenuHandler.getMenuFragment().getCurrentLevel() == 1
                    && !SdkEntry.getSdkService().getUIConfig().isMember()) {
                mWatermarkBtn.setVisibility(View.VISIBLE);
            }
        }

    }

    //滑动到某一帧
    private void seekAndScroll(int num) {
        // Seeks the player first, then updates the progress display to the same time.
        seekTo(num);
        onProgress(num);
    }

    //取消画中画，seek
    private void seekTo(int progress) {
        // Clamps the target to 0 through mDuration - 10 ms so a seek never lands exactly on the
        // end; with mDuration 5000 the latest seek is 4990. If mDuration is under 10 the upper
        // bound goes negative and the outer max pins the seek to 0.
        progress = Math.max(0, Math.min(progress, mDuration - 10));
        mTempSeekTime = progress;
        if (null != mVirtualVideoView) {
            mVirtualVideoView.seekTo(Utils.ms2s(progress));
        }
        mIsVideoComplete = false;
    }

    /**
     * 背景音乐时间跟随总时长,超出部分截掉
     */
    private void adjustMusicTime() {
        ArrayList<SoundInfo> selectedData = mEditDataHandler.getSoundList();
        boolean isExceedEnd = false;
        int size = selectedData.size();
        // The total time is the end of the last scene. Sounds running past it are cut in both trim
        // and line time, and the thumbnail width is reset only if something was cut.
        int totalTime = getIndexTime(mSceneList.size() - 1)[1];
        for (int i = 0; i < size; i++) {
            SoundInfo info = selectedData.get(i);
            if (info.getEnd() > totalTime) {
                info.setTrimTime(info.getTrimStart(), info.getTrimStart() + Math.round((totalTime - info.getStart()) * info.getSpeed()));
                info.setLineTime(info.getStart(), totalTime);
                isExceedEnd = true;
            }
        }
        if (isExceedEnd) {
            setThumbWidth(totalTime);
        }
    }


    //转场刷新、定格刷新
    //保存刷新
    private void onRefresh(boolean isSave, int progress) {
        onVideoPause();
        loadVideo(!isSave, Utils.ms2s(progress));

    }

    @Override
    public String getTime(int time) {
        return DateTimeUtils.stringForMillisecondTime(time, true, true);
    }

    public void onFreshTotalTime() {
        if (null == mVirtualVideoView)
            return;
        int duration = Utils.s2ms(mVirtualVideoView.getDuration());
        // A zero duration or an unchanged duration is ignored, so the thumbnail width and the
        // watermark are only updated on a real change.
        if (duration == 0 || duration == mDuration)
            return;
        mDuration = duration;
        mEditDataHandler.setEditingVideoDuration(duration);
        setThumbWidth(mDuration);
        String tempVideoTimes = getTime(Math.max(0, Math.min(getCurrentPosition(), mDuration))) + "/" + getTime(mDuration);//重新设置使初始值生效
        mTvProgress.setText(tempVideoTimes);

        CollageInfo watermark = mEditDataHandler.getWatermark();
        // The watermark line is refitted to span the whole timeline whenever its length differs
        // from the new duration.
        if (null != watermark && Math.abs(watermark.getMediaObject().getDuration() - duration) > 0.01f) {
            watermark.fixMediaLine(0, Utils.ms2s(duration));
            DataManager.updateWatermark(mVirtualVideo, watermark);
        }
    }

    @Override
    public void onVideoPause() {
        // Any exception during pause is printed and swallowed, so callers always continue.
        try {
            if (null == mVirtualVideoView) {
                return;
            }
            // Records whether playback was running before the pause, so the state can be checked
            // afterwards.
            mIsPlaying = isPlaying();
            mEditMenuHandler.pauseAudio();
            mVirtualVideoView.pause();
            mBtnPlay.setImageResource(R.drawable.btn_edit_play);
            if (mIsFullScreen) {
                mHandler.removeMessages(26);
                mBtnFullPlay.setImageResource(R.drawable.btn_edit_play);
            }
            mPlayerViewModel.notifyPlayPause(isPlaying());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void refreshNailLine() {
        mNailLine.setSceneList(mSceneList);
        // Removing before sending keeps at most one pending thumbnail refresh in the queue.
        mHandler.removeMessages(28);
        mHandler.sendEmptyMessage(28);
    }

    //按钮start,播放器start
    @Override
    public void onVideoStart() {
        // Starting within 100 ms of the end restarts from 0 instead of playing the last frames.
        if (Math.abs(getCurrentPosition() - mDuration) < 100) {
            //播放完成重置
            seekAndScroll(0);
        }
        mVirtualVideoView.start();
        mBtnPlay.setImageResource(R.drawable.btn_edit_pause);
        if (mIsFullScreen) {
            mBtnFullPlay.setImageResource(R.drawable.btn_edit_pause);
        }
        mPlayerViewModel.notifyPlayPause(isPlaying());

    }

    private int getCurrentIndex(int progress) {
        return mIEditHelper.getCurrentIndex(progress, mSceneList, mHsvTime);
    }

    @Override
    public void onRefresh(boolean isSave) {
        onRefresh(isSave, getCurrentPosition());
    }

    @Override
    public void onPreview(int time, int start, int duration) {
        onVideoPause();
        setPreview(true);
        // A negative time means no return position is kept; otherwise playback comes back to time
        // after the preview.
        if (time < 0) {
            mIsBackStart = false;
        } else {
            mIsBackStart = true;
            mCurrentTime = time;
        }
        mPreviewDuration = duration;
        seekAndScroll(start);
        onVideoStart();
    }

    //播放
    private void play() {
        if (isPlaying()) {
            onVideoPause();
        } else {
            onVideoStart();
            // Starting from the play button ends any preview mode.
            setPreview(false);
        }
    }

    private void stop() {
        if (null == mVirtualVideoView) {
            return;
        }
        mVirtualVideoView.stop();
        mBtnPlay.setImageResource(R.drawable.btn_edit_play);
    }

    /**
     * 视频是否正在播放
     */
    @Override
    public boolean isPlaying() {
        return null != mVirtualVideoView && mVirtualVideoView.isPlaying();
    }

    /**
     * 定格
     *
     * @param info      info
     * @param thumbPath 为空时截取当前画面
     * @param isPreview 是否预览
     */
    @Override
    public boolean onFreeze(EffectInfo info, String thumbPath, boolean isPreview) {
        onVideoPause();
        if (!isPreview) {
            if (info == null) {
                //取消定格
                if (mIsBackStart || mIsPreview) {
                    //定格预览
                    seekAndScroll(mCurrentTime);
                    mIsBackStart = false;
                    setPreview(false);
                }
                if (null != mVirtualVideo) {
                    mVirtualVideo.clearEffects(mVirtualVideoView);
                    mVirtualVideo.updateEffects(mVirtualVideoView);
                }
                return true;
            }
            mFreezeInfo = info;
            if (mEditDataHandler.getEditMode() == 1) {
                //截图
                if (mIndex < 0 || mIndex >= mSceneList.size()) {
                    return false;
                }
                int[] times = getIndexTime(mIndex);
                mNailLine.setIndex(mIndex);
                if (TextUtils.isEmpty(thumbPath)) {
                    showLoading();
                    int time = getCurrentPosition();
                    // The thumbnail time is relative to the scene start, since it is taken from a
                    // copy of that scene alone. A playhead at 7500 ms in a scene starting at 5000
                    // ms gives 2.5 s.
                    time = time - times[0];  //相对时间
                    // Works on a copy so the scene held in mSceneList is not changed by the
                    // capture.
                    createThumb(Utils.ms2s(time), mSceneList.get(mIndex).copy());
                } else {
                    mHandler.obtainMessage(25, thumbPath).sendToTarget();
                }
            }
            return true;
        }
        //预览
        if (mIsBackStart || mIsPreview) {
            seekAndScroll(mCurrentTime);//刷新花屏
            mIsBackStart = false;
            setPreview(false);
        }
        // Preview shows only the given effect. All effects are cleared first, and a null info
        // previews with none.
        if (null != mVirtualVideo) {
            mVirtualVideo.clearEffects(mVirtualVideoView);
            ArrayList<EffectInfo> list = new ArrayList<>();
            if (null != info) {
                list.add(info);
            }
            DataManager.loadEffects(mVirtualVideo, list);
            mVirtualVideo.updateEffects(mVirtualVideoView);
        }
        //时间段预览
        mCurrentTime = getCurrentPosition();
        setPreview(true);
        //定格预览3秒
        mPreviewDuration = mCurrentTime + 3000;
        mIsBackStart = true;
        seekAndScroll(mCurrentTime);
        onVideoStart();
        return true;
    }

    @Override
    public int getPipType() {
        int mode = mEditDataHandler.getEditMode();
        if (mode == 1) {
            return 1;
        } else if (mode == 5) {
            return 2;
        }
        return 3;
    }

    @Override
    public VirtualVideoView getEditor() {
        return mVirtualVideoView;
    }

    @Override
    public VirtualVideo getEditorVideo() {
        return mVirtualVideo;
    }

    @Override
    public Scene getCurrentScene() {
        int index = getCurrentIndex();
        return mSceneList.get(index);
    }


    @Override
    public IPip getCurrentPip() {
        Object data = getCurrentTrack(true);
        return (IPip) data;
    }


    //返回当前选中pip
    private Object getCurrentTrack(boolean isMargin) {
        TimeDataInfo<Object> timeDataInfo = mDataGroupView.getCurrentData();
        if (timeDataInfo == null) {
            return null;
        }
        // Track types 9 and 999 save the drag handler's pending edits before the data is returned,
        // but only when isMargin is set.
        if ((timeDataInfo.getType() == 9 ||
                timeDataInfo.getType() == 999)
                && isMargin) {
            mDragHandler.onSave();
        }
        return mDataGroupView.getCurrentData().getData();
    }

    @Override
    public List<Scene> getSceneList() {
        return mSceneList;
    }

    @Override
    public List<CollageInfo> getCollageList() {
        return mEditDataHandler.getCollageList();
    }

    @Override
    public FrameLayout getContainer() {
        return mLlContainer;
    }

    @Override
    public int getCurrentIndex() {
        //当前缩略图的index
        if (mIndex < 0 || mIndex >= mSceneList.size() ||
                System.currentTimeMillis() - mTime > 200) {
            int progress = getCurrentPosition();
            int index = getCurrentIndex(progress);
            mTime = System.currentTimeMillis();
            setIndex(index);
        }
        return mIndex;
    }

    @Override
    public int getTransitionIndex() {
        return mTranslateIndex;
    }

    @Override
    public RectF getCurrentShowRectF() {
        int type = getPipType();
        if (type == 1) {
            return mEditDragSceneHandler.getShowRectF();
        } else if (type == 2) {
            return mEditMenuHandler.getPIPHandler().getShowRectF();
        } else if (type == 3) {
            return mDragHandler.getShowRectF();
        }
        return new RectF();
    }

    @Override
    public int getSceneNum() {
        return mSceneList.size();
    }

    @Override
    public int getDuration() {
        return mDuration;
    }

    //初始宽高比
    @Override
    public float getPreviewAsp() {
        return mEditDataHandler.getAsp();
    }

    @Override
    public int getCurrentPosition() {
        if (null != mVirtualVideoView) {
            return Utils.s2ms(mVirtualVideoView.getCurrentPosition());
        }
        return 0;
    }

    @Override
    public void onTransition(ArrayList<Transition> transitions) {
        onVideoPause();
        mPreviewDuration = 0;
        if (transitions.size() > 1) {
            float lastTime = 0;
            for (int i = 0; i < transitions.size() && i < mSceneList.size(); i++) {
                Transition transition = transitions.get(i);
                Scene scene = mSceneList.get(i);
                // For the first scene a transition may take at most half the scene; for later
                // scenes it may take what the previous transition left of the scene. Scenes of 4 s
                // and 2 s with a 3 s transition give min(2, 3) = 2 s.
                lastTime = Math.min(lastTime == 0 ? scene.getDuration() / 2 : scene.getDuration() - lastTime, transition.getDuration());
                if (i + 1 < mSceneList.size()) {
                    // Also capped at half of the following scene, so the 2 s above becomes 1 s
                    // against a 2 s next scene.
                    lastTime = Math.min(lastTime, mSceneList.get(i + 1).getDuration() / 2);
                }
                transition.setDuration(lastTime);
                scene.setTransition(transitions.get(i));
                mVirtualVideo.updateScene(scene);
                mPreviewDuration = i == mTranslateIndex ? Utils.s2ms(transition.getDuration()) : mPreviewDuration;
            }
        } else {
            //当前转场时间
            Transition transition = transitions.get(0);
            if (mTranslateIndex < 0 || mTranslateIndex >= mSceneList.size()) {
                // Zeroing mTime makes the 200 ms cache in getCurrentIndex() expire, so the index
                // is recomputed from the playhead.
                mTime = 0;//作为判断、重新获取index使用
                mTranslateIndex = getCurrentIndex();
            }
            Scene scene = mSceneList.get(mTranslateIndex);
            transition.setDuration(Math.min(transition.getDuration(), scene.getDuration() / 2));
            scene.setTransition(transitions.get(0));
            mVirtualVideo.updateScene(scene);
            mPreviewDuration = Utils.s2ms(transition.getDuration());
        }
        // The preview covers twice the transition length, at least 1500 ms, and is centred on the
        // end of the edited scene. A 1000 ms transition at a scene end of 8000 gives 2000 ms, so
        // mCurrentTime becomes 7000.
        mPreviewDuration = Math.max(1500, mPreviewDuration * 2);
        int[] time = getIndexTime(mTranslateIndex);
        mCurrentTime = time[1] - (mPreviewDuration / 2);
        //向后偏移一点
        mPreviewDuration = mCurrentTime + mPreviewDuration + 50;
        mCurrentTime = mCurrentTime - 50;
        mIsBackStart = true;
        setPreview(true);
        seekAndScroll(mCurrentTime);
        onVideoStart();
    }

    @Override
    public EditDataHandler getParamHandler() {
        return mEditDataHandler;
    }

    @Override
    public void onOriginalMixFactor() {
        mNailLine.setMute(mEditDataHandler.isMute());
    }


    @Override
    public int[] getIndexTime() {
        // Always recomputes the index from the playhead, bypassing the 200 ms cache.
        int progress = getCurrentPosition();
        int index = getCurrentIndex(progress);
        setIndex(index);
        return getIndexTime(mIndex);
    }

    @Override
    public RectF getNormalShowRectF() {
        int type = getPipType();
        if (type == 1) {
        } else if (type == 2) {
        } else if (type == 3) {
            // Only type 3 has a normal rect; the other types return null.
            return mDragHandler.getNormalShowRectF();
        }
        return null;
    }

    private void setPreview(boolean preview) {
        mIsPreview = preview;
        if (!preview)
            mDragHandler.onPreview(false);
    }

    @Override
    public float getCurrentAngle() {
        int type = getPipType();
        if (type == 1) {
            return mEditDragSceneHandler.getAngle();
        } else if (type == 2) {
            return mEditMenuHandler.getPIPHandler().getAngle();
        } else if (type == 3) {
            return mDragHandler.getAngle();
        }
        return 0;
    }

    @Override
    public void onRectChange(RectF rectF, float angle) {
        // An empty rect is ignored, so no handler receives a zero-size box.
        if (rectF.isEmpty()) {
            return;
        }
        int type = getPipType();
        if (type == 1) {
            mEditDragSceneHandler.apply(rectF, angle);
        } else if (type == 2) {
            mEditMenuHandler.getPIPHandler().apply(rectF, angle);
        } else if (type == 3) {
            mDragHandler.apply(rectF, angle);
        }
    }

    @Override
    public void onSaveStep() {
        int type = getPipType();
        if (type == 1) {
            getParamHandler().onSaveMediaStep(getString(R.string.prompt_adjust_show));
        } else if (type == 2) {
            getParamHandler().onSaveStep(getString(R.string.prompt_adjust), 5);
        } else if (type == 3) {
            mDragHandler.saveStep();
        }
    }

    @Override
    public boolean isLockSize() {
        int type = getPipType();
        if (type == 1) {
            return mDragMediaView.isLockSize();
        } else if (type == 2) {
            return mEditMenuHandler.getPIPHandler().isLockSize();
        }
        // Type 3 never reports a locked size.
        return false;
    }

    @Override
    public boolean isLockAngle() {
        int type = getPipType();
        if (type == 1) {
            return mDragMediaView.isLockAngle();
        } else if (type == 2) {
            return mEditMenuHandler.getPIPHandler().isLockAngle();
        }
        return false;
    }

    //检测文件
    private void fixScene(Scene scene) {
        for (MediaObject object : scene.getAllMedia()) {
            mIEditHelper.fixScene(object);
        }
    }

    @Override
    public void registerPositionListener(PreviewPositionListener l) {
        // Without a view model, the listener is not registered and the call does nothing.
        if (mPlayerViewModel != null)
            mPlayerViewModel.registerPositionListener(l);
    }

    @Override
    public void unregisterPositionListener(PreviewPositionListener l) {
        if (mPlayerViewModel != null)
            mPlayerViewModel.unregisterPositionListener(l);
    }

    private void fixPreviewSizeImp(float asp) {
        fixPreviewSize();
        if (asp == 0) {
            // With asp 0, the first scene and its first media must exist. Only a rotated first
            // media in landscape swaps the size and recomputes the preview aspect.
            Scene scene = mSceneList.get(0);
            MediaObject object = scene.getAllMedia().get(0);
            if (object.getShowAngle() != 0) {
                if (object.checkIsLandRotate()) {
                    setSize(mNewSize.height, mNewSize.width);
                    mPreviewAsp = (float) (mNewSize.width) / mNewSize.height;
                }

            }
        }
        fixContainerAspRatio();
    }

    @Override
    public boolean isNoPreview() {
        return !mIsPreview;
    }

    /**
     * 预览倍速信息
     */
    @Override
    public void onSpeed(boolean isTrue, int[] times) {
        // Playback is paused before any data or preview range is rebuilt.
        onVideoPause();
        if (isTrue) {
            int index = mDataGroupView.getIndex();
            mDataGroupView.update(index);
            notifyPosition(getCurrentPosition());
        } else {
            freshFrame(false);
            mNailLine.refresh();
        }

        // times holds {start, end} in ms. A range is previewed only when start < end. A null or
        // empty range just refreshes the total time.
        int start = -1;
        int end = -1;
        if (times != null) {
            start = times[0];
            end = times[1];
            if (start < end) {
                onPreview(-1, start, end);
            } else
                onFreshTotalTime();
        } else {
            onFreshTotalTime();
        }

        // In mode 1, after a speed change is dropped, stickers starting at this scene's start are
        // stretched to end at the scene's new end. Their captions take the sticker range converted
        // from ms to seconds.
        if (mEditDataHandler.getEditMode() == 1 && !isTrue) {
            int[] time = getIndexTime(mIndex);
            List<StickerInfo> list = mEditDataHandler.getCuShelterFromStickerList(time[0]);
            for (StickerInfo type : list) {
                type.setTimelineRange(type.getTimeLineFrom(), time[1]);
                EditKeyframeHandler.freshSticker(type);
                List<CaptionLiteObject> list1 = type.getList();
                for (CaptionLiteObject objectCaption : list1) {
                    objectCaption.setTimelineRange(Utils.ms2s(type.getStart()), Utils.ms2s(type.getEnd()));
                    mVirtualVideo.updateSubtitleObject(objectCaption);
                }
            }
        }
    }


    @Override
    public void addMedia(String path) {
        if (TextUtils.isEmpty(path))
            return;

        Scene scene = VirtualVideo.createScene();
        try {
            scene.addMedia(path);
            fixScene(scene);

            // The scene was just built from one path, so its first media is the one added.
            MediaObject mediaObject = scene.getAllMedia().get(0);
            mediaObject.setClearImageDefaultAnimation(true);
        } catch (InvalidArgumentException e1) {
            return;
        }

        int position = getCurrentIndex();
        // When the current scene is the last one and an ending exists, that last scene is the
        // ending. Stepping back one inserts the new scene before it, so the ending stays last.
        if (position == mSceneList.size() - 1 && mEditDataHandler.getEnding() != null) {
            --position;
        }
        // This is read before the insert, so indexTime[1] is the old end of the scene the new one
        // follows. Data after that point is shifted below and the view seeks to it.
        int[] indexTime = getIndexTime(position);

        Scene nextScene = mSceneList.get(position);
        if (mTransitionInfo != null) {
            // Each scene gets its own copy, so the two scenes never share one Transition object.
            nextScene.setTransition(mTransitionInfo.copy());
            scene.setTransition(mTransitionInfo.copy());
        }
        mSceneList.add(position + 1, scene);
        mNailLine.addScene(position + 1, scene);
        mNailLine.startLoadPicture(1);
        // Scene duration is in seconds and the offsets are in ms, hence s2ms.
        mEditDataHandler.addOffsetTime(indexTime[1], mDuration, Utils.s2ms(scene.getDuration()));
        // Removing first leaves at most one pending message 28, however often this runs.
        mHandler.removeMessages(28);
        mHandler.sendEmptyMessage(28);

        onRefresh(true);
        // The seek is posted so it runs after the current pass, once the added scene is in the
        // timeline.
        mHsvTime.post(new Runnable() {
            @Override
            public void run() {
                seekAndScroll(indexTime[1]);
            }
        });
        onSaveDraft(1);
    }


    @Override
    public void onEffect(ExtEffectInfo info, String name, int time) {
        if (mIsPreview) {
            onVideoPause();
            seekAndScroll(mCurrentTime);
            setPreview(false);
        }
        if (time < 0)
            return;

        if (info == null) {
            seekAndScroll(time);
        }
    }


    /**
     * 刷新所有关键帧信息
     */
    @Override
    public void freshDataGroup() {
        int mode = mEditDataHandler.getEditMode();
        // Without isDeluxe, mode 1 refreshes thumbnails. Any other mode refreshes the keyframes of
        // the selected item by its data type and restarts the group view on it.
        if (!isDeluxe) {
            if (mode == 1) {
                freshFrame(true);
                mNailLine.zoomChange();
            } else {
                TimeDataInfo<Object> info = mDataGroupView.getCurrentData();
                if (info != null) {
                    Object object = info.getData();
                    if (object instanceof CollageInfo) {
                        MediaObject mediaObject = ((CollageInfo) object).getMediaObject();
                        EditKeyframeHandler.freshMedia(mediaObject);
                    } else if (object instanceof StickerInfo) {
                        EditKeyframeHandler.freshSticker(((StickerInfo) object));
                    } else if (object instanceof SoundInfo) {
                        EditKeyframeHandler.freshSound(((SoundInfo) object));
                    } else if (object instanceof WordInfoExt) {
                        EditKeyframeHandler.freshTextExt(((WordInfoExt) object));
                    } else if (object instanceof WordTemplateInfo) {
                        EditKeyframeHandler.freshTextTemplate(((WordTemplateInfo) object));
                    } else if (object instanceof FilterInfo) {
                        EditKeyframeHandler.freshFilter(((FilterInfo) object));
                    }
                }

                mDataGroupView.start(mEditDataHandler, info);
                if (info != null) {
                    mDataGroupView.setSelectId(info.getId(), false);//此处为选中，但是不响应
                }
            }
        } else {
            // With isDeluxe, the selected item is refreshed only while the group view is visible.
            // Otherwise mode 1 falls back to refreshing thumbnails.
            if (mDataGroupView != null && mLlDataGroupView.getVisibility() == View.VISIBLE) {
                TimeDataInfo<Object> info = mDataGroupView.getCurrentData();
                if (info != null) {
                    Object object = info.getData();
                    if (object instanceof CollageInfo) {
                        MediaObject mediaObject = ((CollageInfo) object).getMediaObject();
                        EditKeyframeHandler.freshMedia(mediaObject);
                    } else if (object instanceof StickerInfo) {
                        EditKeyframeHandler.freshSticker(((StickerInfo) object));
                    } else if (object instanceof SoundInfo) {
                        EditKeyframeHandler.freshSound(((SoundInfo) object));
                    } else if (object instanceof WordInfoExt) {
                        EditKeyframeHandler.freshTextExt(((WordInfoExt) object));
                    } else if (object instanceof WordTemplateInfo) {
                        EditKeyframeHandler.freshTextTemplate(((WordTemplateInfo) object));
                    } else if (object instanceof FilterInfo) {
                        EditKeyframeHandler.freshFilter(((FilterInfo) object));
                    }
                }

                mDataGroupView.start(mEditDataHandler, info);
                if (info != null) {
                    mDataGroupView.setSelectId(info.getId(), false);//此处为选中，但是不响应
                }

            } else if (mode == 1) {
                freshFrame(true);
                mNailLine.zoomChange();
            }
        }


    }

    @Override
    public boolean isBind() {
        return mIsBooks;
    }

    @Override
    public void onSeekTo(int msec, boolean fromUser) {
        if (fromUser) {
            // A user seek while paused resets the button to its play image.
            if (!isPlaying())
                mBtnPlay.setImageResource(R.drawable.btn_edit_play);
            seekAndScroll(msec);

        } else {
            seekTo(msec);
        }
        // Thumbnails are loaded after both user and programmatic seeks.
        startSeekLoadPicture(true);
    }

    @Override
    public void setAsp(float asp) {
        onVideoPause();
        // Nothing happens for the same aspect or an empty scene list. Playback is paused either
        // way.
        if (asp != mEditDataHandler.getAsp() && !mSceneList.isEmpty()) {
            // This is captured before the aspect changes, because refreshMorph needs the show
            // state from before the refit.
            boolean isShow = !mSceneList.get(0).getAllMedia().get(0).isShowByRectF();

            float old = mEditDataHandler.getAsp();
            mEditDataHandler.setAsp(asp);
            int width = mLlContainer.getWidth();
            int height = mLlContainer.getHeight();

            fixPreviewSizeImp(asp);
            // Changes of 0.01 or less still store the new aspect and resize the preview, but skip
            // refitting every scene. For example, 1.7777 against 1.78 differs by 0.0023.
            if (Math.abs(asp - old) > 0.01f) {

                showLoading();

                int[] wh = new int[]{width, height};
                int sw = ((View) mLlContainer.getParent()).getWidth();
                int sh = ((View) mLlContainer.getParent()).getWidth();
                Rect rect = new Rect();
                MiscUtils.fixShowRect(mPreviewAsp, sw, sh, rect);
                int[] size = new int[]{rect.width(), rect.height()};

                ProportionFragmentModel proportionFragmentModel = new ProportionFragmentModel();
                // Every scene's media rects are refitted from the old container size wh to the new
                // display size.
                for (int i = 0, ii = mSceneList.size(); i < ii; i++) {
                    Scene scene = mSceneList.get(i);
                    proportionFragmentModel.fixMediaShowRectF(this, scene, wh, size);
                }

                Utils.onFixResources(wh, size, mNewSize, mEditDataHandler, mVirtualVideo, mVirtualVideoView, () -> {
                    // The cover bitmap refresh goes through mHandler, so the thumbnail line is
                    // updated from the handler's queue.
                    mIEditHelper.fixCover(this, mEditDataHandler, mSceneList, wh[0] * 1.0f / wh[1], size, mNewSize, () -> mHandler.post(() -> mNailLine.freshCoverBitmap()));

                });
                //刷新渲染bean
                refreshMorph(isShow, size);
            }

        }
    }

    @Override
    public boolean isCanAdd(int position) {
        position = Math.max(position, 0);
        int len = mDuration;
        int left = mEditDataHandler.getThemeLast();
        len -= left;
        // The usable length is the duration minus the theme tail, and the last min(len / 20, 500)
        // ms of it is refused. With 10000 ms and no theme tail, the margin is 500 and positions
        // past 9500 fail. With 4000 ms, the margin is 200 and the cut-off is 3800. A negative
        // position counts as 0.
        if (position > len - Math.min(len / 20, 500)) {
            onToast(R.string.add_failed);
            return false;
        }
        return true;
    }

    private void refreshMorph(boolean isShow, int[] size) {
        if (isShow) {
            Scene scene = getCurrentScene();
            MediaObject object = mIEditHelper.refreshMorph(scene, size);

            mNailLine.refresh();
            getEditor().refresh();
            VideoOb ob = (VideoOb) object.getTag();
            // A media without a VideoOb tag is treated as not morph-imported.
            if (ob == null) {
                mMenuFragment.morph(false);
            } else
                mMenuFragment.morph(ob.isImportMorph());
        }
    }

    @Override
    public void changeTheme() {
        showLoading();
        mNailLine.setSceneList(mSceneList);
        new RestoreShortVideoHelper().restoreTemplate(this, mVirtualVideo, mVirtualVideoView, mEditDataHandler.getPipSortList(), mSceneList, mLlContainer.getWidth(), mLlContainer.getHeight());

        // Loading is hidden after the build unless some word is a template animation, which keeps
        // it shown.
        isBuildHideLoading = true;
        List<WordInfoExt> list = mEditDataHandler.getWordNewList();
        for (WordInfoExt info : list) {
            if (info.isTemplate()) {//模板动画
                isBuildHideLoading = false;
                break;
            }
        }

        onRefresh(true);
        seekTo(500);

        // While words are still being measured, loading stays up. Otherwise, after 100 ms the view
        // returns to 0, and playback starts only when a theme is set.
        if (mImmediatelyHandler.measureImmediately(mEditDataHandler.getWordNewList())) {
            showLoading();
        } else {
            mHandler.postDelayed(() -> {
                seekAndScroll(0);
                if (mEditDataHandler.getThemeInfo() != null)
                    onVideoStart();
            }, 100);
        }

        mHandler.removeMessages(28);
        mHandler.sendEmptyMessage(28);

    }

    @Override
    public void onSelectData(int id) {
        Log.e(TAG, "onSelectData: " + isDeluxe + " >" + id);

        if (isDeluxe) {
            mDataGroupView.setSelectId(id);
            // In mode 5, selecting an item also selects its picture-in-picture by the item's
            // index.
            if (mEditDataHandler.getEditMode() == 5) {
                TimeDataInfo<Object> info = mDataGroupView.getCurrentData();
                if (info != null) {
                    mEditMenuHandler.onSelectPIP(info.getIndex());
                }
            }
            if (id > 0) {
                onXiaoShow();
            }
        } else {
            onHideDataGroupView(false);
            if (id > 0) {
                onXiaoShow();
            }
            if (!isDeluxe)
                mCenterLineView.setMode(true);
            ArrayList<TimeDataInfo> list = mEditDataHandler.getTimeData();
            int index = -1;
            if (list != null) {
                // The time data is searched for the item whose id matches. The types 7, 35, 12 and
                // 16 hide it again after it is shown.
                for (int i = 0; i < list.size(); i++) {
                    TimeDataInfo obj = list.get(i);
                    boolean isSelect = id == obj.getId();
                    if (isSelect) {
                        index = i;
                        int mode = obj.getType();
                        mDataGroupView.start(mEditDataHandler, obj);
                        mDataGroupView.setSelectId(id);
                        mDataLine.setId(id);
                        if (mode == 7 || mode == 35 || mode == 12 || mode == 16)
                            onXiaoGone();

                        break;
                    }
                }

            }
            // No match clears the selection. The drag state is saved, the line index is reset and
            // the centre line leaves selection mode.
            if (index < 0) {
                if (!isDeluxe) {
                    onHideDataGroupView(false);
                    mDragHandler.onSave();
                    mDataLine.setIndex(-1);
                    onXiaoGone();
                } else
                    mLlDataGroupView.setVisibility(View.GONE);

                mCenterLineView.setMode(false);
            }
        }

    }

    @Override
    public void onSelectDataByLevel(int level) {
        Log.e(TAG, "onSelectDataByLevel: " + level);

        if (!isDeluxe) {
            onHideDataGroupView(false);
            if (level > 0) {
                onXiaoShow();
            }
            if (!isDeluxe)
                mCenterLineView.setMode(true);
            ArrayList<TimeDataInfo> list = mEditDataHandler.getTimeData();
            int index = -1;
            // Unlike onSelectData, this loop assumes getTimeData() is non-null.
            for (int i = 0; i < list.size(); i++) {
                TimeDataInfo obj = list.get(i);
                boolean isSelect = level == obj.getId();
                if (isSelect) {
                    index = i;
                    int mode = obj.getType();
                    mDataGroupView.start(mEditDataHandler, obj);
                    mDataGroupView.setSelectId(level);
                    mDataLine.setId(level);
                    if (mode == 7 || mode == 35 || mode == 12 || mode == 16)
                        onXiaoGone();

                    break;
                }
            }
            if (index < 0) {
                if (!isDeluxe) {
                    onHideDataGroupView(false);
                    mDragHandler.onSave();
                    mDataLine.setIndex(-1);
                    onXiaoGone();
                } else
                    mLlDataGroupView.setVisibility(View.GONE);

                mCenterLineView.setMode(false);
            }
        } else {
            boolean result = mDataGroupView.setSelectId(level);
            if (mEditDataHandler.getEditMode() == 5) {
                TimeDataInfo<Object> info = mDataGroupView.getCurrentData();
                if (info != null) {
                    mEditMenuHandler.onSelectPIP(info.getIndex());
                    mDragHandler.onSave();
                }
            }
            // When the group view does not take the id, the drag handler is tried next. Only then
            // is the id looked up as a collage, and a negative index selects nothing.
            if (!result && !mDragHandler.editById(level)) {
                int pos = mEditDataHandler.getCollageInfoIndex(level);
                if (pos >= 0) {
                    mEditMenuHandler.onSelectPIP(pos);
                }
            }
        }

    }

    private void notifyPosition(int position) {
        if (mPlayerViewModel != null)
            mPlayerViewModel.notifyPosition(position);
    }

    @Override
    public void enabledHsvTime(boolean isOpen) {
        mEnabledHsvTime = isOpen;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 601) {
            // Result 113 relaunches recording under the same request code 601. Any other result is
            // handled as added media.
            if (resultCode == 113) {
                SdkEntry.record(this, 601);
            } else
                onAddMedia(resultCode, data);
        } else if (requestCode == 605) {
            onAddMedia(resultCode, data);
        } else if (requestCode == 606) {
            onCrop(resultCode, data);
        } else if (requestCode == 607) {
            onReplace(resultCode, data);
        } else if (requestCode == 608) {
            editTextImage(resultCode, data);
        } else if (requestCode == 610) {
            editPIP(resultCode, data);
        } else if (requestCode == 611) {
            replacePIP(resultCode, data);
        } else if (requestCode == 615) {
            editCover(resultCode, data);
        } else if (requestCode == 622) {
            editPipText(resultCode, data);
        } else if (requestCode == 616) {
            extractMusic(resultCode, data);
        } else if (requestCode == 618) {
            makeTemplate(data);
        } else if (requestCode == 62311) {//可删除水印？
            // Watermark removal runs only for members. An open WatermarkFragment handles it
            // itself, otherwise the activity does.
            if (SdkEntry.getSdkService().getUIConfig().isMember()) {
                if (mEditMenuHandler.getCurrent() != null && mEditMenuHandler.getCurrent() instanceof WatermarkFragment) {
                    mEditMenuHandler.deleteWatermark();
                } else {
                    deleteWatermark();
                }
            }
        } else if (requestCode == 6233) {

            if (SdkEntry.getSdkService().getUIConfig().isMember()) {
                // For members the watermark flag is cleared before export, so the export runs
                // without it.
                isWatermark = false;//此处尝试删除现有水印
                mScreenRecordingDialog.dismiss();
                export();
            }
        } else {
            // Request codes not listed above are passed to the menu handler.
            mEditMenuHandler.onActivityResult(requestCode, resultCode, data);
        }

    }

    // 拼接视频后续处理
    private void onAddMedia(int resultCode, Intent data) {
        if (resultCode == 512 || resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            // The undo step is recorded before the list is read, so it is saved even when the list
            // is null.
            mEditDataHandler.setShowAIIdentify(0);
            onSaveStep(getString(R.string.edit_menu_add_media), 36);
            ArrayList<MediaObject> objectList = data.getParcelableArrayListExtra("extra_media_list");
            if (objectList == null) {
                return;
            }
            int size = objectList.size();
            int index = getCurrentIndex();
            ThemeData themeInfo = mEditDataHandler.getThemeInfo();
            if (themeInfo != null && themeInfo.getMaterial() != null) {
                // The theme's foot-pack count is subtracted from the current index, never going
                // below 0. For example, index 5 with 2 packs gives 3.
                index = Math.max(0,index-themeInfo.getMaterial().getFootPackList().size());
            }
            // Read before the index is clamped or advanced, so later items are shifted from the
            // current scene and not from the insert position.
            int time = getIndexTime(index)[1];
            int oldDuration = mDuration;
            int offset = 0;
            // An out-of-range index appends the new clips at the end.
            if (index < 0 || index >= mSceneList.size()) {
                index = mSceneList.size();
            }
            ArrayList<Scene> newMediaList = new ArrayList<>();
            // 有片尾或已在末尾时插入到当前位置，否则插入到当前位置之后
            if (mEditDataHandler.getEnding() == null && index != mSceneList.size()) {
                index++;
            }
            Scene scene;
            for (int i = 0; i < size; i++) {
                MediaObject mediaObject = objectList.get(i);
                if (mEditDataHandler.isMute()) {
                    // New clips are silenced to match a muted project.
                    mediaObject.setMixFactor(0);
                }
                scene = VirtualVideo.createScene();
                scene.addMedia(mediaObject);
                fixScene(scene);
                // Durations are read after fixScene and summed in ms. Clips of 2.5 s and 1 s give
                // an offset of 3500.
                int s2ms = Utils.s2ms(scene.getDuration());
                offset += s2ms;

                newMediaList.add(scene);

                // Each clip goes in at index + i, so clips stay consecutive and in the order they
                // were picked.
                mSceneList.add(index + i, scene);
                // The same ext-pic flag and info apply to every clip in this batch. The info is
                // read only when the flag is 1.
                int isExtPic = data.getIntExtra("extra_media_objects_ext_isextpic", 0);
                mIEditHelper.addVideoObToMedia(scene.getAllMedia().get(0), isExtPic,
                        isExtPic == 1 ? (ExtPicInfo) data.getParcelableExtra("extra_ext_pic_info") : null);
            }
            mNailLine.addSceneList(newMediaList, index);
            // Playback later seeks to the start of the first inserted scene.
            mCurrentTime = getIndexTime(index)[0];
            mNailLine.startLoadPicture(1);

            mEditDataHandler.addOffsetTime(time, oldDuration, offset);

            // Pending 28 messages are removed first, so only one is queued.
            mHandler.removeMessages(28);
            mHandler.sendEmptyMessage(28);
            resetHome();
            onSaveDraft(1);
            if (themeInfo == null) {
                onRefresh(true);
                // Posted so the seek runs after the timeline has been laid out again.
                mHsvTime.post(() -> seekAndScroll(mCurrentTime)
                );
            } else {
                // With a theme, the editing duration is set to the current duration plus the added
                // length before ThemeManager runs. Seeking waits for onEnd.
                mEditDataHandler.setEditingVideoDuration(getDuration() + offset);
                showLoading();
                // ThemeManager takes the time in seconds.
                ThemeManager.getInstance().addSceneList(newMediaList, Utils.ms2s(mCurrentTime),
                        new ThemeManager.OnThemeCallback() {

                            @Override
                            public EditDataHandler getParamHandler() {
                                return mEditDataHandler;
                            }

                            @Override
                            public List<Scene> getSceneList() {
                                return mSceneList;
                            }

                            @Override
                            public void onEnd() {
                                changeTheme();
                                onVideoPause();
                                mHsvTime.post(() -> {
                                    hideLoading();
                                    seekAndScroll(mCurrentTime);
                                });
                            }
                        });
            }
        }

    }

    // 视频提取音频
    private void extractMusic(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // The callback may give null, in which case no music is added.
        mIEditHelper.extractMusic(this, data, getCurrentPosition(),mDuration, musicInfo -> {
            if(null != musicInfo){
                mEditDataHandler.addMusic(musicInfo, true);
                onRefresh(false);
            }
        });
    }

    // 画中画替换元素
    private void replacePIP(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            mEditDataHandler.onSaveStep(getString(R.string.edit_menu_replace), 5);
            ArrayList<MediaObject> mediaObjectList = data.getParcelableArrayListExtra("album_result");
            // Only the first picked item is used. With no list, the PIP is still reselected and
            // the draft saved below.
            if(mediaObjectList != null) {
                MediaObject mediaTemp = mediaObjectList.get(0);
                if (mediaTemp == null) {
                    return;
                }
                //找到对应的值
                CollageInfo collageInfo = mEditDataHandler.getCollageInfo(mDataGroupView.getCurrentData().getIndex());
                MediaObject mediaObject = collageInfo.getMediaObject();

                // The original path is kept because editPIPResult rebuilds the PIP from it when
                // the PIP carries text.
                collageInfo.setAddTextOriginalImageUrl(mediaTemp.getMediaPath());

                replaceMedia(mediaTemp, mediaObject, true);
                // The old collage is removed before replacePipMedia adds the updated one.
                DataManager.removeCollage(mVirtualVideo,collageInfo);
                //修正时长
                mediaTemp.setTimeRange(0, Math.min(mediaObject.getDuration(), mediaTemp.getIntrinsicDuration()));
                if (mediaTemp.getMediaType() == MediaType.MEDIA_IMAGE_TYPE)
                    mediaTemp.setClearImageDefaultAnimation(true);

                //纯替换，不需要更改时长
                long start = collageInfo.getStart(), end = collageInfo.getEnd();
                collageInfo.setMedia(mediaTemp,null);
                collageInfo.updateLineTime(Utils.ms2s(start), Utils.ms2s(end));
                collageInfo.getMediaObject().refresh();

                EditHelper.replacePipMedia(mEditDataHandler, collageInfo, mVirtualVideo);
                ThumbNailPIPDownUtils.getInstance()
                        .addCollageInfo(this,
                                mEditDataHandler.getCollageList(),
                                mDataGroupView.getCurrentData().getIndex(),
                                () -> {
                                    // The callback may run off the UI thread. The redraw is posted
                                    // to the UI thread, and only while the view exists and the
                                    // edit mode is 5.
                                    if (mDataGroupView != null && mEditDataHandler.getEditMode() == 5) {
                                        runOnUiThread(() -> mDataGroupView.invalidate());
                                    }
                                });
                EditHelper.updateEffectOnPip(mEditDataHandler.getEffectList(),mediaTemp, collageInfo, mVirtualVideo);

                mMenuFragment.editPIPEnabled(collageInfo);
            }

            int currentSelectPip = mDataGroupView.getIndex();
            // The same index is set again to refresh the selection.
            mDataGroupView.setIndex(currentSelectPip);
            mEditMenuHandler.onSelectPIP(currentSelectPip);
            mEditDataHandler.onSaveDraft(5);
        }
    }

    // 画中画编辑
    private void editPIP(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Scene scene = data.getParcelableExtra("intent_extra_scene");
        editPIPResult(scene, R.string.edit_menu_crop);
    }

    /**
     * 画中画编辑
     */
    public void editPIPResult(Scene scene, int titleResId) {
        if (scene == null) {
            return;
        }
        onSaveStep(getString(titleResId), 5);
        CollageInfo collageInfo = mEditDataHandler.getCollageInfo(mDataGroupView.getCurrentData().getIndex());
        MediaObject cropMediaObject = scene.getAllMedia().get(0);
        MediaObject mediaObject = collageInfo.getMediaObject();

        // A PIP with text is rebuilt from its original image with the new crop. Otherwise the crop
        // is applied in place to the existing media.
        if (collageInfo.getAddTextList().size() > 0) {
            try {
                collageInfo.setAddTextCrop(cropMediaObject.getClipRectF());

                //直接替换原始的，但是裁剪信息保留
                MediaObject siMediInfo = new MediaObject(collageInfo.getAddTextOriginalImageUrl());
                // The old clip rect is captured before replaceMedia, so editPipShow can rescale
                // the shown rect from it.
                RectF oldMediaClipRectF = mediaObject.getClipRectF();
                siMediInfo.setClipRectF(cropMediaObject.getClipRectF());

                replaceMedia(siMediInfo, mediaObject, false);

                final RectF crop = cropMediaObject.getClipRectF();
                final RectF destRect = mediaObject.getShowRectF();

                mIEditHelper.editPipShow(crop, destRect, oldMediaClipRectF, mPreviewAsp, mLlContainer, siMediInfo, mediaObject);

                DataManager.removeCollage(mVirtualVideo, collageInfo);

                //修正时长
                siMediInfo.setTimeRange(0, Math.min(mediaObject.getDuration(), siMediInfo.getIntrinsicDuration()));
                siMediInfo.setRotateRectF(cropMediaObject.getRotateRectF());
                siMediInfo.setDegree(cropMediaObject.getDegree());
                if (siMediInfo.getMediaType() == MediaType.MEDIA_IMAGE_TYPE)
                    siMediInfo.setClearImageDefaultAnimation(true);

                //纯替换，不需要更改时长
                long start = collageInfo.getStart(), end = collageInfo.getEnd();
                collageInfo.setMedia(siMediInfo, null);
                collageInfo.updateLineTime(Utils.ms2s(start), Utils.ms2s(end));

                EditHelper.replacePipMedia(mEditDataHandler, collageInfo, mVirtualVideo);
                EditHelper.updateEffectOnPip(mEditDataHandler.getEffectList(), siMediInfo, collageInfo, mVirtualVideo);
                mMenuFragment.editPIPEnabled(collageInfo);
                int currentSelectPip = mDataGroupView.getIndex();
                mDataGroupView.setIndex(currentSelectPip);
                mEditMenuHandler.onSelectPIP(currentSelectPip);
                mEditDataHandler.onSaveDraft(5);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        } else {
            VideoOb videoOb = (VideoOb) (cropMediaObject.getTag());
            if (videoOb != null) {
                VideoOb videoOb1 = (VideoOb) (mediaObject.getTag());
                if (videoOb1 != null) {
                    // Only the crop mode is copied onto an existing VideoOb, so its other fields
                    // stay. Without one, the crop's VideoOb is attached.
                    videoOb1.setCropMode(videoOb.getCropMode());
                } else {
                    mediaObject.setTag(videoOb);
                }
            }
            // Existing animations are dropped when the crop is applied in place.
            mediaObject.setAnimationList_2(null);
            // The old clip rect is captured before it is overwritten, because fixPipShow needs
            // both the old and new rects.
            RectF oldMediaClipRectF = mediaObject.getClipRectF();
            mediaObject.setClipRectF(cropMediaObject.getClipRectF());
            collageInfo.setAddTextCrop(cropMediaObject.getClipRectF());

            RectF crop = cropMediaObject.getClipRectF();

            mIEditHelper.fixPipShow(oldMediaClipRectF, crop, mPreviewAsp, mLlContainer, mediaObject);
            mediaObject.setDegree(cropMediaObject.getDegree());
            mediaObject.setRotateRectF(cropMediaObject.getRotateRectF());
            // The flip type is written only when it differs.
            if (cropMediaObject.getFlipType() != mediaObject.getFlipType()) {
                mediaObject.setFlipType(cropMediaObject.getFlipType());
            }
            mediaObject.setCorrection(cropMediaObject.getCorrection());
            // The media is refreshed once, after every property has been set.
            mediaObject.refresh();
        }
        mEditMenuHandler.onSelectPIP(mDataGroupView.getCurrentData().getIndex());
        onSaveDraft(5);
    }

    private void startSeekLoadPicture(boolean isSeek) {
        // Seek loading differs from the normal load, which uses mode 2.
        if(isSeek)
            mNailLine.startLoadPictureSeek();
        else
            mNailLine.startLoadPicture(2);
    }

    // 编辑界面替换视频
    private void onReplace(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<MediaObject> mediaObjectList = data.getParcelableArrayListExtra("album_result");
            // The album result is assumed to hold at least one item.
            MediaObject mediaObject = mediaObjectList.get(0);
            if (mediaObject == null || mIndex < 0 || mIndex >= mSceneList.size()) {
                return;
            }
            // Shelter stickers lying wholly inside the replaced scene's time span are removed from
            // both the data handler and FaceHandler.
            int[] times = getIndexTime();
            // 删除遮挡物
            ArrayList<StickerInfo> mShelterStickers = mEditDataHandler.getShelterFromStickerList();
            for(int i = 0;i< mShelterStickers.size();i++){
                StickerInfo itemInfo = mShelterStickers.get(i);
                if(itemInfo.getStart()>= times[0]&&itemInfo.getEnd()<=times[1]){
                    mEditDataHandler.deleteSFSticker(itemInfo);
                    FaceHandler.getInstance().deleteSticker(itemInfo);
                }
            }

            // The old media is read before replaceMedia and replaceBG, which take it as the
            // source.
            MediaObject oldMediaObject = mSceneList.get(mIndex)
                    .getAllMedia().get(0);
            replaceMedia(mediaObject, oldMediaObject, false);
            Scene oldScene = mSceneList.get(mIndex);
            Scene newScene = mIEditHelper.replaceBG(oldScene,
                    oldMediaObject, mediaObject, mLlContainer);
            // The replaced scene keeps its transition.
            newScene.setTransition(oldScene.getTransition());
            onSaveStep(getString(R.string.edit_menu_replace), 36);
            // This is the length change in ms and is negative when the new clip is shorter. An old
            // 4 s and a new 6 s give 2000.
            int duration = Utils.s2ms(mediaObject.getDuration()
                    - oldMediaObject.getDuration());
            int[] indexTime = getIndexTime(mIndex);
            // Later items are shifted by the length change, starting from the end of the replaced
            // scene.
            mEditDataHandler.offsetTime(indexTime[1], indexTime[1], duration, indexTime[1], getDuration(), duration);
            // The new scene takes the old identifier before it enters the list, ahead of
            // freshBindWord.
            newScene.identifier = oldScene.identifier;
            mSceneList.set(mIndex, newScene);

            mIEditHelper.addVideoObToMedia(newScene.getAllMedia()
                    .get(0), 0, null);
            mNailLine.replace(mIndex, newScene);
            ReplaceHelper.freshBindWord(mEditDataHandler.getWordNewList(), mSceneList);
            onRefresh(true);
            resetHome();
            onSaveDraft(1);
        }

    }

    // 编辑界面裁剪视频
    private void onCrop(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            Scene scene = data.getParcelableExtra("intent_extra_scene");
            if(scene == null){
                return;
            }
            onCropResult(scene, R.string.edit_menu_crop);
        }
    }

    private void onCorrectionResult(Scene scene) {
        onCropResult(scene, R.string.edit_menu_correction);
    }

    private void onCropResult(Scene scene, int titleResId) {
        if (scene == null) {
            return;
        }
        MediaObject cropObject = scene.getAllMedia().get(0);
        float mDestRatio = mVirtualVideoView.getPreviewAspectRatio();
        // This runs while the old scene is still in the list at mIndex; the returned scene
        // replaces it after.
        mIEditHelper.onCrop(getCurrentScene(), mDestRatio, cropObject);
        mEditDataHandler.onSaveMediaStep(getString(titleResId));
        // mIndex is not range-checked here; callers must leave it on a valid scene.
        mSceneList.set(mIndex, scene);
        mNailLine.onChange(scene, mIndex);
        mMenuFragment.setCurrentLevel(1);
        resetHome();
        onRefresh(true);
        onSaveDraft(1);
    }

    /**
     * 编辑文字背景
     */
    private void editTextImage(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && null != data) {
            MediaObject mediaObject = data.getParcelableExtra("extra_media_objects");
            if(mediaObject == null){
                return;
            }
            // All three trim pairs start from the media's own trim range.
            VideoOb videoOb = new VideoOb(mediaObject.getTrimStart(),
                    mediaObject.getTrimEnd(), mediaObject.getTrimStart(), mediaObject.getTrimEnd(),
                    mediaObject.getTrimStart(), mediaObject.getTrimEnd(), 1,
                    (ExtPicInfo) data.getParcelableExtra("extra_ext_pic_info"), 1);
            Scene scene = VirtualVideo.createScene();
            mediaObject.setTag(videoOb);
            scene.addMedia(mediaObject);
            mEditDataHandler.onSaveMediaStep(getString(R.string.edit_menu_add_media));
            // The scene at mIndex is replaced without a range check.
            mSceneList.set(mIndex, scene);
            mNailLine.replace(mIndex, scene);
            onRefresh(true);
            resetHome();
            onSaveDraft(1);
        }
    }

    /**
     * 编辑画中画文字后的回调
     */
    private void editPipText(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            mEditDataHandler.onSaveStep(getString(R.string.edit_menu_replace), 5);
            String textImageUrl = data.getStringExtra("extra_pip_text");
            ArrayList addTextList = data.getParcelableArrayListExtra("extra_pip_text_list");

            MediaObject si = null;
            try {
                si = new MediaObject(textImageUrl);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
            // If the text image cannot be loaded, the method returns after the undo step has
            // already been saved.
            if (si == null) {
                return;
            }
            //找到对应的
            CollageInfo collageInfo = mEditDataHandler.getCollageInfo(mDataGroupView.getCurrentData().getIndex());
            // The text list is stored before the media is replaced.
            collageInfo.setAddTextList(addTextList);

            MediaObject mediaObject = collageInfo.getMediaObject();

            replaceMedia(si, mediaObject, false);
            DataManager.removeCollage(mVirtualVideo, collageInfo);
            //修正时长
            si.setTimeRange(0, Math.min(mediaObject.getDuration(), si.getIntrinsicDuration()));
            if (si.getMediaType() == MediaType.MEDIA_IMAGE_TYPE)
                si.setClearImageDefaultAnimation(true);

            //纯替换，不需要更改时长
            long start = collageInfo.getStart(), end = collageInfo.getEnd();
            collageInfo.setMedia(si,null);
            collageInfo.updateLineTime(Utils.ms2s(start), Utils.ms2s(end));
            collageInfo.getMediaObject().refresh();

            EditHelper.replacePipMedia(mEditDataHandler, collageInfo, mVirtualVideo);

            ThumbNailPIPDownUtils.getInstance()
                    .addCollageInfo(this,
                            mEditDataHandler.getCollageList(),
                            mDataGroupView.getCurrentData().getIndex(),
                            () -> {
                                if (mDataGroupView != null && mEditDataHandler.getEditMode() == 5) {
                                    runOnUiThread(() -> mDataGroupView.invalidate());
                                }
                            });
            ArrayList<ExtEffectInfo> list = mEditDataHandler.getEffectList();
            mIEditHelper.fixEffectApply2Pip(list, si, collageInfo);
            mMenuFragment.editPIPEnabled(collageInfo);
            int currentSelectPip = mDataGroupView.getIndex();
            mDataGroupView.setIndex(currentSelectPip);
            mEditMenuHandler.onSelectPIP(currentSelectPip);
            mEditDataHandler.onSaveDraft(5);
        }
    }

    private void message(Message msg) {
        switch (msg.what) {
            case 33:
                setProgressImp(getCurrentPosition());
                break;
            case 32:
                mImageCv.setVisibility(View.GONE);
                break;
            case 24: {
                hideLoading();
                onRefresh(true);
            }
            break;
            case 25: {
                //定格
                String path = (String) msg.obj;
                if (!TextUtils.isEmpty(path)) {
                    final int index = getCurrentIndex();
                    // The copy is taken before the split, so the original placement (corner points
                    // or show rect) can still be applied to the freeze frame afterwards.
                    MediaObject mediaObject = mSceneList.get(index).getAllMedia().get(0).copy();
                    // The undo step is saved before splitting, so undo restores the unsplit clip
                    // and leaves no freeze frame.
                    onSaveStep(getString(R.string.edit_menu_freeze), 37);
                    // When the split succeeds, the freeze scene goes at index + 1, between the two
                    // halves of the split clip.
                    if (split(mIndex, null, false, true, true)) {
                        MediaObject freezeMedia = EditHelper.createMediaFreeze(path);
                        if (null != freezeMedia) {
                            Scene scene = VirtualVideo.createScene();
                            scene.addMedia(freezeMedia);
                            mSceneList.add(index + 1, scene);
                            mNailLine.addScene(index + 1, scene);
                            if (mEditDataHandler.getEditMode() != 6) {
                                resetHome();
                            }
                            int[] times = getIndexTime(index + 1);
                            // Shifts timed data that starts at or after the insertion point by the
                            // freeze length. The freeze duration is in seconds and is converted to
                            // ms, the same unit as the timeline and mDuration.
                            mEditDataHandler.addOffsetTime(times[0], mDuration, Utils.s2ms(freezeMedia.getDuration()));
                            ArrayList<EffectInfo> freezeEffectInfoList = new ArrayList<>();
                            mFreezeInfo.setTimelineRange(0.0F, 0.0F);
                            freezeEffectInfoList.add(mFreezeInfo);
                            freezeMedia.setEffectInfos(freezeEffectInfoList);
                            // Keep the freeze frame's placement the same as the source clip's.
                            // Point-based placement and rect-based placement are mutually
                            // exclusive.
                            if (!mediaObject.isShowByRectF()) {

                                freezeMedia.setShowPointFs(
                                        mediaObject.getLt(), mediaObject.getRt(), mediaObject.getLb(), mediaObject.getRb()
                                );

                            } else {
                                freezeMedia.setShowRectF(mediaObject.getShowRectF());
                            }

                            mIsBuildEnd = true;
                            onRefresh(true, times[0]);

                        } else {
                            mNailLine.refreshView();
                            onToast(getString(R.string.error_freeze_failure));
                        }
                        onSaveDraft(1);
                    } else if (index >= 0 && index < mSceneList.size()) {
                        MediaObject freezeMedia = EditHelper.createMediaFreeze(path);
                        if (null != freezeMedia) {
                            Scene scene = VirtualVideo.createScene();
                            int[] times = getIndexTime(index);
                            scene.addMedia(freezeMedia);
                            int start;
                            //靠近片段开头时插在当前片段之前，否则插在之后
                            if (Math.abs(getCurrentPosition() - times[0]) < 100) {
                                start = times[0];
                                mSceneList.add(index, scene);
                                mNailLine.addScene(index, scene);
                            } else {
                                start = times[1];
                                mSceneList.add(index + 1, scene);
                                mNailLine.addScene(index + 1, scene);
                            }

                            if (mEditDataHandler.getEditMode() != 6) {
                                resetHome();
                            }
                            mEditDataHandler.addOffsetTime(start, mDuration, Utils.s2ms(freezeMedia.getDuration()));
                            ArrayList<EffectInfo> freezeEffectInfoList = new ArrayList<>();
                            mFreezeInfo.setTimelineRange(0.0F, 0.0F);
                            freezeEffectInfoList.add(mFreezeInfo);
                            freezeMedia.setEffectInfos(freezeEffectInfoList);

                            if (!mediaObject.isShowByRectF()) {
                                freezeMedia.setShowPointFs(
                                        mediaObject.getLt(), mediaObject.getRt(), mediaObject.getLb(), mediaObject.getRb()
                                );

                            } else {
                                freezeMedia.setShowRectF(mediaObject.getShowRectF());
                            }
                            onRefresh(true, start);
                        } else {
                            onToast(getString(R.string.error_freeze_failure));
                        }
                        onSaveDraft(1);
                    }

                }
                // Runs on every freeze message, including an empty path, so the loading state is
                // always cleared.
                hideLoading();
            }
            break;
            case 26: {
                mRlFullScreen.setVisibility(View.GONE);
            }
            break;
            case 27: {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_out);
                mTvPrompt.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mTvPrompt.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }
            break;
            case 28: {
                // Restarting the group view drops the selection, so the selected id is read first
                // and restored afterwards. If nothing was selected, 0 is used.
                if (isDeluxe) {
                    if (mLlDataGroupView.getVisibility() == View.VISIBLE) {
                        int lastId = 0;

                        TimeDataInfo<Object> current = mDataGroupView.getCurrentData();
                        if (current != null) {
                            lastId = current.getId();
                        }

                        mDataGroupView.start(mEditDataHandler, null);

                        mDataGroupView.setSelectId(lastId);

                    }

                }

            }
            break;
            case 29: {
                if (null != mNailLine) {
                    mNailLine.freshCoverBitmap();
                }
            }
            break;
            case 31:
                captureCover();
                break;
            case 34:
                // Face data is refreshed only when shelter stickers exist.
                if (!mEditDataHandler.getShelterFromStickerList().isEmpty()) {
                    FaceHandler.getInstance().refreshData();
                }
                break;

            case 35:
                adjustMusicTime();
                break;
        }
    }

    private void initNovice() {
        // The fragment and its close callback are created once and reused.
        if (mNoviceTutorialFragment == null) {
            mNoviceTutorialFragment = NoviceTutorialFragment.newInstance();
            mNoviceTutorialFragment.setOnClickClose(() -> {
                rlNovice.setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction().remove(mNoviceTutorialFragment).commitAllowingStateLoss();
            });
        }
        // Removing it before adding keeps repeated calls from adding the same fragment twice.
        // commitAllowingStateLoss avoids the exception thrown after state is saved.
        getSupportFragmentManager().beginTransaction().remove(mNoviceTutorialFragment).add(R.id.rlNovice, mNoviceTutorialFragment).show(mNoviceTutorialFragment).commitAllowingStateLoss();
    }

    //高级封面
    private void editCover(int resultCode, Intent data) {
        // The edit mode stored before opening the cover editor is restored on every result,
        // including cancel, then cleared.
        mEditDataHandler.setEditMode(mLastMode);
        mLastMode = 0;

        if (resultCode == RESULT_OK && null != data) {
            MediaCoverInfo coverBackup = data.getParcelableExtra("extra_cover");
            // An OK result without a cover extra changes nothing and records no undo step.
            if (null == coverBackup) {
                return;
            }

            onSaveStep(getString(R.string.prompt_cover), 13);
            mEditDataHandler.setCover(coverBackup);
            mNailLine.freshCoverBitmap();
            onSaveDraft(13);
        }
    }


    @Override
    public boolean isTracking() {
        return null != mEditMenuHandler && mEditMenuHandler.isTracking();
    }

    @Override
    protected void onPermissionsCancel() {

    }

    @Override
    public void onMainDragEnable(boolean enable) {
        if (null != editDragView) {
            editDragView.setEnableMoveItem(enable);
        }
    }


    /**
     * 进行模板处理
     */
    private void makeTemplate(Intent intent) {
        if (TemplateEntry.isEdit(intent)) {
            AnalyzerManager.getInstance().init(this);
            onRefresh(true);
        } else {
            //导出
            DraftManager.getInstance().onExit();
            TemplateEntry.onTemplateResult(this);
        }

    }

    private void replaceMedia(MediaObject media, MediaObject newMedia, boolean bRecord) {
        ReplaceHelper.replaceMedia(media, newMedia, mEditDataHandler.getAsp(), bRecord);
    }

    @Override
    public void onEditSelectData(int id) {
    }

    @Override
    public TrackView getTackView() {
        if (null != mEditMenuHandler) {
            return mEditMenuHandler.getTackView();
        }
        return null;
    }

    @Override
    public RectF getTrackViewRectF() {
        if (null != mEditMenuHandler) {
            return mEditMenuHandler.getTrackViewRectF();
        }
        return null;
    }

    @Override
    public RectF getEditDragViewRectF() {
        // Returns the drag view's rect as fractions of the player container. Example: left 270 in
        // a 1080-wide container gives 0.25. A zero-sized container before layout gives non-finite
        // values.
        RectF rectF = editDragView.getShowRect();
        int width = mPlayerContainer.getWidth();
        int height = mPlayerContainer.getHeight();
        return new RectF(rectF.left / width, rectF.top / height, rectF.right / width, rectF.bottom / height);
    }

    @Override
    public void updateItemRectF() {
        if (null != mEditMenuHandler) {
            mEditMenuHandler.updateItemRectF();
        }
    }


    private void editSpindle() {
        onXiaoShow();
        llLift.setVisibility(View.GONE);
        llRight.setVisibility(View.GONE);
        llSplit.setVisibility(View.VISIBLE);
        int position = mHsvTime.getProgress();
        // At an exact clip edge every split is disabled. Near an edge only the split toward that
        // edge is allowed. Example: clip 1000–5000, position 1050 enables only the left split.
        // position 3000 enables all.
        if (position == getIndexTime(mIndex)[0] || position == getIndexTime(mIndex)[1]) {
            ivSplitLife.setEnabled(false);
            ivSplit.setEnabled(false);
            ivSplitRight.setEnabled(false);
            ivMainSplitEnabled(false);
        } else if (position < getIndexTime(mIndex)[0] + 100) {
            ivSplitLife.setEnabled(true);
            ivSplit.setEnabled(false);
            ivSplitRight.setEnabled(false);
            ivMainSplitEnabled(false);
        } else if (position > getIndexTime(mIndex)[1] - 100) {
            ivSplitLife.setEnabled(false);
            ivSplit.setEnabled(false);
            ivSplitRight.setEnabled(true);
            ivMainSplitEnabled(false);
        } else {
            ivSplitLife.setEnabled(true);
            ivSplit.setEnabled(true);
            ivMainSplitEnabled(true);
            ivSplitRight.setEnabled(true);
        }
    }

    private void applyMove(boolean bLift) {
        TimeDataInfo<Object> current = mDataGroupView.getCurrentData();
        if (null == current) {
            return;
        }
        // The copy keeps the pre-move values, because the helper receives both the old and the
        // live item.
        TimeDataInfo<Object> backup = current.copy();

        // The adjust step is recorded before the move is computed. If the helper returns null, the
        // step stays recorded even though nothing moved.
        mEditDataHandler.onSaveAdjustStep(current.getType());
        int[] array = mIEditHelper.applyMove(bLift, backup, current, getCurrentPosition());
        if (null == array) {
            return;
        }

        //数组 0.start 1.end 2.left 3.right
        array = mDataGroupView.judgmentCorrect(false, mDataGroupView.getIndex(), array[0], array[1]);
        current.setTimeLine(array[0], array[1]);

        // The vertical band comes from the level. Example: level 2 spans 2 × PIP_HEIGHT to 3 ×
        // PIP_HEIGHT.
        current.setShowRectF(array[2], current.getLevel() * EditValueUtils.PIP_HEIGHT, array[3], (current.getLevel() + 1) * EditValueUtils.PIP_HEIGHT);

        current.apply(true);
        onSaveDraft(current.getType());
        mDataGroupView.invalidate();
        // If the item still does not reach the playhead after the move, the user is told.
        if (bLift) {
            if (current.getTimelineStart() > getCurrentPosition()) {
                onToast(R.string.vemultitrack_fast_positioning_toast);
            }
        } else {
            if (current.getTimelineEnd() < getCurrentPosition()) {
                onToast(R.string.vemultitrack_fast_positioning_toast);
            }
        }

        mDataLine.invalidate();
        onRefresh(true);
    }

    /**
     * 根据播放位置与选中数据的时间范围，切换左移/右移/分割菜单及按钮的可用状态
     */
    private void checkMenuVisible(int seekPosition, TimeDataInfo data) {
        int startTime = data.getTimelineStart();
        int endTime = data.getTimelineEnd();
        int type = data.getType();
        if (seekPosition < startTime) {
            llLift.setVisibility(View.VISIBLE);
            llRight.setVisibility(View.GONE);
            llSplit.setVisibility(View.GONE);
            if (type == 5) {

                // Type 5 holds a CollageInfo and types 4, 32, 33 and 34 hold a SoundInfo. The
                // casts depend on this mapping.
                CollageInfo collageInfo = (CollageInfo) data.getData();
                // Extending left is possible only if some source was trimmed off the start.
                ivLifeElongate.setEnabled(collageInfo.getMediaObject().getTrimStart() != 0.0f);
            } else if (type == 4 || type == 32 || type == 33 || type == 34) {
                SoundInfo soundInfo = (SoundInfo) data.getData();
                ivLifeElongate.setEnabled(soundInfo.getTrimStart() != 0);
            }

        } else if (seekPosition > endTime) {
            llLift.setVisibility(View.GONE);
            llRight.setVisibility(View.VISIBLE);
            llSplit.setVisibility(View.GONE);
            if (type == 5) {

                CollageInfo collageInfo = (CollageInfo) data.getData();
                if (collageInfo.getMediaObject().getMediaType() == MediaType.MEDIA_VIDEO_TYPE)
                    ivRightElongate.setEnabled(collageInfo.getMediaObject().getTrimEnd() >= collageInfo.getMediaObject().getIntrinsicDuration() - 0.002 && collageInfo.getMediaObject().getTrimEnd() <= collageInfo.getMediaObject().getIntrinsicDuration() + 0.001 ? false : true);
            } else if (type == 4 || type == 32 || type == 33 || type == 34) {
                SoundInfo soundInfo = (SoundInfo) data.getData();
                // Sound trim end is in ms while the intrinsic duration is in seconds, hence the ×
                // 1000. Example: a 3.5 s source is fully used at trim end 3500.
                ivRightElongate.setEnabled(soundInfo.getTrimEnd() >= soundInfo.getIntrinsicDuration() * 1000 ? false : true);
            }
        } else {
            // Same rules as the main-track split buttons: no split exactly on an edge, only the
            // left split within 100 ms of the start, and only the right split within 100 ms of the
            // end.
            if (seekPosition == startTime || seekPosition == endTime) {
                ivSplitLife.setEnabled(false);
                ivSplit.setEnabled(false);
                ivSplitRight.setEnabled(false);
                ivMainSplitEnabled(false);
            } else if (seekPosition < startTime + 100) {
                ivSplitLife.setEnabled(true);
                ivSplit.setEnabled(false);
                ivSplitRight.setEnabled(false);
                ivMainSplitEnabled(false);
            } else if (seekPosition > endTime - 100) {
                ivSplitLife.setEnabled(false);
                ivSplit.setEnabled(false);
                ivSplitRight.setEnabled(true);
                ivMainSplitEnabled(false);
            } else {
                ivSplitLife.setEnabled(true);
                ivSplit.setEnabled(true);
                ivSplitRight.setEnabled(true);
                ivMainSplitEnabled(true);
            }
            llLift.setVisibility(View.GONE);
            llRight.setVisibility(View.GONE);
            llSplit.setVisibility(View.VISIBLE);
        }
        // These neighbour checks run last and override the enable states set above. times[0] and
        // times[1] bound the free range next to the selected item, as given by getNear.
        int[] times = mDataGroupView.getNear(mDataGroupView.getIndex(), mDuration);

        if (seekPosition >= times[0]) {
            ivLifeElongate.setEnabled(true);
            ivLeftMove.setEnabled(true);
            if (type == 4 || type == 32 || type == 33 || type == 34) {
                SoundInfo soundInfo = (SoundInfo) data.getData();
                // Sounds with music re-apply the trim limit after the blanket enable above.
                if(soundInfo.getMusic()!=null){

                    ivLifeElongate.setEnabled(soundInfo.getTrimStart() != 0);
                }
            }
        } else {
            ivLifeElongate.setEnabled(false);
            ivLeftMove.setEnabled(false);
        }

        if (seekPosition <= times[1]) {
            ivRightElongate.setEnabled(true);
            ivRightMove.setEnabled(true);
            if (type == 4 || type == 32 || type == 33 || type == 34) {
                SoundInfo soundInfo = (SoundInfo) data.getData();
                if(soundInfo.getMusic()!=null){

                    ivRightElongate.setEnabled(soundInfo.getTrimEnd() >= soundInfo.getIntrinsicDuration() * 1000 ? false : true);
                }
            }
        } else {
            ivRightElongate.setEnabled(false);
            ivRightMove.setEnabled(false);
        }
    }


    private void export() {
        // Disabled first, so a second tap cannot start a second export.
        mBtnExport.setEnabled(false);
        if (mExportHandler.getExportInfo().isGIFMode()) {
            onGifExport();
        } else {
            onVideoExport();
        }
    }


    abstract int getLayoutId();

    private void addWatermark() {
        // The watermark is added only while screen recording for non-members.
        if (mUIConfig.isScreenRecording() && !mUIConfig.isMember()) {
            //添加非会员水印
            String path = PathUtils.getWatermark("watermark.png");
            // The asset is copied to its file only once and reused after that.
            if (!FileUtils.isExist(path)) {
                CoreUtils.assetRes2File(getAssets(), "watermark.png", path);
            }
            // The aspect comes from the preview container. The duration is passed in seconds.
            float asp = mLlContainer.getWidth() * 1.0f / mLlContainer.getHeight();
            CollageInfo watermark = WatermarkManager.getInstance().getWatermark(path, asp, Utils.ms2s(mDuration), 1.0f);
            mEditDataHandler.setWatermark(watermark, false);

            DataManager.updateWatermark(mVirtualVideo, watermark);
            mVirtualVideoView.refresh();
            onRefreshWatermarkBtn(watermark);
        }
    }

    /**
     * 根据选中的数据显示或隐藏快捷菜单
     */
    private void xiaoBtnHide(TimeDataInfo data) {

        // A null selection always hides the quick menu. bGoneXiaoMenu only stops it from being
        // shown.
        if (null == data) {
            onXiaoGone();
            return;
        } else {
            if (bGoneXiaoMenu)
                return;
        }
        // Type 16 never gets the quick menu.
        if (data.getType() == 16)
            onXiaoGone();
        else {
            onXiaoShow();
            checkMenuVisible(mHsvTime.getProgress(), data);
        }
    }

    private void onRefreshWatermarkBtn(CollageInfo watermark) {
        if (watermark != null) {
            int width = mLlContainer.getWidth();
            int height = mLlContainer.getHeight();
            RectF rectF = watermark.getMediaObject().getShowRectF();
            RectF resultF = new RectF();
            // The stored rect is normalized, so it is scaled to pixels. Example: left 0.8, top 0.1
            // in 1000×500 gives (800, 50).
            RectF trueRectF = new RectF(rectF.left * width, rectF.top * height, rectF.right * width, rectF.bottom * height);
            float x = trueRectF.centerX();
            float y = trueRectF.centerY();
            Matrix matrix = new Matrix();
            // Rotates the rect's corners by the negative show angle around its centre. dst[0] and
            // dst[1] then hold the rotated top-left corner, which the button is centred on.
            matrix.postRotate(-watermark.getMediaObject().getShowAngle(), x, y);
            float[] src = new float[]{trueRectF.left, trueRectF.top, trueRectF.right, trueRectF.bottom};
            float[] dst = new float[4];
            matrix.mapPoints(dst, src);
            matrix.mapRect(resultF, trueRectF);

            mWatermarkBtn.setVisibility(View.VISIBLE);
            // Posted so the button has a measured size after being made visible.
            mWatermarkBtn.post(() -> {
                mWatermarkBtn.setX(dst[0] - mWatermarkBtn.getWidth() / 2);
                mWatermarkBtn.setY(dst[1] - mWatermarkBtn.getHeight() / 2);
            });
        }
    }

    private void deleteWatermark() {
        // Read before clearing, so the same object can still be removed from the video.
        CollageInfo watermark = mEditDataHandler.getWatermark();
        mEditDataHandler.setWatermark(null, true);
        DataManager.removeWatermark(mVirtualVideo, watermark);
        mVirtualVideoView.refresh();
        mWatermarkBtn.setVisibility(View.GONE);
    }

    @Override
    public void updateName(int id, String name) {
    }
}
