package com.pelvovik.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.contracts.CorrectionMediaContract;
import com.pelvovik.contracts.ExportGifContract;
import com.pelvovik.contracts.SAFRequst;
import com.pelvovik.fragment.EditMenuFragment;
import com.pelvovik.fragment.NoviceTutorialFragment;
import com.pelvovik.fragment.edit.magnifier.IShotFrame;
import com.pelvovik.fragment.helper.FilterKFCallback;
import com.pelvovik.handler.ClickJudgeHelper;
import com.pelvovik.handler.EditActivityHelper;
import com.pelvovik.handler.EditMenuHandler;
import com.pelvovik.handler.ExportHandler;
import com.pelvovik.handler.WordMeasureImmediatelyHandler;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.handler.edit.EditDragSceneHandler;
import com.pelvovik.handler.edit.EditExportHandler;
import com.pelvovik.handler.edit.EditKeyframeHandler;
import com.pelvovik.handler.export.ExportParam;
import com.pelvovik.handler.task.TaskViewModel;
import com.pelvovik.listener.IEditListener;
import com.pelvovik.listener.ILevelListener;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.ISelect;
import com.pelvovik.listener.ITrackerListener;
import com.pelvovik.listener.IVideoSpeed;
import com.pelvovik.listener.VideoExportListener;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.ExportSelect;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.template.TemplateInfo;
import com.pelvovik.ui.DragBorderLineView;
import com.pelvovik.ui.EditMenuView;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.LoadingDialog;
import com.pelvovik.ui.dialog.ScreenRecordingDialog;
import com.pelvovik.ui.edit.AudioLineView;
import com.pelvovik.ui.edit.AudioView;
import com.pelvovik.ui.edit.CenterlineView;
import com.pelvovik.ui.edit.DataGroupView;
import com.pelvovik.ui.edit.DataTimeLineView;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.ui.edit.EditDragView;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.pelvovik.ui.edit.TimelineView;
import com.pelvovik.ui.magnifier.FloatSegmentView;
import com.pelvovik.utils.face.FaceView;
import com.pelvovik.vm.EditActivityViewModel;
import com.pelvovik.vm.PlayerViewModel;
import com.pelvovik.vm.RectAdjustFragmentViewModel;
import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.VideoConfig;

import java.util.ArrayList;
import java.util.List;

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
}
