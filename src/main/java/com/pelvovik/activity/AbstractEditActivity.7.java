package com.pelvovik.activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.EditMenuFragment;
import com.pelvovik.fragment.edit.magnifier.IShotFrame;
import com.pelvovik.fragment.helper.FilterKFCallback;
import com.pelvovik.handler.EditMenuHandler;
import com.pelvovik.handler.ExportHandler;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.handler.edit.EditExportHandler;
import com.pelvovik.handler.export.ExportParam;
import com.pelvovik.listener.IEditListener;
import com.pelvovik.listener.ILevelListener;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.ISelect;
import com.pelvovik.listener.ITrackerListener;
import com.pelvovik.listener.IVideoSpeed;
import com.pelvovik.listener.VideoExportListener;
import com.pelvovik.manager.AnalyzerManager;
import com.pelvovik.manager.DataManager;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.model.ExportSelect;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.template.TemplateInfo;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.edit.AudioLineView;
import com.pelvovik.ui.edit.AudioView;
import com.pelvovik.ui.edit.DataGroupView;
import com.pelvovik.ui.edit.DataTimeLineView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.pelvovik.utils.AppConfiguration;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.CoverUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.RestoreShortVideoHelper;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.face.FaceHandler;
import com.pelvovik.utils.helper.MorphHelper;
import com.pelvovik.utils.pop.PopExitMenuHelper;
import com.pelvovik.vm.EditActivityViewModel;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Trailer;
import com.alvaza.models.VideoConfig;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractEditActivity extends BaseActivity implements
        View.OnClickListener, IEditListener, ILoading, ITrackerListener,
        VideoExportListener, IVideoSpeed, ILevelListener, IShotFrame, FilterKFCallback, ISelect {

    private String mTitle;
    private EditActivityViewModel mViewModel;
    private EditDataHandler mEditDataHandler;

    //region UI
    /**
     * 控制区域
     */
    private LinearLayout mLlDataGroupView;
    private DataGroupView mDataGroupView;
    private DataTimeLineView mDataLine;
    private ThumbNailLineGroup mNailLine;
    private AudioView mAudioView;
    private AudioLineView mAudioLineView;

    private TextView mBtnExport;
    private FrameLayout mLlContainer;
    private TextView mTvPrompt;

    private View mSeekLoading;
    //endregion

    //region 播放器
    private RelativeLayout mRlFullScreen;
    private ImageView mBtnFullPlay;
    private TextView mTvCurrentTime;
    private TextView mTvTotalTime;
    private ExtSeekBar2 mSbTime;

    private VirtualVideoView mVirtualVideoView;
    private VirtualVideo mVirtualVideo;
    private EditDragHandler mDragHandler;
    private EditExportHandler mExportHandler;

    private EditMenuHandler mEditMenuHandler;
    private EditMenuFragment mMenuFragment;
    //endregion

    //region Private
    private int mLastMode;

    boolean isDeluxe;
    private List<Scene> mSceneList;

    private ExportConfiguration mExportConfig;
    private boolean mIsExit;

    private int mDuration;
    private int mMaxTime;

    private ExportSelect mExportSelect;

    private boolean bEnableSeekComplete;
    private int mTempSeekTime;
    private final Handler mHandler;
    private final Runnable mSeekCompleteRunnable;
    private boolean bGoneXiaoMenu;
    private boolean bCanceledExport;
    //endregion

    private ExportHandler exportHandler;
    private ExportParam mExportParam;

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

    private boolean isWatermark;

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
}
