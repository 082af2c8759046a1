package com.pelvovik.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.lifecycle.ViewModelProvider;

import com.pelvovik.R;
import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.api.SdkEntryHandler;
import com.pelvovik.contracts.CorrectionMediaContract;
import com.pelvovik.contracts.SAFContract;
import com.pelvovik.contracts.SAFRequst;
import com.pelvovik.demo.textimage.ExtSoundInfo;
import com.pelvovik.fragment.EditMenuFragment;
import com.pelvovik.fragment.edit.WatermarkFragment;
import com.pelvovik.fragment.edit.magnifier.IShotFrame;
import com.pelvovik.fragment.helper.FilterKFCallback;
import com.pelvovik.handler.ClickJudgeHelper;
import com.pelvovik.handler.EditActivityHelper;
import com.pelvovik.handler.EditMenuHandler;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.handler.edit.EditExportHandler;
import com.pelvovik.listener.IEditListener;
import com.pelvovik.listener.ILevelListener;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.ISelect;
import com.pelvovik.listener.ITrackerListener;
import com.pelvovik.listener.IVideoSpeed;
import com.pelvovik.listener.VideoExportListener;
import com.pelvovik.manager.AnalyzerManager;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.TemplateManager;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.manager.WatermarkManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ExportSelect;
import com.pelvovik.model.MediaCoverInfo;
import com.pelvovik.model.MorphInfo;
import com.pelvovik.model.RunnablePriority;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.WordBaseExt;
import com.pelvovik.model.template.TemplateInfo;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.ui.dialog.ScreenRecordingDialog;
import com.pelvovik.ui.edit.DataGroupView;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.pelvovik.ui.magnifier.FloatSegmentView;
import com.pelvovik.utils.AppConfiguration;
import com.pelvovik.utils.EditThreadPoolUtils;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.ResultHelper;
import com.pelvovik.utils.ThumbNailPIPDownUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.cache.ThumbNailCache;
import com.pelvovik.utils.helper.EndingHelper;
import com.pelvovik.vm.EditActivityViewModel;
import com.pelvovik.vm.PlayerViewModel;
import com.pelvovik.vm.RectAdjustFragmentViewModel;
import com.alvaza.BaseVirtual;
import com.alvaza.AlvaZa;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractEditActivity extends BaseActivity implements View.OnClickListener, IEditListener, ILoading,
        ITrackerListener, VideoExportListener, IVideoSpeed, ILevelListener, IShotFrame, FilterKFCallback, ISelect {

    public FloatSegmentView mFloatSegmentView;

    private VirtualVideoView mVirtualVideoView;//预览播放器
    private ImageView mXiaoControlBtn;//开关控件
    private ThumbNailLineGroup mNailLine;
    private EditMenuHandler mEditMenuHandler;//菜单管理器
    private EditExportHandler mExportHandler;//导出模块
    private DataGroupView mDataGroupView;//横向数据控件
    private ViewGroup xiaoMenuLayout;//底部菜单容器
    private View mSeekLoading;
    private EditDataHandler mEditDataHandler;
    private EditMenuFragment mMenuFragment;
    private int mLastMode;
    private EditActivityHelper mIEditHelper;
    private EditActivityViewModel mViewModel;
    private RectAdjustFragmentViewModel mRectAdjustFragmentViewModel;
    private PlayerViewModel mPlayerViewModel;
    private View mMenuLayout;
    boolean isDeluxe;
    private ScreenRecordingDialog mScreenRecordingDialog;
    private FrameLayout mLlContainer;
    private boolean mIsBooks;
    private boolean bFixProportion;
    private ClickJudgeHelper mClickJudgeHelper;
    private View mContent;
    private ActivityResultLauncher<CorrectionMediaContract.Param> mCorrectionContract;
    private EditDragMediaView mDragMediaView;
    private String mEndingPath;
    private ActivityResultLauncher<SAFRequst> mMorphContracts;
    private BaseVirtual.Size mNewSize;
    private ActivityResultLauncher<String> mPaymentContracts;
    private TemplateInfo mTemplateInfo;
    private ArrayList<SoundInfo> mTextSoundList;
    private String mTitle;
    private Transition mTransitionInfo;
    private int mHeight;
    private UIConfiguration mUIConfig;
    private List<Scene> mSceneList;
    private boolean mIsExit;
    private ExportSelect mExportSelect;
    private boolean mIsDirectExample;
    private boolean mIsTemplateImport;
    private int mEditMode;
    private final Handler mHandler;
    private boolean isMenuTopMode;
    private boolean isWatermark;
    private int paymentMode;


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
                    mIEditHelper.addVideoObToMedia((MediaObject) scene.getAllMedia().get(0), 0, null);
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
            ArrayList<String> arrayList = new ArrayList<>();
            return arrayList;
        } else {
            return super.loadPermission();
        }
    }
}
